/*
 * Carries one homework type number as an event payload.
 */
package com.renrator.ky.android.bean.event;

public class HomeWorkEvent {
    public int homeworkType;

    public HomeWorkEvent(int homeworkType) {
        this.homeworkType = homeworkType;
    }
}
