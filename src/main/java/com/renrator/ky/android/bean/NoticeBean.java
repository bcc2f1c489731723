/*
 * Gson bean for one notice. It is Serializable so the whole object can travel as an Intent extra,
 * and ifRead is the only field with a setter, so the read flag can change after parsing.
 */
package com.renrator.ky.android.bean;

import java.io.Serializable;

/**
 * One entry of noticeList (4005). ifRead "0" means unread.
 */
public class NoticeBean implements Serializable {

    private String sendLogId;
    private String title;
    private String content;
    private String time;
    private String ifRead;

    public String getSendLogId() {
        return sendLogId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getIfRead() {
        return ifRead;
    }

    public void setIfRead(String ifRead) {
        this.ifRead = ifRead;
    }
}
