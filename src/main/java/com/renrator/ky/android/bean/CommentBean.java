/*
 * Holds one message thread entry as a plain mutable bean: text fields for a message and its reply,
 * lists of attachment strings, and a list of nested TeacherReplyBean replies. Each getter returns
 * its field and each setter overwrites it, with no validation or derived values. Every field
 * starts as null. Lists are stored by reference, so the bean and its callers share the same list
 * objects.
 */
package com.renrator.ky.android.bean;

import java.util.List;

/**
 * This class does not implement Serializable, and neither does its nested reply class. Passing it
 * through Java serialization would throw NotSerializableException.
 */
public class CommentBean {

    /**
     * Every scalar field is a String, including counts, times and the read flag. Comparisons or
     * arithmetic on them require parsing the text first.
     */
    private String type;
    private String replyId;
    private String student;
    private String studentType;
    private String leaveName;
    private String msg;
    private String studentMsg;
    private String teacher;
    private String teacherMsg;
    private String leaveId;
    /**
     * This count is stored as text. Adding to it requires parsing, which throws
     * NumberFormatException on non-numeric input.
     */
    private String leaveCount;
    private String leaveTime;
    /**
     * The read flag is a String rather than a boolean, so its meaning depends on the text stored
     * in it.
     */
    private String ifRead;
    private String replyTime;
    /**
     * Each attachment list is null until set. Callers must check for null before iterating.
     */
    private List<String> studentAttachment;
    private List<String> attachment;
    /**
     * The nested replies are held as a separate list, alongside the single teacher and teacherMsg
     * fields above.
     */
    private List<TeacherReplyBean> teacherReplyList;

    /**
     * This returns the stored list itself, so changes made through the result change this bean's
     * state.
     */
    public List<TeacherReplyBean> getTeacherReplyList() {
        return teacherReplyList;
    }

    /**
     * Only the reference is stored, and passing null clears the replies.
     */
    public void setTeacherReplyList(List<TeacherReplyBean> teacherReplyList) {
        this.teacherReplyList = teacherReplyList;
    }

    public String getLeaveId() {
        return leaveId;
    }

    public void setLeaveId(String leaveId) {
        this.leaveId = leaveId;
    }

    public String getLeaveCount() {
        return leaveCount;
    }

    public void setLeaveCount(String leaveCount) {
        this.leaveCount = leaveCount;
    }

    public String getStudentType() {
        return studentType;
    }

    public void setStudentType(String studentType) {
        this.studentType = studentType;
    }

    public String getStudent() {
        return student;
    }

    public void setStudent(String student) {
        this.student = student;
    }

    public String getLeaveTime() {
        return leaveTime;
    }

    public void setLeaveTime(String leaveTime) {
        this.leaveTime = leaveTime;
    }

    public String getStudentMsg() {
        return studentMsg;
    }

    public void setStudentMsg(String studentMsg) {
        this.studentMsg = studentMsg;
    }

    public String getIfRead() {
        return ifRead;
    }

    public void setIfRead(String ifRead) {
        this.ifRead = ifRead;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public String getTeacherMsg() {
        return teacherMsg;
    }

    public void setTeacherMsg(String teacherMsg) {
        this.teacherMsg = teacherMsg;
    }

    public List<String> getStudentAttachment() {
        return studentAttachment;
    }

    public void setStudentAttachment(List<String> studentAttachment) {
        this.studentAttachment = studentAttachment;
    }

    public String getReplyId() {
        return replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public String getLeaveName() {
        return leaveName;
    }

    public void setLeaveName(String leaveName) {
        this.leaveName = leaveName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<String> getAttachment() {
        return attachment;
    }

    public void setAttachment(List<String> attachment) {
        this.attachment = attachment;
    }


    /**
     * This is static, so it carries no reference to an enclosing CommentBean and can be created
     * independently.
     */
    public static class TeacherReplyBean {

        private String replyTime;
        private String teacherMsg;
        private String teacher;
        /**
         * The attachment list is stored by reference and is null until set.
         */
        private List<String> teacherAttachment;

        public String getReplyTime() {
            return replyTime;
        }

        public void setReplyTime(String replyTime) {
            this.replyTime = replyTime;
        }

        public String getTeacherMsg() {
            return teacherMsg;
        }

        public void setTeacherMsg(String teacherMsg) {
            this.teacherMsg = teacherMsg;
        }

        public String getTeacher() {
            return teacher;
        }

        public void setTeacher(String teacher) {
            this.teacher = teacher;
        }

        public List<String> getTeacherAttachment() {
            return teacherAttachment;
        }

        public void setTeacherAttachment(List<String> teacherAttachment) {
            this.teacherAttachment = teacherAttachment;
        }
    }
}
