/*
 * Builds the video player's lower panel: the video's details and star rating in a list header, a
 * paged comment list below it, a popup for posting a rated comment with images, and watch-time
 * accounting that charges the user's points in five-minute blocks. After the arguments are read,
 * initView sets up the list and calls initVideoDesc, which asks for the video detail ("1009") and
 * the scoring standards ("5007") at the same time. When the detail arrives, either the mixun
 * dialog path is armed on the next prepare, or MSG_VIDEO_LOADED starts a one-second Timer and
 * installs the activity listeners. Each watch-time callback then either reports seconds
 * (upSeconds) or prices the next block through refreshUserPoint, CalculateUsePoint and
 * upUserPointToNet ("1010"). These share the state pointMap, point, seconds, playVideoId, isFirst
 * and is5Free, which also feed saveVideo.
 */
package com.renrator.ky.android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.imagepicker.bean.ImageItem;
import com.minda.logger.Logger;
import com.renrator.ky.android.App;
import com.renrator.ky.android.R;
import com.renrator.ky.android.activity.MessageReplyDetailActivity;
import com.renrator.ky.android.activity.PlayerActivity;
import com.renrator.ky.android.adapter.ImageAdapter;
import com.renrator.ky.android.adapter.MyBaseAdapter;
import com.renrator.ky.android.bean.CommentBean;
import com.renrator.ky.android.bean.DicBean;
import com.renrator.ky.android.bean.ScoringStandardBean;
import com.renrator.ky.android.bean.VideoBean;
import com.renrator.ky.android.bean.send.CommentCommitBean;
import com.renrator.ky.android.db.VideoDb;
import com.renrator.ky.android.http.httpcallback.DialogCallback;
import com.renrator.ky.android.http.httpcallback.Http;
import com.renrator.ky.android.http.httpcallback.StringCallback;
import com.renrator.ky.android.util.FileBase64ConvertUitl;
import com.renrator.ky.android.util.RefreshHelper;
import com.renrator.ky.android.util.ReplyPopViewHelp;
import com.renrator.ky.android.view.HeaderProductLayout;
import com.renrator.ky.android.view.StarBar;
import com.renrator.ky.android.view.ViewHolder;
import com.renrator.ky.android.widget.MiXunDialog;
import com.renrator.okhttp.builder.PostFormBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lifecycle order matters here: arguments are read in onCreate, the local receiver is registered
 * in bindLayout and removed in onDestroyView, and the timer and pending handler messages are
 * cleared in onDestroy.
 */
public class PlayerFragmentNew extends BaseFragment {

    private ListView mListView;
    private HeaderProductLayout mHeaderView;
    /**
     * The same list instance is given to both the adapter and RefreshHelper, so the adapter
     * renders whatever the helper puts in it; assigning a new list to this field would detach the
     * two.
     */
    private List<CommentBean> commentDatas = new ArrayList<>();
    private RefreshHelper refresh;
    /**
     * Stays null until the "1009" response is parsed; commitComment and widgetClick treat null as
     * "not loaded yet" and request it again instead of proceeding.
     */
    private VideoBean mVideoBean;
    private LinearLayout flContent;
    private TextView tvSubject, btnLeaveMessage;
    private ReplyPopViewHelp mPopViewHelp;
    private StarBar starBar;
    /**
     * Starts empty rather than null and is replaced as a whole by the "5007" response, where Gson
     * can yield null, which the later null checks cover.
     */
    private List<ScoringStandardBean> assessList = new ArrayList<>();
    private PtrClassicFrameLayout pr_refresh;
    private String videoType;
    private String videoCode;
    /**
     * Set in seconds from the listener's millisecond duration, or from the prepared player on the
     * mixun path.
     */
    private int totalDuration = 0;// 总时长
    /**
     * Grows by one on every watch-time callback and is never reset; it is treated as seconds, and
     * its exact multiples of fiveMinutes are the only points where a report is sent.
     */
    private int watchTimeDuration = 0;// 观看时长
    /**
     * Stays true until the prepared-listener balance check passes; while it is true, an
     * insufficient balance in CalculateUsePoint reports the remainder but does not close playback.
     */
    private boolean isFirst = true;
    /**
     * 五分钟
     */
    private int fiveMinutes = 300;

    /**
     * 记录已经已经记录过的时间点,来判断是不是需要请求接口
     */
    private Map<String, Integer> pointMap = new HashMap<>();
    /**
     * 需要消耗的点数
     */
    private int point = 1;

    /**
     * Sent with every "1010" report and saved with the history; it changes only when a successful
     * response carries a playVideoId.
     */
    private String playVideoId = "0";

    /**
     * Both are in seconds and are filled only by mixun, from the video length and the server's
     * play settings.
     */
    private int allTime = 0;// 目最大时间
    private int endTime = 0;// 剩余时间
    /**
     * Set when the balance check at prepare fails; each timer tick carries its current value so
     * the handler can close playback once fiveMinutes have been watched.
     */
    private boolean is5Free = false;
    /**
     * Values travel in the fragment's arguments Bundle, which Android restores when it recreates
     * the fragment, instead of in constructor fields.
     */
    public static PlayerFragmentNew newInstance(String videoType, String videoCode, String vid,String faqNumber) {
        Bundle bundle = new Bundle();
        PlayerFragmentNew fragment = new PlayerFragmentNew();
        bundle.putString("videoType", videoType);
        bundle.putString("videoCode", videoCode);
        bundle.putString("vid", vid);
        bundle.putString("faqNumber",faqNumber);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, all four fields stay null; faqNumber can still be filled later from
        // the video detail.
        Bundle bundle = getArguments();
        if (bundle != null) {
            videoCode = bundle.getString("videoCode");
            videoType = bundle.getString("videoType");
            vid = bundle.getString("vid");
            faqNumber = bundle.getString("faqNumber");
        }
    }

