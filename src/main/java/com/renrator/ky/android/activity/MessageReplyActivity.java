package com.renrator.ky.android.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.google.gson.Gson;
import com.lzy.imagepicker.bean.ImageItem;
import com.renrator.ky.android.App;
import com.renrator.ky.android.R;
import com.renrator.ky.android.adapter.MyBaseAdapter;
import com.renrator.ky.android.bean.CommentBean;
import com.renrator.ky.android.bean.send.MessageCommitBean;
import com.renrator.ky.android.http.URLConstants;
import com.renrator.ky.android.http.httpcallback.DialogCallback;
import com.renrator.ky.android.util.FileBase64ConvertUitl;
import com.renrator.ky.android.util.HttpRequestUtil;
import com.renrator.ky.android.util.RefreshHelper;
import com.renrator.ky.android.util.ReplyPopViewHelp;
import com.renrator.ky.android.view.ViewHolder;
import com.renrator.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists replies to the user's messages, lets the user answer one with text and images, and marks
 * an item read when it is opened.
 */
public class MessageReplyActivity extends BaseActivity {

    private ListView mListView;
    private PtrClassicFrameLayout pr_refresh;
    private ReplyPopViewHelp mPopViewHelp;

    @Override
    public int bindLayout() {
        return R.layout.layout_listview;
    }

    protected List<CommentBean> datas = new ArrayList<>();

