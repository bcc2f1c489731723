/*
 * Holds the fields of a video submission: message header values, the video code and type, a score,
 * a remark and a list of picture maps. It has only setters, so it serves as an outgoing payload to
 * be filled in and serialised. The imei is read from App once at construction and can be
 * overwritten.
 */
package com.renrator.ky.android.bean;

import com.renrator.ky.android.App;

import java.util.List;
import java.util.Map;

public class VideoCommitBean {
    /**
     * Evaluated once for each new instance, before any setter runs, so setImei overrides it.
     */
    private String imei = App.getImei(null);
    private String msg_id;
    private String sign;
    private String type;
    private String mobileCode;
    private String videoCode;
    private String videoType;
    private String score;
    private String remark;

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setMobileCode(String mobileCode) {
        this.mobileCode = mobileCode;
    }

    public void setVideoCode(String videoCode) {
        this.videoCode = videoCode;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setPictureList(List<Map<String, String>> pictureList) {
        this.pictureList = pictureList;
    }

    /**
     * Each picture is described by a map of string keys and values; the field stays null until
     * setPictureList is called.
     */
    private List<Map<String, String>> pictureList;
}