    @Override
    public int bindLayout() {
        // Registration happens while the layout is bound and is undone in onDestroyView, so each
        // bind/destroy-view cycle pairs one register with one unregister.
        registerReceiver();
        return R.layout.fragment_player_fragment_new;
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        // The host must be a PlayerActivity; any other activity makes this cast throw
        // ClassCastException.
        activity = (PlayerActivity) getActivity();

        mListView = view.findViewById(R.id.listView);
        pr_refresh = view.findViewById(R.id.pr_refresh);
        flContent = view.findViewById(R.id.fl_content);
        tvSubject = view.findViewById(R.id.tv_subject);

        btnLeaveMessage = view.findViewById(R.id.btn_leave_message);
        // Clicks from this button and from et_comment are handled in widgetClick by view id.
        btnLeaveMessage.setOnClickListener(this);

        view.findViewById(R.id.et_comment).setOnClickListener(this);

        mHeaderView = new HeaderProductLayout(getContext());
        // The star bar lives in the list header, which is why later code scrolls to list position
        // 0 to show it.
        starBar = mHeaderView.findViewById(R.id.VideoAssess);
        // 设置是否为整数
        starBar.setIntegerMark(true);
        // 设置监听
        starBar.setOnStarChangeListener(new StarBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float mark) {
                // Turns the star count into a server score: among type "1" standards it finds the
                // item named "<n>星" and parses its score. For example, mark 4 matches an item
                // named "4星" whose score is "8", so score becomes 8. If nothing matches, score
                // keeps its previous value.
                for (ScoringStandardBean bean : assessList) {
                    if (bean.getAssessType().equals("1")) {
                        for (ScoringStandardBean.ItemListBean item : bean.getItemList()) {
                            if (String.format("%d星", (int) mark).equals(item.getName())) {
                                try {
                                    // A score that does not parse leaves score unchanged; the
                                    // break still ends the search once the name has matched.
                                    score = Integer.parseInt(item.getScore());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                        }
                    }
                }

                // Fallback when no standard gave a score: mark 3 with no matching item and score
                // still 0 sets score to 3.
                if (mark > 0 && score == 0) {
                    score = (int) mark;
                }
            }

        });

        // The popup's commit button goes to commitComment, the same path as tapping et_comment.
        mPopViewHelp = ReplyPopViewHelp.getInstance(getActivity());
        mPopViewHelp.setFragment(this);

        mPopViewHelp.setOnCommitClickListener(new ReplyPopViewHelp.OnCommitClickListener() {
            @Override
            public void onClickListener() {
                commitComment();
            }
        });

        // convert fills one recycled row, so every optional part below sets its visibility both
        // ways to clear what an earlier row left behind.
        MyBaseAdapter adapter = new MyBaseAdapter<CommentBean>(commentDatas, getActivity(), R.layout.item_comment) {
            @Override
            protected void convert(ViewHolder holder, int position) {
                final CommentBean commentBean = commentDatas.get(position);

                holder.setText(R.id.student, commentBean.getStudent());
                holder.setText(R.id.leaveTime, commentBean.getLeaveTime());
                holder.setText(R.id.studentMsg, commentBean.getStudentMsg());
                // When a teacher reply exists, the teacherMsg view is overwritten further down
                // with the first reply's message only.
                holder.setText(R.id.teacherMsg, commentBean.getTeacher() + "：" + commentBean.getTeacherMsg());
                holder.setText(R.id.leaveCount, "查看全部" + commentBean.getLeaveCount() + "条评论");
                holder.findView(R.id.leaveCount).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Rows without a leaveId ignore the tap instead of opening an empty detail
                        // screen.
                        if (!TextUtils.isEmpty(commentBean.getLeaveId())) {
                            Intent intent = new Intent(getActivity(), MessageReplyDetailActivity.class);

                            Bundle bundle = new Bundle();
                            bundle.putString("leaveId", commentBean.getLeaveId());
                            bundle.putString("leaveType", commentBean.getStudentType());
                            bundle.putString("videoType", videoType);
                            bundle.putString("enter", "enterFromPlayer");
                            intent.putExtras(bundle);
                            // Started from the activity, so the result with request code 111
                            // reaches PlayerActivity's onActivityResult rather than this fragment
                            // directly.
                            getActivity().startActivityForResult(intent, 111, bundle);
                        }
                    }
                });

