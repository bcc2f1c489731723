/*
 * Carries one homework record as plain mutable state. Each private field has a getter and a setter
 * that read or replace it directly, with no validation, conversion or derived values. Many fields
 * are typed Object, so whatever was assigned comes back unchanged and callers must check its
 * runtime type before use. Reference fields start as null and stay null until their setter runs,
 * and int fields start at 0.
 */
package com.renrator.ky.android.bean;

import java.util.List;

/**
 * Description：课后作业信息
 */
public class HomeWorkBean extends BaseBean {

    /**
     * Typed Object rather than a concrete type, so the setter accepts any value and the getter
     * returns it as stored, possibly null. A caller expecting a number or text must test it with
     * instanceof before casting.
     */
    private Object eduClassStudentId;
    private Object homeworkId;
    private String homeworkName;
    /**
     * A primitive int, so a teacher id that was never set reads as 0 rather than null. Callers
     * cannot tell an absent id from a real 0.
     */
    private int teacherId;
    private String teacherName;
    /**
     * Like the other Object fields, it has no fixed type. Nothing here turns it into a boolean, so
     * any check of its value must handle whatever type was stored, and null.
     */
    private Object isCheck;
    private Object checkTime;
    private Object checkContent;
    private Object studentName;
    private Object cardNo;
    private String regId;
    private String subjectNo;
    private String subjectName;
    private Object tutorId;
    private Object tutorName;
    private Object masterId;
    private Object masterName;
    private Object campId;
    private Object campName;
    private Object campType;
    private Object productCategoryId;
    private Object productCategoryName;
    private Object courseCode;
    private Object courseName;
    /**
     * Kept as raw text. No parsing or format check happens here, so sorting or date arithmetic on
     * it must parse the string first.
     */
    private String endTime;
    private Object createTime;
    /**
     * Stored as a String, not a boolean, and the class never interprets it. Any test of this flag
     * must compare the text itself, and null when it was never set.
     */
    private String ifHandIn;
    private Object ifView;
    private Object viewDate;
    private Object dr;
    /**
     * Typed Object, unlike the two List<String> fields below, so its elements cannot be iterated
     * without a cast that matches the stored type.
     */
    private Object photoList;
    /**
     * An int that defaults to 0 when never set. Code branching on the type sees 0 for an unset
     * record.
     */
    private int homeworkType;
    private String homeworkContent;
    private Object teacherAnnexList;
    /**
     * Null until set, so iterate it only after a null check.
     */
    private List<String> homeworkAnnexList;
    private List<String> studentAnnexList;
    private String eduBeginTime;
    private String className;
    private String setName;


    /**
     * A primitive int like teacherId, so an unset value reads as 0.
     */
    private int homeworkStudentId;

    /**
     * Returns the stored list reference itself, so changes a caller makes to the returned list
     * show up in this bean too.
     */
    public List<String> getStudentAnnexList() {
        return studentAnnexList;
    }

    /**
     * Keeps the caller's list object rather than a copy, so later changes to that list by the
     * caller also change this bean's contents.
     */
    public void setStudentAnnexList(List<String> studentAnnexList) {
        this.studentAnnexList = studentAnnexList;
    }

    public int getHomeworkStudentId() {
        return homeworkStudentId;
    }

    public void setHomeworkStudentId(int homeworkStudentId) {
        this.homeworkStudentId = homeworkStudentId;
    }

    public Object getEduClassStudentId() {
        return eduClassStudentId;
    }

    public void setEduClassStudentId(Object eduClassStudentId) {
        this.eduClassStudentId = eduClassStudentId;
    }

    public Object getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(Object homeworkId) {
        this.homeworkId = homeworkId;
    }

    public String getHomeworkName() {
        return homeworkName;
    }

