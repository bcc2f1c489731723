/*
 * Describes one assessment item with an int id and five text values, each read and written
 * unchanged by its getter and setter.
 */
package com.renrator.ky.android.bean;

public class AssessListBean {

    /** 考核id */
   private int assessId;
    /** 考核项名称 */
    private String assessName;
    /** 权重高低 */
    private String weight;
    /** 考核item 代码 */
    private String assessCode;
    /** 打分 */
    private String itemScore;
    /** 分数 */
    private String itemWeightScore;


    /**
     * Scores are held as strings, so any sum or weighting must parse them first and must handle
     * null for an item that was never scored.
     */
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

    public String getAssessCode() {
        return assessCode;
    }

    public void setAssessCode(String assessCode) {
        this.assessCode = assessCode;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getAssessName() {
        return assessName;
    }

    public void setAssessName(String assessName) {
        this.assessName = assessName;
    }

    /**
     * Returns 0 for an item whose id was never set, since the field is a primitive int.
     */
    public int getAssessId() {
        return assessId;
    }

    public void setAssessId(int assessId) {
        this.assessId = assessId;
    }
}
