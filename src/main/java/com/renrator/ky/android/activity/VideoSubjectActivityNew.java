/*
 * Shows the subjects as a three-column grid whose header and data source depend on videoType. Type
 * "1" uses the user info's subject list, while type "2" recolours the header, sets an exam icon
 * and fetches the list with request "1003". initView places the title bar below a transparent
 * status bar, picks the list or header styling and configures the RecyclerView. doBusiness then
 * attaches a SubjectAdapter: at once for type "1", or after the response for type "2". The inner
 * adapter styles rows by type, sets margins by grid column and opens VideoBooksActivityNew with
 * the tapped subject.
 */
package com.renrator.ky.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.renrator.ky.android.App;
import com.renrator.ky.android.R;
import com.renrator.ky.android.bean.SubjectBean;
import com.renrator.ky.android.http.httpcallback.DialogCallback;
import com.renrator.ky.android.http.httpcallback.Http;
import com.renrator.ky.android.util.SizeUtils;
import com.renrator.ky.android.util.StatusBarUtils;
import com.renrator.ky.android.widget.FullyGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoSubjectActivityNew extends BaseActivity {

    private TextView titleName;
    private ImageView btnBack;
    private LinearLayout titleL;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private TextView titleText ;
    private FrameLayout headerFrame;
    private TextView headerLabel;
    private ImageView iconImage;

    /**
     * Defaults to "1" until initParms overwrites it, so initParms must run before initView for the
     * passed type to choose the header and list.
     */
    private String videoType = "1";
    private List<SubjectBean> subjectList = new ArrayList<>();

    @Override
    protected boolean addSuperView() {
        return false;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(v -> finish());
        titleName = findViewById(R.id.title_name);
        titleL = findViewById(R.id.title_l);
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(false)
                .navigationBarColor(R.color.white)
                .init();
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(mContext);
        // The title row is pushed down by the status bar height through its top margin, because
        // the transparent status bar would otherwise cover it; the cast requires the row's parent
        // to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleL.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        titleL.setLayoutParams(layoutParams);
        titleL.setBackgroundColor(getResources().getColor(R.color.transparent));

        headerFrame = findViewById(R.id.c1);
        headerLabel = findViewById(R.id.c2);
        titleText = findViewById(R.id.tv_subject_name);

        if (videoType.equals("1")) {
            titleName.setText("体验专区");
            // Type "1" fills subjectList here, before doBusiness hands it to the adapter.
            subjectList = App.getUserInfo().getSubjectList();//用户可选科目
        }
        else if (videoType.equals("2")) {
            titleName.setText("学员专区");
            titleText.setText("遇见不懂的问题，就来搜索一下");
            headerFrame.setBackgroundColor(getResources().getColor(R.color._C0DAFF));
            headerLabel.setBackgroundColor(getResources().getColor(R.color._C0DAFF));
            // iconImage is looked up only for type "2", so for other types it stays null.
            iconImage = findViewById(R.id.m1);
            iconImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_exam));
        }
        
        recyclerView = findViewById(R.id.recyclerView);
        // A span count of 3 gives the three columns that convert's position-mod-3 margin logic
        // assumes.
        layoutManager = new FullyGridLayoutManager(mContext, 3);
        ((FullyGridLayoutManager) layoutManager).setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void doBusiness(Context mContex) {
        super.doBusiness(mContex);
        if (videoType.equals("1")) {

            // Type "1" needs no request, because the list gathered in initView is shown at once.
            recyclerView.setAdapter(new SubjectAdapter(subjectList, videoType));
        }
        else if (videoType.equals("2")) {

            //学员专区，从接口获取科目列表
            Http.okPost("1003")
                    .addDatas("videoType", videoType)
                    .build()
                    .execute(new DialogCallback(this) {
                        @Override
                        public void onResponse(JSONObject response) {
                            // A missing key or an empty parsed list leaves the grid without an
                            // adapter.
                            if (response.has("subjectList")) {
                                try {
                                    Gson gson = new Gson();
                                    List<SubjectBean> list = gson.fromJson(response.getString("subjectList").toString(), new TypeToken<List<SubjectBean>>() {
                                    }.getType());
                                    if (list.size() > 0) {
                                        // Clearing and refilling keeps the same list instance that
                                        // the new adapter wraps.
                                        subjectList.clear();
                                        subjectList.addAll(list);

                                        // A fresh adapter is set here because none exists for type
                                        // "2" before the response.
                                        recyclerView.setAdapter(new SubjectAdapter(subjectList, videoType));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });


        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_video_subject_new;
    }

    @Override
    public void initParms(Bundle parms) {
        videoType = parms.getString("videoType");
    }

    /**
     * Non-static inner class, so it can call the enclosing activity's getResources, getIntent and
     * startActivity.
     */
    class SubjectAdapter extends BaseQuickAdapter<SubjectBean, BaseViewHolder> {
        /**
         * Its own copy of the type, set through the constructor, that decides each row's styling.
         */
        private String videoType = "1";

        public SubjectAdapter(List<SubjectBean> list, String videoType){
            super(R.layout.adapter_video_subject_item, list);
            setVideoType(videoType);
        }

        public void setVideoType(String videoType) {
            this.videoType = videoType;
        }

        @Override
        protected void convert(BaseViewHolder helper, SubjectBean item) {
            // Type "2" rows get a light background and a fixed icon; rows of other types keep the
            // layout's defaults.
            if (videoType.equals("2")) {
                View r1 = helper.getView(R.id.r1);
                r1.setBackgroundColor(getResources().getColor(R.color._F1F7FF));
                ImageView m1 = helper.getView(R.id.m1);
                m1.setImageDrawable(getResources().getDrawable(R.drawable.shuxue));
            }

            TextView textView =  helper.getView(R.id.tv_subject_name);
            // Concatenating with "" turns a null name into the text "null" instead of throwing.
            textView.setText("" + item.getSubjectName());//科目

            View iv_experienceVideos = helper.getView(R.id.iv_experienceVideos);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) iv_experienceVideos.getLayoutParams();
            // Column is the adapter position mod 3: positions 0, 3 and 6 get a 10dp left margin,
            // 1, 4 and 7 get 10dp on both sides, and 2, 5 and 8 get a 10dp right margin. For
            // example, position 4 gives 4 % 3 = 1, a middle cell.
            int column = helper.getAdapterPosition() % 3;

            if (column == 2) {
                lp.rightMargin = SizeUtils.dp2px(10);
                iv_experienceVideos.setLayoutParams(lp);
            }
            else if (column == 1) {
                lp.rightMargin = SizeUtils.dp2px(10);
                lp.leftMargin = SizeUtils.dp2px(10);
                iv_experienceVideos.setLayoutParams(lp);
            }
            else if (column == 0) {
                lp.leftMargin = SizeUtils.dp2px(10);
                iv_experienceVideos.setLayoutParams(lp);
            }

            helper.itemView.setOnClickListener(v -> {
                // The subject comes from the item bound to this row, and the launching intent's
                // extras are passed on with it.
                Bundle b = getIntent().getExtras();
                b.putString("subjectName", item.getSubjectName());
                b.putString("subjectId", item.getSubjectCode());
                startActivity(VideoBooksActivityNew.class, b);
            });
        }
    }
}
