package com.renrator.ky.android.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of replyList (4003), the reply part of CommentBean.
 */
public class ReplyBean {

    private String leaveName;
    private String msg;
    /**
     * Picture URLs; starts empty, since the list row calls size() without a null check.
     */
    private List<String> attachment = new ArrayList<>();

    public String getLeaveName() {
        return leaveName;
    }

    public String getMsg() {
        return msg;
    }

    public List<String> getAttachment() {
        return attachment;
    }
}
