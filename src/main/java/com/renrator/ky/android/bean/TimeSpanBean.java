/*
 * Gson bean for one time slot, with its id, start and end time, place and status, plus a local
 * selection flag.
 */
package com.renrator.ky.android.bean;

/**
 * One time slot of a week (2003). timeStatus "0" is bookable; check is the local selection.
 */
public class TimeSpanBean {

    private String timeId;
    private String startTime;
    private String endTime;
    private String classPlace;
    private String timeStatus;
    /**
     * Being transient, check is skipped by Gson on both read and write, so it starts false after
     * every parse and is never sent back.
     */
    private transient boolean check;

    public String getTimeId() {
        return timeId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getClassPlace() {
        return classPlace;
    }

    public String getTimeStatus() {
        return timeStatus;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
