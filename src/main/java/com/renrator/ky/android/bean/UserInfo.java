/*
 * Aggregates account and session data in one mutable object: response codes, app settings, student
 * identity, subject and assessment lists, and a nested PersonalBean. Most accessors read or
 * replace one field directly. Three do more: getImei ignores the stored field and asks App,
 * getSurplusVideoCount parses its stored text into an int, and toString prints a fixed subset of
 * fields.
 */
package com.renrator.ky.android.bean;

import android.text.TextUtils;

import com.renrator.ky.android.App;

import java.util.List;

public class UserInfo {

    private String return_code;
    private String return_msg;
    private String imei;
    private String msg_id;
    private String type;
    private String sign;
    private String result_code;
    private String err_code;
    private String err_code_des;
    private String appVer;
    private String testTime;
    private String attachmentSize;
    private String attachmentNumber;
    private String xeSdkToken;
    private  String surplusVideoCount;

    public String getXeSdkToken() {
        return xeSdkToken;
    }

    public void setXeSdkToken(String xeSdkToken) {
        this.xeSdkToken = xeSdkToken;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    /* 更新地址*/
    private String apkUrl;

    public void setImei(String imei) {
        this.imei = imei;
    }

    private String waitDo;
    private String about;
    /*男女*/
    private String studentType;
    /* 课程代码*/
    private String subjectCode;
    private String subjectName;

   /**
    * Stores the given PersonalBean reference, so the caller and this object share the same
    * instance.
    */
   private PersonalBean  personalBean;

    public PersonalBean getPersonalBean() {
        return personalBean;
    }

    public void setPersonalBean(PersonalBean personalBean) {
        this.personalBean = personalBean;
    }

    /**
     * Parses the stored text into an int, falling back to 0. Null or empty gives 0 with no parse.
     * "12" gives 12. Text such as "abc", or a value beyond int range such as "3000000000", throws
     * NumberFormatException, which is caught, printed, and leaves 0.
     */
    public int getSurplusVideoCount() {
        int count  = 0;
        try {
            if (!TextUtils.isEmpty(surplusVideoCount)){
                count =  Integer.parseInt(surplusVideoCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Takes text, while the getter returns an int. The text is stored unchecked, and parsing
     * happens on every get.
     */
    public void setSurplusVideoCount(String surplusVideoCount) {
        this.surplusVideoCount = surplusVideoCount;
    }

    /**
     * 用户类型
     */
    private String userType;

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    /**
     * Starts as "" rather than null. It is public, so it can also be assigned without the setter.
     */
    public String mobileCode ="";

    public String getMobileCode() {
        return mobileCode;
    }

    /**
     * Returns this, so the call can be chained with other calls on the same object.
     */
    public UserInfo setMobileCode(String mobileCode) {
        this.mobileCode = mobileCode;
        return  this;
    }
    /**
     * A public field with no getter or setter. It is read and written directly.
     */
    public String phone;

    public String getTouristInfoId() {
        return touristInfoId;
    }

    public void setTouristInfoId(String touristInfoId) {
        this.touristInfoId = touristInfoId;
    }

    /* 学生ID*/
    private  String touristInfoId;

    public String getStudentType() {
        return studentType;
    }

    public void setStudentType(String studentType) {
        this.studentType = studentType;
    }

    /**
     * Null until set. The setter keeps the caller's list reference.
     */
    private List<SubjectBean> subjectList;

    public List<SubjectBean> getSubjectList() {
        return subjectList;
    }

    public void setSubjectList(List<SubjectBean> subjectList) {
        this.subjectList = subjectList;
    }


    public String getReturn_code() {
        return return_code;
    }

    public void setReturn_code(String return_code) {
        this.return_code = return_code;
    }

    /**
     * Declared to return Object although the field is a String, so callers must cast the result
     * before using String methods.
     */
    public Object getReturn_msg() {
        return return_msg;
    }

    public void setReturn_msg(String return_msg) {
        this.return_msg = return_msg;
    }

    /**
     * Does not return the imei field. It always delegates to App.getImei(null), so a value passed
     * to setImei comes back out only through toString.
     */
    public String getImei() {
        return App.getImei(null);
    }



    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns Object for a String field, like getReturn_msg, so a cast is needed before treating
     * it as text.
     */
    public Object getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getResult_code() {
        return result_code;
    }

    public void setResult_code(String result_code) {
        this.result_code = result_code;
    }

    public String getErr_code() {
        return err_code;
    }

    public void setErr_code(String err_code) {
        this.err_code = err_code;
    }

    public String getErr_code_des() {
        return err_code_des;
    }

    public void setErr_code_des(String err_code_des) {
        this.err_code_des = err_code_des;
    }

    public String getAppVer() {
        return appVer;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public String getTestTime() {
        return testTime;
    }

    public void setTestTime(String testTime) {
        this.testTime = testTime;
    }

    public String getAttachmentSize() {
        return attachmentSize;
    }

    public void setAttachmentSize(String attachmentSize) {
        this.attachmentSize = attachmentSize;
    }

    public String getAttachmentNumber() {
        return attachmentNumber;
    }

    public void setAttachmentNumber(String attachmentNumber) {
        this.attachmentNumber = attachmentNumber;
    }

    public String getWaitDo() {
        return waitDo;
    }

    public void setWaitDo(String waitDo) {
        this.waitDo = waitDo;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    /**
     * Null until set. The setter stores the given list as is.
     */
    private List<DicBean> videoAssess;

    private List<DicBean> eduAssess;

    public List<DicBean> getVideoAssess() {
        return videoAssess;
    }

    public void setVideoAssess(List<DicBean> videoAssess) {
        this.videoAssess = videoAssess;
    }

    public List<DicBean> getEduAssess() {
        return eduAssess;
    }

    public void setEduAssess(List<DicBean> eduAssess) {
        this.eduAssess = eduAssess;
    }


    /* 学生的学号*/
    private String  cardNo;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
 /* 学生的产品Id*/
    private  String  productCategoryId;

    public String getProductCategoryId() {
        return productCategoryId;
    }

    public void setProductCategoryId(String productCategoryId) {
        this.productCategoryId = productCategoryId;
    }



    /**
     * Builds text from only the fields named below, using the stored imei field rather than
     * getImei. Lists appear through their own toString, and null fields print as "null". Fields
     * not named here, such as apkUrl, userType or personalBean, never appear in the output.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "return_code='" + return_code + '\'' +
                ", return_msg='" + return_msg + '\'' +
                ", imei='" + imei + '\'' +
                ", msg_id='" + msg_id + '\'' +
                ", type='" + type + '\'' +
                ", sign='" + sign + '\'' +
                ", result_code='" + result_code + '\'' +
                ", err_code='" + err_code + '\'' +
                ", err_code_des='" + err_code_des + '\'' +
                ", appVer='" + appVer + '\'' +
                ", testTime='" + testTime + '\'' +
                ", attachmentSize='" + attachmentSize + '\'' +
                ", attachmentNumber='" + attachmentNumber + '\'' +
                ", waitDo='" + waitDo + '\'' +
                ", about='" + about + '\'' +
                ", subjectCode='" + subjectCode + '\'' +
                ", subjectName='" + subjectName + '\'' +
                ", subjectList=" + subjectList +
                ", videoAssess=" + videoAssess +
                ", eduAssess=" + eduAssess +
                '}';
    }



}
