/*
 * Shows a fixed, locally generated two-level list in a RecyclerView below a status-bar spacer.
 * initView builds the data with generateData and creates MainZhentiItemAdapter on it. It then
 * registers the click callback that opens SlidableActivity and attaches a vertical
 * LinearLayoutManager and the adapter. refreshLayout is only looked up here.
 */
package com.renrator.ky.android.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrator.ky.android.R;
import com.renrator.ky.android.activity.SlidableActivity;
import com.renrator.ky.android.adapter.MainZhentiItemAdapter;
import com.renrator.ky.android.bean.expandable.Level0Item;
import com.renrator.ky.android.bean.expandable.Person;
import com.renrator.ky.android.util.StatusBarUtils;

import java.util.ArrayList;

public class MainZhentiExamFragment extends BaseFragment{
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * The list passed to the adapter holds only the level-0 items, with their children attached as
     * sub-items.
     */
    private ArrayList<MultiItemEntity> list;
    private MainZhentiItemAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    @Override
    public int bindLayout() {
        return R.layout.fragment_main_zhenti_exam;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        ImmersionBar.with(this)
                .transparentStatusBar()  //透明状态栏
                .statusBarDarkFont(true)  //状态栏字体是深色
                .navigationBarColor(R.color.center_layout_color_gray)//导航栏颜色
                .init();

        //设置状态栏高度
        int statusHeight = StatusBarUtils.getStatusBarHeight(getContext());
        View statusView = view.findViewById(R.id.status_bar);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusHeight);
        statusView.setLayoutParams(layoutParams);

        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        list = generateData();
        adapter = new MainZhentiItemAdapter(list);
        // setListener uses adapter, so it must run after the adapter is created.
        setListener();
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void setListener() {
        adapter.setOnClickListener2(() -> {
            Intent intent = new Intent(getContext(), SlidableActivity.class);
            startActivity(intent);
        });
    }

    /**
     * Builds 9 group items with 7 Person children each, 63 children in total; the seventh child of
     * each group, at j == 6, is flagged as the tail.
     */
    private ArrayList<MultiItemEntity> generateData() {
        int lv0Count = 9;
        int personCount = 7;

        // personCount indexes this array, so it must not exceed its 7 names.
        String[] nameList = {"Bob", "Andy", "Lily", "Brown", "Bruce", "Kur", "Por"};

        ArrayList<MultiItemEntity> res = new ArrayList<>();
        for (int i = 0; i < lv0Count; i++) {
            Level0Item lv0 = new Level0Item("This is " + i + "th item in Level 0", "subtitle of " + i);
            for (int j = 0; j < personCount; j++) {
                // The child index j is also the second constructor argument, running from 0 to 6.
                Person person = new Person(nameList[j], j);
                if(j==6){
                    person.isTail = true;
                }
                lv0.addSubItem(person);
            }
            res.add(lv0);
        }
        return res;
    }
}
