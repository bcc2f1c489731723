package com.renrator.ky.android.bean.send;

import com.renrator.ky.android.bean.VideoCommitBean;

/**
 * Body of 1011 (rate and comment a video): VideoCommitBean with the user's type. Each pictureList map
 * is {"pic": Base64 image}.
 */
public class CommentCommitBean extends VideoCommitBean {

    private String userType;

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
