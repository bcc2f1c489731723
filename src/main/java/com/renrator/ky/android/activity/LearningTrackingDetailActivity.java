/*
 * Shows one follow-up record received from the list screen. The header gets the name, the
 * head-teacher name and the month. A list holds four fixed rows: class situation, test scores,
 * monthly summary and parent visit. The score and summary rows join the entries of every teacher
 * into one multi-line text. Each row is tinted with a colour pair picked by row position.
 */
package com.renrator.ky.android.activity;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.renrator.ky.android.R;
import com.renrator.ky.android.adapter.MyBaseAdapter;
import com.renrator.ky.android.bean.EduFollowListBean;
import com.renrator.ky.android.bean.LearningTrackBean;
import com.renrator.ky.android.view.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class LearningTrackingDetailActivity extends BaseActivity {
    TextView followName;
    TextView className;
    TextView followMonth;
    private ListView listView;
    private MyBaseAdapter<EduFollowListBean> myBaseAdapter;
    private LearningTrackBean learningTrackBean;
    /**
     * Paired palettes: the same index into topBgColors and lowerBgColors colours one row, light
     * above and dark below. Both arrays hold six entries.
     */
    private String[] topBgColors = {"#e0ddfe", "#fedede", "#ffeece", "#d9eaff", "#ffdaf0", "#ffdbc1"};
    private String[] lowerBgColors = {"#988efc", "#fd9292", "#ffc75c", "#80b8ff", "#ff85cd", "#ff8932"};

    @Override
    public int bindLayout() {
        return R.layout.activity_learningtracking_detail;
    }

    @Override
    public void initParms(Bundle paramsMap) {
        // Stays null if no "info" extra was sent, and doBusiness then leaves the screen unfilled.
        learningTrackBean = (LearningTrackBean) paramsMap.getSerializable("info");
    }

    @Override
    public void initView(View view) {
        setTitle("学习跟踪情况", true);
        followName = $(R.id.followName);
        className = $(R.id.className);
        followMonth = $(R.id.followMonth);
        listView = $(R.id.listView);

    }

    @Override
    public void doBusiness(Context mContext) {
        List<EduFollowListBean> data = new ArrayList<>();
        // Without a bean, no rows or adapter are created, and the header views keep their layout
        // text.
        if (learningTrackBean != null) {
            data.add(new EduFollowListBean("上课情况", learningTrackBean.getClassSituation()));
            // Each teacher entry with a non-empty value adds one line "type name: value" ending in
            // a newline. For example, two teachers with scores give two lines. With none, the row
            // text stays empty.
            String testScore = "";//评测成绩
            String monthEnd = "";//月小结
            if (learningTrackBean.getEduFollowList() != null && learningTrackBean.getEduFollowList().size() > 0) {
                for (EduFollowListBean followListBean : learningTrackBean.getEduFollowList()) {
                    if (!TextUtils.isEmpty(followListBean.getTestScore())) {
                        testScore += followListBean.getTeacherType() + " " + followListBean.getTeacherName() + ": " + followListBean.getTestScore() + "\n";
                    }
                    if (!TextUtils.isEmpty(followListBean.getMonthEnd())) {
                        monthEnd += followListBean.getTeacherType() + " " + followListBean.getTeacherName() + ": " + followListBean.getMonthEnd() + "\n";
                    }
                }
            }
            // The four rows are always added in this order, even when a text is empty.
            data.add(new EduFollowListBean("评测成绩", testScore));
            data.add(new EduFollowListBean("月小结", monthEnd));
            data.add(new EduFollowListBean("家长回访情况", learningTrackBean.getReturnVisit()));
            followName.setText(learningTrackBean.getFollowName());
            className.setText("班主任 : " + learningTrackBean.getClassName());
            followMonth.setText(learningTrackBean.getFollowMonth());

            myBaseAdapter = new MyBaseAdapter<EduFollowListBean>(data, LearningTrackingDetailActivity.this, R.layout.list_item_learn_track) {
                @Override
                protected void convert(ViewHolder holder, int position) {
                    // The row number is 1-based: position 0 shows "1".
                    holder.setText(R.id.position, position + 1 + "");
                    ((TextView) holder.findView(R.id.position)).setTextColor(Color.parseColor(lowerBgColors[position % lowerBgColors.length]));
                    // Pressed and enabled map to the same colour, so pressing a row does not
                    // change its tint.
                    int[][] stateTop = new int[][]{
                            new int[]{android.R.attr.state_pressed}, // pressed
                            new int[]{android.R.attr.state_enabled}, // enabled
                    };
                    int[] retTop = new int[]{
                            Color.parseColor(topBgColors[position % topBgColors.length]),
                            Color.parseColor(topBgColors[position % topBgColors.length]),
                    };
                    ViewCompat.setBackgroundTintList(holder.findView(R.id.ll_bg_top), new ColorStateList(stateTop, retTop));
                    // SRC_IN replaces the top background's colour with the tint while keeping its
                    // shape.
                    ViewCompat.setBackgroundTintMode(holder.findView(R.id.ll_bg_top), PorterDuff.Mode.SRC_IN);

                    int[][] stateLower = new int[][]{
                            new int[]{android.R.attr.state_pressed}, // pressed
                            new int[]{android.R.attr.state_enabled}, // enabled
                    };
                    int[] retLower = new int[]{
                            Color.parseColor(lowerBgColors[position % lowerBgColors.length]),
                            Color.parseColor(lowerBgColors[position % lowerBgColors.length]),
                    };
                    // The same view receives the lower tint and, below, the row's text.
                    ViewCompat.setBackgroundTintList(holder.findView(R.id.context), new ColorStateList(stateLower, retLower));
                    // DARKEN mixes the tint with the drawable, keeping the darker of the two,
                    // unlike the top part.
                    ViewCompat.setBackgroundTintMode(holder.findView(R.id.context), PorterDuff.Mode.DARKEN);
                    holder.setText(R.id.title, data.get(position).getTitle());
                    holder.setText(R.id.context, data.get(position).getContext());
                }
            };
            listView.setAdapter(myBaseAdapter);
        }
    }

    @Override
    public void widgetClick(View v) {

    }


}
