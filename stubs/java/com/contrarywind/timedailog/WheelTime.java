// Stand-in for Android-PickerView's WheelTime (local module, not served): only the members the app calls.
package com.contrarywind.timedailog;

import android.view.View;
import android.view.ViewGroup;

import com.contrarywind.view.WheelView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class WheelTime {
    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private static final int START_YEAR = 1900, END_YEAR = 2100;
    private final WheelView[] wheels = new WheelView[6];
    private ISelectTimeCallback callback;

    /** view holds the year, month, day, hour, minute and second wheels as its first six children. */
    public WheelTime(View view, boolean[] type, int gravity, int textSize) {
        for (int i = 0; i < 6; i++) {
            final int wheel = i;
            wheels[i] = (WheelView) ((ViewGroup) view).getChildAt(i);
            wheels[i].setTextSize(textSize);
            wheels[i].setVisibility(type[i] ? View.VISIBLE : View.GONE);
            wheels[i].setOnItemSelectedListener(index -> {
                if (wheel < 2) fillDays(wheels[2].getCurrentItem());
                if (callback != null) callback.onTimeSelectChanged();
            });
        }
    }

    public void setSelectChangeCallback(ISelectTimeCallback callback) {
        this.callback = callback;
    }

    /**
     * This stub's empty body ignores lunar mode, so the day wheel always follows the Gregorian
     * calendar; Android-PickerView's WheelTime keeps the flag and fills its wheels with lunar
     * dates when it is set.
     */
    public void setLunarMode(boolean lunar) {
    }

    /** month is 0-based, as in Calendar. */
    public void setPicker(int year, int month, int day, int hour, int minute, int second) {
        fill(0, START_YEAR, END_YEAR, year - START_YEAR);
        fill(1, 1, 12, month);
        fillDays(day - 1);
        fill(3, 0, 23, hour);
        fill(4, 0, 59, minute);
        fill(5, 0, 59, second);
    }

    private void fill(int wheel, int from, int to, int selected) {
        List<String> items = new ArrayList<>();
        for (int v = from; v <= to; v++) items.add(String.valueOf(v));
        wheels[wheel].setAdapter(new ArrayWheelAdapter<>(items));
        wheels[wheel].setCurrentItem(Math.max(0, Math.min(selected, to - from)));
    }

    private void fillDays(int selected) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(START_YEAR + wheels[0].getCurrentItem(), wheels[1].getCurrentItem(), 1);
        fill(2, 1, c.getActualMaximum(Calendar.DAY_OF_MONTH), selected);
    }

    public String getTime() {
        return String.format(Locale.US, "%d-%02d-%02d %02d:%02d:%02d", START_YEAR + wheels[0].getCurrentItem(),
                wheels[1].getCurrentItem() + 1, wheels[2].getCurrentItem() + 1, wheels[3].getCurrentItem(),
                wheels[4].getCurrentItem(), wheels[5].getCurrentItem());
    }

    public void setLabels(String year, String month, String day, String hour, String minute, String second) {
        String[] labels = {year, month, day, hour, minute, second};
        for (int i = 0; i < 6; i++) wheels[i].setLabel(labels[i]);
    }

    public void setCyclic(boolean cyclic) {
        for (WheelView w : wheels) w.setCyclic(cyclic);
    }

    public void setDividerColor(int color) {
        for (WheelView w : wheels) w.setDividerColor(color);
    }

    public void setDividerType(WheelView.DividerType type) {
        for (WheelView w : wheels) w.setDividerType(type);
    }

    public void setLineSpacingMultiplier(float multiplier) {
        for (WheelView w : wheels) w.setLineSpacingMultiplier(multiplier);
    }

    public void setTextColorOut(int color) {
        for (WheelView w : wheels) w.setTextColorOut(color);
    }

    public void setTextColorCenter(int color) {
        for (WheelView w : wheels) w.setTextColorCenter(color);
    }

    public void isCenterLabel(boolean centerLabel) {
        for (WheelView w : wheels) w.isCenterLabel(centerLabel);
    }
}