    public void setHomeworkName(String homeworkName) {
        this.homeworkName = homeworkName;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public Object getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(Object isCheck) {
        this.isCheck = isCheck;
    }

    public Object getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(Object checkTime) {
        this.checkTime = checkTime;
    }

    public Object getCheckContent() {
        return checkContent;
    }

    public void setCheckContent(Object checkContent) {
        this.checkContent = checkContent;
    }

    public Object getStudentName() {
        return studentName;
    }

    public void setStudentName(Object studentName) {
        this.studentName = studentName;
    }

    public Object getCardNo() {
        return cardNo;
    }

    public void setCardNo(Object cardNo) {
        this.cardNo = cardNo;
    }

    public String getRegId() {
        return regId;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }

    public String getSubjectNo() {
        return subjectNo;
    }

    public void setSubjectNo(String subjectNo) {
        this.subjectNo = subjectNo;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public Object getTutorId() {
        return tutorId;
    }

    public void setTutorId(Object tutorId) {
        this.tutorId = tutorId;
    }

    public Object getTutorName() {
        return tutorName;
    }

    public void setTutorName(Object tutorName) {
        this.tutorName = tutorName;
    }

    public Object getMasterId() {
        return masterId;
    }

    public void setMasterId(Object masterId) {
        this.masterId = masterId;
    }

    public Object getMasterName() {
        return masterName;
    }

    public void setMasterName(Object masterName) {
        this.masterName = masterName;
    }

    public Object getCampId() {
        return campId;
    }

    public void setCampId(Object campId) {
        this.campId = campId;
    }

    public Object getCampName() {
        return campName;
    }

    public void setCampName(Object campName) {
        this.campName = campName;
    }

    public Object getCampType() {
        return campType;
    }

    public void setCampType(Object campType) {
        this.campType = campType;
    }

    /**
     * Uses studentYear before the field's declaration further down. Java allows this because field
     * declarations are visible to methods anywhere in the class body.
     */
    public Object getStudentYear() {
        return studentYear;
    }

    public void setStudentYear(Object studentYear) {
        this.studentYear = studentYear;
    }

    /**
     * Declared after its accessors. It still starts as null like the other Object fields.
     */
    private Object studentYear;

    public Object getProductCategoryId() {
        return productCategoryId;
    }

    public void setProductCategoryId(Object productCategoryId) {
        this.productCategoryId = productCategoryId;
    }

    public Object getProductCategoryName() {
        return productCategoryName;
    }

    public void setProductCategoryName(Object productCategoryName) {
        this.productCategoryName = productCategoryName;
    }

    public Object getCourseCode() {
        return courseCode;
    }

    public void setCourseCode(Object courseCode) {
        this.courseCode = courseCode;
    }

    public Object getCourseName() {
        return courseName;
    }

    public void setCourseName(Object courseName) {
        this.courseName = courseName;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Object getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Object createTime) {
        this.createTime = createTime;
    }

    public String getIfHandIn() {
        return ifHandIn;
    }

    public void setIfHandIn(String ifHandIn) {
        this.ifHandIn = ifHandIn;
    }

    public Object getIfView() {
        return ifView;
    }

    public void setIfView(Object ifView) {
        this.ifView = ifView;
    }

    public Object getViewDate() {
        return viewDate;
    }

    public void setViewDate(Object viewDate) {
        this.viewDate = viewDate;
    }

    /**
     * Returns the value as stored, without interpretation. Its meaning and type depend entirely on
     * what was assigned.
     */
    public Object getDr() {
        return dr;
    }

    public void setDr(Object dr) {
        this.dr = dr;
    }

    public Object getPhotoList() {
        return photoList;
    }

    public void setPhotoList(Object photoList) {
        this.photoList = photoList;
    }

    public int getHomeworkType() {
        return homeworkType;
    }

    public void setHomeworkType(int homeworkType) {
        this.homeworkType = homeworkType;
    }

    public String getHomeworkContent() {
        return homeworkContent;
    }

    public void setHomeworkContent(String homeworkContent) {
        this.homeworkContent = homeworkContent;
    }

    public List<String> getHomeworkAnnexList() {
        return homeworkAnnexList;
    }

    public void setHomeworkAnnexList(List<String> homeworkAnnexList) {
        this.homeworkAnnexList = homeworkAnnexList;
    }

    /**
     * Returns Object even though homeworkAnnexList next to it is a List<String>. Callers must cast
     * to whatever type was actually stored.
     */
    public Object getTeacherAnnexList() {
        return teacherAnnexList;
    }

    public void setTeacherAnnexList(Object teacherAnnexList) {
        this.teacherAnnexList = teacherAnnexList;
    }

    public String getEduBeginTime() {
        return eduBeginTime;
    }

    public void setEduBeginTime(String eduBeginTime) {
        this.eduBeginTime = eduBeginTime;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getSetName() {
        return setName;
    }

    public void setSetName(String setName) {
        this.setName = setName;
    }
}
