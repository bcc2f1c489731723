package com.renrator.ky.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.google.gson.Gson;
import com.renrator.ky.android.App;
import com.renrator.ky.android.R;
import com.renrator.ky.android.adapter.MyBaseAdapter;
import com.renrator.ky.android.bean.TodoBean;
import com.renrator.ky.android.util.HttpRequestUtil;
import com.renrator.ky.android.util.RefreshHelper;
import com.renrator.ky.android.view.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class BacklogActivity extends BaseActivity {
    private PtrClassicFrameLayout pr_refresh;
    private ListView mListView;
    /**
     * Shared by the adapter, RefreshHelper and the click handler, so the position of a tapped row
     * indexes straight into it.
     */
    ArrayList<TodoBean> datas = new ArrayList<>();
    MyBaseAdapter myBaseAdapter;

    Map<String, String> parms = new HashMap<>();
    RefreshHelper refreshHelper;
    @Override
    public int bindLayout() {
        return R.layout.layout_listview;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initView(View view) {
        setTitle("待办事项", true);
        mListView = $(R.id.listView);
        pr_refresh = findViewById(R.id.pr_refresh);
    }

    @Override
    public void doBusiness(Context mContext) {
        myBaseAdapter = new MyBaseAdapter<TodoBean>(datas, mContext, R.layout.item_backlog) {
            @Override
            protected void convert(ViewHolder holder, int position) {
                TodoBean bean = BacklogActivity.this.datas.get(position);

                holder.setText(R.id.todoName, bean.getTodoName());
                holder.setText(R.id.beginTime, "发送时间:" + bean.getBeginTime());
                switch (bean.getTodoType()){
                }
            }
        };
        mListView.setAdapter(myBaseAdapter);

        parms.put("todoType", "5");
        refreshHelper = new RefreshHelper<TodoBean>(this,pr_refresh,datas,myBaseAdapter,"5002","todoList",parms,((list, jsonObject) -> {
            try {
                if (jsonObject.has("todoList")){
                    JSONArray jsonArray = jsonObject.getJSONArray("todoList");
                    for (int i =0;i<jsonArray.length();i++){
                        list.add(new Gson().fromJson(jsonArray.getString(i),TodoBean.class));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (list.size()>0){
                // The flag is "1" when the list holds at least one item and "0" otherwise; for
                // example, two parsed items give "1".
                App.getUserInfo().setWaitDo("1");
            }else{
                App.getUserInfo().setWaitDo("0");
            }
        })).refresh();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("info",datas.get(position) );
                // Request code 886 must match the check in onActivityResult, and the detail screen
                // must also return 886 for the list to reload.
                startActivityForResult(BacklogDetailActivity.class, bundle, 886);
                //将该待办消息置为已读 (code:6)
                HttpRequestUtil.toReadMessage("6", datas.get(position).getAssessId());
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @androidx.annotation.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both the request code and the result code must be 886; any other return leaves the list
        // as it is.
        if (requestCode == 886 && resultCode == 886){
            if (refreshHelper != null){
                refreshHelper.refresh();
            }
        }

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void finish() {
        // The result code carries the number of items loaded: three items give setResult(3).
        setResult(datas.size());
        super.finish();
    }
}
