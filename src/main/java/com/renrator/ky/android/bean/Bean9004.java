/*
 * Holds one attendance row for a multi-type list. It extends BaseBean, so it is Serializable and
 * reports BaseBean's type as its item type. Three fields are typed String and the rest Object, so
 * most values have no enforced type and readers must check and cast. Each accessor stores or
 * returns its field unchanged.
 */
package com.renrator.ky.android.bean;

/**
 * Inherits the protected type field and getItemType, and overrides neither.
 */
public class Bean9004 extends BaseBean {

    /**
     * Implicitly calls BaseBean's no-argument constructor, leaving type at 0, so getItemType
     * returns 0 for every instance built this way.
     */
    public Bean9004(){

    }

    /**
     * Java serialization of an instance requires every value stored in these Object fields to be
     * Serializable too; otherwise writeObject throws NotSerializableException.
     */
    private Object attStartTime;
    private Object attEndTime;
    private Object leaveBeginTime;
    private Object leaveEndTime;
    private Object studentAttendanceId;
    private Object dr;
    private Object studentId;
    private Object masterName;
    private Object eduClassAttendanceId;
    private Object eduClassId;
    /**
     * One of the three String fields, so it can be used as text without a cast.
     */
    private String className;
    private Object courseName;
    private Object subjectName;
    private Object campName;
    private Object campType;
    private Object productTypeId;
    private Object productCategoryId;
    private Object productCategoryName;
    private Object studentName;
    private Object cardNo;
    private Object regId;
    private Object teacherName;
    /**
     * The status is text, so code that branches on it must compare strings and handle null.
     */
    private String attendanceStatus;
    /**
     * Typed Object; code that needs a number from it must check for Number and cast, e.g.
     * ((Number) v).intValue().
     */
    private Object attendanceStatusNum;
    private Object lessonTime;
    /**
     * A raw string time, with no parsing or format check here.
     */
    private String attendanceTime;
    private Object attendanceWay;
    /**
     * Typed Object, so compare two ids with equals: == compares references, and two equal boxed or
     * string values may be different objects.
     */
    private Object id;
    private Object userName;
    private Object oprTime;
    private Object updateId;
    private Object updateUserName;
    private Object updateTime;

    public Object getAttStartTime() {
        return attStartTime;
    }

    public void setAttStartTime(Object attStartTime) {
        this.attStartTime = attStartTime;
    }

    public Object getAttEndTime() {
        return attEndTime;
    }

    public void setAttEndTime(Object attEndTime) {
        this.attEndTime = attEndTime;
    }

    public Object getLeaveBeginTime() {
        return leaveBeginTime;
    }

    public void setLeaveBeginTime(Object leaveBeginTime) {
        this.leaveBeginTime = leaveBeginTime;
    }

    public Object getLeaveEndTime() {
        return leaveEndTime;
    }

    public void setLeaveEndTime(Object leaveEndTime) {
        this.leaveEndTime = leaveEndTime;
    }

    public Object getStudentAttendanceId() {
        return studentAttendanceId;
    }

    public void setStudentAttendanceId(Object studentAttendanceId) {
        this.studentAttendanceId = studentAttendanceId;
    }

    public Object getStudentId() {
        return studentId;
    }

    public void setStudentId(Object studentId) {
        this.studentId = studentId;
    }

    public Object getMasterName() {
        return masterName;
    }

    public void setMasterName(Object masterName) {
        this.masterName = masterName;
    }

    public Object getEduClassAttendanceId() {
        return eduClassAttendanceId;
    }

    public void setEduClassAttendanceId(Object eduClassAttendanceId) {
        this.eduClassAttendanceId = eduClassAttendanceId;
    }

    public Object getEduClassId() {
        return eduClassId;
    }

    public void setEduClassId(Object eduClassId) {
        this.eduClassId = eduClassId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public Object getCourseName() {
        return courseName;
    }

    public void setCourseName(Object courseName) {
        this.courseName = courseName;
    }

    public Object getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(Object subjectName) {
        this.subjectName = subjectName;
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

    public Object getProductTypeId() {
        return productTypeId;
    }

    public void setProductTypeId(Object productTypeId) {
        this.productTypeId = productTypeId;
    }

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

    public Object getStudentName() {
        return studentName;
    }

    /**
     * The setter accepts any Object, so a reader that casts the result to String throws
     * ClassCastException if some other type was stored.
     */
    public void setStudentName(Object studentName) {
        this.studentName = studentName;
    }

    public Object getCardNo() {
        return cardNo;
    }

    public void setCardNo(Object cardNo) {
        this.cardNo = cardNo;
    }

    public Object getRegId() {
        return regId;
    }

    public void setRegId(Object regId) {
        this.regId = regId;
    }

    public Object getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(Object teacherName) {
        this.teacherName = teacherName;
    }

    public String getAttendanceStatus() {
        return attendanceStatus;
    }

    public void setAttendanceStatus(String attendanceStatus) {
        this.attendanceStatus = attendanceStatus;
    }

    public Object getAttendanceStatusNum() {
        return attendanceStatusNum;
    }

    public void setAttendanceStatusNum(Object attendanceStatusNum) {
        this.attendanceStatusNum = attendanceStatusNum;
    }

    public Object getLessonTime() {
        return lessonTime;
    }

    public void setLessonTime(Object lessonTime) {
        this.lessonTime = lessonTime;
    }

    public String getAttendanceTime() {
        return attendanceTime;
    }

    public void setAttendanceTime(String attendanceTime) {
        this.attendanceTime = attendanceTime;
    }

    public Object getAttendanceWay() {
        return attendanceWay;
    }

    public void setAttendanceWay(Object attendanceWay) {
        this.attendanceWay = attendanceWay;
    }

    public Object getId() {
        return id;
    }

    public void setId(Object id) {
        this.id = id;
    }

    public Object getUserName() {
        return userName;
    }

    public void setUserName(Object userName) {
        this.userName = userName;
    }

    public Object getOprTime() {
        return oprTime;
    }

    public void setOprTime(Object oprTime) {
        this.oprTime = oprTime;
    }

    public Object getUpdateId() {
        return updateId;
    }

    public void setUpdateId(Object updateId) {
        this.updateId = updateId;
    }

    public Object getUpdateUserName() {
        return updateUserName;
    }

    public void setUpdateUserName(Object updateUserName) {
        this.updateUserName = updateUserName;
    }

    public Object getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Object updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * The dr accessors sit at the end though the field is declared near the top; member order has
     * no effect on behaviour.
     */
    public Object getDr() {
        return dr;
    }

    public void setDr(Object dr) {
        this.dr = dr;
    }
}
