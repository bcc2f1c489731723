package com.renrator.ky.android.bean;

import java.io.Serializable;

/**
 * One teacher's entry of eduFollowList (2015). title and context are not sent by the server; the
 * two-argument constructor fills them for the detail cards.
 */
public class EduFollowListBean implements Serializable {

    private String teacherType;
    private String teacherName;
    private String testScore;
    private String monthEnd;
    private String title;
    private String context;

    public EduFollowListBean() {
    }

    public EduFollowListBean(String title, String context) {
        this.title = title;
        this.context = context;
    }

    public String getTeacherType() {
        return teacherType;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTestScore() {
        return testScore;
    }

    public String getMonthEnd() {
        return monthEnd;
    }

    public String getTitle() {
        return title;
    }

    public String getContext() {
        return context;
    }
}
