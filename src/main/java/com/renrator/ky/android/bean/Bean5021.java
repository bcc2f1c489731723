/*
 * Holds one response made of status strings and two payload parts: a single MajorConfirmBean
 * record and a list of MajorConfirmDetailListBean entries. Both payload types are static nested
 * classes, so they can be built without an enclosing Bean5021. Every accessor stores or returns
 * its value unchanged. Nothing here checks for null, validates codes or copies lists, so the list
 * passed to the setter stays shared with the caller. Each detail entry carries a majorConfirmId of
 * the same type as the record's, but nothing here links or checks the two.
 */
package com.renrator.ky.android.bean;

import java.util.List;

public class Bean5021 {

    /**
     * Status and error codes are kept as text, and a missing value stays null, so comparisons
     * should call equals on the constant side.
     */
    private String return_code;
    /**
     * Typed Object, so no type is enforced; callers must check with instanceof before casting.
     */
    private Object return_msg;
    private String imei;
    private String msg_id;
    private String type;
    private Object sign;
    private String result_code;
    private String err_code;
    private String err_code_des;
    /**
     * Null until set, so code that reads the record's fields through the getter must guard against
     * null first.
     */
    private MajorConfirmBean majorConfirm;
    /**
     * May be null or empty; callers that iterate it need a null check first.
     */
    private List<MajorConfirmDetailListBean> majorConfirmDetailList;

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

    public MajorConfirmBean getMajorConfirm() {
        return majorConfirm;
    }

    /**
     * Stores the given reference itself, so later changes to that object are visible through
     * getMajorConfirm.
     */
    public void setMajorConfirm(MajorConfirmBean majorConfirm) {
        this.majorConfirm = majorConfirm;
    }

    public List<MajorConfirmDetailListBean> getMajorConfirmDetailList() {
        return majorConfirmDetailList;
    }

    /**
     * Keeps the caller's list rather than a copy, so adding to or clearing that list later changes
     * what the getter returns.
     */
    public void setMajorConfirmDetailList(List<MajorConfirmDetailListBean> majorConfirmDetailList) {
        this.majorConfirmDetailList = majorConfirmDetailList;
    }

    /**
     * One confirmation record holding identity, contact, course and major details, status text and
     * a group of untyped fields.
     */
    public static class MajorConfirmBean {

        /**
         * Boxed Integer, so it can be null, and unboxing a null value into an int throws
         * NullPointerException.
         */
        private Integer majorConfirmId;
        private String regId;
        /**
         * Card number and card type are strings kept exactly as given, with no format check.
         */
        private String cardNo;
        private String cardType;
        private String studentName;
        private String studentKind;
        /**
         * Like every Object-typed field in this class, it accepts any value, so a reader needs an
         * instanceof check before casting.
         */
        private Object sex;
        private String studentYear;
        private String courseCode;
        private String courseName;
        private String regMobile;
        private String headTeacherName;
        private String headTeacherId;
        private String regSchool;
        private String regMajorCode;
        private String regMajorName;
        /**
         * addTime stays a raw string; ordering records by time needs parsing first.
         */
        private String addTime;
        /**
         * majorStatus is text, so branches on it compare strings and must allow for null.
         */
        private String majorStatus;
        private Object replyMsg;
        private Object configTime;
        /**
         * A string flag rather than a boolean, so an unset value reads as null, not false.
         */
        private String ifSend;
        private Object smsLogId;
        private Object sendLogId;
        /**
         * The start and end of the creation range are typed Object, so no date type or ordering
         * between them is enforced.
         */
        private Object createdateStart;
        private Object createdateEnd;
        private Object status;
        private Object sName;
        private Object newDate;

        public Integer getMajorConfirmId() {
            return majorConfirmId;
        }

        public void setMajorConfirmId(Integer majorConfirmId) {
            this.majorConfirmId = majorConfirmId;
        }

        public String getRegId() {
            return regId;
        }

        public void setRegId(String regId) {
            this.regId = regId;
        }

        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public String getCardType() {
            return cardType;
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
        }

        public String getStudentName() {
            return studentName;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }

        public String getStudentKind() {
            return studentKind;
        }

        public void setStudentKind(String studentKind) {
            this.studentKind = studentKind;
        }

        public Object getSex() {
            return sex;
        }

        public void setSex(Object sex) {
            this.sex = sex;
        }

        public String getStudentYear() {
            return studentYear;
        }

