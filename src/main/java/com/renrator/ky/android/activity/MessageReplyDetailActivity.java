/*
 * Shows one message thread: a header with the original message, its video name and attachment
 * pictures, followed by a pull-to-refresh list of replies, and lets the user post a new reply with
 * pictures. initParms reads the thread id and options from the launch bundle, and initView builds
 * the list, header and reply popup. doBusiness then wires a RefreshHelper whose callback fills the
 * header views and adds ReplyBean rows for the adapter to show. Posting a reply builds its request
 * on a new thread. A successful response closes the popup and runs the same load again.
 */
package com.renrator.ky.android.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.easefun.polyvsdk.util.PlayMode;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.imagepicker.bean.ImageItem;
import com.renrator.ky.android.App;
import com.renrator.ky.android.R;
import com.renrator.ky.android.adapter.ImageAdapter;
import com.renrator.ky.android.adapter.MyBaseAdapter;
import com.renrator.ky.android.bean.ReplyBean;
import com.renrator.ky.android.bean.send.MessageCommitBean;
import com.renrator.ky.android.http.URLConstants;
import com.renrator.ky.android.http.httpcallback.DialogCallback;
import com.renrator.ky.android.util.CommonUtils;
import com.renrator.ky.android.util.FileBase64ConvertUitl;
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

public class MessageReplyDetailActivity extends BaseActivity {

    private ListView mListView;
    private MyBaseAdapter<ReplyBean> myBaseAdapter;
    /**
     * Backing list for the adapter, which reads rows from it by position; the same list is handed
     * to RefreshHelper.
     */
    protected List<ReplyBean> datas = new ArrayList<>();
    private View mListHead;
    /**
     * Thread id sent with every load and every post; a reply is only posted while it is non-empty.
     */
    private String leaveId;
    /**
     * Optional; when it is empty the load sends the logged-in user's type instead.
     */
    private String leaveType;
    private TextView mHeadStudent;
    private TextView mHeadMsg;
    private TextView mHeadLeaveTime;
    private GridView mHeadList_attachment;
    private TextView mHeadVideoName;

    private PtrClassicFrameLayout pr_refresh;
    private RefreshHelper refreshHelper;
    /**
     * Filled from the load response and passed to the player when the video name is tapped.
     */
    private String vid;
    /**
     * Filled from the load response; an empty value makes the video-name tap close this screen
     * instead of opening the player.
     */
    private String videoCode;
    /**
     * When non-empty, tapping the video name closes this screen, and destroying it sends a local
     * broadcast.
     */
    private String enter;
    /**
     * May come from the bundle; if it is empty, the first load derives it from the response's
     * videoRegionCode.
     */
    private String videoType;

