/*
 * Carries a student's homework reply on top of the fields inherited from BaseSendBean: the
 * homework-student id, the reply text and a list of attachment URLs. Every added field starts as
 * null and is filled in through its setter.
 */
package com.renrator.ky.android.bean.send;

import java.util.List;

public class HomeWorkSend extends BaseSendBean {

    String homeworkStudentId;
    String replyContext;
    List<String> homeworkStudentAnnexUrls;

    /**
     * Leaves all three fields null, including the URL list, so callers must set it before adding
     * to it.
     */
    public HomeWorkSend() {
    }

    public String getHomeworkStudentId() {
        return homeworkStudentId;
    }

    public void setHomeworkStudentId(String homeworkStudentId) {
        this.homeworkStudentId = homeworkStudentId;
    }

    public String getReplyContext() {
        return replyContext;
    }

    public void setReplyContext(String replyContext) {
        this.replyContext = replyContext;
    }

    public List<String> getHomeworkStudentAnnexUrls() {
        return homeworkStudentAnnexUrls;
    }

    public void setHomeworkStudentAnnexUrls(List<String> homeworkStudentAnnexUrls) {
        this.homeworkStudentAnnexUrls = homeworkStudentAnnexUrls;
    }
}
