/*
 * Shows the signed-in student's homework as a paged list, ten rows per request to service 9001,
 * and opens a submit screen for a tapped row. The hand-in flag comes from the arguments in
 * onCreate, and the two tabs choose the homework type. Each reset (first view, pull to refresh,
 * tab switch) clears list and fetches page 0, while load-more raises page and fetches the next
 * one. Responses add to list and feed the adapter, which also drives the load-more footer.
 */
package com.renrator.ky.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrator.ky.android.App;
import com.renrator.ky.android.R;
import com.renrator.ky.android.activity.SubmitWorkActivity;
import com.renrator.ky.android.adapter.MyWorkAdapter;
import com.renrator.ky.android.bean.HomeWorkBean;
import com.renrator.ky.android.http.httpcallback.DialogCallback;
import com.renrator.ky.android.http.httpcallback.Http;
import com.renrator.ky.android.util.MyLinearLayoutManager;
import com.renrator.okhttp.builder.PostFormBuilder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyHomeWorkFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private MyWorkAdapter adapter;
    private FrameLayout search1;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Every row received since the last reset, across pages. It is cleared before each page-0
     * fetch, so the copy handed to the adapter for page 0 holds only the new first page.
     */
    private List<HomeWorkBean> list = new ArrayList<>();
    /**
     * 2 is the first tab's type and the starting value, matching text1 being the selected tab;
     * tapping text2 sets 1.
     */
    private int homeworkType = 2;
    /**
     * Zero-based index of the page last requested; load-more pre-increments it, so the first
     * load-more asks for page 1.
     */
    private int page;
    /**
     * Read from the arguments: 0 hides search1, and 1 leaves homeworkType out of the request.
     */
    private int ifHandIn;
    private TextView text1, text2;

    public static MyHomeWorkFragment newInstance(int type) {
        Bundle args = new Bundle();
        MyHomeWorkFragment fragment = new MyHomeWorkFragment();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments this stays 0, which hides search1 and sends ifHandIn 0.
            ifHandIn = bundle.getInt("type");
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_my_home_work_fragment;
    }

    @Override
    public void initView(View root) {
        super.initView(root);
        text1 = root.findViewById(R.id.text1);
        text2 = root.findViewById(R.id.text2);
        text1.setOnClickListener(this::widgetClick);
        text2.setOnClickListener(this::widgetClick);
        search1 = root.findViewById(R.id.search1);
        if (ifHandIn == 0) {
            search1.setVisibility(View.GONE);
        } else {
            search1.setVisibility(View.VISIBLE);
        }

        refreshLayout = root.findViewById(R.id.refresh_layout);
        recyclerView = root.findViewById(R.id.recyclerView);
        layoutManager = new MyLinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MyWorkAdapter();
        recyclerView.setAdapter(adapter);
        // The tapped bean goes to SubmitWorkActivity as the "data" extra.
        adapter.setOnclickListener2((view, bean) -> {
            Intent intent = new Intent(activity, SubmitWorkActivity.class);
            intent.putExtra("data", bean);
            startActivity(intent);
        });
        // Clearing list here matters, because page 0 hands a copy of the whole list to setNewData
        // and would otherwise show the earlier rows again.
        refreshLayout.setOnRefreshListener(() -> {
            page = 0;
            list.clear();
            getFormNet(homeworkType, ifHandIn, 0);
        });
        adapter.setOnLoadMoreListener(() -> {
            // The field is raised before the call, so the field and the request agree on the page
            // just asked for.
            getFormNet(homeworkType, ifHandIn, ++page);
        }, recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Tab clicks are blocked while the user drags. The settling state changes neither
                // tab, so after a fling they stay disabled until the list comes to rest.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // IDLE状态
                    text1.setEnabled(true);
                    text2.setEnabled(true);
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // DRAGGING状态
                    text1.setEnabled(false);
                    text2.setEnabled(false);
                }
            }
        });
        list.clear();
        getFormNet(homeworkType, ifHandIn, page);
    }

    @Override
    public void widgetClick(View v) {
        // Each tab sets its type, swaps colours so that it looks selected, and restarts from page
        // 0.
        switch (v.getId()) {
            case R.id.text1:
                homeworkType = 2;
                text1.setTextColor(getResources().getColor(R.color.time_progress_blue));
                text1.setBackground(getResources().getDrawable(R.drawable.text_shape_white));
                text2.setTextColor(getResources().getColor(R.color.white));
                text2.setBackground(getResources().getDrawable(R.drawable.text_shape_light_blue));
                page = 0;
                list.clear();
                getFormNet(homeworkType, ifHandIn, page);
                break;
            case R.id.text2:
                homeworkType = 1;
                text2.setTextColor(getResources().getColor(R.color.time_progress_blue));
                text2.setBackground(getResources().getDrawable(R.drawable.text_shape_white));
                text1.setTextColor(getResources().getColor(R.color.white));
                text1.setBackground(getResources().getDrawable(R.drawable.text_shape_light_blue));
                page = 0;
                list.clear();
                getFormNet(homeworkType, ifHandIn, page);
                break;
        }
    }

    private void getFormNet(int type, int ifHandIn, int page) {
        // ifHandIn here is the parameter, which shadows the field. count is fixed at 10, which the
        // size check in onResponse relies on.
        PostFormBuilder postFormBuilder = Http.okPost("9001")
                .addDatas("mobileCode", App.getUserInfo().getMobileCode())
                .addDatas("ifHandIn", ifHandIn)
                .addDatas("currentPage", page + "")
                .addDatas("count", "10");
        // With ifHandIn 1 the type filter is not sent, so both tabs make the same request.
        if (ifHandIn != 1) {
            postFormBuilder.addDatas("homeworkType", type);
        }
        postFormBuilder.build().execute(new DialogCallback(getActivity()) {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray jsonArray = response.getJSONArray("homeworkStudentList");
                    List<HomeWorkBean> pageList = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<HomeWorkBean>>() {
                    }.getType());
                    list.addAll(pageList);
                    // This is the page argument of this request, not the field. The adapter gets
                    // a copy, so a later clear of list does not empty the rows on screen, and a
                    // later page adds only its own rows.
                    if (page == 0) {
                        adapter.setNewData(new ArrayList<>(list));
                    } else {
                        adapter.addData(pageList);
                    }
                    // A full page of 10 means more may follow, and anything shorter ends
                    // load-more. Example: 23 rows come as 10, 10 and 3, and the third page ends
                    // it; with exactly 20 rows, page 2 returns 0 rows and ends it then.
                    if (pageList.size() == 10) {
                        adapter.loadMoreComplete();
                    } else {
                        adapter.loadMoreEnd();

                    }
                } catch (JSONException e) {
                    // On a malformed response nothing is added and the footer keeps its state;
                    // finally still stops the refresh spinner.
                    e.printStackTrace();
                } finally {
                    if (refreshLayout != null && refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onError(Call call) {
                super.onError(call);
                // Stops the pull-to-refresh spinner after a failed request; list and the adapter
                // keep their rows.
                refreshLayout.setRefreshing(false);
            }
        });
    }
}
