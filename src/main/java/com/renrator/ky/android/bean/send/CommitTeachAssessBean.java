package com.renrator.ky.android.bean.send;

import com.renrator.ky.android.App;
import com.renrator.ky.android.bean.AssessListBean;

import java.util.ArrayList;
import java.util.List;

public class CommitTeachAssessBean {

    /**
     * Calls getMobileCode on whatever App.getUserInfo returns, so construction fails with a
     * NullPointerException if that result is null.
     */
    private String mobileCode = App.getUserInfo().getMobileCode();

    /**
     * No setter exists for type, imei, msg_id or sign, so these values cannot be changed after
     * construction.
     */
    private String type = "5004";

    private String imei = App.getImei(null);

    private String msg_id = "1";

    private String sign = "1";

    private String score = "0";
    private String content;
    private String todoType;
    private String socreId;
    private String isConfirm;
    private String assessId;
    private String assessCode;
    private String todoId;
    private String itemScore;
    private String itemWeightScore;

    /**
     * Starts empty so callers can add items through getScoreList without a null check, unless
     * setScoreList replaces it with null.
     */
    private List<AssessListBean> scoreList = new ArrayList<>();

    public List<AssessListBean> getScoreList() {
        return scoreList;
    }

    public void setScoreList(List<AssessListBean> scoreList) {
        this.scoreList = scoreList;
    }

    public String getTodoId() {
        return todoId;
    }

    public void setTodoId(String todoId) {
        this.todoId = todoId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTodoType() {
        return todoType;
    }

    public void setTodoType(String todoType) {
        this.todoType = todoType;
    }

    public String getSocreId() {
        return socreId;
    }

    public void setSocreId(String socreId) {
        this.socreId = socreId;
    }

    public String getIsConfirm() {
        return isConfirm;
    }

    public void setIsConfirm(String isConfirm) {
        this.isConfirm = isConfirm;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getAssessId() {
        return assessId;
    }

    public void setAssessId(String assessId) {
        this.assessId = assessId;
    }

    public String getAssessCode() {
        return assessCode;
    }

    public void setAssessCode(String assessCode) {
        this.assessCode = assessCode;
    }

    public String getItemScore() {
        return itemScore;
    }

    public void setItemScore(String itemScore) {
        this.itemScore = itemScore;
    }

    public String getItemWeightScore() {
        return itemWeightScore;
    }

    public void setItemWeightScore(String itemWeightScore) {
        this.itemWeightScore = itemWeightScore;
    }

}
