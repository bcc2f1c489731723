/*
 * Lists notices of one notifyType in a pull-to-refresh ListView. initParms reads notifyType from
 * the launch Bundle, initView picks the title from it, and doBusiness binds the shared data list
 * to an adapter and lets RefreshHelper load interface 4005 with notifyType as parameter, reading
 * the "noticeList" key into data. Tapping a row marks it read locally, opens
 * TeachingServiceNoticeDetailActivity with the notice and reports the read through
 * HttpRequestUtil.
 */
package com.renrator.ky.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.renrator.ky.android.R;
import com.renrator.ky.android.adapter.MyBaseAdapter;
import com.renrator.ky.android.bean.NoticeBean;
import com.renrator.ky.android.util.HttpRequestUtil;
import com.renrator.ky.android.util.RefreshHelper;
import com.renrator.ky.android.view.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 教学服务通知
 */
public class TeachingServiceNoticeActivity extends BaseActivity {
    private ListView mListView;
    /**
     * One list shared by RefreshHelper, which fills it, the adapter, and the click handler, which
     * indexes it by row position.
     */
    private List<NoticeBean> data = new ArrayList<>();
    private MyBaseAdapter<NoticeBean> mAdapter;
    private PtrClassicFrameLayout pr_refresh;
    private String notifyType;//1 教学服务通知，其他为复习计划

    @Override
    public int bindLayout() {
        return R.layout.layout_listview;
    }

    @Override
    public void initParms(Bundle parms) {
        // The launch Bundle must carry notifyType, since initView calls equals on it.
        notifyType = parms.getString("notifyType");
    }

    @Override
    public void initView(final View view) {
        if (notifyType.equals("1")){
            setTitle("教学服务通知", true);
        }else{
            setTitle("复习计划", true);
        }
        pr_refresh = view.findViewById(R.id.pr_refresh);
        mListView = view.findViewById(R.id.listView);

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {
        mAdapter = new MyBaseAdapter<NoticeBean>(data, this, R.layout.item_teachingservice_notice) {
            @Override
            protected void convert(ViewHolder holder, int position) {
                NoticeBean info = TeachingServiceNoticeActivity.this.data.get(position);
                //是否有读
                if ("0".equals(info.getIfRead())) {
                    holder.findView(R.id.ifRead).setVisibility(View.VISIBLE);
                } else {
                    holder.findView(R.id.ifRead).setVisibility(View.GONE);
                }
                holder.setText(R.id.content, info.getContent());
                holder.setText(R.id.time, info.getTime());
                holder.setText(R.id.title, info.getTitle());
            }
        };
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the row read in memory and redraws so its dot vanishes, opens the detail
                // with the notice under "info", then reports the read with code "4" for notifyType
                // "1" and "5" otherwise.
                NoticeBean info = data.get(position);
                info.setIfRead("1");
                mAdapter.notifyDataSetChanged();
                Bundle bundle = new Bundle();
                bundle.putSerializable("info", info);
                startActivity(TeachingServiceNoticeDetailActivity.class, bundle);
                //去读
                HttpRequestUtil.toReadMessage( notifyType.equals("1")?"4":"5", info.getSendLogId());
            }
        });

        Map<String, String> apiparms = new HashMap<>();
        apiparms.put("notifyType", notifyType);
        // refresh() starts the first load; RefreshHelper gets pr_refresh, data and mAdapter so it
        // can refill the list and redraw.
        new RefreshHelper(this, pr_refresh, data, mAdapter, "4005", "noticeList", apiparms, NoticeBean.class).refresh();
    }
}