                //处理老师回复数据
                if (commentBean.getTeacherReplyList() != null && commentBean.getTeacherReplyList().size() > 0) {

                    holder.findView(R.id.ll_Reply).setVisibility(View.VISIBLE);
                    // Only the first reply in the list is shown, even though all replies are
                    // parsed.
                    CommentBean.TeacherReplyBean bean = commentBean.getTeacherReplyList().get(0);

                    holder.setText(R.id.teacher, bean.getTeacher() + "：");
                    holder.setText(R.id.teacherMsg, bean.getTeacherMsg());

                    GridView imageGridView = (GridView) holder.findView(R.id.list_teacherAttachment);
                    //图片
                    if (bean.getTeacherAttachment() != null && bean.getTeacherAttachment().size() > 0) {
                        imageGridView.setVisibility(View.VISIBLE);
                        imageGridView.setAdapter(new ImageAdapter(bean.getTeacherAttachment(), getActivity(), null, imageGridView));
                    } else {
                        imageGridView.setVisibility(View.GONE);
                    }
                } else {
                    holder.findView(R.id.ll_Reply).setVisibility(View.GONE);
                }

                //处理学生评论数据
                GridView imageGridView = (GridView) holder.findView(R.id.list_studentAttachment);
                //图片
                if (commentBean.getStudentAttachment().size() > 0) {
                    imageGridView.setVisibility(View.VISIBLE);
                    imageGridView.setAdapter(new ImageAdapter(commentBean.getStudentAttachment(), getActivity(), null, imageGridView));
                } else {
                    imageGridView.setVisibility(View.GONE);
                }
            }
        };

        // The header added next takes list position 0, ahead of the first comment.
        mListView.setAdapter(adapter);
        mListView.addHeaderView(mHeaderView);

        // Both the detail request and the first comment page are asynchronous, and either may
        // answer first.
        initVideoDesc();
        Map<String, String> params = new HashMap<>();
        params.put("videoCode", videoCode);
        params.put("videoType", videoType);

        // Comment paging is handed to RefreshHelper with request type "1013", list key "leaveList"
        // and these params; initData turns each page's JSON into CommentBean rows added to the
        // given list.
        refresh = new RefreshHelper<CommentBean>(getActivity(), pr_refresh, commentDatas, adapter,
                "1013", "leaveList", params, new RefreshHelper.InitDataInterface<CommentBean>() {
            @Override
            public void initData(List<CommentBean> list, JSONObject jsonObject) {
                try {
                    // Any JSON error ends parsing of the rest of the page silently through the
                    // empty catch; rows already added stay.
                    JSONArray array = jsonObject.getJSONArray("leaveList");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject itemObject = array.getJSONObject(i);
                        com.renrator.ky.android.util.Logger.i("HttpNet RefreshHelper", "" + itemObject);
                        CommentBean bean = new CommentBean();

                        // Each field is copied only when its key is present, so missing keys leave
                        // the bean's defaults.
                        if (itemObject.has("leaveTime")) {
                            bean.setLeaveTime(itemObject.getString("leaveTime"));
                        }
                        if (itemObject.has("studentMsg")) {
                            bean.setStudentMsg(itemObject.getString("studentMsg"));
                        }
                        if (itemObject.has("studentType")) {
                            bean.setStudentType(itemObject.getString("studentType"));
                        }
                        if (itemObject.has("ifRead")) {
                            bean.setIfRead(itemObject.getString("ifRead"));
                        }
                        if (itemObject.has("leaveCount")) {
                            bean.setLeaveCount(itemObject.getString("leaveCount"));
                        }
                        if (itemObject.has("student")) {
                            bean.setStudent(itemObject.getString("student"));
                        }
                        if (itemObject.has("leaveId")) {
                            bean.setLeaveId(itemObject.getString("leaveId"));
                        }
                        if (itemObject.has("ifRead")) {
                            bean.setIfRead(itemObject.getString("ifRead"));
                        }
                        if (itemObject.has("teacher")) {
                            bean.setTeacher(itemObject.getString("teacher"));
                        }
                        if (itemObject.has("replyTime")) {
                            bean.setReplyTime(itemObject.getString("replyTime"));
                        }
                        if (itemObject.has("teacherMsg")) {
                            bean.setTeacherMsg(itemObject.getString("teacherMsg"));
                        }

                        //评论的图片
                        if (itemObject.has("studentAttachment")) {
                            // getJSONObject throws when an element is not an object, which ends
                            // the whole page through the outer catch; for an object without "url",
                            // getString returns that object's JSON text.
                            JSONArray jsonArray = itemObject.getJSONArray("studentAttachment");
                            List<String> studentAttachment = new ArrayList<>();
                            if (jsonArray.length() > 0) {
                                for (int a = 0; a < jsonArray.length(); a++) {
                                    JSONObject json = jsonArray.getJSONObject(a);
                                    if (json.has("url")) {
                                        studentAttachment.add(json.getString("url"));
                                    } else {
                                        studentAttachment.add(jsonArray.getString(a));
                                    }
                                }
                            }
                            bean.setStudentAttachment(studentAttachment);
                        }

                        //老师回复评论(可能出现一个学生对与多条评论，都被老师回复)
                        if (itemObject.has("teacherReplyList")) {
                            JSONArray teacherReplyArray = itemObject.getJSONArray("teacherReplyList");
                            List<CommentBean.TeacherReplyBean> teacherReplyList = new ArrayList<>();
                            for (int b = 0; b < teacherReplyArray.length(); b++) {

                                CommentBean.TeacherReplyBean replyBean = new CommentBean.TeacherReplyBean();
                                JSONObject teacherJsonObject = teacherReplyArray.getJSONObject(b);
                                if (teacherJsonObject.has("replyTime")) {
                                    replyBean.setReplyTime(teacherJsonObject.getString("replyTime"));
                                }
                                if (teacherJsonObject.has("teacherMsg")) {
                                    replyBean.setTeacherMsg(teacherJsonObject.getString("teacherMsg"));
                                }
                                if (teacherJsonObject.has("teacher")) {
                                    replyBean.setTeacher(teacherJsonObject.getString("teacher"));
                                }

                                //评论的图片
                                if (teacherJsonObject.has("teacherAttachment")) {
                                    JSONArray jsonArray = teacherJsonObject.getJSONArray("teacherAttachment");
                                    List<String> teacherAttachment = new ArrayList<>();
                                    if (jsonArray.length() > 0) {
                                        for (int a = 0; a < jsonArray.length(); a++) {
                                            JSONObject json = jsonArray.getJSONObject(a);
                                            if (json.has("url")) {
                                                teacherAttachment.add(json.getString("url"));
                                            } else {
                                                teacherAttachment.add(jsonArray.getString(a));
                                            }
                                        }
                                    }
                                    replyBean.setTeacherAttachment(teacherAttachment);
                                }
                                teacherReplyList.add(replyBean);
                            }
                            bean.setTeacherReplyList(teacherReplyList);
                        }
                        list.add(bean);
                    }
                } catch (Exception e) {

                }
            }
        });
        refresh.refresh();
    }

    public static final int MSG_TIMER_TICK = 1;
    public static final int MSG_VIDEO_LOADED = 3;

    //声明定时器
    private Timer timer;
    private PlayerActivity activity;
    private int seconds;

    /**
     * The two requests are independent, so each callback applies the stored rating to the star bar
     * only when the other's data has already arrived: "1009" checks that assessList is non-empty,
     * and "5007" checks that mVideoBean is set.
     */
    private void initVideoDesc() {
        Http.okPost("1009")
                .addDatas("videoCode", videoCode)
                .addDatas("videoType", videoType)
                .build()
                .execute(new DialogCallback(getActivity()) {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // The whole response object is mapped onto VideoBean, so field names must
                        // match the JSON keys.
                        mVideoBean = new Gson().fromJson(jsonObject.toString(), VideoBean.class);

                        if (!TextUtils.isEmpty(mVideoBean.getFaqNumber())) {
                            // A non-empty faqNumber from the server replaces the one from the
                            // arguments; refreshUserPoint divides it over the video length as the
                            // video's total cost.
                            faqNumber = mVideoBean.getFaqNumber();
                        }

                        mHeaderView.setData(mVideoBean, videoType);

                        if (assessList.size() > 0 && !TextUtils.isEmpty(mVideoBean.getVideoAssess())) {
                            for (ScoringStandardBean bean : assessList) {
                                if (bean.getAssessType().equals("1")) {
                                    for (ScoringStandardBean.ItemListBean item : bean.getItemList()) {
                                        // An item matches when the integer part of the stored
                                        // rating equals the integer part of its score; the
                                        // fraction decides the half star. For rating "8.5" and
                                        // item "4星" with score "8": 8 equals 8, hundredths is 850
                                        // % 100 = 50, so the mark is 4.5.
                                        if ((int) Float.parseFloat(mVideoBean.getVideoAssess()) == (int) Float.parseFloat(item.getScore())) {
                                            int hundredths = (int) (Float.parseFloat(mVideoBean.getVideoAssess()) * 100) % 100;

                                            //包含半星
                                            if (hundredths > 0) {
                                                float mark = Float.parseFloat(item.getName().replace("星", "")) + 0.5f;
                                                starBar.setStarMark(mark);
                                            } else {
                                                float mark = Float.parseFloat(item.getName().replace("星", ""));
                                                starBar.setStarMark(mark);
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        try {
                            // 觅寻开启（getMixun 为 "1"）且 videoType 为 "2" 时弹出觅寻对话框
                            if ("1".equals(mVideoBean.getMixun()) && "2".equals(videoType)) {
                                // On this path MSG_VIDEO_LOADED is not sent, so the watch-time and point
                                // listeners are not set up from here. The limit is worked out
                                // from the video's length, which the player knows once prepared.
                                activity.setOnPreparedListener2(() -> {
                                    try {
                                        mixun();
                                    } catch (Exception e) {
                                        Logger.logWithTag("exception", Log.getStackTraceString(e));
                                    }
                                });
                            } else {
                                // Listener setup goes through the handler so it runs on the
                                // handler's looper thread instead of inside the network callback.
                                handler.sendEmptyMessage(MSG_VIDEO_LOADED);
                            }
                        } catch (Exception e) {
                            Logger.logWithTag("exception", Log.getStackTraceString(e));
                        }
                    }


                });

        // Scoring standards are fetched without parameters; on error assessList keeps its earlier
        // value, which is empty if nothing was loaded.
        Http.okPost("5007").build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("assessList")) {
                        // The anonymous TypeToken subclass carries the generic List type that Gson
                        // needs to build ScoringStandardBean elements.
                        assessList = new Gson().fromJson(jsonObject.getString("assessList"), new TypeToken<List<ScoringStandardBean>>() {
                        }.getType());

                        if (assessList != null && assessList.size() > 0 && mVideoBean != null
                                && !TextUtils.isEmpty(mVideoBean.getVideoAssess())) {
                            for (ScoringStandardBean bean : assessList) {
                                if (bean.getAssessType().equals("1")) {
                                    for (ScoringStandardBean.ItemListBean item : bean.getItemList()) {
                                        if ((int) Float.parseFloat(mVideoBean.getVideoAssess()) == (int) Float.parseFloat(item.getScore())) {
                                            int hundredths = (int) (Float.parseFloat(mVideoBean.getVideoAssess()) * 100) % 100;
                                            //包含半星
                                            if (hundredths > 0) {
                                                float mark = Float.parseFloat(item.getName().replace("星", "")) + 0.5f;
                                                starBar.setStarMark(mark);
                                            } else {
                                                float mark = Float.parseFloat(item.getName().replace("星", ""));
                                                starBar.setStarMark(mark);
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    @Override
    public void widgetClick(View v) {
        // et_comment submits at once, while btn_leave_message first checks that a rating exists
        // before opening the popup.
        switch (v.getId()) {
            case R.id.et_comment:
                commitComment();
                break;

            case R.id.btn_leave_message:
                if (mPopViewHelp == null) {
                    return;
                }

                if (mVideoBean == null || assessList == null) {
                    Toast.makeText(getActivity(), "重新获取视频数据，请稍后再试", Toast.LENGTH_SHORT).show();
                    initVideoDesc();
                    return;
                }

                try {
                    // && binds tighter than ||, so the popup opens when the video already has a
                    // non-zero stored rating, or when the user has set any stars; a rating that
                    // does not parse as a float throws and is caught below.
                    if (!TextUtils.isEmpty(mVideoBean.getVideoAssess())
                            && Float.parseFloat(mVideoBean.getVideoAssess()) != 0
                            || starBar.getStarMark() != 0) {
                        mPopViewHelp.clear();
                        mPopViewHelp.showPop();
                    } else {
                        Toast.makeText(getActivity(), "请打分后再进行评论", Toast.LENGTH_SHORT).show();
                        // Position 0 is the header holding the star bar, so this brings the rating
                        // control into view.
                        mListView.smoothScrollToPosition(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mPopViewHelp != null) {
            // Forwards activity results, such as picked images, to the popup helper that started
            // them.
            mPopViewHelp.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Filled by the star listener and sent only when the video has no stored non-zero rating.
     */
    private int score;

    /**
     * There are two cases. If the video already has a non-zero rating, the score is sent as "0"
     * and text is required. Otherwise stars must be set, they must have mapped to a score, and
     * text is required when the star count is at or below any threshold in the user's VideoAssess
     * list. For example, with entry "3星", 2 stars needs text, while 5 stars with only that entry
     * does not.
     */
    private void commitComment() {

        if (mVideoBean == null || assessList == null) {
            Toast.makeText(getActivity(), "重新获取视频数据，请稍后再试", Toast.LENGTH_SHORT).show();
            initVideoDesc();
            return;
        }

        final CommentCommitBean postBean = new CommentCommitBean();

        if (!TextUtils.isEmpty(mVideoBean.getVideoAssess()) && Float.parseFloat(mVideoBean.getVideoAssess()) != 0) {
            postBean.setScore("0");

            String editStr = mPopViewHelp.getEditStr();
            if (TextUtils.isEmpty(editStr)) {
                Toast.makeText(getActivity(), "请输入评价内容", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {

            int starMark = (int) starBar.getStarMark();
            // Written before the checks; any early return discards postBean, so the order has no
            // effect on what is sent.
            postBean.setScore("" + score);

            if (starMark == 0) {
                Toast.makeText(getActivity(), "请为本视频打分", Toast.LENGTH_SHORT).show();
                mListView.smoothScrollToPosition(0);
                return;
            }

            if (score == 0 && starMark > 0) {
                Toast.makeText(getActivity(), "星星无法转换分值,请稍后再试", Toast.LENGTH_SHORT).show();
                return;
            }

            List<DicBean> oldStarNum = App.getUserInfo().getVideoAssess();

            for (DicBean bean : oldStarNum) {
                // Each dictionary name is read as a number after removing "星", so a name that is
                // not a number throws out of commitComment.
                float threshold = Float.parseFloat(bean.getDicName().replace("星", ""));
                if (starMark <= threshold && TextUtils.isEmpty(mPopViewHelp.getEditStr())) {
                    Toast.makeText(getActivity(), "请输入评价内容", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }

        final DialogCallback dialogCallback = new DialogCallback(getActivity()) {
            // On success, a stored rating of exactly "0" is replaced by the new score so the next
            // commit takes the already-rated path; the star bar is locked and the list reloads
            // from its first page.
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    Toast.makeText(getActivity(), "评价成功", Toast.LENGTH_SHORT).show();

                    if (!TextUtils.isEmpty(mVideoBean.getVideoAssess())
                            && Float.parseFloat(mVideoBean.getVideoAssess()) == 0
                            && score > 0) {
                        mVideoBean.setVideoAssess(score + "");
                    }
                    starBar.setTouchClick(false);
                    if (mPopViewHelp != null) {
                        mPopViewHelp.dismiss();
                    }
                    refresh.refresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // Fixed request envelope fields; type "1011" matches the endpoint the request is posted to
        // below.
        postBean.setSign("1");
        postBean.setMsg_id("1");
        postBean.setType("1011");
        postBean.setMobileCode(App.getUserInfo().getMobileCode());
        postBean.setVideoCode(mVideoBean.getVideoCode());
        postBean.setVideoType(videoType);
        postBean.setRemark(mPopViewHelp.getEditStr());
        postBean.setUserType(App.getUserInfo().getUserType());

        // Decoding and Base64-encoding each picked image runs off the main thread, and the request
        // starts from that thread once every image is encoded.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Map<String, String>> list = new ArrayList<>();

                if (mPopViewHelp.getImages().size() > 0) {
                    for (ImageItem item : mPopViewHelp.getImages()) {
                        Map<String, String> map = new HashMap<>();
                        // One map with key "pic" per image, in the order the popup returns them.
                        map.put("pic", FileBase64ConvertUitl.bitmapToBase64(BitmapFactory.decodeFile(item.path)));
                        list.add(map);
                    }
                }

                postBean.setPictureList(list);
                Http.okPost("1011")
                        .addParams("data", new Gson().toJson(postBean).toString())
                        .build()
                        .execute(dialogCallback);

            }
        }).start();
    }


    private String vid;
    private String faqNumber;

    /**
     * Installed only for videoType "2" from MSG_VIDEO_LOADED, and it replaces any prepared
     * listener set on the activity before.
     */
    private void onVideoViewListener() {
        final PolyvVideoView videoView = activity.getVideoView();

        // On each prepare before the first check passes, the next block's cost is compared with
        // the user's balance (point starts at 1, so a balance of 0 fails). On failure the video
        // rewinds, swiping is disabled, the free banner shows and is5Free is set. isFirst stays
        // true, so the check repeats on the next prepare.
        activity.setOnPreparedListener2(() -> {
            if (isFirst) {
                if (point != 0) {
                    if (App.getUserInfo().getPersonalBean() != null
                            && !TextUtils.isEmpty(App.getUserInfo().getPersonalBean().getFaqNumber())) {
                        int myFaqNumber = Integer.parseInt(App.getUserInfo().getPersonalBean().getFaqNumber());
                        if (point > myFaqNumber) {
                            videoView.seekTo(0);
                            activity.canNotSwipe(false);
                            activity.getMediaController2().showFree(true);
                            is5Free = true;
                            return;
                        }
                    }
                }
                isFirst = false;
            }
        });
    }

    /**
     * 刷新用户使用点数
     *
     * @param duration:          播放总时长
     * @param watchTimeDuration: 手机所观看时长
     */
    private void refreshUserPoint(int duration, int watchTimeDuration) {
        if (mVideoBean == null) {
            return;
        }
        float faqNumberFloat = 0;
        float usePoint = 0;
        float pointPerSecond;
        if (mVideoBean != null && !TextUtils.isEmpty(faqNumber)) {
            faqNumberFloat = Float.parseFloat(faqNumber);
        }
        //每秒消耗的点数
        pointPerSecond = faqNumberFloat / duration;
        //视频大于五分钟时，每五分钟结算一次点数
        if (duration > fiveMinutes) {
            if (watchTimeDuration > 0 && watchTimeDuration % fiveMinutes == 0) {
                if (watchTimeDuration != 0 && (duration - watchTimeDuration) <= fiveMinutes) {
                    int remainingSecond = duration - watchTimeDuration;//剩余秒数
                    // When exactly 300 seconds remain, neither branch assigns, so usePoint stays 0
                    // and seconds keeps its last value.
                    if (remainingSecond < fiveMinutes) {
                        usePoint = remainingSecond * pointPerSecond;
                        this.seconds = remainingSecond;
                    }
                } else {
                    //5分钟消耗的点数
                    usePoint = fiveMinutes * pointPerSecond;
                }
                com.renrator.ky.android.util.Logger.i(TAG, "usePoint1：" + usePoint);
                CalculateUsePoint(watchTimeDuration, usePoint, faqNumber);
            }
        }
    }

    /**
     * 计算需要消耗的点数
     *
     * @param watchTime:  观看时长
     * @param usePoint:   当前记录的时间所消耗的点数
     * @param faqNumber   总的需要消耗的点数
     */
    private void CalculateUsePoint(final int watchTime, float usePoint, String faqNumber) {

        try {
            int surplusVideoCount = App.getUserInfo().getSurplusVideoCount();
            // For user type "2" on video type "2", every call shows the remaining trial count, and
            // the screen closes once it is 0 or less.
            if ("2".equals(App.getUserInfo().getUserType()) && "2".equals(videoType)) {
                Toast.makeText(activity, "体验次数:" + surplusVideoCount, Toast.LENGTH_LONG).show();
                if (surplusVideoCount <= 0) {
                    Toast.makeText(activity, "观看学员视频次数不足", Toast.LENGTH_LONG).show();
                    activity.finish();
                    return;
                }
            }

            // A mark already in pointMap was charged successfully and is skipped, so the same
            // watch time is never billed twice.
            if (!pointMap.containsKey(watchTime + "")) {
                if ((usePoint < 1 && usePoint > 0) || (usePoint * 100) % 100 > 0) {
                    point = (int) usePoint + 1;
                } else {
                    point = (int) usePoint;
                }

                int sumUsePoint = 0;

                Iterator<String> keys = pointMap.keySet().iterator();
                while (keys.hasNext()) {
                    String key = keys.next();
                    sumUsePoint += pointMap.get(key);
                }
                //是否已经扣完
                if (sumUsePoint >= Float.parseFloat(faqNumber)) {
                    com.renrator.ky.android.util.Logger.i(TAG, "已扣完：" + usePoint);
                    point = 0;
                } else if (point + sumUsePoint >= Float.parseFloat(faqNumber)) {
                    point = (int) Float.parseFloat(faqNumber) - sumUsePoint;
                }

                // Videos that are not type "2" still send a report for the mark, but always with
                // point 0.
                if (!"2".equals(videoType)) {
                    point = 0;
                } else {
                    if (point != 0) {
                        if (App.getUserInfo().getPersonalBean() != null
                                && !TextUtils.isEmpty(App.getUserInfo().getPersonalBean().getFaqNumber())) {
                            int myFaqNumber = Integer.parseInt(App.getUserInfo().getPersonalBean().getFaqNumber());
                            // When the block costs more than the user's local balance, the whole
                            // remaining balance is reported instead of the block cost. Playback is
                            // closed only after the first prepare check has passed (isFirst is
                            // false).
                            if (point > myFaqNumber) {
                                Toast.makeText(activity, "答疑点数不足", Toast.LENGTH_LONG).show();
                                upUserPointToNet(watchTime, usePoint, faqNumber, myFaqNumber);

                                if (!isFirst) {
                                    closeVideoPlay(); //关闭视频播放
                                    activity.getMediaController2().showFree(true);
                                }
                                return;
                            }
                        }
                    }
                }
                // The report carries the raw usePoint and the rounded, capped point; only point is
                // sent to the server.
                upUserPointToNet(watchTime, usePoint, faqNumber, point);
            }
        } catch (Exception e) {
            // A null or non-numeric faqNumber or balance makes parsing throw, which lands here, so
            // nothing is reported for that mark.
            e.printStackTrace();
        }
    }

    /**
     * 账号点数使用情况上传服务
     *
     * @param watchTimeDuration: 观看时长
     * @param usePoint           当前记录的时间所消耗的点数
     */
    private void upUserPointToNet(final int watchTimeDuration, final float usePoint, final String FaqNumber, final int point) throws Exception {
        PostFormBuilder builder = Http.okPost("1010").addDatas("videoCode", videoCode)
                .addDatas("videoType", videoType).addDatas("loginType", App.getUserInfo().getUserType())
                .addDatas("playVideoId", playVideoId).addDatas("point", point + "")
                .addDatas("seconds", this.seconds + "");
        // userType 为 "2" 时需要加上touristInfoId
        if ("2".equals(App.getUserInfo().getUserType())) {

            builder.addDatas("touristInfoId", App.getUserInfo().getTouristInfoId());
        } else {
            builder.addDatas("touristInfoId", "");
        }
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The failed mark is not in pointMap, so CalculateUsePoint prices and sends it
                // again; each network error therefore starts another request for that mark, and
                // playback is closed either way.
                if ("2".equals(videoType)) {
                    CalculateUsePoint(watchTimeDuration, usePoint, FaqNumber);
                } else {
                    CalculateUsePoint(watchTimeDuration, 0, FaqNumber);
                }
                closeVideoPlay();
                Toast.makeText(activity, "与服务器连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A FAIL code or a missing result_code counts as failure, but playback closes
                    // only when return_msg is present.
                    if (jsonObject.getString("return_code").equals("FAIL") || !jsonObject.has("result_code")) {
                        if (jsonObject.has("return_msg")) {
                            Toast.makeText(App.instance, jsonObject.getString("return_msg"), Toast.LENGTH_SHORT).show();
                            closeVideoPlay();
                        }
                    } else {
                        if (jsonObject.getBoolean("result_code")) {  //成功

                            if (jsonObject.has("playVideoId")) {
                                playVideoId = jsonObject.getString("playVideoId");
                                // 上传成功
                                //成功后更新用户的点数
                                if (pointMap.size() == 0 && "2".equals(App.getUserInfo().getUserType()) && "2".equals(videoType)) {
                                    int surplusVideoCount = App.getUserInfo().getSurplusVideoCount();
                                    App.getUserInfo().setSurplusVideoCount((surplusVideoCount - 1) + "");
                                }
                                int myFaqNumber = Integer.parseInt(App.getUserInfo().getPersonalBean().getFaqNumber());
                                // The local balance is reduced by the point just confirmed, and
                                // the mark is recorded so it is not charged again.
                                App.getUserInfo().getPersonalBean().faqNumber = (myFaqNumber - point) + "";
                                pointMap.put(watchTimeDuration + "", point);
                            }
                        } else {
                            if (jsonObject.has("err_code_des")) {
                                Toast.makeText(App.instance, jsonObject.getString("err_code_des"), Toast.LENGTH_SHORT).show();
                            }
                            closeVideoPlay();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterReceiver();
    }

    /**
     * 保持历史记录
     */
    public void saveVideo() {
        String faqNumber = App.getUserInfo().getPersonalBean().getFaqNumber();
        String mobileCode = App.getUserInfo().mobileCode;
        VideoDb.save(mobileCode, vid, watchTimeDuration, totalDuration, this.faqNumber, faqNumber, playVideoId, videoCode, videoType);
    }

    private void closeVideoPlay() {
        activity.closeVideoPlay();
    }

    /**
     * Starts the one-second tick timer and installs the per-callback watch-time counter; types "3"
     * and "1" only report seconds, and every other type goes through point pricing.
     */
    private void OnWatchTimeDurationListener() {
        startTimer();
        activity.setOnWatchTimeDurationListener((duration, position) -> {
            // The player gives milliseconds; block pricing works in whole seconds.
            totalDuration = duration / 1000;
            watchTimeDuration += 1;
            Log.e("zzz", "   duration = " + duration + ",  watchTimeDuration = " + watchTimeDuration);
            // videoType 为 "3" 或 "1" 时只上报观看秒数，不更新点数
            if (videoType.equals("3") || videoType.equals("1")) {
                upSeconds();
            } else {
                refreshUserPoint(totalDuration, watchTimeDuration);
            }
        });
    }

    /**
     * 每隔5分钟上报一次播放的时间
     */
    private void upSeconds() {
        if (watchTimeDuration > 0 && watchTimeDuration % fiveMinutes == 0) {
            this.seconds = watchTimeDuration;
            try {
                upUserPointToNet(watchTimeDuration, 0, "0", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Makes the dialog appear only once per fragment, even if mixun runs again.
     */
    private boolean isShowDialog = true;

    private void mixun() throws Exception {
        // From here on, every prepare pauses the video; the dialog's button is what calls start.
        activity.setOnPreparedListener2(() -> activity.getVideoView().pause());

        if (isShowDialog) {
            isShowDialog = false;
            float playConf = Float.parseFloat(mVideoBean.getPlayConf());
            // The watch-time listener that keeps totalDuration is not set on this path, so the
            // length is read from the prepared player here.
            totalDuration = activity.getVideoView().getDuration() / 1000;
            // With a 3600-second video, playConf "1.5" and playVideoMinutes "600": allTime is 5400
            // and endTime is 4800, shown as 1小时30分 and 1小时20分; the hour parts are taken modulo 60.
            allTime = (int) (totalDuration * playConf);// 可看总时长
            endTime = (int) (allTime - Float.parseFloat(mVideoBean.getPlayVideoMinutes()));
            String endHour = (endTime / 60 / 60 % 60) + "";
            String endMinute = (endTime / 60 % 60) + "";
            String endTimeText = "观看剩余时长:" + endHour + "小时" + endMinute + "分";
            String allTimeText = "可观看总时长:" + allTime / 60 / 60 % 60 + "小时" + allTime / 60 % 60 + "分";
            String reminder = "温馨提示:重复观看会累积时长噢";

            MiXunDialog mDialog = new MiXunDialog();
            mDialog.addText(allTimeText, endTimeText + "\n" + reminder);
            mDialog.setOnClickListener2(() -> activity.getVideoView().start());
            mDialog.show(getChildFragmentManager(), "");
        }
    }

    /**
     * The task runs on the Timer's own thread and only posts messages, so all UI work happens in
     * the handler; the first tick comes after one second, and ticks are skipped while the player
     * is paused.
     */
    private void startTimer() {
        timer = new Timer();

        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                //暂停时不发送
                if (activity != null && activity.getVideoView() != null
                        && activity.getVideoView().isPauseState()) {
                    return;
                }
                Message msg = handler.obtainMessage();
                msg.what = MSG_TIMER_TICK;
                // Sends the value is5Free has at send time, so a later change shows up from the
                // next tick on.
                msg.obj = is5Free;
                msg.sendToTarget();
            }
        };
        timer.schedule(timerTask, 1000, 1000);
    }


    //定时执行
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case MSG_TIMER_TICK:
                        if (activity != null) {
                            activity.getDuration();
                        }

                        if (msg.obj instanceof Boolean) {
                            boolean finish = (boolean) msg.obj;
                            if (finish) {
                                // A session flagged at prepare for low balance is allowed one free
                                // block of fiveMinutes watched seconds before playback is closed.
                                if (watchTimeDuration >= fiveMinutes) {
                                    closeVideoPlay();
                                }
                            }
                        }
                        break;
                    // Sets up watch-time counting for every type, and adds the prepare-time
                    // balance check only for type "2".
                    case MSG_VIDEO_LOADED:
                        OnWatchTimeDurationListener();
                        if ("2".equals(videoType)) {
                            onVideoViewListener();
                        }
                        break;
                }
            } catch (Exception e) {
                Logger.logWithTag("exception", Log.getStackTraceString(e));
            }
        }
    };

    @Override
    public void onDestroy() {
        // Cancelling the timer and clearing queued messages keeps ticks from reaching the handler
        // after the fragment is gone.
        if (timer != null) {
            timer.cancel();
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onFragmentResult(final int requestCode, final int resultCode, final Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        Toast.makeText(activity, "为啥没有用", Toast.LENGTH_SHORT).show();
    }

    private LocalBroadcastReceiver localReceiver;

    /**
     * LocalBroadcastManager delivers only broadcasts sent inside this app's process for the given
     * action.
     */
    private void registerReceiver() {
        localReceiver = new LocalBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.playfragment");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(localReceiver, filter);

    }

    private void unregisterReceiver() {
        // The null check covers a view that was destroyed before bindLayout created the receiver.
        if (localReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(localReceiver);
        }
    }

    public class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    }
}
