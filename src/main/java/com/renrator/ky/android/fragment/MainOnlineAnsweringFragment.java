/*
 * Shows teachers for online answering, grouped by subject, and opens a live class room when a
 * teacher entry is clicked. doBusiness starts the first load for users who pass its student-type
 * check, and setUserVisibleHint reloads whenever the fragment becomes visible again. Each load
 * posts to the chat room list URL, flattens every room's teacher list into mData, collects
 * distinct subject names into index, sorts both and rebuilds the RecyclerView, its decorations and
 * the side subject index. A teacher click calls loginLive with App.mChatroomBean's chat room id,
 * which logs in through the scene login manager created in initView and destroyed in onDestroy,
 * then launches the cloud class activity.
 */
package com.renrator.ky.android.fragment;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.easefun.polyv.livecloudclass.scenes.PLVLCCloudClassActivity;
import com.easefun.polyv.livecommon.module.config.PLVLiveChannelConfigFiller;
import com.easefun.polyv.livecommon.module.config.PLVLiveScene;
import com.easefun.polyv.livecommon.module.utils.result.PLVLaunchResult;
import com.easefun.polyv.livescenes.config.PolyvLiveChannelType;
import com.easefun.polyv.livescenes.feature.login.IPLVSceneLoginManager;
import com.easefun.polyv.livescenes.feature.login.PLVSceneLoginManager;
import com.easefun.polyv.livescenes.feature.login.PolyvLiveLoginResult;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.plv.foundationsdk.log.PLVCommonLog;
import com.plv.thirdpart.blankj.utilcode.util.ToastUtils;
import com.renrator.ky.android.App;
import com.renrator.ky.android.R;
import com.renrator.ky.android.adapter.MyBaseAdapter;
import com.renrator.ky.android.adapter.TeacherAdapter;
import com.renrator.ky.android.bean.OnLiveTeacherBean;
import com.renrator.ky.android.http.URLConstants;
import com.renrator.ky.android.http.httpcallback.StringCallback;
import com.renrator.ky.android.util.HttpRequestUtil;
import com.renrator.ky.android.util.StatusBarUtils;
import com.renrator.ky.android.view.ViewHolder;
import com.renrator.ky.android.view.decoration.DividerItemDecoration;
import com.renrator.ky.android.view.decoration.TitleItemDecoration;
import com.renrator.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the teacher list, subject index and decoration state across reloads, so each load can undo
 * the previous one before building the views again.
 */
public class MainOnlineAnsweringFragment extends BaseFragment {
    private TeacherAdapter mAdapter;
    private RecyclerView mRvTeachers;
    /**
     * Flattened teachers from every chat room, cleared and refilled on each parse. The same list
     * instance is handed to TeacherAdapter and TitleItemDecoration, so its order after sorting is
     * the order shown, the order titles are drawn for, and the order getPosByTag searches.
     */
    ArrayList<OnLiveTeacherBean> mData = new ArrayList<>();
    /**
     * Distinct subject names in the order they first appear, later sorted with "#" last. It backs
     * the side index ListView, one row per name.
     */
    ArrayList<String> index = new ArrayList<>();
    private ListView subjectIndex;
    /**
     * Kept as a field so a tap in the side index can scroll the teacher list to a position.
     */
    private LinearLayoutManager mManager;
    /**
     * Both decorations are kept so the next load can remove them before adding new ones.
     * RecyclerView keeps every decoration added to it, so without removal the titles and dividers
     * would be drawn once more on every reload.
     */
    private TitleItemDecoration mDecoration;
    private DividerItemDecoration dividerItemDecoration;
    private TextView no_data;
    /**
     * Stays true until doBusiness runs the first load. setUserVisibleHint only reloads once this
     * is false, so visibility changes send no request before doBusiness has let the user through.
     * For a user whose student type is not "2" it never flips, and visibility changes never load
     * anything.
     */
    private boolean isFirstInitData = true;
    /**
     * Created in initView and released in onDestroy. loginLive needs it to exist, so a teacher
     * click must come after initView.
     */
    private IPLVSceneLoginManager loginManager;

