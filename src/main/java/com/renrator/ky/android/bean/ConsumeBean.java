package com.renrator.ky.android.bean;

/**
 * One row of consumeList (5006), the points ledger. consumeFaq holds a "-" for a spend.
 */
public class ConsumeBean {

    private String consumeTime;
    private String consumeType;
    private String videoShortName;
    private String consumeFaq;

    public String getConsumeTime() {
        return consumeTime;
    }

    public String getConsumeType() {
        return consumeType;
    }

    public String getVideoShortName() {
        return videoShortName;
    }

    public String getConsumeFaq() {
        return consumeFaq;
    }
}
