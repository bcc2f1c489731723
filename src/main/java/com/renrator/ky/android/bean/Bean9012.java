/*
 * Holds one record of counts and labels as a plain mutable bean: identifier strings, pairs of
 * total and gone counts split by group, by subject and by phase, a few loosely typed Object
 * fields, and a list of nested CampPhaseList entries. No method computes or checks anything. Each
 * getter returns its field as stored and each setter overwrites it, so fields can be set in any
 * order and independently of one another. Some counts are primitive int and start at 0, while
 * others are Integer and start as null, so a fresh instance reports 0 for some counts and null for
 * others.
 */
package com.renrator.ky.android.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes every non-transient field, including the list of nested entries. The
 * stream UID is computed from the class's members, so adding, removing or retyping a field makes
 * previously serialized instances fail to deserialize.
 */
public class Bean9012 implements Serializable {

    /**
     * The identifier and label strings are stored exactly as given. They stay null until set, and
     * no format or emptiness check is made here.
     */
    private String regId;
    private String studentName;
    private String cardNo;
    private String subjectNo;
    private String subjectName;
    private String productCategoryId;
    private String productCategoryName;
    /**
     * A primitive int defaults to 0 and can never hold null, unlike the Integer specialtyCampCount
     * beside it, which starts as null.
     */
    private int publicCampCount;
    private Integer specialtyCampCount;
    /**
     * The Integer counts are null until set, so arithmetic must check for null before unboxing.
     * For example, evaluating publicTotalCount - publicGoneCount on a fresh instance throws
     * NullPointerException.
     */
    private Integer publicTotalCount;
    private Integer publicGoneCount;
    private int specialtyTotalCount;
    private Integer specialtyGoneCount;
    /**
     * This field is public, so other code can read or assign it directly as well as through the
     * accessors. Both routes change the same int, which starts at 0.
     */
    public int politicsTotalCount;
    /**
     * The field is a primitive int, but its getter and setter use Integer. Reads box the value and
     * writes unbox it.
     */
    private int politicsGoneCount;
    /**
     * This field is public and its setter takes an int, but its getter returns a boxed Integer.
     */
    public int englishTotalCount;
    private int englishGoneCount;
    /**
     * This field is public, and both its getter and setter use Integer around an int field. A null
     * passed to the setter therefore fails on unboxing.
     */
    public int mathTotalCount;
    private int mathGoneCount;
    /**
     * The same mixed form applies here: a public int field with Integer accessors. In contrast,
     * manageGoneCount below is a true Integer and can be null.
     */
    public int manageTotalCount;
    private Integer manageGoneCount;
    /**
     * From here on the fields repeat one pattern. For each group and then each subject, there is a
     * total and a gone count for each of three phases, all Integer and null until set. No method
     * here checks that gone is at most total, or that the phase counts add up to the aggregate
     * counts above.
     */
    private Integer publicBaseTotalCount;
    private Integer publicBaseGoneCount;
    private Integer specialtyBaseTotalCount;
    private Integer specialtyBaseGoneCount;
    private Integer publicStrengthenTotalCount;
    private Integer publicStrengthenGoneCount;
    private Integer specialtyStrengthenTotalCount;
    private Integer specialtyStrengthenGoneCount;
    private Integer publicSprintTotalCount;
    private Integer publicSprintGoneCount;
    private Integer specialtySprintTotalCount;
    private Integer specialtySprintGoneCount;
    /**
     * This is the same three-phase pattern repeated per subject, ordered base, strengthen, sprint,
     * with four subjects in each phase.
     */
    private Integer politicsBaseTotalCount;
    private Integer politicsBaseGoneCount;
    private Integer englishBaseTotalCount;
    private Integer englishBaseGoneCount;
    private Integer mathBaseTotalCount;
    private Integer mathBaseGoneCount;
    private Integer manageBaseTotalCount;
    private Integer manageBaseGoneCount;
    private Integer politicsStrengthenTotalCount;
    private Integer politicsStrengthenGoneCount;
    private Integer englishStrengthenTotalCount;
    private Integer englishStrengthenGoneCount;
    private Integer mathStrengthenTotalCount;
    private Integer mathStrengthenGoneCount;
    private Integer manageStrengthenTotalCount;
    private Integer manageStrengthenGoneCount;
    private Integer politicsSprintTotalCount;
    private Integer politicsSprintGoneCount;
    private Integer englishSprintTotalCount;
    private Integer englishSprintGoneCount;
    private Integer mathSprintTotalCount;
    private Integer mathSprintGoneCount;
    private Integer manageSprintTotalCount;
    private Integer manageSprintGoneCount;
    /**
     * The field is declared as Object, so any value can be stored. Readers must test the runtime
     * type before casting, or they get a ClassCastException.
     */
    private Object updateTime;
    /**
     * A Boolean wrapper has three states: null, true and false. Unboxing it into a boolean while
     * it is null throws NullPointerException.
     */
    private Boolean dr;
    private Integer studentSumId;
    /**
     * Creation time is kept as text, while updateTime is an untyped Object. Neither is parsed or
     * compared here.
     */
    private String createTime;
    /**
     * These three fields are untyped like updateTime, so the stored value's type depends entirely
     * on what the caller sets.
     */
    private Object totals;
    private Object lesson;
    private Object number;
    /**
     * The list is null until setLists runs. The setter stores the caller's reference, not a copy.
     */
    private List<CampPhaseList> lists;