    @Override
    public void initView(View view) {
        setTitle("留言回复",true);
        mListView = $(R.id.listView);
        pr_refresh = findViewById(R.id.pr_refresh);
        mPopViewHelp  =  ReplyPopViewHelp.getInstance(this);
        myBaseAdapter = new MyBaseAdapter<CommentBean>(datas, this, R.layout.item_message_reply_new) {
            @Override
            protected void convert(ViewHolder helper, int position) {
                final CommentBean commentBean = datas.get(position);
                if(commentBean!=null){
                    // An ifRead of "0" means unread and shows the marker. Rows are recycled, so
                    // both branches must set the visibility.
                    if(!TextUtils.isEmpty(commentBean.getIfRead())&&"0".equals(commentBean.getIfRead())){
                        helper.findView(R.id.ifRead).setVisibility(View.VISIBLE);
                    }else{
                        helper.findView(R.id.ifRead).setVisibility(View.GONE);
                    }
                    helper.setText(R.id.teacher,commentBean.getTeacher());
                    helper.setText(R.id.replyTime,commentBean.getReplyTime());
                    helper.setText(R.id.studentMsg,commentBean.getStudentMsg());
                    helper.setText(R.id.teacherMsg,"回复您的留言："+commentBean.getTeacherMsg());
                    helper.findView(R.id.fl_reply).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(mPopViewHelp!=null){
                                // The tapped item's id is stored before the popup opens.
                                // commitComment reads this field later, so a submission always
                                // answers the last row whose reply button was tapped.
                                leaveId = commentBean.getLeaveId();
                                mPopViewHelp.showPop();
                            }
                        }
                    });
                }
            }
        };
        mListView.setAdapter(myBaseAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                final CommentBean commentBean  = datas.get(i);
                myBaseAdapter.notifyDataSetChanged();
                Bundle bundle = new Bundle();
                bundle.putString("leaveId",commentBean.getLeaveId());
                startActivity(MessageReplyDetailActivity.class,bundle);
                String leaveType= "";
                // User type "1" marks messages read with leave type "2"; every other user type
                // uses "3".
                if ("1".equals(App.getUserInfo().getUserType())){
                    leaveType = "2";
                }else {
                    leaveType = "3";
                }
                // A new listener is added on every click. When it fires, this row becomes read
                // ("1") and the list redraws without its marker.
                HttpRequestUtil.addReadMsgListener(new HttpRequestUtil.ReadMsgListener() {
                    @Override
                    public void readMsgListen() {
                        commentBean.setIfRead("1");
                        myBaseAdapter.notifyDataSetChanged();
                    }
                });
                HttpRequestUtil.toReadMessage(leaveType,commentBean.getLeaveId());
            }
        });
        mPopViewHelp.setOnCommitClickListener(new ReplyPopViewHelp.OnCommitClickListener() {
            @Override
            public void onClickListener() {
                commitComment();
            }

        });
    }

    private String leaveId;

    /* *
     * 提交评论
     */
    private void commitComment() {
        DialogCallback callback = new DialogCallback(this) {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Toast.makeText(MessageReplyActivity.this, "回复成功", Toast.LENGTH_SHORT).show();
                    mPopViewHelp.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        try {
            // Decoding and Base64-encoding the images runs off the main thread, and the request is
            // posted from there. This try/catch covers only starting the thread, not errors inside
            // run().
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ArrayList<ImageItem> selImages = mPopViewHelp.getImages();
                    List<Map<String, String>> pictures = new ArrayList<>();
                    // Each selected image becomes one {"pic": base64} entry. With no images
                    // selected, an empty list is sent.
                    for (ImageItem item : selImages) {
                        Map<String, String> map = new HashMap<>();
                        map.put("pic", FileBase64ConvertUitl.bitmapToBase64(BitmapFactory.decodeFile(item.path)));
                        pictures.add(map);
                    }
                    MessageCommitBean bean = new MessageCommitBean();
                    bean.setSign("1");
                    bean.setMsg_id("1");
                    bean.setLeaveId(leaveId);
                    bean.setType("4004");
                    bean.setContent(mPopViewHelp.getEditStr());
                    bean.setLeaveType(App.getUserInfo().getUserType());
                    bean.setMobileCode(App.getUserInfo().getMobileCode());
                    bean.setPictures(pictures);
                    // The logged and the sent strings are built the same way.
                    System.out.println("OkHttpUtils data---   " + new Gson().toJson(bean));
                    // Without a leaveId no request is sent, so the callback never fires.
                    if (!TextUtils.isEmpty(leaveId)) {
                        OkHttpUtils.post()
                                .url(URLConstants.getURL_HOST())
                                .addParams("data", new Gson().toJson(bean))
                                .build()
                                .execute(callback);
                    }
                }
            }).start();
        } catch (Exception e) {
            callback.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(mPopViewHelp!=null){
            mPopViewHelp.onActivityResult(requestCode, resultCode, data);
        }
    }

    private MyBaseAdapter<CommentBean> myBaseAdapter;

    @Override
    public void doBusiness(Context mContext) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("leaveType", App.getUserInfo().getUserType());
        // The list loads through request type "4002", reads the array under "leaveList", and
        // filters by the user's type as leaveType.
        new RefreshHelper<CommentBean>(this, pr_refresh, datas, myBaseAdapter, "4002", "leaveList", hashMap, new RefreshHelper.InitDataInterface() {
            @Override
            public void initData(List datas, JSONObject response) {
                try {
                    // A response without leaveList adds nothing. A field missing from an item is
                    // left unset on its bean.
                    if(response.has("leaveList")){
                        JSONArray leaveList = response.getJSONArray("leaveList");
                        for(int i = 0;i<leaveList.length();i++){
                            CommentBean commentBean = new CommentBean();
                            JSONObject itemMsg = leaveList.getJSONObject(i);
                            if(itemMsg.has("studentMsg")){
                                commentBean.setStudentMsg(itemMsg.getString("studentMsg"));
                            }
                            if(itemMsg.has("replyTime")){
                                commentBean.setReplyTime(itemMsg.getString("replyTime"));
                            }
                            if(itemMsg.has("teacherMsg")){
                                commentBean.setTeacherMsg(itemMsg.getString("teacherMsg"));
                            }
                            if(itemMsg.has("teacher")){
                                commentBean.setTeacher(itemMsg.getString("teacher"));
                            }
                            if(itemMsg.has("leaveId")){
                                commentBean.setLeaveId(itemMsg.getString("leaveId"));
                            }

                            if(itemMsg.has("ifRead")){
                                commentBean.setIfRead(itemMsg.getString("ifRead"));
                            }
                            datas.add(commentBean);
                        }

                    }

                }catch (Exception e){

                }
            }
        }).refresh();
    }



    @Override
    public void widgetClick(View v) {
    }

    @Override
    public void initParms(Bundle parms) {

    }

    /**
     * The result code is the number of rows still unread ("0"). For example, five rows of which
     * two are "0" give 2.
     */
    @Override
    public void finish() {
        int msgcount = 0;
        for(int i = 0; i<datas.size();i++){
            CommentBean bean = datas.get(i);
            if("0".equals(bean.getIfRead())){
                msgcount ++;
            }
        }
        setResult(msgcount);
        super.finish();
    }

}
