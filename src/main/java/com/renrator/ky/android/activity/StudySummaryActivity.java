/*
 * Shows a three-tab view of study stages over a MyViewPager that holds one StudySummaryFragment
 * per stage, index 0 to 2. Tapping a tab label and swiping to a page both end in widgetClick,
 * which enlarges and whitens the chosen label, shows only its indicator image and moves the pager
 * to the matching page. The public bind method fills the addItem container with either a
 * start-learning card or a counts summary taken from a Bean9012. Tapping the start-learning card
 * opens OneToOneActivity with request 101, and a 102 result from it makes the fragment on the
 * current page reload through getDefault(true).
 */
package com.renrator.ky.android.activity;

import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.ImmersionBar;
import com.renrator.ky.android.R;
import com.renrator.ky.android.adapter.Fragment2Adapter;
import com.renrator.ky.android.bean.Bean9012;
import com.renrator.ky.android.fragment.StudySummaryFragment;
import com.renrator.ky.android.util.SizeUtils;
import com.renrator.ky.android.util.StatusBarUtils;
import com.renrator.ky.android.widget.MyViewPager;

/**
 * 阶段学习汇总
 */
public class StudySummaryActivity extends BaseActivity {

    private ImageView mBtnBack;
    private TextView mTitleName;
    /**
     * Container that bind fills with a single card; bind treats exactly one child as already
     * filled.
     */
    private FrameLayout addItem;

    /**
     * Stage tab labels; widgetClick tells them apart by their view ids.
     */
    private TextView text1;
    private TextView text2;
    private TextView text3;

    /**
     * Indicator images under the tabs, shown one at a time to mark the selected tab.
     */
    private ImageView m1;
    private ImageView m2;
    private ImageView m3;

    private MyViewPager viewPager;

    /**
     * Indexed like the tabs and pager pages, so onActivityResult can look up the shown fragment
     * with getCurrentItem().
     */
    private Fragment[] fragments;

    @Override
    public int bindLayout() {
        return R.layout.activity_study_summary;
    }

    @Override
    protected boolean addSuperView() {
        return false;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Draws the layout under a transparent status bar with light icons; the status_bar view
        // below is resized to fill that strip.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(false)
                .navigationBarColor(R.color.white)
                .init();

        int statusHeight = StatusBarUtils.getStatusBarHeight(mContext);
        View statusView = findViewById(R.id.status_bar);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusHeight); //新建LayoutParams，高度为状态栏高度
        statusView.setLayoutParams(linearParams);

        // 头部
        mBtnBack = findViewById(R.id.btn_back);
        mTitleName = findViewById(R.id.title_name);
        mBtnBack.setVisibility(View.VISIBLE);

        mBtnBack.setOnClickListener((v) -> {
            finish();
        });

        mTitleName.setText("阶段学习汇总");

        addItem = findViewById(R.id.add_item);

        text1 = findViewById(R.id.text1);
        text1.setOnClickListener(this::widgetClick);
        text2 = findViewById(R.id.text2);
        text2.setOnClickListener(this::widgetClick);
        text3 = findViewById(R.id.text3);
        text3.setOnClickListener(this::widgetClick);

        m1 = findViewById(R.id.m1);
        m2 = findViewById(R.id.m2);
        m3 = findViewById(R.id.m3);

        viewPager = findViewById(R.id.viewPager);

        fragments = new Fragment[3];

        fragments[0] = StudySummaryFragment.newInstance(0);
        fragments[1] = StudySummaryFragment.newInstance(1);
        fragments[2] = StudySummaryFragment.newInstance(2);

        // Fragment2Adapter gets the array, so page positions follow the array order 0, 1, 2.
        viewPager.setAdapter(new Fragment2Adapter(getSupportFragmentManager(), fragments));

        // Keeps the tab styling in step with swipes by replaying the tab click for the new page;
        // the setCurrentItem inside widgetClick then targets the page already showing.
        viewPager.addOnPageChangeListener(new Fragment2Adapter.OnPageChangeListenerImpl() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    widgetClick(text1);
                } else if (position == 1) {
                    widgetClick(text2);
                } else if (position == 2) {
                    widgetClick(text3);
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Each case sets the chosen label to 16dp and white, the other two to 14dp and
        // text_white_70, and shows only the matching indicator image; an id outside the three
        // cases changes nothing.
        switch (v.getId()) {
            case R.id.text1:
                text1.setText("基础阶段");
                text1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                text2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                text3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

                text1.setTextColor(getResources().getColor(R.color.white));
                text2.setTextColor(getResources().getColor(R.color.text_white_70));
                text3.setTextColor(getResources().getColor(R.color.text_white_70));

                m1.setVisibility(View.VISIBLE);
                m2.setVisibility(View.GONE);
                m3.setVisibility(View.GONE);

                viewPager.setCurrentItem(0);

                break;
            case R.id.text2:
                text2.setText("强化阶段");

                text1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                text2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                text3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

                text1.setTextColor(getResources().getColor(R.color.text_white_70));
                text2.setTextColor(getResources().getColor(R.color.white));
                text3.setTextColor(getResources().getColor(R.color.text_white_70));

                m1.setVisibility(View.GONE);
                m2.setVisibility(View.VISIBLE);
                m3.setVisibility(View.GONE);

                viewPager.setCurrentItem(1);
                break;
            case R.id.text3:
                text3.setText("冲刺阶段");

                text1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                text2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                text3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

                text1.setTextColor(getResources().getColor(R.color.text_white_70));
                text2.setTextColor(getResources().getColor(R.color.text_white_70));
                text3.setTextColor(getResources().getColor(R.color.white));

                m1.setVisibility(View.GONE);
                m2.setVisibility(View.GONE);
                m3.setVisibility(View.VISIBLE);

                viewPager.setCurrentItem(2);
                break;
        }
    }


