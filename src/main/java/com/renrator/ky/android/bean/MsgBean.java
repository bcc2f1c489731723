/*
 * Holds a message string and four counters as plain mutable fields, each read and written through
 * its own getter and setter.
 */
package com.renrator.ky.android.bean;

public class MsgBean {

    private String msg;
    /**
     * The counters are primitive ints, so any counter that was never set reads as 0, the same as
     * an explicit zero.
     */
    private int msgCount;
    private int leaveCount;
    private int noticeCount;
    private int planCount;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    public int getLeaveCount() {
        return leaveCount;
    }

    public void setLeaveCount(int leaveCount) {
        this.leaveCount = leaveCount;
    }

    public int getNoticeCount() {
        return noticeCount;
    }

    public void setNoticeCount(int noticeCount) {
        this.noticeCount = noticeCount;
    }

    public int getPlanCount() {
        return planCount;
    }

    public void setPlanCount(int planCount) {
        this.planCount = planCount;
    }
}
