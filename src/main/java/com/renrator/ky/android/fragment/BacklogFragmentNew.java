package com.renrator.ky.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrator.ky.android.R;
import com.renrator.ky.android.activity.BacklogActivityNew;
import com.renrator.ky.android.activity.OneByOneConfirmActivity;
import com.renrator.ky.android.activity.OneByOneEvaluationActivity;
import com.renrator.ky.android.activity.TeachEvaluationActivity;
import com.renrator.ky.android.adapter.MyBaseAdapter;
import com.renrator.ky.android.bean.TodoBean;
import com.renrator.ky.android.http.httpcallback.Http;
import com.renrator.ky.android.http.httpcallback.NoDialogCallback;
import com.renrator.ky.android.view.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class BacklogFragmentNew extends BaseFragment {
    private PtrClassicFrameLayout pr_refresh;
    private ListView lv_apply_list;
    private int type=0;
    private MyBaseAdapter<TodoBean> mAdapter;
    private BacklogActivityNew activity;
    private  ArrayList<TodoBean> data=new ArrayList<>();
    private int page=1;
    private int rows=10;

    public static BacklogFragmentNew newInstance(int type) {
        Bundle args = new Bundle();
        BacklogFragmentNew myFragment = new BacklogFragmentNew();
        args.putInt("type",type);
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity= (BacklogActivityNew) getActivity();
        Bundle args=getArguments();
        if (args!=null){
            type=args.getInt("type");
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_backlog_fragment_new;
    }

    @Override
    public void initView(View v) {
        pr_refresh = v.findViewById(R.id.pr_refresh);
        lv_apply_list = v.findViewById(R.id.listView);
    }

    @Override
    public void doBusiness(final Context mContext) {
        mAdapter=new MyBaseAdapter<TodoBean>(data,getActivity(),R.layout.item_appointment_apply) {
            @Override
            protected void convert(ViewHolder holder, int position) {
                try {
                    final TodoBean info = data.get(position);
                    holder.setText(R.id.applyName,info.getTodoName());
                    holder.setText(R.id.applyTime,"发送日期："+info.getBeginTime());
                    ImageView img = holder.getItemView().findViewById(R.id.img);
                    if ("3".equals(info.getTodoType())) {
                        img.setBackground(ContextCompat.getDrawable(mContext, R.drawable.yiduiyiqueren_icon));
                    } else if ("2".equals(info.getTodoType())) {
                        img.setBackground(ContextCompat.getDrawable(mContext, R.drawable.yiduiyipingjia_icon));
                    }else if ("1".equals(info.getTodoType())) {
                        img.setBackground(ContextCompat.getDrawable(mContext, R.drawable.banzhurenjiaoxuefuwupingjia_icon));
                    }else if ("4".equals(info.getTodoType())) {
                        img.setBackground(ContextCompat.getDrawable(mContext, R.drawable.banjishangkepingjia_icon));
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
                TodoBean info = data.get(position);
                if (info.getTodoType().equals("3")) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("info", info);
                    startActivity(OneByOneConfirmActivity.class, bundle);

                } else if (info.getTodoType().equals("2")) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("info", info);
                    startActivity(OneByOneEvaluationActivity.class, bundle);
                } else if (info.getTodoType().equals("1")) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("info", info);
                    startActivity(TeachEvaluationActivity.class, bundle);
                } else if (info.getTodoType().equals("4")) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("info", info);
                    startActivity(TeachEvaluationActivity.class, bundle);
                }
            }
        });

        pr_refresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page=1;
                rows=10;
                getData();
            }
        });

        pr_refresh.setLoadMoreEnable(true);
        pr_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                page++;
                getData();
            }
        });
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        pr_refresh.autoRefresh();
    }

    private void getData() {
        Http.okPost("5002")
                .addDatas("currentPage", page + "")
                .addDatas("count", rows)
                .addDatas("todoType", "5")
                .addDatas("assessStatus", type)
                .build().execute(new NoDialogCallback(getActivity()) {

            @Override
            public void onError(Call call) {
                super.onError(call);
                pr_refresh.refreshComplete();
            }

            @Override
            public void onResponse(JSONObject response) {
                try {

                    String totalNum = "0";
                    if (response.has("totalNum")) {
                        totalNum = response.getString("totalNum");
                        if (type == 0) {
                            activity.setNumber(totalNum);
                        }
                    }
                    if (response.has("todoList")) {
                        String todoList = response.getString("todoList");
                        List<TodoBean> entities = new Gson().fromJson(todoList, new TypeToken<List<TodoBean>>() {
                        }.getType());
                        if (entities == null) {
                            entities = new ArrayList<>();
                        }
                        if (page==1){
                            data.clear();
                        }
                        data.addAll(entities);
                        mAdapter.notifyDataSetChanged();
                        pr_refresh.refreshComplete();

                        if (entities.size()<10){
                            pr_refresh.loadMoreComplete(false);
                            pr_refresh.setLoadMoreEnable(false);
                        }else{
                            int total = Integer.parseInt(totalNum);
                            pr_refresh.setLoadMoreEnable(true);
                            pr_refresh.loadMoreComplete(total>page*rows);
                        }

                    }
                } catch (Exception e) {
                    pr_refresh.refreshComplete();
                }
            }
        });
    }
}
