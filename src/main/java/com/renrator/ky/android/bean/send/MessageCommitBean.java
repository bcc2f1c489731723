/*
 * Holds a message submission: request header fields, the message content, a leave type and leave
 * id, the mobile code and a list of picture maps. The class has only setters and package-private
 * fields, so its values are read by serialisation or by code in the same package. The imei is read
 * from App when the object is created.
 */
package com.renrator.ky.android.bean.send;

import com.renrator.ky.android.App;

import java.util.List;
import java.util.Map;

public class MessageCommitBean {

    String type;
    /**
     * Read once per instance at construction; setImei replaces it afterwards.
     */
    String imei = App.getImei(null);
    String msg_id;
    String sign;
    String content;
    String leaveType;
    String mobileCode;
    String leaveId;
    /**
     * Each picture is a map of string keys and values; the list stays null until setPictures is
     * called.
     */
    List<Map<String, String>> pictures;

    public void setType(String type) {
        this.type = type;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setLeaveId(String leaveId) {
        this.leaveId = leaveId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLeaveType(String leaveType) {
        this.leaveType = leaveType;
    }

    public void setMobileCode(String mobileCode) {
        this.mobileCode = mobileCode;
    }

    public void setPictures(List<Map<String, String>> pictures) {
        this.pictures = pictures;
    }
}
