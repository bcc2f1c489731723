package com.renrator.ky.android.bean.send;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The major confirmation: posted whole as "data" by ProfessionalConfirmationActivity and passed
 * between screens under "info". Its request type is not known, so none is set.
 */
public class ProfessionalPostBean extends BaseSendBean {

    /**
     * "0" under review, "2" returned; filled from 5021 for the detail screen.
     */
    public String majorStatus;
    private String school;
    private String professionName;
    private String professionCode;
    private String submitType;
    private List<SubjectListBean> subjectList = new ArrayList<>();

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getProfessionName() {
        return professionName;
    }

    public void setProfessionName(String professionName) {
        this.professionName = professionName;
    }

    public String getProfessionCode() {
        return professionCode;
    }

    public void setProfessionCode(String professionCode) {
        this.professionCode = professionCode;
    }

    public void setSubmitType(String submitType) {
        this.submitType = submitType;
    }

    public List<SubjectListBean> getSubjectList() {
        return subjectList;
    }

    /**
     * subjectType "1" is an exam subject, "2" a book.
     */
    public static class SubjectListBean implements Serializable {

        private String subjectName;
        private String subjectType = "";

        public String getSubjectName() {
            return subjectName;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }

        public String getSubjectType() {
            return subjectType;
        }

        public void setSubjectType(String subjectType) {
            this.subjectType = subjectType;
        }
    }
}
