/*
 * Lists the user's success cards. initView sets up a vertical RecyclerView, shows progress and
 * posts request "5017" with the user's card number. The raw response string is parsed by GsonUtils
 * as WinListBean data and handed to a new WinAdapter, after which progress is hidden.
 */
package com.renrator.ky.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrator.ky.android.App;
import com.renrator.ky.android.R;
import com.renrator.ky.android.adapter.WinAdapter;
import com.renrator.ky.android.bean.WinListBean;
import com.renrator.ky.android.http.httpcallback.BaseCallback;
import com.renrator.ky.android.http.httpcallback.Http;
import com.renrator.ky.android.util.GsonUtils;

public class WinActivity extends BaseActivity {

    private RecyclerView rv;

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_win;
    }

    @Override
    public void initView(View view) {
        setTitle("我的成功卡", true);
        rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));

        showProgress();
        Http.okPost("5017")
                .addDatas("cardNo", App.getUserInfo().getCardNo())
                .build()
                .execute(new BaseCallback() {
                    @Override
                    public void onResponse(String response) {
                        // The adapter is created only in this handler, so the list stays empty
                        // until a response arrives.
                        rv.setAdapter(new WinAdapter(WinActivity.this, GsonUtils.format(WinListBean.class, response)));
                        hideProgress();
                    }
                });
    }

    @Override
    public void doBusiness(Context mContex) {

    }

    @Override
    public void widgetClick(View v) {

    }
}
