/*
 * Holds one assessment record: several status and error strings, the record's descriptive text
 * fields, a list of untyped items and a list of nested time-span entries. Every accessor stores or
 * returns its field unchanged. Nothing parses, validates or copies a value, so a list handed to a
 * setter stays shared with the caller. The static nested TimeSpanDetailDtoListBean holds one text
 * value and one int for each entry in that list.
 */
package com.renrator.ky.android.bean;

import java.util.List;

public class AssessBean5003 {

    /**
     * Status and error codes are kept as text, and a missing value stays null, so compare with
     * equals called on a constant rather than on the field.
     */
    private String return_code;
    /**
     * Typed Object, so no type is enforced; a reader must check with instanceof before casting.
     */
    private Object return_msg;
    private String imei;
    private String msg_id;
    private String type;
    private Object sign;
    /**
     * Kept as a String here, unlike the boolean result flag in BaseResponse, so a value from one
     * cannot be assigned to the other without conversion.
     */
    private String result_code;
    private String err_code;
    private String err_code_des;
    private String studentAssessId;
    private String todoType;
    /**
     * Typed Object like the other untyped fields; its getter gives no element or value type to
     * rely on.
     */
    private Object subject;
    private String teacher;
    /**
     * Times and durations are raw strings; any comparison or arithmetic on them needs parsing
     * first.
     */
    private String beginTime;
    private String timeSpan;
    private String confirmContext;
    private String assessType;
    /**
     * Typed Object, not List, so code that iterates it must check and cast first.
     */
    private Object timePeriodList;
    private String assessContent;
    private String studentRejectReason;
    private String teacherConfirmReason;
    /**
     * A string rather than a boolean, so checks must compare text, and null means the value was
     * never set.
     */
    private String ifConfirm;
    private String studentConfirmTime;
    private String teacherConfirmTime;
    /**
     * The wildcard type lets elements be read only as Object, and the setter accepts a list of any
     * element type.
     */
    private List<?> assessList;
    /**
     * May be null or empty; a loop over the getter's result needs a null check first.
     */
    private List<TimeSpanDetailDtoListBean> timeSpanDetailDtoList;
    /**
     * Declared after the other fields with its accessors right below; member order in a Java class
     * has no effect on behaviour.
     */
    private String yearMonthDay;
    public String getYearMonthDay() {
        return yearMonthDay;
    }

    public void setYearMonthDay(String yearMonthDay) {
        this.yearMonthDay = yearMonthDay;
    }
    public String getReturn_code() {
        return return_code;
    }

    public void setReturn_code(String return_code) {
        this.return_code = return_code;
    }

    public Object getReturn_msg() {
        return return_msg;
    }

    public void setReturn_msg(Object return_msg) {
        this.return_msg = return_msg;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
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

    public Object getSign() {
        return sign;
    }

    public void setSign(Object sign) {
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

    public String getStudentAssessId() {
        return studentAssessId;
    }

    public void setStudentAssessId(String studentAssessId) {
        this.studentAssessId = studentAssessId;
    }

    public String getTodoType() {
        return todoType;
    }

    public void setTodoType(String todoType) {
        this.todoType = todoType;
    }

    public Object getSubject() {
        return subject;
    }

    public void setSubject(Object subject) {
        this.subject = subject;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getTimeSpan() {
        return timeSpan;
    }

    public void setTimeSpan(String timeSpan) {
        this.timeSpan = timeSpan;
    }

    public String getConfirmContext() {
        return confirmContext;
    }

    public void setConfirmContext(String confirmContext) {
        this.confirmContext = confirmContext;
    }

    public String getAssessType() {
        return assessType;
    }

    public void setAssessType(String assessType) {
        this.assessType = assessType;
    }

    public Object getTimePeriodList() {
        return timePeriodList;
    }

    public void setTimePeriodList(Object timePeriodList) {
        this.timePeriodList = timePeriodList;
    }

    public String getAssessContent() {
        return assessContent;
    }

    public void setAssessContent(String assessContent) {
        this.assessContent = assessContent;
    }

    public String getStudentRejectReason() {
        return studentRejectReason;
    }

    public void setStudentRejectReason(String studentRejectReason) {
        this.studentRejectReason = studentRejectReason;
    }

    public String getTeacherConfirmReason() {
        return teacherConfirmReason;
    }

    public void setTeacherConfirmReason(String teacherConfirmReason) {
        this.teacherConfirmReason = teacherConfirmReason;
    }

    public String getIfConfirm() {
        return ifConfirm;
    }

    public void setIfConfirm(String ifConfirm) {
        this.ifConfirm = ifConfirm;
    }

    public String getStudentConfirmTime() {
        return studentConfirmTime;
    }

    public void setStudentConfirmTime(String studentConfirmTime) {
        this.studentConfirmTime = studentConfirmTime;
    }

    public String getTeacherConfirmTime() {
        return teacherConfirmTime;
    }

    public void setTeacherConfirmTime(String teacherConfirmTime) {
        this.teacherConfirmTime = teacherConfirmTime;
    }

    public List<?> getAssessList() {
        return assessList;
    }

    public void setAssessList(List<?> assessList) {
        this.assessList = assessList;
    }

    public List<TimeSpanDetailDtoListBean> getTimeSpanDetailDtoList() {
        return timeSpanDetailDtoList;
    }

    public void setTimeSpanDetailDtoList(List<TimeSpanDetailDtoListBean> timeSpanDetailDtoList) {
        // Stores the caller's list itself, so later changes to that list show through the getter.
        this.timeSpanDetailDtoList = timeSpanDetailDtoList;
    }

    /**
     * Static nested class, so entries can be created without an enclosing AssessBean5003 instance.
     */
    public static class TimeSpanDetailDtoListBean {

        private String timeSpanAndSpaceStr;

        /**
         * A primitive int, so it reads 0 when never set and cannot express a missing value the way
         * null would.
         */
        private int teacherConfirm;

        public String getTimeSpanAndSpaceStr() {
            return timeSpanAndSpaceStr;
        }

        public void setTimeSpanAndSpaceStr(String timeSpanAndSpaceStr) {
            this.timeSpanAndSpaceStr = timeSpanAndSpaceStr;
        }

        public int getTeacherConfirm() {
            return teacherConfirm;
        }

        public void setTeacherConfirm(int teacherConfirm) {
            this.teacherConfirm = teacherConfirm;
        }
    }
}
