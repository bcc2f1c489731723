package com.renrator.ky.android.bean.send;

import com.renrator.ky.android.App;

import java.io.Serializable;

/**
 * Envelope of a request body that is posted whole as the "data" field. imei, msg_id, sign and
 * mobileCode start with their defaults; type is set by the caller or the subclass.
 */
public class BaseSendBean implements Serializable {

    private String type;
    private String imei = App.getImei(null);
    private String msg_id = "1";
    private String sign = "1";
    private String mobileCode = App.getUserInfo().getMobileCode();

    public void setType(String type) {
        this.type = type;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setMobileCode(String mobileCode) {
        this.mobileCode = mobileCode;
    }
}
