/*
 * Compares each item's tag with the tag of the item before it to find where groups start.
 * getItemOffsets reserves a 30 dp gap above those items, and onDraw fills the gap with a gray bar
 * and the tag text. Only children that are currently laid out are visited, and their adapter
 * positions index datas directly, so the list must match the adapter position for position.
 */
package com.renrator.ky.android.view.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.renrator.ky.android.R;
import com.renrator.ky.android.util.SizeUtils;
import com.renrator.ky.android.view.decoration.IndexBar.bean.BaseIndexPinyinBean;

import java.util.List;

/**
 * Draws a title bar with the index tag above the first item of each tag group. The list must be
 * the one the adapter binds, already sorted by tag.
 */
public class TitleItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Held by reference, so changes the caller makes to the list show on the next layout and draw.
     */
    private final List<? extends BaseIndexPinyinBean> datas;
    private final Paint bgPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int titleHeight = SizeUtils.dp2px(30);
    private final int textPadding = SizeUtils.dp2px(15);

    public TitleItemDecoration(Context context, List<? extends BaseIndexPinyinBean> datas) {
        this.datas = datas;
        bgPaint.setColor(ContextCompat.getColor(context, R.color.center_layout_color_gray));
        textPaint.setColor(ContextCompat.getColor(context, R.color.text_black_light));
        textPaint.setTextSize(SizeUtils.dp2px(14));
    }

    /**
     * Positions outside the list, such as -1 for a child with no adapter position, get no title.
     */
    private boolean startsGroup(int position) {
        if (position < 0 || position >= datas.size()) {
            return false;
        }
        // String.valueOf turns a null tag into "null", so null tags compare without throwing and
        // form one group. Example: with tags A, A, B, positions 0 and 2 start groups.
        return position == 0 || !String.valueOf(datas.get(position).getBaseIndexTag())
                .equals(String.valueOf(datas.get(position - 1).getBaseIndexTag()));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(0, startsGroup(parent.getChildAdapterPosition(view)) ? titleHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!startsGroup(position)) {
                continue;
            }
            // The bar's bottom sits above the child's top margin, so the bar fills exactly the
            // reserved offset.
            int bottom = child.getTop() - ((RecyclerView.LayoutParams) child.getLayoutParams()).topMargin;
            c.drawRect(left, bottom - titleHeight, right, bottom, bgPaint);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Centres the text in the bar. Ascent is negative, so subtracting half of ascent plus
            // descent from the midline moves the baseline down by half the glyph height.
            float baseline = bottom - titleHeight / 2f - (fm.ascent + fm.descent) / 2;
            c.drawText(String.valueOf(datas.get(position).getBaseIndexTag()), left + textPadding, baseline, textPaint);
        }
    }
}
