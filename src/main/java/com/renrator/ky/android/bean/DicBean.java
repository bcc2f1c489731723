package com.renrator.ky.android.bean;

import java.io.Serializable;

/**
 * A dictionary entry of UserInfo.videoAssess / eduAssess, e.g. dicName "3星".
 */
public class DicBean implements Serializable {

    private String dicName;

    public String getDicName() {
        return dicName;
    }
}
