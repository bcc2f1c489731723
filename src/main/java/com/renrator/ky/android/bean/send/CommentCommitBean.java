package com.renrator.ky.android.bean.send;

import java.util.List;
import java.util.Map;

/**
 * Body of 1011 (rate and comment a video). Each pictureList map is {"pic": Base64 image}.
 */
public class CommentCommitBean extends BaseSendBean {

    private String videoCode;
    private String videoType;
    private String score;
    private String remark;
    private String userType;
    private List<Map<String, String>> pictureList;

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

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setPictureList(List<Map<String, String>> pictureList) {
        this.pictureList = pictureList;
    }
}