        public void setStudentYear(String studentYear) {
            this.studentYear = studentYear;
        }

        public String getCourseCode() {
            return courseCode;
        }

        public void setCourseCode(String courseCode) {
            this.courseCode = courseCode;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public String getRegMobile() {
            return regMobile;
        }

        public void setRegMobile(String regMobile) {
            this.regMobile = regMobile;
        }

        public String getHeadTeacherName() {
            return headTeacherName;
        }

        public void setHeadTeacherName(String headTeacherName) {
            this.headTeacherName = headTeacherName;
        }

        public String getHeadTeacherId() {
            return headTeacherId;
        }

        public void setHeadTeacherId(String headTeacherId) {
            this.headTeacherId = headTeacherId;
        }

        public String getRegSchool() {
            return regSchool;
        }

        public void setRegSchool(String regSchool) {
            this.regSchool = regSchool;
        }

        public String getRegMajorCode() {
            return regMajorCode;
        }

        public void setRegMajorCode(String regMajorCode) {
            this.regMajorCode = regMajorCode;
        }

        public String getRegMajorName() {
            return regMajorName;
        }

        public void setRegMajorName(String regMajorName) {
            this.regMajorName = regMajorName;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public String getMajorStatus() {
            return majorStatus;
        }

        public void setMajorStatus(String majorStatus) {
            this.majorStatus = majorStatus;
        }

        public Object getReplyMsg() {
            return replyMsg;
        }

        public void setReplyMsg(Object replyMsg) {
            this.replyMsg = replyMsg;
        }

        public Object getConfigTime() {
            return configTime;
        }

        public void setConfigTime(Object configTime) {
            this.configTime = configTime;
        }

        public String getIfSend() {
            return ifSend;
        }

        public void setIfSend(String ifSend) {
            this.ifSend = ifSend;
        }

        public Object getSmsLogId() {
            return smsLogId;
        }

        public void setSmsLogId(Object smsLogId) {
            this.smsLogId = smsLogId;
        }

        public Object getSendLogId() {
            return sendLogId;
        }

        public void setSendLogId(Object sendLogId) {
            this.sendLogId = sendLogId;
        }

        public Object getCreatedateStart() {
            return createdateStart;
        }

        public void setCreatedateStart(Object createdateStart) {
            this.createdateStart = createdateStart;
        }

        public Object getCreatedateEnd() {
            return createdateEnd;
        }

        public void setCreatedateEnd(Object createdateEnd) {
            this.createdateEnd = createdateEnd;
        }

        public Object getStatus() {
            return status;
        }

        public void setStatus(Object status) {
            this.status = status;
        }

        public Object getSName() {
            return sName;
        }

        public void setSName(Object sName) {
            this.sName = sName;
        }

        public Object getNewDate() {
            return newDate;
        }

        public void setNewDate(Object newDate) {
            this.newDate = newDate;
        }
    }

    /**
     * One detail line of a confirmation, matched to a record only by the value in its
     * majorConfirmId.
     */
    public static class MajorConfirmDetailListBean {

        private Integer majorConfirmDetailId;
        /**
         * Boxed Integer like MajorConfirmBean's id, so match the two with equals: == compares
         * references and can be false even when both hold 1000.
         */
        private Integer majorConfirmId;
        private String majorSubjectCode;
        private String majorSubjectName;
        /**
         * Free text, and nothing limits it to a fixed set of values.
         */
        private String detailType;

        public Integer getMajorConfirmDetailId() {
            return majorConfirmDetailId;
        }

        public void setMajorConfirmDetailId(Integer majorConfirmDetailId) {
            this.majorConfirmDetailId = majorConfirmDetailId;
        }

        public Integer getMajorConfirmId() {
            return majorConfirmId;
        }

        public void setMajorConfirmId(Integer majorConfirmId) {
            this.majorConfirmId = majorConfirmId;
        }

        public String getMajorSubjectCode() {
            return majorSubjectCode;
        }

        public void setMajorSubjectCode(String majorSubjectCode) {
            this.majorSubjectCode = majorSubjectCode;
        }

        public String getMajorSubjectName() {
            return majorSubjectName;
        }

        public void setMajorSubjectName(String majorSubjectName) {
            this.majorSubjectName = majorSubjectName;
        }

        public String getDetailType() {
            return detailType;
        }

        public void setDetailType(String detailType) {
            this.detailType = detailType;
        }
    }
}
