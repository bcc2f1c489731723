/*
 * Holds one follow-up record: several text fields plus a list of EduFollowListBean entries. Each
 * field is set and read through its own accessor pair, with no logic between them.
 */
package com.renrator.ky.android.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable, so an instance can be written with Java serialization. Writing it
 * succeeds only if the list implementation and its EduFollowListBean elements are serializable
 * too.
 */
public class LearningTrackBean implements Serializable {

    private String eduFollowMsgId;
    private String followMonth;
    private String followName;
    private String className;
    private String returnVisit;
    private String classSituation;
    /**
     * Null until setEduFollowList runs. The setter stores the given list reference, so the caller
     * and this bean share the same list.
     */
    private List<EduFollowListBean> eduFollowList;

    public String getEduFollowMsgId() {
        return eduFollowMsgId;
    }

    public void setEduFollowMsgId(String eduFollowMsgId) {
        this.eduFollowMsgId = eduFollowMsgId;
    }

    /**
     * Kept as raw text. No month format is parsed or checked here.
     */
    public String getFollowMonth() {
        return followMonth;
    }

    public void setFollowMonth(String followMonth) {
        this.followMonth = followMonth;
    }

    public String getFollowName() {
        return followName;
    }

    public void setFollowName(String followName) {
        this.followName = followName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getReturnVisit() {
        return returnVisit;
    }

    public void setReturnVisit(String returnVisit) {
        this.returnVisit = returnVisit;
    }

    public String getClassSituation() {
        return classSituation;
    }

    public void setClassSituation(String classSituation) {
        this.classSituation = classSituation;
    }

    public List<EduFollowListBean> getEduFollowList() {
        return eduFollowList;
    }

    public void setEduFollowList(List<EduFollowListBean> eduFollowList) {
        this.eduFollowList = eduFollowList;
    }
}
