package com.renrator.ky.android.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One week of timeList (2003). date is "yyyy-MM-dd HH:mm:ss"; check is the local selection.
 */
public class WeekSpanBean {

    private String date;
    private List<TimeSpanBean> timeSpan = new ArrayList<>();
    private transient boolean check;

    public String getDate() {
        return date;
    }

    public List<TimeSpanBean> getTimeSpan() {
        return timeSpan;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
