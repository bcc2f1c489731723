/*
 * Request body for the leave application. The constructor fixes the request type, so callers only
 * fill the dates, slot labels, remark and picture list through setters before posting it with the
 * envelope fields inherited from BaseSendBean.
 */
package com.renrator.ky.android.bean.send;

import java.util.List;

/**
 * Body of 2008 (leave application). starTime and endTime hold the slot labels 上午/下午/晚上;
 * pictureList the uploaded file URLs.
 */
public class LeaveApplyPostBean extends BaseSendBean {

    /**
     * Holds URL strings, not image data, and stays null until setPictureList is called.
     */
    private List<String> pictureList;
    private String startDate;
    private String starTime;
    private String endDate;
    private String endTime;
    private String remark;

    public LeaveApplyPostBean() {
        setType("2008");
    }

    public void setPictureList(List<String> pictureList) {
        this.pictureList = pictureList;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStarTime(String starTime) {
        this.starTime = starTime;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
