/*
 * Wraps a list of video entries, each described by the nested OnlineVideoMsgListBean. Both levels
 * are plain mutable holders: setters store values and getters return them, with no checks.
 */
package com.renrator.ky.android.bean;

import java.util.List;

public class TodayList {

    /**
     * Null until set. The setter stores the caller's list reference, not a copy.
     */
    private List<OnlineVideoMsgListBean> onlineVideoMsgList;

    public List<OnlineVideoMsgListBean> getOnlineVideoMsgList() {
        return onlineVideoMsgList;
    }

    public void setOnlineVideoMsgList(List<OnlineVideoMsgListBean> onlineVideoMsgList) {
        this.onlineVideoMsgList = onlineVideoMsgList;
    }

    /**
     * A static nested class, so instances can be created on their own, without an enclosing
     * TodayList object.
     */
    public static class OnlineVideoMsgListBean {

        private String videoName;
        /**
         * Kept as unparsed text. No date format is enforced.
         */
        private String releaseTime;
        /**
         * An int that reads 0 when never set, the same as an explicit 0.
         */
        private int videoType;
        private String videoUrl;
        private String channelNum;
        /**
         * Defaults to 0, so an unset count and a real zero look the same to callers.
         */
        private int courseHourCount;
        private String onlineVideoMsgId;
        /**
         * A String that this class never interprets. Any validity test must compare its text, and
         * handle null.
         */
        private String valid;

        public String getVideoName() {
            return videoName;
        }

        public void setVideoName(String videoName) {
            this.videoName = videoName;
        }

        public String getReleaseTime() {
            return releaseTime;
        }

        public void setReleaseTime(String releaseTime) {
            this.releaseTime = releaseTime;
        }

        public int getVideoType() {
            return videoType;
        }

        public void setVideoType(int videoType) {
            this.videoType = videoType;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getChannelNum() {
            return channelNum;
        }

        public void setChannelNum(String channelNum) {
            this.channelNum = channelNum;
        }

        public int getCourseHourCount() {
            return courseHourCount;
        }

        public void setCourseHourCount(int courseHourCount) {
            this.courseHourCount = courseHourCount;
        }

        public String getOnlineVideoMsgId() {
            return onlineVideoMsgId;
        }

        public void setOnlineVideoMsgId(String onlineVideoMsgId) {
            this.onlineVideoMsgId = onlineVideoMsgId;
        }

        public String getValid() {
            return valid;
        }

        public void setValid(String valid) {
            this.valid = valid;
        }
    }
}
