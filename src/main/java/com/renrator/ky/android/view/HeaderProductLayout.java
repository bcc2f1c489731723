/*
 * Builds a vertical header in code with a name line, a details line and a rating row that holds a
 * StarBar. setData fills only the two text lines from a VideoBean. No field keeps the stars, so
 * callers reach them through the VideoAssess id.
 */
package com.renrator.ky.android.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.renrator.ky.android.R;
import com.renrator.ky.android.bean.VideoBean;
import com.renrator.ky.android.util.SizeUtils;

/**
 * List header of the player page: the video's name and details, and the rating stars
 * (StarBar with id VideoAssess).
 */
public class HeaderProductLayout extends LinearLayout {
    private final TextView tvName;
    private final TextView tvInfo;

    public HeaderProductLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = SizeUtils.dp2px(15);
        setPadding(padding, padding, padding, padding);

        tvName = new TextView(context);
        tvName.setTextSize(17);
        tvName.setTextColor(ContextCompat.getColor(context, R.color.text_black));
        addView(tvName);

        tvInfo = new TextView(context);
        tvInfo.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
        tvInfo.setPadding(0, padding / 2, 0, padding / 2);
        addView(tvInfo);

        LinearLayout assess = new LinearLayout(context);
        assess.setGravity(Gravity.CENTER_VERTICAL);
        TextView label = new TextView(context);
        label.setText("视频评分：");
        label.setTextColor(ContextCompat.getColor(context, R.color.text_black_light));
        assess.addView(label);
        StarBar starBar = new StarBar(context);
        // This id is the only way for outside code to find the StarBar, since the class keeps no
        // reference to it.
        starBar.setId(R.id.VideoAssess);
        assess.addView(starBar);
        addView(assess);
    }

    public void setData(VideoBean bean, String videoType) {
        tvName.setText(bean.getVideoName());
        // Video type "1" or "2" picks a zone label, and any other value, null included, starts the
        // line empty. Example: type "3", no subject or tag, 12 plays first builds "  播放12次", which
        // the trim below turns into "播放12次".
        StringBuilder info = new StringBuilder("1".equals(videoType) ? "体验专区" : "2".equals(videoType) ? "学员专区" : "");
        if (!TextUtils.isEmpty(bean.getSubjectName())) {
            info.append("  ").append(bean.getSubjectName());
        }
        if (!TextUtils.isEmpty(bean.getVideoTag())) {
            info.append("  ").append(bean.getVideoTag());
        }
        // The play count is always appended, so the details line is never blank even when the
        // zone, subject and tag are all missing.
        info.append("  播放").append(bean.getPalyCount()).append("次");
        tvInfo.setText(info.toString().trim());
    }
}
