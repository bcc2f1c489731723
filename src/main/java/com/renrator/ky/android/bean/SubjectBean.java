package com.renrator.ky.android.bean;

import com.renrator.ky.android.R;

/**
 * A subject of the login subjectList or of 1003. subjectCode goes on as subjectId.
 */
public class SubjectBean {

    private String subjectCode;
    private String subjectName;

    public String getSubjectCode() {
        return subjectCode;
    }

    public String getSubjectName() {
        return subjectName;
    }

    /**
     * Drawable of the subject card. The server sends no image, and the subject card drawable is
     * the only one the app has, so every subject uses it.
     */
    public int getImage() {
        return R.drawable.shuxue;
    }
}
