/*
 * Lets the user pick videos for a makeup class from a subject tree shown as a flat RecyclerView
 * list, where each VideoBean's interval is its depth. Selecting a subject label calls
 * getFormNet(-1), which replaces the list with the top-level nodes at depth 0. Tapping a branch
 * row either fetches its children and inserts them right after it one level deeper, or removes the
 * deeper rows below it. Tapping a video row toggles its check mark and its place in listSelect,
 * which outlives collapses, so children fetched again are re-checked by node id. Commit collects
 * the selected codes and names, and it blocks with a dialog if any selected video is marked "1" by
 * getMixun.
 */
package com.renrator.ky.android.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.labels.LabelsView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrator.ky.android.App;
import com.renrator.ky.android.R;
import com.renrator.ky.android.adapter.VideoTreeAdapter2;
import com.renrator.ky.android.bean.SerMap;
import com.renrator.ky.android.bean.SubjectBean;
import com.renrator.ky.android.bean.VideoBean;
import com.renrator.ky.android.http.httpcallback.DialogCallback;
import com.renrator.ky.android.http.httpcallback.Http;
import com.renrator.ky.android.util.UniversalDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 补课视频选择
 */

public class VideoSelectForMakeClassActivityNew extends BaseActivity {

    private LabelsView labels;
    private ArrayList<String> labelsDatas;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Rows in display order; the descendants of a node sit directly after it, each with a larger
     * interval.
     */
    private List<VideoBean> list = new ArrayList<>();

    private List<SubjectBean> subjectList;
    private VideoTreeAdapter2 adapter2;
    private String subjectId;
    private String currentId;
    private String stuType;
    /**
     * Selected video beans, matched by node id wherever they are compared.
     */
    private List<VideoBean> listSelect = new ArrayList<>();
    /**
     * Row index of the node being expanded; the child response inserts after this index, so the
     * row must still be there when the response arrives.
     */
    private int position = -1;

    @Override
    public int bindLayout() {
        return R.layout.activity_video_select_for_make_class_new;
    }


    @Override
    public void initView(View view) {
        super.initView(view);

        setTitle("补课视频选择", true);
        labels = findViewById(R.id.labels);
        recyclerView = findViewById(R.id.recyclerView);
        findViewById(R.id.bt_commit).setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        super.doBusiness(mContext);

        subjectList = App.getUserInfo().getSubjectList();
        labelsDatas = new ArrayList<>();
        for (SubjectBean item : subjectList) {
            //拥有权限
            if (App.getUserInfo().getSubjectCode().contains(item.getSubjectCode())) {
                labelsDatas.add(item.getSubjectName());
            }
        }
        labels.setLabels(labelsDatas);

        labels.setOnLabelSelectChangeListener((label, data, isSelect, position2) -> {
            if (isSelect) {
                for (SubjectBean item : subjectList) {
                    if (item.getSubjectName().equals(data.toString())) {
                        subjectId = item.getSubjectCode();
                        label.setClickable(false);
                        getFormNet(-1);
                        return;
                    }
                }

            } else {
                label.setClickable(true);
            }
        });


        //默认第一个
        if (labelsDatas.size() > 0) {
            labels.setSelects(0);
        }
        layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        adapter2 = new VideoTreeAdapter2();
        recyclerView.setAdapter(adapter2);

        adapter2.setOnclickListener2(position -> {

            VideoBean videoBean = list.get(position);
            String videoVID = videoBean.getVideoVID();
            if (TextUtils.isEmpty(videoVID)) {
                // Collapse: clears the flag and removes the rows that checkRemoveBean finds below
                // this row.
                if (videoBean.isExpandable) {
                    videoBean.isExpandable = false;
                    ArrayList<VideoBean> removeList = new ArrayList<>();
                    checkRemoveBean(videoBean, removeList);
                    list.removeAll(removeList);
                    adapter2.notifyDataSetChanged();
                } else {
                    // Expand: the flag is set before the fetch, and the response clears it again
                    // if no children come back.
                    videoBean.isExpandable = true;
                    this.position = position;
                    getFormNet(videoBean.getNodeId());
                }
            } else {
                // A row with a VID is a video; the tap flips its check and adds it to listSelect
                // or removes entries with the same node id.
                videoBean.isCheck = !videoBean.isCheck;

                if (videoBean.isCheck) {
                    listSelect.add(videoBean);
                } else {
                    for (int i = 0; i < listSelect.size(); i++) {
                        int nodeId = listSelect.get(i).getNodeId();
                        if (videoBean.getNodeId() == nodeId) {
                            listSelect.remove(i);
                        }
                    }
                }
                adapter2.notifyDataSetChanged();

            }
        });
    }