    @Override
    public int bindLayout() {
        // The layout must provide the status_bar, rvTeachers, subject_index and no_data views that
        // initView looks up.
        return R.layout.fragment_online_answering;
    }

    @Override
    public void initView(View v) {
        // The status bar is made transparent with dark icons, and the navigation bar gets the gray
        // center color. Content would then start under the status bar, which the next lines
        // offset.
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).navigationBarColor(R.color.center_layout_color_gray).init();
        // The status_bar placeholder view gets full width and a height equal to the real status
        // bar, so the rest of the layout starts just below it.
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(getContext());
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        v.findViewById(R.id.status_bar).setLayoutParams(ll);
        // The login manager is built here rather than at click time, so every loginLive call after
        // initView reuses the same instance and onDestroy can release it.
        loginManager= new PLVSceneLoginManager();
        mRvTeachers = v.findViewById(R.id.rvTeachers);
        subjectIndex = v.findViewById(R.id.subject_index);
        // Empty-state view. It is shown on a request error, a response without chatroomList, an
        // empty teacher list or a JSON parse error, and hidden only after a load that produced
        // teachers.
        no_data = v.findViewById(R.id.no_data);
        //使用线性布局，就是 ListView 的形式
        mRvTeachers.setLayoutManager(mManager = new LinearLayoutManager(getActivity()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the login manager after the fragment's own teardown. A login still in flight
        // would otherwise outlive the fragment.
        loginManager.destroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only reloads after the first load has run. Example: doBusiness loads once and sets
        // isFirstInitData to false; each later switch back to this page calls initData again, and
        // the stored decorations are swapped out.
        if (isVisibleToUser&&!isFirstInitData){
            initData();
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // Users whose student type is not "2" get no request at all, and the list stays empty.
        if (!"2".equals(App.getUserInfo().getStudentType())) {
            return;
        }
        // getViewerName reads the personal bean when a live class is launched, so it is requested
        // here when missing.
        if (App.getUserInfo().getPersonalBean() == null) {
            HttpRequestUtil.getPersonalInformation(null);
        }
        // The flag is cleared before the first load, so later loads come only from
        // setUserVisibleHint.
        if (isFirstInitData){
            isFirstInitData = false;
            initData();
        }
    }

    /**
     * Posts the device imei together with constant msg_id and sign values of "1" to the chat room
     * list URL. The StringCallback's onError or onResponse then updates the views. Each call
     * creates a new adapter and new decorations, so calling it repeatedly rebuilds the whole list.
     */
    private void initData() {
        //聊天室列表
        OkHttpUtils.post().url(URLConstants.getIM_ROOMLIST()).addDatas("imei", App.getImei(null)).addDatas("msg_id", "1").addDatas("sign", "1").build().execute(new
                                                                                                                                                                         StringCallback() {

                                                                                                                                                                             @Override
                                                                                                                                                                             public void onError(Call call, Exception e, int id) {
                                                                                                                                                                                 // On a failed request only the empty-state view
                                                                                                                                                                                 // changes. mData, index and the current adapter keep
                                                                                                                                                                                 // what the last successful load left.
                                                                                                                                                                                 no_data.setVisibility(View.VISIBLE);
                                                                                                                                                                             }

                                                                                                                                                                             @Override
                                                                                                                                                                             public void onResponse(String response, int id) {
                                                                                                                                                                                 try {
                                                                                                                                                                                     // The whole body must be a JSON object. Any other
                                                                                                                                                                                     // body throws JSONException, which the catch at the
                                                                                                                                                                                     // end turns into the empty-state view.
                                                                                                                                                                                     JSONObject json = new JSONObject(response);
                                                                                                                                                                                     if (json.has("chatroomList")) {
                                                                                                                                                                                         JSONArray chatrooms = json.getJSONArray("chatroomList");
                                                                                                                                                                                         // Both lists are cleared before refilling, so a
                                                                                                                                                                                         // reload does not append a second copy of every
                                                                                                                                                                                         // teacher and subject.
                                                                                                                                                                                         mData.clear();
                                                                                                                                                                                         index.clear();
                                                                                                                                                                                         for (int i = 0; i < chatrooms.length(); i++) {
                                                                                                                                                                                             JSONObject chatroom = chatrooms.getJSONObject(i);
                                                                                                                                                                                             // A room missing either key gets an empty string.
                                                                                                                                                                                             // Such a room adds "" to index, and getPosByTag
                                                                                                                                                                                             // returns -1 for it, so tapping that entry scrolls
                                                                                                                                                                                             // nowhere.
                                                                                                                                                                                             String subjectCode = chatroom.has("subjectCode") ? chatroom.getString("subjectCode") : "";
                                                                                                                                                                                             String subjectName = chatroom.has("subjectName") ? chatroom.getString("subjectName") : "";
                                                                                                                                                                                             // Deduplicates subject names while keeping
                                                                                                                                                                                             // first-seen order. Example: rooms Math, English,
                                                                                                                                                                                             // Math give index [Math, English] before sorting.
                                                                                                                                                                                             if (!index.contains(subjectName)) {
                                                                                                                                                                                                 index.add(subjectName);
                                                                                                                                                                                             }
                                                                                                                                                                                             // A room without a list still adds its subject name
                                                                                                                                                                                             // to index, even though it adds no teachers to
                                                                                                                                                                                             // mData.
                                                                                                                                                                                             if (chatroom.has("list")) {
                                                                                                                                                                                                 JSONArray list = chatroom.getJSONArray("list");
                                                                                                                                                                                                 // getJSONArray throws if "list" is not an array.
                                                                                                                                                                                                 // That ends parsing and shows the empty-state view,
                                                                                                                                                                                                 // and mData keeps only the entries parsed before
                                                                                                                                                                                                 // that room.
                                                                                                                                                                                                 if (list != null && list.length() > 0) {
                                                                                                                                                                                                     for (int y = 0; y < list.length(); y++) {
                                                                                                                                                                                                         // Each element is read back as a string and parsed
                                                                                                                                                                                                         // by Gson into a teacher bean. The chained setters
                                                                                                                                                                                                         // return the bean, so every teacher in a room is
                                                                                                                                                                                                         // tagged with that room's subject code and name
                                                                                                                                                                                                         // before it is added.
                                                                                                                                                                                                         mData.add(new Gson().fromJson(list.getString(y), OnLiveTeacherBean.class).setSubjectCode(subjectCode).setSubjectName
                                                                                                                                                                                                                 (subjectName));
                                                                                                                                                                                                     }
                                                                                                                                                                                                 }
                                                                                                                                                                                             }
                                                                                                                                                                                         }
                                                                                                                                                                                     } else {
                                                                                                                                                                                         // When the response has no chatroomList, nothing is
                                                                                                                                                                                         // cleared. mData and index keep their earlier
                                                                                                                                                                                         // contents, and the check below runs on them.
                                                                                                                                                                                         no_data.setVisibility(View.VISIBLE);
                                                                                                                                                                                     }
                                                                                                                                                                                     // Sorting and view building only happen when at
                                                                                                                                                                                     // least one teacher was parsed. Otherwise the
                                                                                                                                                                                     // empty-state view is shown and the old adapter
                                                                                                                                                                                     // stays attached.
                                                                                                                                                                                     if (mData.size() > 0 && mData != null) {
                                                                                                                                                                                         // Teachers whose index tag is "#" go last, and all
                                                                                                                                                                                         // others are ordered by their index pinyin string.
                                                                                                                                                                                         // Example: tags A, #, B with pinyin "an", "x", "bo"
                                                                                                                                                                                         // sort to A, B, #. Two "#" teachers compare equal,
                                                                                                                                                                                         // and Collections.sort is stable, so they keep their
                                                                                                                                                                                         // parsed order.
                                                                                                                                                                                         Collections.sort(mData, new Comparator<OnLiveTeacherBean>() {
                                                                                                                                                                                             @Override
                                                                                                                                                                                             public int compare(OnLiveTeacherBean o1, OnLiveTeacherBean o2) {
                                                                                                                                                                                                 if (o1.getBaseIndexTag().equals("#")) {
                                                                                                                                                                                                     return o2.getBaseIndexTag().equals("#") ? 0 : 1;
                                                                                                                                                                                                 } else if (o2.getBaseIndexTag().equals("#")) {
                                                                                                                                                                                                     return -1;
                                                                                                                                                                                                 }
                                                                                                                                                                                                 return o1.getBaseIndexPinyin().compareTo(o2.getBaseIndexPinyin());
                                                                                                                                                                                             }
                                                                                                                                                                                         });
                                                                                                                                                                                         // Subject names use plain String.compareTo, which
                                                                                                                                                                                         // compares UTF-16 code units, and "#" is pushed to
                                                                                                                                                                                         // the end. Example: [Math, #, English] becomes
                                                                                                                                                                                         // [English, Math, #]. Since index has no duplicates,
                                                                                                                                                                                         // both sides are never "#" at once.
                                                                                                                                                                                         Collections.sort(index, new Comparator<String>() {
                                                                                                                                                                                             @Override
                                                                                                                                                                                             public int compare(String o1, String o2) {
                                                                                                                                                                                                 if (o1.equals("#")) {
                                                                                                                                                                                                     return 1;
                                                                                                                                                                                                 } else if (o2.equals("#")) {
                                                                                                                                                                                                     return -1;
                                                                                                                                                                                                 }
                                                                                                                                                                                                 return o1.compareTo(o2);
                                                                                                                                                                                             }
                                                                                                                                                                                         });
                                                                                                                                                                                         // Teachers are shown, so the empty-state view of an earlier failed or empty
                                                                                                                                                                                         // load goes.
                                                                                                                                                                                         no_data.setVisibility(View.GONE);
                                                                                                                                                                                         //传入装饰器
                                                                                                                                                                                         if (mDecoration != null) {
                                                                                                                                                                                             // The previous load's decorations are removed before
                                                                                                                                                                                             // new ones are added below. Otherwise they would
                                                                                                                                                                                             // stack and draw repeated titles and dividers.
                                                                                                                                                                                             mRvTeachers.removeItemDecoration(mDecoration);
                                                                                                                                                                                         }
                                                                                                                                                                                         if (dividerItemDecoration != null) {
                                                                                                                                                                                             mRvTeachers.removeItemDecoration(dividerItemDecoration);
                                                                                                                                                                                         }
                                                                                                                                                                                         // A new adapter over the sorted mData replaces any
                                                                                                                                                                                         // earlier one, so the list shows exactly this load's
                                                                                                                                                                                         // data.
                                                                                                                                                                                         mRvTeachers.setAdapter(mAdapter = new TeacherAdapter(getActivity(), mData));
                                                                                                                                                                                         // The listener reads App.mChatroomBean at click
                                                                                                                                                                                         // time, not when it is registered. The chat room id
                                                                                                                                                                                         // passed to loginLive is whatever that field holds
                                                                                                                                                                                         // when the user clicks, and it is used as the live
                                                                                                                                                                                         // channel id.
                                                                                                                                                                                         mAdapter.setOnClickListener2(() -> {
                                                                                                                                                                                                     loginLive(App.mChatroomBean.getChatroomId());
                                                                                                                                                                                             }
                                                                                                                                                                                         );
                                                                                                                                                                                         // The title decoration gets the same sorted mData
                                                                                                                                                                                         // the adapter shows, so its group headers line up
                                                                                                                                                                                         // with the adapter positions.
                                                                                                                                                                                         mRvTeachers.addItemDecoration(mDecoration = new TitleItemDecoration(getActivity(), mData));
                                                                                                                                                                                         // A vertical divider is drawn between rows. It is
                                                                                                                                                                                         // stored so the next load can remove it.
                                                                                                                                                                                         mRvTeachers.addItemDecoration(dividerItemDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
                                                                                                                                                                                         // The side index shows one row per entry in index,
                                                                                                                                                                                         // using the item_online_index row layout. A new
                                                                                                                                                                                         // adapter is created on every load.
                                                                                                                                                                                         subjectIndex.setAdapter(new MyBaseAdapter<String>(index, getActivity(), R.layout.item_online_index) {
                                                                                                                                                                                             @Override
                                                                                                                                                                                             protected void convert(ViewHolder holder, int position) {
                                                                                                                                                                                                 try {
                                                                                                                                                                                                     // strSubject is captured per bound row, so each
                                                                                                                                                                                                     // row's click handler looks up its own subject name.
                                                                                                                                                                                                     String strSubject = index.get(position);
                                                                                                                                                                                                     // The row root is cast to LinearLayout and cleared,
                                                                                                                                                                                                     // then gets one white TextView per character.
                                                                                                                                                                                                     // Example: "ABC" becomes three TextViews holding A,
                                                                                                                                                                                                     // B and C in order. Clearing first keeps a reused
                                                                                                                                                                                                     // row view from also holding an earlier entry's
                                                                                                                                                                                                     // letters.
                                                                                                                                                                                                     int length = strSubject.length();
                                                                                                                                                                                                     ((LinearLayout) holder.itemView).removeAllViews();
                                                                                                                                                                                                     for (int i = 0; i < length; i++) {
                                                                                                                                                                                                         TextView textView = new TextView(getActivity());
                                                                                                                                                                                                         textView.setTextColor(Color.WHITE);
                                                                                                                                                                                                         textView.setText(index.get(position).substring(i, i + 1));
                                                                                                                                                                                                         ((LinearLayout) holder.itemView).addView(textView);
                                                                                                                                                                                                     }
                                                                                                                                                                                                     // A tap scrolls the teacher list to the first
                                                                                                                                                                                                     // teacher whose index tag equals this row's text.
                                                                                                                                                                                                     holder.itemView.setOnClickListener(new View.OnClickListener() {
                                                                                                                                                                                                         @Override
                                                                                                                                                                                                         public void onClick(View v) {
                                                                                                                                                                                                             if (mManager != null) {
                                                                                                                                                                                                                 // getPosByTag returns -1 for an empty name or when
                                                                                                                                                                                                                 // no teacher's index tag matches. In that case the
                                                                                                                                                                                                                 // list does not move.
                                                                                                                                                                                                                 int pos = getPosByTag(strSubject);
                                                                                                                                                                                                                 if (pos != -1) {
                                                                                                                                                                                                                     // An offset of 0 places the matching teacher at the
                                                                                                                                                                                                                     // top edge of the RecyclerView.
                                                                                                                                                                                                                     mManager.scrollToPositionWithOffset(pos, 0);
                                                                                                                                                                                                                 }
                                                                                                                                                                                                             }
                                                                                                                                                                                                         }
                                                                                                                                                                                                     });
                                                                                                                                                                                                 } catch (Exception e) {
                                                                                                                                                                                                     // Any exception while binding, including a row root
                                                                                                                                                                                                     // that is not a LinearLayout, is printed. The row is
                                                                                                                                                                                                     // left as far as binding got.
                                                                                                                                                                                                     e.printStackTrace();
                                                                                                                                                                                                 }
                                                                                                                                                                                             }
                                                                                                                                                                                         });
                                                                                                                                                                                     } else {
                                                                                                                                                                                         no_data.setVisibility(View.VISIBLE);
                                                                                                                                                                                     }
                                                                                                                                                                                 } catch (JSONException e) {
                                                                                                                                                                                     // A malformed response is logged and shows the
                                                                                                                                                                                     // empty-state view. Views built by an earlier load
                                                                                                                                                                                     // stay attached.
                                                                                                                                                                                     e.printStackTrace();
                                                                                                                                                                                     no_data.setVisibility(View.VISIBLE);
                                                                                                                                                                                 }
                                                                                                                                                                             }
                                                                                                                                                                         });
    }


    /**
     * Scans mData in its sorted order and returns the first index whose index tag equals the given
     * tag. It returns -1 for an empty tag, an empty list or no match. Example: tags [A, A, B] and
     * tag "B" give 2, and tag "A" gives 0.
     */
    private int getPosByTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return -1;
        }
        if (mData == null || mData.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < mData.size(); i++) {
            if (tag.equals(mData.get(i).getBaseIndexTag())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Logs into the live channel with the app credentials, then launches the cloud class screen
     * when the channel type is supported. The outcome reaches the user only as a toast, or for a
     * failed login only as a log entry.
     */
    private void loginLive(String channelId) {

        // User id, app id and app secret all come from string resources, so every login uses the
        // same account and only the channel id changes.
        String userId = App.instance.getResources().getString(R.string.polyvUserId);
        String appId = App.instance.getResources().getString(R.string.polyvAppId);
        String secrectKey = App.instance.getResources().getString(R.string.polyvAppSecret);
        // Login runs asynchronously, and the result arrives in this listener. The listener uses
        // getActivity() to launch, so it relies on the fragment still being attached.
        loginManager.loginLive(appId, secrectKey, userId, channelId, new IPLVSceneLoginManager.OnLoginListener<PolyvLiveLoginResult>() {
            @Override
            public void onLoginSuccess(final PolyvLiveLoginResult res) {
                // The account is registered with the channel config before launching, so the
                // launched scene has the credentials that just logged in.
                PLVLiveChannelConfigFiller.setupAccount(userId, appId, secrectKey);
                final PolyvLiveChannelType channelType = res.getChannelType();
                // Only channel types the cloud class scene accepts are launched. Any other type
                // gets the not-supported toast.
                if (PLVLiveScene.isCloudClassSceneSupportType(channelType)) {
                    // The viewer id is the user's phone, the name comes from the personal bean,
                    // and the avatar comes from getViewerAvatar.
                    PLVLaunchResult launchResult = PLVLCCloudClassActivity.launchLive(
                            getActivity(), channelId, channelType, getViewerId(), getViewerName(), getViewerAvatar()
                    );
                    // A launch refused by the activity shows its error message as a short toast.
                    if (!launchResult.isSuccess()) {
                        ToastUtils.showShort(launchResult.getErrorMessage());
                    }
                } else {
                    // Channel types the cloud class scene cannot show end here with a toast, after
                    // a successful login.
                    ToastUtils.showShort(R.string.plv_scene_login_toast_cloudclass_no_support_type);
                }
            }

            @Override
            public void onLoginFailed(String code, Throwable cause) {
                // A failed login is only logged with its cause's message. The user sees no toast.
                PLVCommonLog.e(TAG, "loginLive onLoginFailed:" + cause.getMessage());
            }
        });
    }

    private String getViewerId() {//使用用户账号作为viewerId
        return App.getUserInfo().phone;
    }

    private String getViewerName() {
        // This requires App.getUserInfo().getPersonalBean() to be set by the time a teacher is
        // clicked. doBusiness requests the personal information when it is missing.
        return App.getUserInfo().getPersonalBean().getName();
    }

    private String getViewerAvatar() {

        // Always returns an empty string, which launchLive receives as the viewer avatar.
        return "";
    }

}
