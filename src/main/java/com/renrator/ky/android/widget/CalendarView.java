package com.renrator.ky.android.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.renrator.ky.android.R;
import com.renrator.ky.android.util.SizeUtils;

import java.util.Calendar;

/**
 * One month drawn as a grid: a title, the week day names and the days. A tap on a day (when
 * allowed) selects it and tells the listener; today() selects today without a tap.
 */
public class CalendarView extends View {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int rowHeight = SizeUtils.dp2px(40);
    private Calendar calendar = Calendar.getInstance();
    private int selectedDay = -1;
    private boolean changeDateStatus;
    private OnDateChangeListener onDateChangeListener;

    public interface OnDateChangeListener {
        /**
         * @param click true for a tap, false when the day was selected in code
         * @param month 0-based, as in Calendar
         */
        void onSelectedDayChange(CalendarView view, boolean click, int year, int month, int day);
    }

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Day 1, so that changing the month never rolls over into the next one.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        paint.setTextSize(SizeUtils.dp2px(14));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = (Calendar) calendar.clone();
        this.calendar.set(Calendar.DAY_OF_MONTH, 1);
        selectedDay = -1;
        requestLayout();
        invalidate();
    }

    public void setChangeDateStatus(boolean changeDateStatus) {
        this.changeDateStatus = changeDateStatus;
    }

    public void setOnDateChangeListener(OnDateChangeListener onDateChangeListener) {
        this.onDateChangeListener = onDateChangeListener;
    }

    public void today() {
        Calendar now = Calendar.getInstance();
        if (now.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) && now.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)) {
            select(now.get(Calendar.DAY_OF_MONTH), false);
        }
    }

    private void select(int day, boolean click) {
        selectedDay = day;
        invalidate();
        if (onDateChangeListener != null) {
            onDateChangeListener.onSelectedDayChange(this, click, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), day);
        }
    }

    private int firstColumn() {
        return calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    private int days() {
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int weeks = (firstColumn() + days() + 6) / 7;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(rowHeight * (weeks + 2), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / 7f;
        float textOffset = -(paint.ascent() + paint.descent()) / 2;
        paint.setColor(ContextCompat.getColor(getContext(), R.color.text_black));
        canvas.drawText(calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月",
                getWidth() / 2f, rowHeight / 2f + textOffset, paint);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.text_gray));
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], cell * (i + 0.5f), rowHeight * 1.5f + textOffset, paint);
        }
        for (int day = 1; day <= days(); day++) {
            int index = firstColumn() + day - 1;
            float cx = cell * (index % 7 + 0.5f);
            float cy = rowHeight * (index / 7 + 2.5f);
            if (day == selectedDay) {
                paint.setColor(ContextCompat.getColor(getContext(), R.color.main_color));
                canvas.drawCircle(cx, cy, Math.min(cell, rowHeight) * 0.4f, paint);
                paint.setColor(ContextCompat.getColor(getContext(), R.color.white));
            } else {
                paint.setColor(ContextCompat.getColor(getContext(), R.color.text_black));
            }
            canvas.drawText(String.valueOf(day), cx, cy + textOffset, paint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!changeDateStatus) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int row = (int) (event.getY() / rowHeight) - 2;
            int column = (int) (event.getX() / (getWidth() / 7f));
            int day = row * 7 + column - firstColumn() + 1;
            if (row >= 0 && column < 7 && day >= 1 && day <= days()) {
                select(day, true);
            }
        }
        return true;
    }
}
