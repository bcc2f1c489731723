/*
 * Holds one to-do entry as four strings and an int row number, each accessed through a getter and
 * setter pair with no logic.
 */
package com.renrator.ky.android.bean;

import java.io.Serializable;

public class TodoBean implements Serializable {

    private String  assessId;
    private String todoName;
    private String  beginTime;
    private String  todoType;
    /**
     * The field name, underscores included, is mirrored by its accessor names. As an int it reads
     * 0 when never set.
     */
    private int __row_number__;


    public String getAssessId() {
        return assessId;
    }

    public void setAssessId(String assessId) {
        this.assessId = assessId;
    }

    public String getTodoName() {
        return todoName;
    }

    public void setTodoName(String todoName) {
        this.todoName = todoName;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getTodoType() {
        return todoType;
    }

    public void setTodoType(String todoType) {
        this.todoType = todoType;
    }

    public int get__row_number__() {
        return __row_number__;
    }

    public void set__row_number__(int __row_number__) {
        this.__row_number__ = __row_number__;
    }
}