    /**
     * This returns the stored list itself, so changes made through the result change this bean's
     * state too.
     */
    public List<CampPhaseList> getLists() {
        return lists;
    }

    /**
     * Only the reference is stored. Later changes the caller makes to the same list show up here,
     * and passing null clears it.
     */
    public void setLists(List<CampPhaseList> lists) {
        this.lists = lists;
    }

    public String getRegId() {
        return regId;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getSubjectNo() {
        return subjectNo;
    }

    public void setSubjectNo(String subjectNo) {
        this.subjectNo = subjectNo;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getProductCategoryId() {
        return productCategoryId;
    }

    public void setProductCategoryId(String productCategoryId) {
        this.productCategoryId = productCategoryId;
    }

    public String getProductCategoryName() {
        return productCategoryName;
    }

    public void setProductCategoryName(String productCategoryName) {
        this.productCategoryName = productCategoryName;
    }

    /**
     * This returns the primitive, so it never yields null. It returns 0 when the count was never
     * set.
     */
    public int getPublicCampCount() {
        return publicCampCount;
    }

    public void setPublicCampCount(int publicCampCount) {
        this.publicCampCount = publicCampCount;
    }

    /**
     * This can return null, unlike getPublicCampCount, because the field is an Integer.
     */
    public Integer getSpecialtyCampCount() {
        return specialtyCampCount;
    }

    public void setSpecialtyCampCount(Integer specialtyCampCount) {
        this.specialtyCampCount = specialtyCampCount;
    }

    /**
     * Both this getter and getPublicGoneCount can return null on an unset instance.
     */
    public Integer getPublicTotalCount() {
        return publicTotalCount;
    }

    public void setPublicTotalCount(Integer publicTotalCount) {
        this.publicTotalCount = publicTotalCount;
    }

    public Integer getPublicGoneCount() {
        return publicGoneCount;
    }

    public void setPublicGoneCount(Integer publicGoneCount) {
        this.publicGoneCount = publicGoneCount;
    }

    /**
     * The return type is primitive: a fresh instance yields 0, not null.
     */
    public int getSpecialtyTotalCount() {
        return specialtyTotalCount;
    }

    public void setSpecialtyTotalCount(int specialtyTotalCount) {
        this.specialtyTotalCount = specialtyTotalCount;
    }

    /**
     * This can return null, while getSpecialtyTotalCount cannot.
     */
    public Integer getSpecialtyGoneCount() {
        return specialtyGoneCount;
    }

    public void setSpecialtyGoneCount(Integer specialtyGoneCount) {
        this.specialtyGoneCount = specialtyGoneCount;
    }

    /**
     * This returns the same value as reading the public field directly.
     */
    public int getPoliticsTotalCount() {
        return politicsTotalCount;
    }

    public void setPoliticsTotalCount(int politicsTotalCount) {
        this.politicsTotalCount = politicsTotalCount;
    }

    /**
     * The int field is boxed on return, so this never returns null. For example, a fresh instance
     * yields Integer 0.
     */
    public Integer getPoliticsGoneCount() {
        return politicsGoneCount;
    }

    /**
     * The argument is unboxed into the int field. A null argument throws NullPointerException
     * before any assignment, leaving the old value in place.
     */
    public void setPoliticsGoneCount(Integer politicsGoneCount) {
        this.politicsGoneCount = politicsGoneCount;
    }

    /**
     * The return value is boxed from the int field and is never null, even though the matching
     * setter takes a primitive.
     */
    public Integer getEnglishTotalCount() {
        return englishTotalCount;
    }

    /**
     * Because the parameter is a primitive int, a null cannot reach this setter. Callers holding
     * an Integer unbox it at the call site.
     */
    public void setEnglishTotalCount(int englishTotalCount) {
        this.englishTotalCount = englishTotalCount;
    }

    /**
     * This is boxed from an int, so it is 0 rather than null when the count was never set.
     */
    public Integer getEnglishGoneCount() {
        return englishGoneCount;
    }

    /**
     * Unboxing happens on assignment, so setEnglishGoneCount(null) throws NullPointerException.
     */
    public void setEnglishGoneCount(Integer englishGoneCount) {
        this.englishGoneCount = englishGoneCount;
    }

    /**
     * The value is boxed from the public int field and is never null.
     */
    public Integer getMathTotalCount() {
        return mathTotalCount;
    }

    /**
     * The argument is unboxed into the int field. For example, setMathTotalCount(5) stores 5,
     * while setMathTotalCount(null) throws NullPointerException.
     */
    public void setMathTotalCount(Integer mathTotalCount) {
        this.mathTotalCount = mathTotalCount;
    }

    /**
     * This returns 0, not null, on a fresh instance.
     */
    public Integer getMathGoneCount() {
        return mathGoneCount;
    }

    /**
     * A null argument throws NullPointerException on unboxing.
     */
    public void setMathGoneCount(Integer mathGoneCount) {
        this.mathGoneCount = mathGoneCount;
    }

    /**
     * The value is boxed from the public int field and is never null.
     */
    public Integer getManageTotalCount() {
        return manageTotalCount;
    }

    /**
     * The argument is unboxed into the public int field, so null is rejected with
     * NullPointerException.
     */
    public void setManageTotalCount(Integer manageTotalCount) {
        this.manageTotalCount = manageTotalCount;
    }

    /**
     * This can return null, because manageGoneCount is an Integer, unlike manageTotalCount.
     */
    public Integer getManageGoneCount() {
        return manageGoneCount;
    }

    public void setManageGoneCount(Integer manageGoneCount) {
        this.manageGoneCount = manageGoneCount;
    }

    /**
     * Every per-phase accessor from here to the sprint counts returns or stores its Integer
     * unchanged. Getters may return null, and setters accept null.
     */
    public Integer getPublicBaseTotalCount() {
        return publicBaseTotalCount;
    }

    public void setPublicBaseTotalCount(Integer publicBaseTotalCount) {
        this.publicBaseTotalCount = publicBaseTotalCount;
    }

    public Integer getPublicBaseGoneCount() {
        return publicBaseGoneCount;
    }

    public void setPublicBaseGoneCount(Integer publicBaseGoneCount) {
        this.publicBaseGoneCount = publicBaseGoneCount;
    }

    public Integer getSpecialtyBaseTotalCount() {
        return specialtyBaseTotalCount;
    }

    public void setSpecialtyBaseTotalCount(Integer specialtyBaseTotalCount) {
        this.specialtyBaseTotalCount = specialtyBaseTotalCount;
    }

    public Integer getSpecialtyBaseGoneCount() {
        return specialtyBaseGoneCount;
    }

    public void setSpecialtyBaseGoneCount(Integer specialtyBaseGoneCount) {
        this.specialtyBaseGoneCount = specialtyBaseGoneCount;
    }

    public Integer getPublicStrengthenTotalCount() {
        return publicStrengthenTotalCount;
    }

    public void setPublicStrengthenTotalCount(Integer publicStrengthenTotalCount) {
        this.publicStrengthenTotalCount = publicStrengthenTotalCount;
    }

    public Integer getPublicStrengthenGoneCount() {
        return publicStrengthenGoneCount;
    }

    public void setPublicStrengthenGoneCount(Integer publicStrengthenGoneCount) {
        this.publicStrengthenGoneCount = publicStrengthenGoneCount;
    }

    public Integer getSpecialtyStrengthenTotalCount() {
        return specialtyStrengthenTotalCount;
    }

    public void setSpecialtyStrengthenTotalCount(Integer specialtyStrengthenTotalCount) {
        this.specialtyStrengthenTotalCount = specialtyStrengthenTotalCount;
    }

    public Integer getSpecialtyStrengthenGoneCount() {
        return specialtyStrengthenGoneCount;
    }

    public void setSpecialtyStrengthenGoneCount(Integer specialtyStrengthenGoneCount) {
        this.specialtyStrengthenGoneCount = specialtyStrengthenGoneCount;
    }

    public Integer getPublicSprintTotalCount() {
        return publicSprintTotalCount;
    }

    public void setPublicSprintTotalCount(Integer publicSprintTotalCount) {
        this.publicSprintTotalCount = publicSprintTotalCount;
    }

    public Integer getPublicSprintGoneCount() {
        return publicSprintGoneCount;
    }

    public void setPublicSprintGoneCount(Integer publicSprintGoneCount) {
        this.publicSprintGoneCount = publicSprintGoneCount;
    }

    public Integer getSpecialtySprintTotalCount() {
        return specialtySprintTotalCount;
    }

    public void setSpecialtySprintTotalCount(Integer specialtySprintTotalCount) {
        this.specialtySprintTotalCount = specialtySprintTotalCount;
    }

    public Integer getSpecialtySprintGoneCount() {
        return specialtySprintGoneCount;
    }

    public void setSpecialtySprintGoneCount(Integer specialtySprintGoneCount) {
        this.specialtySprintGoneCount = specialtySprintGoneCount;
    }

    /**
     * The subject-level phase accessors follow the same pattern: null is allowed in both
     * directions, and no cross-field check is made.
     */
    public Integer getPoliticsBaseTotalCount() {
        return politicsBaseTotalCount;
    }

    public void setPoliticsBaseTotalCount(Integer politicsBaseTotalCount) {
        this.politicsBaseTotalCount = politicsBaseTotalCount;
    }

    public Integer getPoliticsBaseGoneCount() {
        return politicsBaseGoneCount;
    }

    public void setPoliticsBaseGoneCount(Integer politicsBaseGoneCount) {
        this.politicsBaseGoneCount = politicsBaseGoneCount;
    }

    public Integer getEnglishBaseTotalCount() {
        return englishBaseTotalCount;
    }

    public void setEnglishBaseTotalCount(Integer englishBaseTotalCount) {
        this.englishBaseTotalCount = englishBaseTotalCount;
    }

    public Integer getEnglishBaseGoneCount() {
        return englishBaseGoneCount;
    }

    public void setEnglishBaseGoneCount(Integer englishBaseGoneCount) {
        this.englishBaseGoneCount = englishBaseGoneCount;
    }

    public Integer getMathBaseTotalCount() {
        return mathBaseTotalCount;
    }

    public void setMathBaseTotalCount(Integer mathBaseTotalCount) {
        this.mathBaseTotalCount = mathBaseTotalCount;
    }

    public Integer getMathBaseGoneCount() {
        return mathBaseGoneCount;
    }

    public void setMathBaseGoneCount(Integer mathBaseGoneCount) {
        this.mathBaseGoneCount = mathBaseGoneCount;
    }

    public Integer getManageBaseTotalCount() {
        return manageBaseTotalCount;
    }

    public void setManageBaseTotalCount(Integer manageBaseTotalCount) {
        this.manageBaseTotalCount = manageBaseTotalCount;
    }

    public Integer getManageBaseGoneCount() {
        return manageBaseGoneCount;
    }

    public void setManageBaseGoneCount(Integer manageBaseGoneCount) {
        this.manageBaseGoneCount = manageBaseGoneCount;
    }

    public Integer getPoliticsStrengthenTotalCount() {
        return politicsStrengthenTotalCount;
    }

    public void setPoliticsStrengthenTotalCount(Integer politicsStrengthenTotalCount) {
        this.politicsStrengthenTotalCount = politicsStrengthenTotalCount;
    }

    public Integer getPoliticsStrengthenGoneCount() {
        return politicsStrengthenGoneCount;
    }

    public void setPoliticsStrengthenGoneCount(Integer politicsStrengthenGoneCount) {
        this.politicsStrengthenGoneCount = politicsStrengthenGoneCount;
    }

    public Integer getEnglishStrengthenTotalCount() {
        return englishStrengthenTotalCount;
    }

    public void setEnglishStrengthenTotalCount(Integer englishStrengthenTotalCount) {
        this.englishStrengthenTotalCount = englishStrengthenTotalCount;
    }

    public Integer getEnglishStrengthenGoneCount() {
        return englishStrengthenGoneCount;
    }

    public void setEnglishStrengthenGoneCount(Integer englishStrengthenGoneCount) {
        this.englishStrengthenGoneCount = englishStrengthenGoneCount;
    }

    public Integer getMathStrengthenTotalCount() {
        return mathStrengthenTotalCount;
    }

    public void setMathStrengthenTotalCount(Integer mathStrengthenTotalCount) {
        this.mathStrengthenTotalCount = mathStrengthenTotalCount;
    }

    public Integer getMathStrengthenGoneCount() {
        return mathStrengthenGoneCount;
    }

    public void setMathStrengthenGoneCount(Integer mathStrengthenGoneCount) {
        this.mathStrengthenGoneCount = mathStrengthenGoneCount;
    }

    public Integer getManageStrengthenTotalCount() {
        return manageStrengthenTotalCount;
    }

    public void setManageStrengthenTotalCount(Integer manageStrengthenTotalCount) {
        this.manageStrengthenTotalCount = manageStrengthenTotalCount;
    }

    public Integer getManageStrengthenGoneCount() {
        return manageStrengthenGoneCount;
    }

    public void setManageStrengthenGoneCount(Integer manageStrengthenGoneCount) {
        this.manageStrengthenGoneCount = manageStrengthenGoneCount;
    }

    public Integer getPoliticsSprintTotalCount() {
        return politicsSprintTotalCount;
    }

    public void setPoliticsSprintTotalCount(Integer politicsSprintTotalCount) {
        this.politicsSprintTotalCount = politicsSprintTotalCount;
    }

    public Integer getPoliticsSprintGoneCount() {
        return politicsSprintGoneCount;
    }

    public void setPoliticsSprintGoneCount(Integer politicsSprintGoneCount) {
        this.politicsSprintGoneCount = politicsSprintGoneCount;
    }

    public Integer getEnglishSprintTotalCount() {
        return englishSprintTotalCount;
    }

    public void setEnglishSprintTotalCount(Integer englishSprintTotalCount) {
        this.englishSprintTotalCount = englishSprintTotalCount;
    }

    public Integer getEnglishSprintGoneCount() {
        return englishSprintGoneCount;
    }

    public void setEnglishSprintGoneCount(Integer englishSprintGoneCount) {
        this.englishSprintGoneCount = englishSprintGoneCount;
    }

    public Integer getMathSprintTotalCount() {
        return mathSprintTotalCount;
    }

    public void setMathSprintTotalCount(Integer mathSprintTotalCount) {
        this.mathSprintTotalCount = mathSprintTotalCount;
    }

    public Integer getMathSprintGoneCount() {
        return mathSprintGoneCount;
    }

    public void setMathSprintGoneCount(Integer mathSprintGoneCount) {
        this.mathSprintGoneCount = mathSprintGoneCount;
    }

    public Integer getManageSprintTotalCount() {
        return manageSprintTotalCount;
    }

    public void setManageSprintTotalCount(Integer manageSprintTotalCount) {
        this.manageSprintTotalCount = manageSprintTotalCount;
    }

    public Integer getManageSprintGoneCount() {
        return manageSprintGoneCount;
    }

    public void setManageSprintGoneCount(Integer manageSprintGoneCount) {
        this.manageSprintGoneCount = manageSprintGoneCount;
    }

    /**
     * This returns whatever object was stored, with no conversion. The caller decides how to
     * interpret it.
     */
    public Object getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Object updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * This may return null. Writing if (bean.getDr()) on an unset instance throws
     * NullPointerException during unboxing.
     */
    public Boolean getDr() {
        return dr;
    }

    public void setDr(Boolean dr) {
        this.dr = dr;
    }

    /**
     * This returns null until a value is set.
     */
    public Integer getStudentSumId() {
        return studentSumId;
    }

    public void setStudentSumId(Integer studentSumId) {
        this.studentSumId = studentSumId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * This returns the untyped value as stored, so the caller must check its type before casting.
     */
    public Object getTotals() {
        return totals;
    }

    public void setTotals(Object totals) {
        this.totals = totals;
    }

    /**
     * This returns the untyped value as stored, so the caller must check its type before casting.
     */
    public Object getLesson() {
        return lesson;
    }

    public void setLesson(Object lesson) {
        this.lesson = lesson;
    }

    /**
     * This returns the untyped value as stored, so the caller must check its type before casting.
     */
    public Object getNumber() {
        return number;
    }

    public void setNumber(Object number) {
        this.number = number;
    }


    /**
     * This entry class must be Serializable because the outer bean holds a list of these entries.
     * Otherwise, serializing the outer bean with a non-empty list would throw
     * NotSerializableException. Being static, it keeps no reference to an outer instance and can
     * be created on its own.
     */
    public static class CampPhaseList implements Serializable{

        /**
         * This is untyped, while dicCode and dicName are Strings. Readers must check its runtime
         * type before casting.
         */
        private Object dicNo;
        private String dicCode;
        private String dicName;
        /**
         * Start and end times are kept as text. Nothing here parses them or checks that start
         * comes before end.
         */
        private String startTime;
        private String endTime;
        /**
         * This is an Integer, so it is null until set. Arithmetic on it needs a null check first.
         */
        private Integer hourRatio;
        /**
         * These are plain identifiers. Nothing here links campId to the enclosing bean or checks
         * that it is unique within the list.
         */
        private Integer campId;
        private Integer campPhaseId;
        /**
         * These are untyped, while startTime and endTime are Strings, so the two forms can hold
         * values of different types.
         */
        private Object startTimeStr;
        private Object endTimeStr;

        public Object getDicNo() {
            return dicNo;
        }

        public void setDicNo(Object dicNo) {
            this.dicNo = dicNo;
        }

        public String getDicCode() {
            return dicCode;
        }

        public void setDicCode(String dicCode) {
            this.dicCode = dicCode;
        }

        public String getDicName() {
            return dicName;
        }

        public void setDicName(String dicName) {
            this.dicName = dicName;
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

        /**
         * This may return null when no ratio was set.
         */
        public Integer getHourRatio() {
            return hourRatio;
        }

        public void setHourRatio(Integer hourRatio) {
            this.hourRatio = hourRatio;
        }

        /**
         * Both this getter and getCampPhaseId may return null on a fresh entry.
         */
        public Integer getCampId() {
            return campId;
        }

        public void setCampId(Integer campId) {
            this.campId = campId;
        }

        public Integer getCampPhaseId() {
            return campPhaseId;
        }

        public void setCampPhaseId(Integer campPhaseId) {
            this.campPhaseId = campPhaseId;
        }

        /**
         * This returns the stored object unchanged, with no conversion from startTime.
         */
        public Object getStartTimeStr() {
            return startTimeStr;
        }

        public void setStartTimeStr(Object startTimeStr) {
            this.startTimeStr = startTimeStr;
        }

        /**
         * This returns the stored object unchanged, with no conversion from endTime.
         */
        public Object getEndTimeStr() {
            return endTimeStr;
        }

        public void setEndTimeStr(Object endTimeStr) {
            this.endTimeStr = endTimeStr;
        }
    }
}
