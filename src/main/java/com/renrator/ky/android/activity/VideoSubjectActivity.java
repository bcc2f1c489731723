/*
 * Shows the subjects as a swipeable pager whose header and data source depend on videoType. Type
 * "1" takes the list from the cached user info, and type "2" fetches it with request "1003".
 * initView sizes the status-bar spacer and sets the title and banner. doBusiness builds a
 * ProjectPagerAdapter over subjectList, links the IndicatorView to the pager and installs a click
 * listener that opens VideoBooksActivityNew with the centred subject. Any other type leaves the
 * pager without an adapter.
 */
package com.renrator.ky.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.renrator.ky.android.App;
import com.renrator.ky.android.R;
import com.renrator.ky.android.adapter.ProjectPagerAdapter;
import com.renrator.ky.android.bean.SubjectBean;
import com.renrator.ky.android.http.httpcallback.DialogCallback;
import com.renrator.ky.android.http.httpcallback.Http;
import com.renrator.ky.android.util.StatusBarUtils;
import com.renrator.ky.android.view.IndicatorView;
import com.renrator.ky.android.view.MoveTransformer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoSubjectActivity extends BaseActivity {

    private IndicatorView llIndicator;
    private ViewPager mViewPager;
    /*初始化pagerAdapter*/
    private ProjectPagerAdapter mViewPagerAdapter;
    /**
     * Defaults to "1", but initParms overwrites it with whatever the bundle holds, so initView and
     * doBusiness see the passed type only if initParms runs before them.
     */
    private String videoType = "1";
    /**
     * For type "1" the reference is replaced by the user info's list; for type "2" this empty list
     * is cleared and refilled in place, so the adapter and the click listener read the same
     * instance.
     */
    private List<SubjectBean> subjectList = new ArrayList<>();

    @Override
    public void initParms(Bundle parms) {
        videoType = parms.getString("videoType");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_video_student_select;
    }

    @Override
    public void initView(View view) {
        hideToolbar();
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(false)
                .navigationBarColor(R.color.white)
                .init();
        // The status bar is made transparent above, so the spacer below is given exactly its
        // height to keep the content from sitting underneath it.
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(mContext);

        view.findViewById(R.id.status_bar).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight));

        TextView titleView = $(R.id.video_top).findViewById(R.id.tv_title);
        ImageView bannerView = findViewById(R.id.video_top).findViewById(R.id.iv_banner);
        // Types other than "1" and "2" keep the layout's default title and banner.
        if (videoType.equals("1")) {
            titleView.setText("体验专区");
            bannerView.setImageResource(R.mipmap.banner_video_experience);
        }
        else if (videoType.equals("2")) {
            titleView.setText("学员专区");
            bannerView.setImageResource(R.mipmap.banner_video_student);
        }

        llIndicator = $(R.id.ll_indicator);
        mViewPager = $(R.id.vp_pager);
        // Both listeners point at this activity, so the back and test clicks arrive in
        // widgetClick.
        $(R.id.video_top).findViewById(R.id.iv_back).setOnClickListener(this);
        $(R.id.iv_test).setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContex) {
        if (videoType.equals("1")) {
            subjectList = App.getUserInfo().getSubjectList();//用户可选科目

            mViewPagerAdapter = new ProjectPagerAdapter(this,subjectList);
            // Up to three pages on each side of the current one stay attached, so swiping between
            // nearby subjects does not rebuild them.
            mViewPager.setOffscreenPageLimit(3);
            mViewPager.setAdapter(mViewPagerAdapter);
            mViewPager.setPageTransformer(false, new MoveTransformer());
            llIndicator.setViewPager(mViewPager);
            mViewPagerAdapter.setListener(new ProjectPagerAdapter.OnClickListener() {
                @Override
                public void onClick(View view, int position) {
                    // The launching intent's extras are reused, so whatever opened this screen is
                    // passed on together with the two subject fields.
                    Bundle b = getIntent().getExtras();
                    // The subject comes from getCurrentItem rather than the position argument, so
                    // the page centred in the pager decides what opens; with the second page
                    // centred, subjectList.get(1) is used.
                    b.putString("subjectName", subjectList.get(mViewPager.getCurrentItem()).getSubjectName());
                    b.putString("subjectId", subjectList.get(mViewPager.getCurrentItem()).getSubjectCode());
                    startActivity(VideoBooksActivityNew.class, b);
                }
            });
        }
        else if (videoType.equals("2")) {
            //学员专区，从接口获取科目列表
            Http.okPost("1003")
                    .addDatas("videoType", videoType)
                    .build()
                    .execute(new DialogCallback(this) {
                        @Override
                        public void onResponse(JSONObject response) {
                            // If the key is missing or the parsed list is empty, nothing changes
                            // and the pager stays without an adapter.
                            if (response.has("subjectList")) {
                                try {
                                    Gson gson = new Gson();
                                    // getString returns the array as JSON text, and Gson parses it
                                    // into SubjectBean objects; the TypeToken keeps the generic
                                    // element type.
                                    List<SubjectBean> list = gson.fromJson(response.getString("subjectList").toString(), new TypeToken<List<SubjectBean>>() {
                                    }.getType());
                                    if (list.size() > 0) {
                                        subjectList.clear();
                                        subjectList.addAll(list);

                                        // Repeats the type "1" setup once data arrives; the outer
                                        // activity is named explicitly because this runs inside
                                        // the anonymous callback.
                                        mViewPagerAdapter = new ProjectPagerAdapter(VideoSubjectActivity.this,subjectList);
                                        mViewPager.setOffscreenPageLimit(3);
                                        mViewPager.setAdapter(mViewPagerAdapter);
                                        mViewPager.setPageTransformer(false, new MoveTransformer());
                                        llIndicator.setViewPager(mViewPager);
                                        mViewPagerAdapter.setListener(new ProjectPagerAdapter.OnClickListener() {
                                            @Override
                                            public void onClick(View view, int position) {
                                                Bundle b = getIntent().getExtras();
                                                b.putString("subjectName", subjectList.get(mViewPager.getCurrentItem()).getSubjectName());
                                                b.putString("subjectId", subjectList.get(mViewPager.getCurrentItem()).getSubjectCode());
                                                startActivity(VideoBooksActivityNew.class, b);
                                            }
                                        });
                                    }
                                } catch (JSONException e) {
                                    // A JSONException from getString is only printed, and the
                                    // screen keeps whatever it already showed.
                                    e.printStackTrace();
                                }
                            }
                        }
                    });


        }


    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_test:
                // Finishing after the start means that going back from the login screen does not
                // return here.
                startActivity(LoginStudentActivity.class);
                finish();
                break;
        }
    }


}
