/*
 * Shows one kind of application list, chosen by the httpCode argument, in a pull-to-refresh
 * ListView. The arguments built by newInstance carry httpCode, applyType and status. doBusiness
 * builds the adapter and starts the first load, and getData posts those values with page fields,
 * merges each answer's groups into rows of JSON strings and appends them to data. convert draws
 * each row from its JSON, and tapping a row passes that JSON with the arguments to the detail
 * activity.
 */
package com.renrator.ky.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.DefaultLoadMoreViewFooter;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.google.gson.Gson;
import com.renrator.ky.android.R;
import com.renrator.ky.android.activity.ApplyListDetailActivityNew;
import com.renrator.ky.android.adapter.MyBaseAdapter;
import com.renrator.ky.android.bean.Bean2006;
import com.renrator.ky.android.http.httpcallback.DialogCallback;
import com.renrator.ky.android.http.httpcallback.Http;
import com.renrator.ky.android.view.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppointmentListFragment extends BaseFragment {

    private ListView lv_apply_list;
    private PtrClassicFrameLayout pr_refresh;
    /**
     * One JSON string per row, shared by the adapter, convert and the item click.
     */
    private ArrayList<String> data = new ArrayList<>();
    private MyBaseAdapter<String> mAdapter;
    /**
     * The page size is 1000, and load-more is switched off after each answer, so a single request
     * is expected to bring every row.
     */
    private int mPageCount = 1000;
    private int mCurrentPage = 1;
    private String mHttpCode;//请求码

    /**
     * Every map entry becomes a string argument; the code reads "httpCode", and optionally
     * "applyType" and "status".
     */
    public static AppointmentListFragment newInstance(Map<String, String> map) {
        AppointmentListFragment fragment = new AppointmentListFragment();
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(View rootView) {
        pr_refresh = rootView.findViewById(R.id.pr_refresh);
        lv_apply_list = rootView.findViewById(R.id.listView);
        pr_refresh.setFooterView(new DefaultLoadMoreViewFooter());
        // Pulling down reloads from the first page, and load-more appends without clearing.
        pr_refresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getData(true);
            }
        });
        pr_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                getData(false);
            }
        });

    }

    //请求数据
    public void getData(final boolean isTheFirst) {
        // A refresh restarts from page 1 and drops old rows, on screen too, before the request.
        if (isTheFirst) {//第一页
            // mAdapter must already exist, and doBusiness creates it before its first call here.
            mCurrentPage = 1;
            data.clear();
            mAdapter.notifyDataSetChanged();

        }
        // applyType and status are sent as empty strings when the arguments lack them.
        Http.okPost(mHttpCode)
                .addDatas("currentPage", mCurrentPage + "")
                .addDatas("count", mPageCount + "")
                .addDatas("applyType", getArguments().getString("applyType", ""))
                .addDatas("status", getArguments().getString("status", ""))
                .build().execute(new DialogCallback(getActivity()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // On error only the refresh indicator is stopped; the rows stay as they were.
                pr_refresh.refreshComplete();
            }

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // "videoList" is an object whose keys are groups, each holding an array of
                    // records. Every group is collapsed into a single row. An empty object has no
                    // names and gives no rows.
                    JSONObject jsonObject = response.getJSONObject("videoList");
                    JSONArray groupKeys = jsonObject.length() > 0 ? jsonObject.names() : new JSONArray();

                    Gson gson=new Gson();
                    List<String> list=new ArrayList<>();

                    for (int i=0;i<groupKeys.length();i++) {
                        String key = String.valueOf(groupKeys.get(i));
                        JSONArray groupRecords = jsonObject.getJSONArray(key);
                        for (int j=0;j<groupRecords.length();j++){
                            String record =groupRecords.getString(j);
                            // The first record of group i lands at index i, because each earlier
                            // group left exactly one row.
                            if (j==0) {
                                list.add(record);
                            }
                            else {
                                //同一分组的多条记录合并为一条，名称按行拼接
                                Bean2006 bean2006=gson.fromJson(list.get(i),Bean2006.class);
                                String mergedName=bean2006.getVideoName();
                                Bean2006 recordBean=gson.fromJson(record,Bean2006.class);
                                String recordName= recordBean.getVideoName();
                                String videoName=recordName+'\n'+mergedName;
                                bean2006.setVideoName(videoName);
                                list.add(i+1,gson.toJson(bean2006));
                                list.remove(i);
                            }
                        }
                    }
                    // Rows are appended; a refresh has already emptied data before the request.
                    data.addAll(list);

                    mAdapter.notifyDataSetChanged();
                    pr_refresh.refreshComplete();
                    pr_refresh.loadMoreComplete(false);
                    // Load-more is turned off after every successful answer.
                    pr_refresh.setLoadMoreEnable(false);
                } catch (Exception e) {
                    // Parse failures are only logged, so the rows and the refresh indicator stay
                    // as they were.
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void doBusiness(Context mContext) {
        // With an empty httpCode this returns before building the adapter or making any request.
        mHttpCode = getArguments().getString("httpCode");//请求码
        if (TextUtils.isEmpty(mHttpCode)) {
            Toast.makeText(mContext, "httpCode为空", Toast.LENGTH_SHORT).show();
            return;
        }
        mAdapter = new MyBaseAdapter<String>(data, getActivity(), R.layout.item_appointment_apply) {
            @Override
            protected void convert(ViewHolder holder, int position) {
                try {
                    // Each row is parsed from its stored JSON every time it is drawn.
                    JSONObject object = new JSONObject(AppointmentListFragment.this.data.get(position));
                    // applyTime is preferred over appointTime, and with neither the field is
                    // blanked.
                    if (object.has("applyTime")) {
                        holder.setText(R.id.applyTime, "申请时间：" + object.getString("applyTime"));
                    } else if (object.has("appointTime")) {
                        holder.setText(R.id.applyTime, "申请时间：" + object.getString("appointTime"));
                    } else {
                        holder.setText(R.id.applyTime, "");
                    }

                    String status = "";
                    // The status field is taken from applyStatus, then status, then timeStatus.
                    // Values other than 1 and 2 clear the icon, as 0 does.
                    if (object.has("applyStatus")) {
                        status = object.getString("applyStatus");
                    } else if (object.has("status")) {
                        status = object.getString("status");
                    } else if (object.has("timeStatus")) {
                        status = object.getString("timeStatus");
                    }
                    ImageView iv_status = (ImageView) holder.findView(R.id.iv_status);
                    switch (status) {
                        case "0"://待审核
                        default:
                            iv_status.setImageBitmap(null);
                            break;
                        case "1"://通过
                            iv_status.setImageResource(R.mipmap.ic_pass);
                            iv_status.setVisibility(View.VISIBLE);
                            break;
                        case "2"://不通过
                            iv_status.setImageResource(R.mipmap.ic_unpass);
                            iv_status.setVisibility(View.VISIBLE);
                            break;
                    }


                    // The title and icon depend on the request code: 2005 chooses by applyType
                    // (default "1"), 2012 sets only the title, and other codes leave both as the
                    // layout has them.
                    switch (mHttpCode) {
                        case "2005":
                            if (getArguments().getString("applyType", "1").equals("1")) {//预约上课申请
                                holder.setText(R.id.applyName, "预约上课申请");
                                ImageView img = (ImageView) holder.findView(R.id.img);
                                img.setImageResource(R.drawable.ic_yy1);
                            } else { //预约答疑申请
                                holder.setText(R.id.applyName, "预约答疑申请");
                                ImageView img = (ImageView) holder.findView(R.id.img);
                                img.setImageResource(R.drawable.ic_yy2);
                            }
                            break;
                        case "2006"://补课申请
                            holder.setText(R.id.applyName, "学员补课申请");
                            ImageView img = (ImageView) holder.findView(R.id.img);
                            img.setImageResource(R.drawable.ic_yy4);
                            break;
                        case "2012"://换班申请
                            holder.setText(R.id.applyName, "学员换班申请");
                            break;
                        case "2009"://请假申请
                            holder.setText(R.id.applyName, "学员请假申请");
                            ImageView img2 = (ImageView) holder.findView(R.id.img);
                            img2.setImageResource(R.drawable.yuyueqingjia);
                            break;

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        lv_apply_list.setAdapter(mAdapter);
        lv_apply_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This is the fragment's own arguments bundle, so jsonInfo is written into it and
                // the intent also carries applyType and any other arguments.
                Bundle mBundle = getArguments();
                if (mBundle == null) {
                    mBundle = new Bundle();
                }
                mBundle.putString("jsonInfo", data.get(position));
                mBundle.putString("httpCode", getArguments().getString("httpCode"));
                mBundle.putString("status", getArguments().getString("status", ""));
                Intent intent = new Intent(getActivity(), ApplyListDetailActivityNew.class);
                intent.putExtras(mBundle);
                startActivity(intent);
            }
        });
        Map<String,String> map=new HashMap<>();
        if(!TextUtils.isEmpty(getArguments().getString("applyType", "")))
        {
            map.put("applyType",getArguments().getString("applyType", ""));
        }
        map.put("status",getArguments().getString("status", ""));

        // The first load clears data and requests page 1.
        getData(true);//请求数据
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public int bindLayout() {
        return R.layout.layout_listview_new;
    }
}
