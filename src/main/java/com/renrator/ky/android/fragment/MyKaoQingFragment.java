/*
 * Lists the student's attendance records of one type, fetched from service 9004, optionally
 * narrowed to a date range chosen with two date pickers. The type comes from the arguments. The
 * list loads once when the view is built and again each time search is pressed. Each load replaces
 * all of the adapter's rows, with no paging. The text on the two date labels serves as the filter
 * state and is read back to build the range.
 */
package com.renrator.ky.android.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.contrarywind.timedailog.OnTimeSelectListener;
import com.contrarywind.timedailog.TimePickerBuilder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrator.ky.android.R;
import com.renrator.ky.android.adapter.MyKaoQingAdapter;
import com.renrator.ky.android.bean.Bean9004;
import com.renrator.ky.android.http.httpcallback.DialogCallback;
import com.renrator.ky.android.http.httpcallback.Http;
import com.renrator.ky.android.util.TimeUtils;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyKaoQingFragment extends BaseFragment {
    /**
     * Argument key for the attendance type, which is sent as attType.
     */
    private static final String ARG_TYPE = "param1";
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private MyKaoQingAdapter adapter;
    private TextView start, end, search;
    /**
     * Stays 0 when the fragment has no arguments.
     */
    private int type;

    public static MyKaoQingFragment newInstance(int type) {
        MyKaoQingFragment fragment = new MyKaoQingFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt(ARG_TYPE);
        }
     }

    @Override
    public int bindLayout() {
        return R.layout.fragment_my_kao_qing;
    }

    @Override
    public void initView(View root) {
        super.initView(root);
        start = root.findViewById(R.id.start);
        start.setOnClickListener(this::onClick);
        end = root.findViewById(R.id.end);
        end.setOnClickListener(this::onClick);
        search = root.findViewById(R.id.search);
        search.setOnClickListener(this::onClick);
        recyclerView = root.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MyKaoQingAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnclickListener2(i -> {

        });
        // The first load uses whatever the two date labels show at this point.
        addData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start:
                //时间选择器
                new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        String time = TimeUtils.date2String(date, "yyyy-MM-dd");
                        start.setText(time);
                    }
                }).addOnCancelClickListener(view -> start.setText("开始时间"))
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .build().show();
                break;
            case R.id.end:
                //时间选择器
                new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        String time = TimeUtils.date2String(date, "yyyy-MM-dd");
                        end.setText(time);
                    }
                }).addOnCancelClickListener(view -> end.setText("结束时间"))
                        .setType(new boolean[]{true, true, true, false, false, false})
                .build().show();
                break;
            case R.id.search:
                addData();
                break;
        }
    }

    /**
     * Turns the labels into bounds. A placeholder becomes an empty string. A date becomes the
     * first second of that day for the start and its last second for the end, so the end day is
     * included. Example: choosing the same day D for both sends D 00:00:00 to D 23:59:59.
     */
    private void addData() {
        String startnow = "";
        String endnow = "";
        if (!start.getText().toString().equals("开始时间")) {
            startnow = start.getText().toString() + " 00:00:00";
        }
        if (!end.getText().toString().equals("结束时间")) {
            endnow = end.getText().toString() + " 23:59:59";
        }
        Http.okPost("9004").addDatas("attType", type).addDatas("attStartTime", startnow).addDatas("attEndTime", endnow)
                .build().execute(new DialogCallback(getActivity()) {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray jsonArray = response.getJSONArray("studentAttendanceList");
                    List<Bean9004> list = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<Bean9004>>() {
                    }.getType());
                    // Replaces all rows. On any exception, including a missing list key, the old
                    // rows stay.
                    adapter.setNewData(list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