    private Bean9012 bean9012;


    /**
     * Fills addItem from the bean's counts. A null bean is stored and then ignored. With isRefresh
     * true an existing single card is removed and rebuilt; with isRefresh false an existing card
     * is kept and the call returns at once.
     */
    public void bind(Bean9012 bean, boolean isRefresh) {
        this.bean9012 = bean;

        if (this.bean9012 == null)
            return;

        if (isRefresh) {
            if (addItem.getChildCount() == 1) {
                addItem.removeAllViews();
            }
        } else {
            if (addItem.getChildCount() == 1)
                return;
        }


        int totalPoliticsCount = bean9012.politicsTotalCount;
        int englishTopicCount = bean9012.englishTotalCount;
        int mathTopicCount = bean9012.mathTotalCount;
        int professionalTopicCount = bean9012.manageTotalCount;
        int majorTopicCount = bean9012.getSpecialtyTotalCount();

        int putonTopicCount = bean9012.getPublicCampCount();

        //判断是否添加开始学习
        boolean beginLearnFlag = true;
        // Public camp count minus the politics, English, math and management totals; the specialty
        // total takes no part. Example: 100 - (20 + 30 + 25 + 10) = 15, so the start-learning card
        // shows 15; a result of 0 or less picks the summary card.
        int unassignedCount = putonTopicCount - (totalPoliticsCount + englishTopicCount + professionalTopicCount + mathTopicCount);

        if (unassignedCount > 0) {
            beginLearnFlag = true;
        } else {
            beginLearnFlag = false;
        }

        if (beginLearnFlag) {
            View beginLearnView = LayoutInflater.from(mContext).inflate(R.layout.activity_stage_study_go, null);
            // Both branches pad the container the same way: 10dp left, right and bottom, none on
            // top.
            addItem.setPadding(SizeUtils.dp2px(10), 0, SizeUtils.dp2px(10), SizeUtils.dp2px(10));
            addItem.addView(beginLearnView);

            TextView add_item_tv1 = beginLearnView.findViewById(R.id.add_item_tv1);
            add_item_tv1.setText(getResources().getString(R.string.add_item_tv1, unassignedCount));
            // The whole container becomes the tap target; request code 101 is the one
            // onActivityResult checks.
            addItem.setOnClickListener((v) -> {
                startActivityForResult(OneToOneActivity.class, null, 101);
            });

        } else {


            View summaryView = LayoutInflater.from(mContext).inflate(R.layout.activity_stage_study_summary, null);
            addItem.setPadding(SizeUtils.dp2px(10), 0, SizeUtils.dp2px(10), SizeUtils.dp2px(10));
            addItem.addView(summaryView);
            // A start-learning card shown before leaves its listener on the container.
            addItem.setOnClickListener(null);

            TextView add_item_tv2 = summaryView.findViewById(R.id.add_item_tv2);
            TextView add_item_tv3 = summaryView.findViewById(R.id.add_item_tv3);
            TextView add_item_tv4 = summaryView.findViewById(R.id.add_item_tv4);

            add_item_tv2.setText(getResources().getString(R.string.add_item_tv2, putonTopicCount));
            add_item_tv3.setText(getResources().getString(R.string.add_item_tv3, majorTopicCount));


            // One string takes the four per-subject totals in the order politics, English, math,
            // management.
            add_item_tv4.setText(getResources().getString(R.string.add_item_tv4,
                    totalPoliticsCount,
                    englishTopicCount,
                    mathTopicCount,
                    professionalTopicCount));

        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 102 result for request 101, the start-learning flow, triggers the reload; the
        // cast relies on every array entry being a StudySummaryFragment.
        if (requestCode == 101 && resultCode == 102) {
            ((StudySummaryFragment) fragments[viewPager.getCurrentItem()]).getDefault(true);
        }
    }


}
