package com.renrator.ky.android.bean;

import java.util.List;

/**
 * Reply to 5003 as read by BacklogDetailActivity: like AssessBean5003, but with typed assessList
 * items, which are changed in place and sent back with 5004.
 */
public class AssessBean {

    private String studentAssessId;
    private String assessType;
    private List<AssessListBean> assessList;

    public String getStudentAssessId() {
        return studentAssessId;
    }

    public String getAssessType() {
        return assessType;
    }

    public List<AssessListBean> getAssessList() {
        return assessList;
    }
}
