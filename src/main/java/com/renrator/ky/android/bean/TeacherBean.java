/*
 * Describes one teacher for the pinyin index base class. Its Target field, supplied at
 * construction, drives index sorting through its pinyin form, and it also serves as the fallback
 * index tag. Photo fields and a check flag are plain state with accessors.
 */
package com.renrator.ky.android.bean;

import android.text.TextUtils;

import com.github.promeg.pinyinhelper.Pinyin;
import com.renrator.ky.android.view.decoration.IndexBar.bean.BaseIndexPinyinBean;

public class TeacherBean extends BaseIndexPinyinBean {
    /**
     * 老师ID
     */
    private String teacherID;
    /**
     * 老师名字
     */
    private String teacherName;
    /**
     * 老师头像
     */
    private String teacherPhoto;
    /** 老师头像格式*/
    private String photoExt;
    /** 老师头像大小*/
    private String photoSize;
    /**首字母*/
    private String Target;
    /*状态*/
    private boolean isCheck;

    /**
     * Private, so outside code must use the two-argument constructor and supply a name and a
     * target.
     */
    private TeacherBean() {}

    /**
     * Sets only the name and the target. The ID and photo fields stay null and isCheck stays false
     * until their setters run.
     */
    public TeacherBean(String teacherName,String Target) {
        this.teacherName = teacherName;
        this.Target = Target;
    }

    public String getTeacherID() {
        return teacherID;
    }

    public void setTeacherID(String teacherID) {
        this.teacherID = teacherID;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherPhoto() {
        return teacherPhoto;
    }

    public void setTeacherPhoto(String teacherPhoto) {
        this.teacherPhoto = teacherPhoto;
    }

    public String getPhotoExt() {
        return photoExt;
    }

    public void setPhotoExt(String photoExt) {
        this.photoExt = photoExt;
    }

    public String getPhotoSize() {
        return photoSize;
    }

    public void setPhotoSize(String photoSize) {
        this.photoSize = photoSize;
    }

    public boolean isCheck() {
        return isCheck;
    }

    /**
     * Only flips the flag. Nothing in this class reads it apart from isCheck().
     */
    public void setCheck(boolean check) {
        isCheck = check;
    }

    @Override
    public String getTarget() {
        // Returns the constructor-supplied Target, or "" when it is null or empty, so the methods
        // below never get null.
        return !TextUtils.isEmpty(Target) ? Target : "";
    }

    @Override
    public String getBaseIndexPinyin() {
        // Joins the Pinyin.toPinyin result for each char of the target, in order and with no
        // separator. An empty target returns "" without looping.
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
        // Falls back to the raw target only when the base class tag is null or empty. Otherwise
        // the existing tag wins.
        if (TextUtils.isEmpty(super.getBaseIndexTag())) {
            return getTarget();
        }
        return super.getBaseIndexTag();
    }
}
