/*
 * Lets the user pick videos for a makeup class from a subject tree that loads level by level, and
 * hands the picks back to the caller. doBusiness turns the user's permitted subjects into labels;
 * selecting a label calls getData(null), which posts request "2014" and builds a new tree adapter
 * from the top-level nodes. Clicking a non-video node calls getData with that node, which appends
 * its children to the shared mDatas list and refreshes the adapter. The checked-node listener
 * keeps mCheckVideoIds current, and the commit button turns those ids into a map of video code to
 * name that it returns with result code 666.
 */
package com.renrator.ky.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.donkingliang.labels.LabelsView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrator.ky.android.App;
import com.renrator.ky.android.R;
import com.renrator.ky.android.adapter.VideoTreeAdapter;
import com.renrator.ky.android.bean.SerMap;
import com.renrator.ky.android.bean.SubjectBean;
import com.renrator.ky.android.bean.VideoBean;
import com.renrator.ky.android.http.httpcallback.DialogCallback;
import com.renrator.ky.android.http.httpcallback.Http;
import com.renrator.ky.android.treelist.Node;
import com.renrator.ky.android.treelist.TreeListViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 补课视频选择
 */

public class VideoSelectForMakeClassActivity extends BaseActivity {

    /**
     * A flat list of every node loaded so far, across all levels; each bean's parentId, set in
     * getData, links it into the tree.
     */
    private List<VideoBean> mDatas = new ArrayList<>();
    private VideoTreeAdapter mAdapter;
    private ListView tree_list;
    private String subjectId;
    private String currentId;
    private String stuType;
    private List<View> mViews;


    private List<SubjectBean> subjectList;
    // 标签
    private LabelsView labels;
    /**
     * Holds subject names only; the select listener finds the subject code again by matching the
     * name.
     */
    private ArrayList<String> labelsDatas;

    //记录选中视频ids
    private List<Integer> mCheckVideoIds = new ArrayList<>();

    @Override
    public int bindLayout() {
        return R.layout.activity_select_formakeup_videos;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initView(View view) {

        setTitle("补课视频选择", true);
        tree_list = $(R.id.tree_list);
        labels = $(R.id.labels);
        $(R.id.bt_commit).setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {


        subjectList = App.getUserInfo().getSubjectList();
        labelsDatas = new ArrayList<>();
        for (SubjectBean item : subjectList) {
            //拥有权限
            if (App.getUserInfo().getSubjectCode().contains(item.getSubjectCode())) {
                labelsDatas.add(item.getSubjectName());
            }
        }
        labels.setLabels(labelsDatas);

        labels.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                // The first subject whose name matches the label supplies subjectId; the label
                // then stays unclickable until it is deselected, and a fresh top-level load
                // starts.
                if (isSelect) {
                    for (SubjectBean item : subjectList) {
                        if (item.getSubjectName().equals(data.toString())) {
                            subjectId = item.getSubjectCode();
                            label.setClickable(false);
                            getData(null);
                            return;
                        }
                    }
                } else {
                    label.setClickable(true);
                }
            }
        });


