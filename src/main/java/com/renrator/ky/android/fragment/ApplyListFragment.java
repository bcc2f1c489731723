/*
 * Shows a pull-to-refresh list of application records, each held as a JSON string. newInstance
 * copies a string map into the fragment arguments. doBusiness reads httpCode, applyType, status
 * and listName from those arguments. Each row is bound from its JSON, and the title and icon come
 * from httpCode. The list, adapter and request parameters go to RefreshHelper, which is started
 * once. Tapping a row opens ApplyListDetailActivityNew with the row's JSON and the arguments.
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
import com.renrator.ky.android.R;
import com.renrator.ky.android.activity.ApplyListDetailActivityNew;
import com.renrator.ky.android.adapter.MyBaseAdapter;
import com.renrator.ky.android.util.Logger;
import com.renrator.ky.android.util.RefreshHelper;
import com.renrator.ky.android.view.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ApplyListFragment extends BaseFragment {


    private PtrClassicFrameLayout pr_refresh;
    private ListView lv_apply_list;
    /**
     * Built over the same data list that RefreshHelper receives, so rows RefreshHelper puts into
     * that list are what this adapter draws.
     */
    private MyBaseAdapter<String> mAdapter;
    private ArrayList<String> data = new ArrayList<>();
    private RefreshHelper refreshHelper;

    /**
     * Every entry goes into the bundle as a string; a later duplicate key overwrites an earlier
     * one.
     */
    public static ApplyListFragment newInstance(Map<String,String> map){
        ApplyListFragment fragment = new ApplyListFragment();
        Bundle bundle = new Bundle();
        for (Map.Entry<String,String> entry:map.entrySet()){
            Logger.i("ApplyListFragment",entry.getKey()+"   "+entry.getValue());
            bundle.putString(entry.getKey(),entry.getValue());
        }
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public int bindLayout() {
        return R.layout.layout_listview_new;
    }

    @Override
    public void initView(View view) {
        pr_refresh = view.findViewById(R.id.pr_refresh);
        lv_apply_list = view.findViewById(R.id.listView);
    }

    /**
     * Set in doBusiness before any row binds. convert reads it to choose titles, and it is also
     * the request code passed to RefreshHelper.
     */
    private String mHttpCode;
    @Override
    public void doBusiness(final Context mContext) {
        mHttpCode = getArguments().getString("httpCode");
        // With no httpCode the method stops after the toast, so no adapter, click listener or load
        // is ever set up.
        if (TextUtils.isEmpty(mHttpCode)){
            Toast.makeText(mContext, "httpCode为空", Toast.LENGTH_SHORT).show();
            return;
        }
        mAdapter=new MyBaseAdapter<String>(data, getActivity(), R.layout.item_appointment_apply) {
            @Override
            protected void convert(ViewHolder viewHolder, int position) {
                try {
                    // Each list item must be a JSON object string. Parsing happens again on every
                    // bind, including for recycled views.
                    JSONObject jsonObject = new JSONObject(data.get(position));
                    // Prefers applyTime, then appointTime, and blanks the text when neither key
                    // exists, so a recycled row keeps no old time.
                    if (jsonObject.has("applyTime")) {
                        viewHolder.setText(R.id.applyTime, "申请时间："+ jsonObject.getString("applyTime"));
                    } else if(jsonObject.has("appointTime")){
                        viewHolder.setText(R.id.applyTime, "申请时间："+ jsonObject.getString("appointTime"));

                    }else {
                        viewHolder.setText(R.id.applyTime, "");
                    }
                    String status = "";
                    // Takes the first of applyStatus, status and timeStatus that is present; with
                    // none present, status stays empty.
                    if (jsonObject.has("applyStatus")) {
                        status = jsonObject.getString("applyStatus");
                    } else if (jsonObject.has("status")) {
                        status = jsonObject.getString("status");
                    } else if (jsonObject.has("timeStatus")) {
                        status = jsonObject.getString("timeStatus");
                    }
                    ImageView iv_status = (ImageView) viewHolder.findView(R.id.iv_status);
                    // 1 and 2 show their icon. 0 and any other value, including empty, clear the
                    // bitmap, so a recycled row drops the icon of the record it showed before, but
                    // do not change visibility.
                    switch (status) {
                        case "0":
                        default:
                            iv_status.setImageBitmap(null);
                            break;
                        case "1":
                            iv_status.setImageResource(R.mipmap.ic_pass);
                            iv_status.setVisibility(View.VISIBLE);
                            break;
                        case "2":
                            iv_status.setImageResource(R.mipmap.ic_unpass);
                            iv_status.setVisibility(View.VISIBLE);
                            break;
                    }
                    switch (mHttpCode) {
                        // applyType defaults to "1", so a missing argument gives the
                        // class-appointment title and icon.
                        case "2005":
                            //预约上课/答疑申请
                            if(getArguments().getString("applyType","1").equals("1")){
                                viewHolder.setText(R.id.applyName,"预约上课申请");
                                ((ImageView) viewHolder.findView(R.id.img)).setImageResource(R.drawable.ic_yy1);
                            }else{
                                viewHolder.setText(R.id.applyName,"预约答疑申请");
                                ((ImageView) viewHolder.findView(R.id.img)).setImageResource(R.drawable.ic_yy2);
                            }
                            break;
                        case "2006":
                            //学员补课申请
                            viewHolder.setText(R.id.applyName,"学员补课申请");
                            ((ImageView) viewHolder.findView(R.id.img)).setImageResource(R.drawable.ic_yy4);
                            break;
                        case "2009":
                            //学员请假申请
                            viewHolder.setText(R.id.applyName,"学员请假申请");
                            ((ImageView) viewHolder.findView(R.id.img)).setImageResource(R.drawable.yuyueqingjia);
                            break;
                        // Only the name is set here; the img view keeps whatever image it already
                        // had. httpCodes not listed leave both the name and the image untouched.
                        case "2012":
                            //学员换班申请
                            viewHolder.setText(R.id.applyName,"学员换班申请");
                            break;
                    }
                } catch (Exception e) {
                    // A malformed row is only printed. Whatever was set before the exception
                    // stays, and the rest keeps its recycled values.
                    e.printStackTrace();
                }
            }
        };
        lv_apply_list.setAdapter(mAdapter);
        lv_apply_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle args = getArguments();
                if (args == null) {
                    args = new Bundle();
                }
                // Writes into the fragment's own arguments bundle when one exists, so each tap
                // overwrites the jsonInfo left by the last tap.
                args.putString("jsonInfo", data.get(position));
                args.putString("httpCode", getArguments().getString("httpCode"));
                Intent intent = new Intent(getActivity(), ApplyListDetailActivityNew.class);
                intent.putExtras(args);
                startActivity(intent);
            }
        });
        Map<String,String> params= new HashMap<>();
        // applyType is sent only when non-empty. status is always sent and defaults to an empty
        // string.
        if (!TextUtils.isEmpty(getArguments().getString("applyType",""))){
            params.put("applyType",getArguments().getString("applyType",""));
        }
        params.put("status",getArguments().getString("status", ""));
        refreshHelper= new RefreshHelper<String>(getActivity(),pr_refresh,data,mAdapter,
                mHttpCode,  getArguments().getString("listName"),params,String.class);
        // Starts the first load; rows appear once RefreshHelper fills data.
        refreshHelper.refresh();
    }

    @Override
    public void widgetClick(View view) {

    }
}
