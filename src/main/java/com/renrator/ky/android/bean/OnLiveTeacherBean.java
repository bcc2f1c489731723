/*
 * Describes one live-class entry and plugs it into the pinyin index base class. The subject name
 * becomes the index target, and that target is converted character by character into pinyin for
 * sorting and grouping. The index tag falls back to the raw target when the base class holds none.
 */
package com.renrator.ky.android.bean;

import android.text.TextUtils;

import com.github.promeg.pinyinhelper.Pinyin;
import com.renrator.ky.android.view.decoration.IndexBar.bean.BaseIndexPinyinBean;

public class OnLiveTeacherBean extends BaseIndexPinyinBean {
    /**
     * 老师头像
     */
    private String teacherPhoto;
    /**
     * 老师ID
     */
    private String teacherId;

    /**
     * 老师姓名
     */
    private String teacherName;
    /**
     * 上课开始时间
     */
    private String startTime;
    /**
     * 上课结束时间
     */
    private String endTime;
    /**
     * 聊天室ID
     */
    private String chatroomId;

    /**
     * 课程code
     */
    private String subjectCode;
    private String subjectName;

    public String getTeacherPhoto() {
        return teacherPhoto;
    }

    public void setTeacherPhoto(String teacherPhoto) {
        this.teacherPhoto = teacherPhoto;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    /**
     * Returns this instead of void, so calls can be chained, as in new
     * OnLiveTeacherBean().setTeacherName(n).setSubjectName(s). The other chaining setters below
     * behave the same way.
     */
    public OnLiveTeacherBean setTeacherName(String teacherName) {
        this.teacherName = teacherName;
        return this;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getChatroomId() {
        return chatroomId;
    }

    public void setChatroomId(String chatroomId) {
        this.chatroomId = chatroomId;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public OnLiveTeacherBean setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
        return this;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public OnLiveTeacherBean setSubjectName(String subjectName) {
        this.subjectName = subjectName;
        return this;
    }

    @Override
    public String getTarget() {
        // Indexes by subject name, not by teacher name. A null or empty subject name yields "", so
        // the pinyin and tag methods never receive null from here.
        return !TextUtils.isEmpty(subjectName) ? subjectName : "";
    }
    @Override
    public String getBaseIndexPinyin() {
        // Converts the target one char at a time with Pinyin.toPinyin and joins the results with
        // no separator. For a two-character target, the output is the two conversions placed back
        // to back. An empty target returns "" without looping.
        String target = getTarget();
        if (!TextUtils.isEmpty(target)) {
            StringBuilder pinyin = new StringBuilder();
            for (int i = 0; i < target.length(); i++) {
                pinyin.append(Pinyin.toPinyin(target.charAt(i)));
            }
            return pinyin.toString();
        }
        return "";
    }

    @Override
    public String getBaseIndexTag() {
        // Prefers a tag already held by the base class. Only when that tag is null or empty does
        // the plain target, not its pinyin, serve as the tag.
        if (TextUtils.isEmpty(super.getBaseIndexTag())) {
            return getTarget();
        }
        return super.getBaseIndexTag();
    }
}
