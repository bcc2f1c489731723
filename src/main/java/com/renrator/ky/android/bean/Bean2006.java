/*
 * Holds one row of video data: a nullable row number, text fields describing a video and an
 * application for it, and an audit reason. Each value is stored and returned unchanged.
 */
package com.renrator.ky.android.bean;

public class Bean2006 {

    /**
     * Boxed Integer, so it is null when absent rather than 0, and unboxing it into an int then
     * throws NullPointerException.
     */
    private Integer __row_number__;
    private String videoType;
    private String videoVID;
    private String videoName;
    private String videoShortName;
    private String videoCode;
    private String applyReason;
    /**
     * The application time stays a raw string; sorting or comparing by time needs parsing first.
     */
    private String applyTime;
    /**
     * The status is plain text, so code that branches on it must compare strings and allow for
     * null.
     */
    private String applyStatus;

    /**
     * These accessors sit above the field they use; Java resolves members regardless of order, so
     * this changes nothing.
     */
    public String getAuditReason() {
        return auditReason;
    }

    public void setAuditReason(String auditReason) {
        this.auditReason = auditReason;
    }

    private String auditReason;


    public String getVideoShortName() {
        return videoShortName;
    }

    public void setVideoShortName(String videoShortName) {
        this.videoShortName = videoShortName;
    }

    public String getVideoCode() {
        return videoCode;
    }

    public void setVideoCode(String videoCode) {
        this.videoCode = videoCode;
    }

    public Integer get__row_number__() {
        return __row_number__;
    }

    public void set__row_number__(Integer __row_number__) {
        this.__row_number__ = __row_number__;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getVideoVID() {
        return videoVID;
    }

    public void setVideoVID(String videoVID) {
        this.videoVID = videoVID;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getApplyReason() {
        return applyReason;
    }

    public void setApplyReason(String applyReason) {
        this.applyReason = applyReason;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public String getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(String applyStatus) {
        this.applyStatus = applyStatus;
    }
}
