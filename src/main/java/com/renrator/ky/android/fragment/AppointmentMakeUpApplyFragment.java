package com.renrator.ky.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrator.ky.android.R;
import com.renrator.ky.android.activity.VideoSelectForMakeClassActivityNew;
import com.renrator.ky.android.bean.SerMap;
import com.renrator.ky.android.http.httpcallback.DialogCallback;
import com.renrator.ky.android.http.httpcallback.Http;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 补课申请Fragment
 **/
public class AppointmentMakeUpApplyFragment extends BaseFragment {
    private RecyclerView rc_video_select;
    private BaseQuickAdapter<Map.Entry<String, String>, BaseViewHolder> adapter;
    List<Map.Entry<String, String>> datas=new ArrayList<>();
    private EditText remark;

    @Override
    public int bindLayout() {
        return R.layout.fragment_appointment_makeup_apply_new;
    }

    @Override
    public void initView(View v) {
        rc_video_select=$(v,R.id.rc_video_select);
        remark=$(v,R.id.remark);
        $(v,R.id.iv_select_videos).setOnClickListener(this);
        $(v,R.id.bt_commit).setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        LinearLayoutManager manager=new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rc_video_select.setLayoutManager(manager);
        adapter=new BaseQuickAdapter<Map.Entry<String, String>, BaseViewHolder>(R.layout.item_appointment_makeup,datas) {
            @Override
            protected void convert(BaseViewHolder helper, final Map.Entry<String, String> item) {
                helper.setText(R.id.videoName,item.getValue());
                helper.getView(R.id.iv_clear).setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        datas.remove(item);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        };
        rc_video_select.setAdapter(adapter);
        rc_video_select.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.bottom=15;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==666&&resultCode==666){
            SerMap serMap= (SerMap) data.getSerializableExtra("SerMap");
            if (serMap!=null) {
                if (serMap.getMap().size()>0) {
                    datas.clear();
                    Iterator iterator=serMap.getMap().entrySet().iterator();
                    while (iterator.hasNext()){
                        Map.Entry<String, String> next= (Map.Entry<String, String>) iterator.next();
                        datas.add(next);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_select_videos:
                startActivityForResult(new Intent(getActivity(), VideoSelectForMakeClassActivityNew.class),666);
                break;
            case R.id.bt_commit:
                String platCourseIds="";
                Iterator iterator=datas.iterator();
                while (iterator.hasNext()){
                    Map.Entry<String, String> next= (Map.Entry<String, String>) iterator.next();
                    platCourseIds=platCourseIds+next.getKey()+",";
                }
                if (TextUtils.isEmpty(platCourseIds)||platCourseIds.length()<2){
                    Toast.makeText(getActivity(),"请添加视频后在提交",Toast.LENGTH_SHORT).show();
                }else {
                    Http.okPost("2020")
                            .addDatas("videoCode", platCourseIds.substring(0,platCourseIds.length()-1))
                            .addDatas("remark", remark.getText().toString())
                            .build().execute(new DialogCallback(getActivity()) {
                        @Override
                        public void onResponse(JSONObject response) {
                            Toast.makeText(getActivity(),"申请成功",Toast.LENGTH_SHORT).show();
                            datas.clear();
                            remark.setText("");
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
                break;
        }
    }
}