    @Override
    public void initParms(Bundle parms) {
        // A key missing from the bundle leaves its field null, which the later TextUtils.isEmpty
        // checks treat the same as an empty string.
        leaveId = parms.getString("leaveId");
        leaveType = parms.getString("leaveType");
        videoType = parms.getString("videoType");
        enter = parms.getString("enter");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_message_reply_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ADJUST_NOTHING keeps the window from being resized or panned when the soft keyboard
        // opens, so the list and header stay in place while the reply popup takes input.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    @Override
    public void initView(View view) {
        setTitle("查看回复", true);
        mListView = $(R.id.listView);

        // Clicks on the reply button end up in widgetClick, which opens the reply popup.
        $(R.id.fl_reply).setOnClickListener(this);


        mListView.setDividerHeight(CommonUtils.dp2px(this, 8));


        pr_refresh = findViewById(R.id.pr_refresh);


        myBaseAdapter = new MyBaseAdapter<ReplyBean>(datas, MessageReplyDetailActivity.this, R.layout.list_message_item) {
            @Override
            protected void convert(ViewHolder viewHolder, int position) {

                // A null entry leaves the recycled row's views as they were.
                ReplyBean replyBean = datas.get(position);
                if (replyBean != null) {
                    viewHolder.setText(R.id.student, replyBean.getLeaveName());
                    viewHolder.setText(R.id.studentMsg, " 回复：" + replyBean.getMsg());

                    GridView list_studentAttachment = (GridView) viewHolder.findView(R.id.list_studentAttachment);
                    // A reply's picture grid gets an adapter only when that reply has at least one
                    // attachment; a recycled row's grid loses the one it had.
                    if (replyBean.getAttachment().size() > 0) {
                        list_studentAttachment.setAdapter(new ImageAdapter(replyBean.getAttachment(), MessageReplyDetailActivity.this, null, list_studentAttachment));
                    } else {
                        list_studentAttachment.setAdapter(null);
                    }
                }
            }
        };
        mListView.setAdapter(myBaseAdapter);
        // The header is inflated without a parent and added before any data arrives; its views are
        // filled on each load by the RefreshHelper callback.
        mListHead = View.inflate(this, R.layout.list_head_reply_detail, null);
        mHeadStudent = mListHead.findViewById(R.id.student);
        mHeadLeaveTime = mListHead.findViewById(R.id.leaveTime);
        mHeadMsg = mListHead.findViewById(R.id.msg);
        mHeadVideoName = mListHead.findViewById(R.id.videoName);
        mHeadVideoName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Example: with videoCode empty, or with enter set to any non-empty value, the tap
                // just finishes this activity. Only when the response supplied a videoCode and
                // enter is empty does it open the player in portrait mode with vid, videoCode and
                // videoType.
                if (TextUtils.isEmpty(videoCode)||!TextUtils.isEmpty(enter)) {
                    MessageReplyDetailActivity.this.finish();
                } else {

                    Intent videoDetailIntent = PlayerActivity.newIntent(MessageReplyDetailActivity.this, PlayMode.portrait, vid);
                    videoDetailIntent.putExtra("videoCode", videoCode);
                    videoDetailIntent.putExtra("videoType", videoType);
                    MessageReplyDetailActivity.this.startActivity(videoDetailIntent);

                }
            }
        });
        mHeadList_attachment = mListHead.findViewById(R.id.list_Attachment);


        // The header becomes the ListView's first row, so the adapter's rows start below it.
        mListView.addHeaderView(mListHead);


        // The popup helper is obtained here, before doBusiness registers its commit listener.
        mPopViewHelp = ReplyPopViewHelp.getInstance(this);
    }

    @Override
    public void doBusiness(Context mContext) {

        // Parameters for the reply-list request.
        Map<String, String> params = new HashMap<>();
        params.put("leaveId", leaveId);
        if (!TextUtils.isEmpty(leaveType)) {
            params.put("leaveType", leaveType);
        } else {
            params.put("leaveType", App.getUserInfo().getUserType());
        }

        // Each load goes through this helper, built with the pull-to-refresh layout, datas, the
        // adapter, the "4003" type, the "replyList" key and the params above. Its callback below
        // turns each JSON response into header text and reply rows.
        refreshHelper = new RefreshHelper<>(MessageReplyDetailActivity.this, pr_refresh, datas,
                myBaseAdapter, "4003", "replyList", params, new RefreshHelper.InitDataInterface<ReplyBean>() {
            @Override
            public void initData(List<ReplyBean> list, JSONObject jsonObject) {


                // Any exception, such as a value of the wrong type, ends parsing without a
                // message. Fields set before it keep their new values and later ones are skipped.
                try {

                    // Each field is read only when its key is present, so a response that lacks a
                    // key keeps the value from the previous load.
                    if (jsonObject.has("vid")) {
                        vid = jsonObject.getString("vid");
                    }

                    if (jsonObject.has("videoRegionCode")) {
                        String code = jsonObject.getString("videoRegionCode");
                        // The region code is mapped only while videoType is still empty, so once
                        // set it is never remapped. "1" becomes "2", "2" becomes "1", and any
                        // other non-empty code, e.g. "3", is used unchanged.
                        if (!TextUtils.isEmpty(code) && TextUtils.isEmpty(videoType)) {
                            if ("1".equals(code)) {
                                videoType = "2";
                            } else if ("2".equals(code)) {
                                videoType = "1";
                            } else {
                                videoType = code;
                            }
                        }
                    }

                    if (jsonObject.has("videoCode")) {
                        videoCode = jsonObject.getString("videoCode");
                    }
                    if (jsonObject.has("leaveTime")) {
                        mHeadLeaveTime.setText(jsonObject.getString("leaveTime"));
                    }
                    if (jsonObject.has("msg")) {
                        mHeadMsg.setText(jsonObject.getString("msg"));
                    }
                    if (jsonObject.has("videoName")) {
                        mHeadVideoName.setText(jsonObject.getString("videoName"));
                    }

                    if (jsonObject.has("student")) {
                        mHeadStudent.setText(jsonObject.getString("student"));
                    }
                    if (jsonObject.has("attachment")) {

                        // The attachment value is parsed with Gson as a JSON array of strings. An
                        // empty array hides the header grid, and a missing key leaves the grid as
                        // it was.
                        List<String> attachments = new Gson().fromJson(jsonObject.getString("attachment"), new TypeToken<List<String>>() {
                        }.getType());


                        if (attachments.size() > 0) {
                            mHeadList_attachment.setVisibility(View.VISIBLE);
                            mHeadList_attachment.setAdapter(new ImageAdapter(attachments, MessageReplyDetailActivity.this, null, mHeadList_attachment));
                        } else {
                            mHeadList_attachment.setVisibility(View.GONE);
                        }
                    }

                    if (jsonObject.has("replyList")) {

                        // Each element is parsed on its own into a ReplyBean and added, in
                        // response order, to the list supplied by RefreshHelper.
                        JSONArray jArray = jsonObject.getJSONArray("replyList");
                        for (int i = 0; i < jArray.length(); i++) {

                            ReplyBean replyBean = new Gson().fromJson(jArray.getString(i), ReplyBean.class);
                            list.add(replyBean);
                        }
                    }

                } catch (Exception e) {

                }

            }
        });

        // The first load starts here, once the helper and its callback exist.
        refreshHelper.refresh();


        mPopViewHelp.setOnCommitClickListener(new ReplyPopViewHelp.OnCommitClickListener() {
            @Override
            public void onClickListener() {


                // Handles the post's response: it shows a toast, closes the popup and reloads the
                // thread so the list is fetched again.
                DialogCallback dialogCallback = new DialogCallback(MessageReplyDetailActivity.this) {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            Toast.makeText(MessageReplyDetailActivity.this, "回复成功", Toast.LENGTH_SHORT).show();
                            mPopViewHelp.dismiss();
                            refreshHelper.refresh();


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };

                // Reading and Base64-encoding the chosen images runs on a new thread. The request
                // is then started from that same thread, and its result goes to dialogCallback.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<ImageItem> images = mPopViewHelp.getImages();

                        List<Map<String, String>> pictures = new ArrayList<>();


                        try {

                            // Each picked image is decoded from its file path and Base64-encoded
                            // into its own map under "pic". If any conversion throws, the loop
                            // stops there and only the pictures already converted are sent.
                            for (ImageItem imageItem : images) {
                                Map<String, String> map = new HashMap<>();

                                map.put("pic", FileBase64ConvertUitl.bitmapToBase64(BitmapFactory.decodeFile(imageItem.path)));

                                pictures.add(map);

                            }
                        } catch (Exception e) {

                        }

                        // The reply goes out as one JSON string in the "data" form field. It
                        // carries type "4004", this thread's leaveId, the popup text, the user's
                        // type and mobile code, and the picture list.
                        MessageCommitBean messageCommitBean = new MessageCommitBean();
                        messageCommitBean.setSign("1");
                        messageCommitBean.setMsg_id("1");
                        messageCommitBean.setLeaveId(leaveId);
                        messageCommitBean.setType("4004");

                        messageCommitBean.setContent(mPopViewHelp.getEditStr());
                        messageCommitBean.setLeaveType(App.getUserInfo().getUserType());
                        messageCommitBean.setMobileCode(App.getUserInfo().getMobileCode());

                        messageCommitBean.setPictures(pictures);


                        // With an empty leaveId nothing is sent, so dialogCallback never runs and
                        // the popup stays open.
                        if (!TextUtils.isEmpty(leaveId)) {

                            OkHttpUtils
                                    .post()
                                    .url(URLConstants.getURL_HOST())
                                    .addParams("data", new Gson().toJson(messageCommitBean))
                                    .build()
                                    .execute(dialogCallback);

                        }
                    }
                }).start();


            }
        });
    }

    @Override
    public void widgetClick(View v) {

        switch (v.getId()) {
            case R.id.fl_reply:


                if (mPopViewHelp == null) {
                    return;
                }
                // The popup is cleared before each showing, so every reply starts from a fresh
                // state.
                mPopViewHelp.clear();
                mPopViewHelp.showPop();


                break;
        }


    }

    /**
     * Set in initView and shared by the reply button, the commit listener and onActivityResult.
     */
    private ReplyPopViewHelp mPopViewHelp;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results go to the popup helper after the base class has seen them; before initView runs
        // there is no helper to receive them.
        if (mPopViewHelp != null) {
            mPopViewHelp.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Only screens opened with an enter value announce their closing, through a local
        // broadcast with action "android.intent.action.playfragment" sent before super.onDestroy.
        if(!TextUtils.isEmpty(enter)){
            Intent intent = new Intent("android.intent.action.playfragment");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
        super.onDestroy();

    }
}
