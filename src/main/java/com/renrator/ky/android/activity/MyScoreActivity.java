/*
 * Shows a vertical RecyclerView backed by MyScoreAdapter, under its own status-bar spacer and
 * title bar with a back button that finishes the screen. initView builds the views and then calls
 * addData once, which gives the adapter ten default-constructed BaseBean items. Nothing is loaded
 * from elsewhere, so the list always shows those ten rows.
 */
package com.renrator.ky.android.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.renrator.ky.android.R;
import com.renrator.ky.android.adapter.MyScoreAdapter;
import com.renrator.ky.android.bean.BaseBean;
import com.renrator.ky.android.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class MyScoreActivity extends BaseActivity {

    private ImageView mBtnBack;
    private TextView mTitleName;
    private RecyclerView recyclerView;

    private MyScoreAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    @Override
    public int bindLayout() {
        return R.layout.activity_my_score;
    }

    @Override
    protected boolean addSuperView() {
        return false;
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false).navigationBarColor(R.color.white).init();

        int statusBarHeight = StatusBarUtils.getStatusBarHeight(mContext);
        // The status_bar view is sized to the device's status-bar height, so with the transparent
        // status bar the content starts just below the system icons.
        findViewById(R.id.status_bar).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight));
        mBtnBack = findViewById(R.id.btn_back);
        mTitleName = findViewById(R.id.title_name);

        mBtnBack.setVisibility(View.VISIBLE);

        mBtnBack.setOnClickListener(v -> finish());

        mTitleName.setText("我的成绩");

        recyclerView = findViewById(R.id.recyclerView);

        // A default LinearLayoutManager lays rows out in a single vertical column.
        layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MyScoreAdapter();
        recyclerView.setAdapter(adapter);

        // Runs only after the adapter is attached, since addData hands its list straight to that
        // adapter.
        addData();
    }

    // Fills the list with placeholder entries
    private void addData() {
        List<BaseBean> list = new ArrayList<>();
        for (int loop = 0; loop < 10; loop++) {
            list.add(new BaseBean());
        }
        // All ten items reach the adapter in a single setNewData call.
        adapter.setNewData(list);
    }
}