        //默认第一个
        if (labelsDatas.size() > 0) {
            // Preselects the first permitted subject; with none permitted, no label is selected
            // and this code loads no data.
            labels.setSelects(0);
        }


    }

    /**
     * 获取数据
     *
     * @param node
     */
    private void getData(Node node) {
        // A null node means a top-level reload: earlier nodes are dropped and currentId becomes
        // the subject code; otherwise currentId is the clicked node's id as text.
        if (node == null) {
            mDatas.clear();
            currentId = subjectId;
        } else {
            currentId = node.getId() + "";
        }


        // Student type "2" sends stuType "1", and any other type sends "0".
        if ("2".equals(App.getUserInfo().getStudentType())) {
            stuType = "1";
        } else {
            stuType = "0";
        }
        Http.okPost("2014")
                .addDatas("subjectId", subjectId)
                .addDatas("currentId", currentId)
                .addDatas("stuType", stuType)
                .addDatas("level", "")
                .build()
                .execute(new DialogCallback(this) {

                    @Override
                    public void onResponse(JSONObject json) {
                        try {
                            List<VideoBean> list = new Gson().fromJson(json.getString("nodeList").toString(), new TypeToken<List<VideoBean>>() {
                            }.getType());
                            // If the node already has as many children as were returned, nothing
                            // is added, so clicking a loaded node twice does not duplicate its
                            // children.
                            if (node != null) {
                                if (node.getChildren() != null) {
                                    if (node.getChildren().size() == list.size()) {
                                        return;
                                    }
                                }

                            }
                            if (node != null) {
                                //修改 childnum 属性
                                node.setChildCount(list.size());
                            }
                            if (list.size() > 0) {
                                for (VideoBean bean : list) {
                                    bean.setVideoName(bean.getNodeName());
                                    // A node with no video VID is a branch; one with a VID is a
                                    // video that can be checked.
                                    if (TextUtils.isEmpty(bean.getVideoVID())) {
                                        bean.setVideo(false);
                                    } else {
                                        bean.setVideo(true);
                                    }
                                    // Top-level results get parent id 0, and child results get the
                                    // clicked node's id.
                                    if (currentId.equals(subjectId)) {
                                        bean.setParentId(0);
                                    } else {
                                        bean.setParentId(node.getId());
                                    }
                                    mDatas.add(bean);
                                }
                            }
                            // A top-level load builds a new adapter, while a child load only
                            // pushes the grown list and the checked ids into the current adapter.
                            if (node == null) {
                                setTreeList(0);
                            } else {
                                mAdapter.notifyData(mDatas, 0, mCheckVideoIds, node);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Builds the adapter over mDatas with the given expand depth, attaches both listeners and sets
     * it on the list; getData calls it only with 0.
     */
    private void setTreeList(int defaultExpandLevel) throws IllegalAccessException {
        mAdapter = new VideoTreeAdapter<>(tree_list, this, mDatas,
                defaultExpandLevel);
        mAdapter.setCheckedListener(new VideoTreeAdapter.CheckedItemListener() {
            @Override
            public void onCheckItemListener(List<Node> mCheckedNodeList, Node node, boolean checked) {
                mCheckVideoIds.clear();
                for (Node item : mCheckedNodeList) {
                    if (item.isChecked() && item.isVideo()) {
                        mCheckVideoIds.add(item.getId());
                    }
                }
                mAdapter.setCheckVideoIds(mCheckVideoIds);
            }
        });
        mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
            @Override
            public void onClick(List<Node> mVisibleNodes, Node node, int position) {
                // 非视频节点在子节点未加载完整时请求子节点
                if (!node.isVideo()) {
                    // Fetches when the node's child count is 0, when it has no loaded children, or
                    // when the two differ; for example, a count of 3 with 2 loaded children
                    // triggers a fetch.
                    if (node.getChildCount() == 0 || node.getChildren().size() == 0 || node.getChildCount() != node.getChildren().size()) {
                        getchildData(node);
                    }
                }
            }
        });
        tree_list.setAdapter(mAdapter);
    }

    public void getchildData(Node node) {
        try {
            getData(node);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.bt_commit:
                //选课
                if (mCheckVideoIds.size() == 0) {
                    Toast.makeText(this, "请选择视频", Toast.LENGTH_SHORT).show();
                    return;
                }
                //封装选中的课程
                Map<String, String> map = new HashMap<>();
                // For each checked id, the first loaded bean with that node id and a non-empty
                // video code is added; the map is keyed by video code, so beans with the same code
                // give one entry.
                for (Integer nodeId : mCheckVideoIds) {
                    for (VideoBean nodebean : mDatas) {
                        //视频类型可申请
                        if (nodeId == nodebean.getNodeId() && !TextUtils.isEmpty(nodebean.getVideoCode())) {
                            map.put(nodebean.getVideoCode(), nodebean.getNodeName());
                            break;
                        }
                    }
                }
                // Checked ids whose beans have no video code add nothing, so the map can be empty
                // even when some ids are checked.
                if (map.size() == 0) {
                    Toast.makeText(this, "当前没有选择视频", Toast.LENGTH_SHORT).show();
                } else {
                    Intent mIntent = new Intent();
                    SerMap serializableMap = new SerMap(map);
                    mIntent.putExtra("SerMap", serializableMap);
                    // The caller receives the code-to-name map wrapped in SerMap under the
                    // "SerMap" extra, with result code 666.
                    setResult(666, mIntent);
                    finish();
                }


                break;
        }
    }
}
