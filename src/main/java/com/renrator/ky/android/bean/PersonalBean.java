/*
 * Read-mostly profile data. The four private fields have getters but no setters, so nothing in
 * this class ever assigns them. The two public fields can be assigned directly from outside.
 */
package com.renrator.ky.android.bean;

import java.io.Serializable;

public class PersonalBean implements Serializable {
    private String cardNo;
    private String name;
    /**
     * Public and also exposed by a getter, so it can be changed without any accessor.
     */
    public String faqNumber;
    public String studentType;

    public String getCardNo() {
        return cardNo;
    }

    public String getName() {
        return name;
    }

    public String getFaqNumber() {
        return faqNumber;
    }

    public String getStudentType() {
        return studentType;
    }

    public String getCourseType() {
        return courseType;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    private String courseType;
    private String  pictureUrl;
}