    /**
     * Scans the rows after the given bean, collects those with a larger interval and stops at the
     * first row with the same interval; for example, a depth 1 row at index 4, followed by depth 2
     * rows at 5 and 6 and a depth 1 row at 7, collects rows 5 and 6.
     */
    private ArrayList<VideoBean> checkRemoveBean(VideoBean videoBean, ArrayList<VideoBean> removeList) {
        int interval = videoBean.getInterval();
        int indexOf = list.indexOf(videoBean) + 1;
        // The last row has nothing below it to remove.
        if (indexOf >= list.size()) {
            return removeList;
        } else {
            for (int i = indexOf; i < list.size(); i++) {
                VideoBean videoBean2 = list.get(i);
                if (videoBean2.getInterval() > interval) {
                    removeList.add(videoBean2);
                }
                if (interval == videoBean2.getInterval()) {
                    break;
                }
            }
            return removeList;
        }
    }


    private void getFormNet(int parentId) {
        // -1 asks for the top level of the selected subject; any other value is the node whose
        // children are wanted.
        if (parentId == -1) {
            currentId = subjectId;
        } else {
            currentId = parentId + "";
        }
        if ("2".equals(App.getUserInfo().getStudentType())) {
            stuType = "1";
        } else {
            stuType = "0";
        }
        Http.okPost("2014").addDatas("subjectId", subjectId).addDatas("currentId", currentId).addDatas("stuType", stuType).addDatas("level", "").build().execute(new DialogCallback(this) {

            @Override
            public void onResponse(JSONObject json) {
                try {
                    // This compares references: it holds when currentId was assigned subjectId in
                    // the -1 branch, and a child request builds a new string, so it goes to the
                    // else branch.
                    if (currentId==subjectId){
                        list.clear();
                        // The field now points at a newly parsed list with every row at depth 0;
                        // listSelect is kept, but top-level rows are not re-checked here.
                        list = new Gson().fromJson(json.getString("nodeList").toString(), new TypeToken<List<VideoBean>>() {
                        }.getType());

                        if (list != null) {
                            for (VideoBean videoBean : list) {
                                videoBean.setInterval(0);
                            }
                            adapter2.setNewData(list);
                        }

                    }else {
                        List<VideoBean> list2 = new Gson().fromJson(json.getString("nodeList").toString(), new TypeToken<List<VideoBean>>() {}.getType());
                        // Each child is typed 1 for a branch or 2 for a video, placed one level
                        // below the row at position, linked to it by parentNodeId and checked if
                        // its node id is in listSelect.
                        for (int i = 0; i < list2.size(); i++) {
                            VideoBean videoBean = list2.get(i);
                            if (TextUtils.isEmpty(videoBean.getVideoVID())) {
                                videoBean.type = 1;
                            } else {
                                videoBean.type = 2;
                            }
                            videoBean.setInterval(list.get(position).getInterval() + 1);

                            videoBean.parentNodeId = list.get(position).getNodeId();
                            int nodeId = videoBean.getNodeId();
                            for (int t = 0; t < listSelect.size(); t++) {
                                VideoBean videoBean2 = listSelect.get(t);

                                if (videoBean2.getNodeId()==nodeId){
                                    videoBean.isCheck = true;
                                }
                            }
                        }
                        if (list2.size() > 0) {
                            // Children go directly after their parent; for example, a parent at
                            // row 3 with two children puts them at rows 4 and 5 and moves the
                            // later rows down by two.
                            list.addAll(position + 1, list2);
                        } else {
                            // With no children, the parent goes back to collapsed and a toast says
                            // there is no video to choose.
                            list.get(position).isExpandable = false;
                            Toast.makeText(VideoSelectForMakeClassActivityNew.this, "没有可选视频", Toast.LENGTH_SHORT).show();
                        }
                        adapter2.setNewData(list);

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.bt_commit:
                //选课
                if (listSelect.size() == 0) {
                    Toast.makeText(this, "请选择视频", Toast.LENGTH_SHORT).show();
                    return;
                }
                //封装选中的课程
                Map<String, String> map = new HashMap<>();
                // Collects the names of selected videos marked "1" by getMixun, one per line.
                StringBuffer buffer = new StringBuffer();
                for (VideoBean videoBean : listSelect) {
                    map.put(videoBean.getVideoCode(), videoBean.getNodeName());
                    if ("1".equals(videoBean.getMixun())) {
                        buffer.append(videoBean.getNodeName());
                        buffer.append("\n");
                    }
                }

                // If any such video is selected, a dialog lists it with the notice, and nothing is
                // returned until it is deselected.
                if (!TextUtils.isEmpty(buffer.toString())) {
                    UniversalDialog universalDialog = new UniversalDialog.Builder().content(buffer.toString() + "以上为密训视频，暂不支持申请。").contentGravity(Gravity.START).build();
                    universalDialog.setOnDialogActionClickListener(v1 -> {
                        universalDialog.dismiss();
                    });
                    universalDialog.show(getSupportFragmentManager(), "");
                } else {
                    if (map.size() == 0) {
                        Toast.makeText(this, "当前没有选择视频", Toast.LENGTH_SHORT).show();
                    } else {
                        // The caller receives the code-to-name map wrapped in SerMap under the
                        // "SerMap" extra, with result code 666.
                        Intent mIntent = new Intent();
                        SerMap serializableMap = new SerMap(map);
                        mIntent.putExtra("SerMap", serializableMap);
                        setResult(666, mIntent);
                        finish();
                    }
                }
                break;
        }
    }


}
