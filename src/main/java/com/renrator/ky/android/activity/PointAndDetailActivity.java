/*
 * Lists point records in a pull-to-refresh ListView. initView sizes a status bar placeholder and
 * sets the title and back button. doBusiness builds an adapter over the shared data list and gives
 * that list, the adapter and request "5006" to RefreshHelper, which loads the records. Each row
 * shows time, type with an optional short name, and a signed amount with an add or reduce icon.
 */
package com.renrator.ky.android.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.renrator.ky.android.R;
import com.renrator.ky.android.adapter.MyBaseAdapter;
import com.renrator.ky.android.bean.ConsumeBean;
import com.renrator.ky.android.util.RefreshHelper;
import com.renrator.ky.android.util.StatusBarUtils;
import com.renrator.ky.android.view.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分明细
 */
public class PointAndDetailActivity extends BaseActivity {


    /**
     * Shared by the adapter and RefreshHelper: whatever RefreshHelper puts in this list is what
     * the adapter draws, so both must hold the same instance.
     */
    private List<ConsumeBean> data = new ArrayList<>();
    private MyBaseAdapter<ConsumeBean> mAdapter;
    private PtrClassicFrameLayout pr_refresh;
    private ListView mListView;

    private ImageView mBtnBack;
    private TextView mTitleName;

    @Override
    public void initView(View view) {

        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(false)
                .navigationBarColor(R.color.white)
                .init();
        int    statusBarHeight = StatusBarUtils.getStatusBarHeight(mContext);

        View statusBarView = findViewById(R.id.status_bar);
        // The placeholder takes exactly the status bar height, so the title row starts below the
        // transparent status bar.
        statusBarView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight));

        mBtnBack = findViewById(R.id.btn_back);
        mTitleName = findViewById(R.id.title_name);

        mBtnBack.setVisibility(View.VISIBLE);
        mBtnBack.setOnClickListener((view1) -> {
            finish();
        });
        mTitleName.setText("点数明细");
        pr_refresh = view.findViewById(R.id.pr_refresh);
        mListView = view.findViewById(R.id.listView);
    }

    @Override
    public void doBusiness(Context mContext) {
        // Built in doBusiness, which runs after initView has bound mListView.
        mAdapter = new MyBaseAdapter<ConsumeBean>(data, this, R.layout.item_pointanddetail) {
            @Override
            protected void convert(ViewHolder holder, int position) {
                // Rows read straight from the shared list by position, so the list and the adapter
                // count must stay in step.
                ConsumeBean consumeBean = PointAndDetailActivity.this.data.get(position);
                if (consumeBean != null) {
                    //设置时间
                    holder.setText(R.id.consumeTime, consumeBean.getConsumeTime());
                    //设置名字加类型
                    if (!TextUtils.isEmpty(consumeBean.getVideoShortName())) {
                        // With a short name the row reads "type:name", for example
                        // "Watch:Lesson1"; with an empty or null name only the type is shown.
                        holder.setText(R.id.videoShortName, consumeBean.getConsumeType() + ":" + consumeBean.getVideoShortName());
                    } else {
                        holder.setText(R.id.videoShortName, consumeBean.getConsumeType());
                    }
                    //设置所消耗的积分
                    if (consumeBean.getConsumeFaq() != null) {
                        // The sign is taken from the text: "-10" is shown as is with the reduce
                        // icon, while "10" becomes "+10" with the add icon.
                        if (consumeBean.getConsumeFaq().contains("-")) {
                            //设置数量负号
                            holder.setText(R.id.consumeFaq, consumeBean.getConsumeFaq() + "");
                            //设置图标加或者减
                            ImageView iv_point_use = (ImageView) holder.findView(R.id.iv_point_use);
                            iv_point_use.setImageResource(R.mipmap.ic_point_number_reduce);
                        } else {
                            //设置数量增涨
                            holder.setText(R.id.consumeFaq, "+" + consumeBean.getConsumeFaq());
                            //设置图标加或者减
                            ImageView iv_point_use = (ImageView) holder.findView(R.id.iv_point_use);
                            iv_point_use.setImageResource(R.mipmap.ic_point_number_add);
                        }

                    }


                }
            }
        };
        mListView.setAdapter(mAdapter);
        // RefreshHelper gets the same list and adapter together with ConsumeBean.class for
        // building items, and refresh() starts the first load.
        new RefreshHelper<ConsumeBean>(this, pr_refresh, data, mAdapter, "5006", "consumeList", null, ConsumeBean.class).refresh();

    }

    @Override
    public void widgetClick(View v) {
    }

    @Override
    protected boolean addSuperView() {
        return false;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_point_and_detail;
    }
}
