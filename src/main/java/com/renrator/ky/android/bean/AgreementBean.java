/*
 * Carries three text values, an error description, a student name and an identity value, each
 * stored and returned unchanged by its getter and setter.
 */
package com.renrator.ky.android.bean;

public class AgreementBean {
    /**
     * Each field is null until set, and no getter here replaces null with a default.
     */
    private String err_code_des;
    private String studentName;
    private String tIdentity;

    public String getErr_code_des() {
        return err_code_des;
    }

    public void setErr_code_des(String err_code_des) {
        this.err_code_des = err_code_des;
    }

    public String gettIdentity() {
        return tIdentity;
    }

    public void settIdentity(String tIdentity) {
        this.tIdentity = tIdentity;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }
}
