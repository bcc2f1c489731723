// Stand-in for LabelsView (not served on Maven Central): only the members the app calls.
package com.donkingliang.labels;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Flow layout of clickable label TextViews; a tap selects that label alone (single selection). */
public class LabelsView extends ViewGroup {
    private final int gap = (int) (8 * getResources().getDisplayMetrics().density);
    private int backgroundRes;
    private ColorStateList textColor = new ColorStateList(
            new int[][]{{android.R.attr.state_selected}, {}}, new int[]{Color.WHITE, Color.DKGRAY});
    private OnLabelClickListener clickListener;
    private OnLabelSelectChangeListener selectListener;

    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }

    public interface OnLabelSelectChangeListener {
        void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position);
    }

    public LabelsView(Context context) {
        super(context);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LabelsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLabels(List<String> labels) {
        removeAllViews();
        for (int i = 0; i < labels.size(); i++) {
            final int position = i;
            TextView label = new TextView(getContext());
            label.setText(labels.get(i));
            label.setTag(labels.get(i));
            label.setPadding(gap * 2, gap / 2, gap * 2, gap / 2);
            label.setTextColor(textColor);
            styleBackground(label);
            label.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onLabelClick(label, label.getTag(), position);
                }
                // This stub has no select type, so every tap selects the tapped label alone.
                // LabelsView's default select type, NONE, leaves a tapped label unselected.
                select(position);
            });
            addView(label);
        }
    }

    /** Keeps the labels whose joined length fits maxLength; the one crossing it is cut with "...". */
    public void setLabels(List<String> labels, int maxLength) {
        List<String> kept = new ArrayList<>();
        int used = 0;
        for (String s : labels) {
            if (used + s.length() > maxLength) {
                if (used < maxLength) {
                    kept.add(s.substring(0, maxLength - used) + "...");
                }
                break;
            }
            kept.add(s);
            used += s.length();
        }
        setLabels(kept);
    }

    public void setSelects(int... positions) {
        for (int position : positions) {
            if (position >= 0 && position < getChildCount()) {
                select(position);
            }
        }
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView label = (TextView) getChildAt(i);
            boolean selected = i == position;
            if (label.isSelected() != selected) {
                label.setSelected(selected);
                if (selectListener != null) {
                    selectListener.onLabelSelectChange(label, label.getTag(), selected, i);
                }
            }
        }
    }

    public void setLabelBackgroundResource(int resId) {
        backgroundRes = resId;
        for (int i = 0; i < getChildCount(); i++) {
            styleBackground(getChildAt(i));
        }
    }

    public void setLabelTextColor(int color) {
        textColor = ColorStateList.valueOf(color);
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(textColor);
        }
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        clickListener = listener;
    }

    public void setOnLabelSelectChangeListener(OnLabelSelectChangeListener listener) {
        selectListener = listener;
    }

    private void styleBackground(View label) {
        if (backgroundRes != 0) {
            label.setBackgroundResource(backgroundRes);
            return;
        }
        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[]{android.R.attr.state_selected}, pill(0xFF1D84FF));
        bg.addState(new int[]{}, pill(0xFFEEEEEE));
        label.setBackground(bg);
    }

    private GradientDrawable pill(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(gap * 2);
        return d;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = 0, y = 0, lineHeight = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (x > 0 && bounded && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += lineHeight + gap;
                lineHeight = 0;
            }
            x += child.getMeasuredWidth() + gap;
            widest = Math.max(widest, x - gap);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + gap;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + gap;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
