/*
 * Shows a teaching-service menu and sends each tap to an activity or to one of two network flows.
 * initView sizes a status-bar spacer, hides two rows unless the student type is "2", and makes the
 * fragment the click listener of each entry. get5021 posts the user's mobile code and turns the
 * reply's majorConfirm and majorConfirmDetailList into a ProfessionalPostBean for the detail
 * screen, or opens the plain confirmation screen. goOnlineClass posts a start time, stores the
 * returned chatroom data in App.mChatroomBean and passes its chatroomId to loginLive, which logs
 * into the live SDK and launches the cloud-class activity. The loginManager made in initView is
 * used by loginLive and released in onDestroy.
 */
package com.renrator.ky.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.easefun.polyv.livecloudclass.scenes.PLVLCCloudClassActivity;
import com.easefun.polyv.livecommon.module.config.PLVLiveChannelConfigFiller;
import com.easefun.polyv.livecommon.module.config.PLVLiveScene;
import com.easefun.polyv.livecommon.module.utils.result.PLVLaunchResult;
import com.easefun.polyv.livescenes.config.PolyvLiveChannelType;
import com.easefun.polyv.livescenes.feature.login.IPLVSceneLoginManager;
import com.easefun.polyv.livescenes.feature.login.PLVSceneLoginManager;
import com.easefun.polyv.livescenes.feature.login.PolyvLiveLoginResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.plv.foundationsdk.log.PLVCommonLog;
import com.plv.thirdpart.blankj.utilcode.util.ToastUtils;
import com.renrator.ky.android.App;
import com.renrator.ky.android.R;
import com.renrator.ky.android.activity.AppointmentClassActivityNew;
import com.renrator.ky.android.activity.AppointmentMakeUpActivityNew;
import com.renrator.ky.android.activity.LearningTrackingActivity;
import com.renrator.ky.android.activity.LeaveApplyActivityNew;
import com.renrator.ky.android.activity.MyHomeWorkActivityNew;
import com.renrator.ky.android.activity.MyKaoQingActivity;
import com.renrator.ky.android.activity.ProfessionalConfirmationActivity;
import com.renrator.ky.android.activity.ProfessionalConfirmationDetailActivity;
import com.renrator.ky.android.activity.ShiftClassActivityNew;
import com.renrator.ky.android.activity.StudySummaryActivity;
import com.renrator.ky.android.bean.Bean5021;
import com.renrator.ky.android.bean.OnLiveTeacherBean;
import com.renrator.ky.android.bean.send.ProfessionalPostBean;
import com.renrator.ky.android.http.URLConstants;
import com.renrator.ky.android.http.httpcallback.DialogCallback;
import com.renrator.ky.android.http.httpcallback.Http;
import com.renrator.ky.android.util.StatusBarUtils;
import com.renrator.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class MainTeachingServiceFragment extends BaseFragment {
    /**
     * Created in initView and destroyed in onDestroy; loginLive runs from a network callback and
     * needs it to exist, so no online-class request may start before initView.
     */
    private IPLVSceneLoginManager loginManager;
    /**
     * Start time of the latest online-class request, formatted yyyy-MM-dd HH:mm:ss; it is kept
     * here as well as sent.
     */
    private String mStarTime;
    /**
     * Rows hidden in initView for any student type other than "2".
     */
    private LinearLayout ll1;
    private LinearLayout ll2;


    @Override
    public int bindLayout() {
        return R.layout.fragment_teachservice;
    }

    @Override
    public void initView(View view) {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.center_layout_color_gray)
                .init();

        // The spacer view gets the real status-bar height, so content begins below the transparent
        // status bar set up just above.
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(getContext());
        LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        view.findViewById(R.id.status_bar).setLayoutParams(lps);

        loginManager = new PLVSceneLoginManager();
        view.findViewById(R.id.appointment_make_class).setOnClickListener(this);
        view.findViewById(R.id.appointment_makeup_class).setOnClickListener(this);
        view.findViewById(R.id.appointment_coach).setOnClickListener(this);
        view.findViewById(R.id.leave).setOnClickListener(this);
        view.findViewById(R.id.shift_class).setOnClickListener(this);
        view.findViewById(R.id.learning_tracking).setOnClickListener(this);
        view.findViewById(R.id.ProfessionalConfirmation).setOnClickListener(this);
        view.findViewById(R.id.iv_sign).setOnClickListener(this);
        view.findViewById(R.id.online_one_on_one).setOnClickListener(this);
        view.findViewById(R.id.one_to_one_distribute).setOnClickListener(this);
        view.findViewById(R.id.my_homework).setOnClickListener(this);
        view.findViewById(R.id.my_kaoqing).setOnClickListener(this);
        ll1 = view.findViewById(R.id.ll1);
        ll2 = view.findViewById(R.id.ll2);
        // Putting the literal first keeps a null student type from throwing; null, like any value
        // but "2", hides both rows.
        if(!"2".equals(App.getUserInfo().getStudentType())){
            ll1.setVisibility(View.GONE);
            ll2.setVisibility(View.GONE);
        }
    }

    @Override
    public void doBusiness(Context context) {

    }

    /**
     * Matches the clicked view id to its action; an id with no case does nothing.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.appointment_make_class:
                // One activity serves two entries, told apart by the applyType extra: "1" here and
                // "2" for appointment_coach below.
                Intent intent = new Intent(getActivity(), AppointmentClassActivityNew.class);
                Bundle bundle = new Bundle();
                bundle.putString("applyType", "1");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.appointment_coach:
                intent = new Intent(getActivity(), AppointmentClassActivityNew.class);
                bundle = new Bundle();
                bundle.putString("applyType", "2");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.appointment_makeup_class:
                startActivity(new Intent(getActivity(), AppointmentMakeUpActivityNew.class));
                break;
            case R.id.leave:
                startActivity(new Intent(getActivity(), LeaveApplyActivityNew.class));
                break;
            case R.id.shift_class:
                startActivity(new Intent(getActivity(), ShiftClassActivityNew.class));
                break;
            case R.id.learning_tracking:
                startActivity(new Intent(getActivity(), LearningTrackingActivity.class));
                break;
            case R.id.ProfessionalConfirmation:
                // No screen opens at once; which one opens depends on the reply to the 5021
                // request.
                get5021();


                break;

            case R.id.online_one_on_one:
                // Sends a request; the live room opens only if the reply has chatroomId and the
                // SDK login then succeeds.
                goOnlineClass();
                break;
            case R.id.one_to_one_distribute:
                startActivity(new Intent(getActivity(), StudySummaryActivity.class));
                break;

            case R.id.my_homework:
                startActivity(new Intent(getActivity(), MyHomeWorkActivityNew.class));
                break;
            case R.id.my_kaoqing:
                startActivity(new Intent(getActivity(), MyKaoQingActivity.class));
                break;


        }
    }


    /**
     * Posts the current time as startTime with an empty endTime and msg_id and sign both set to
     * "1", then builds an OnLiveTeacherBean from the reply.
     */
    private void goOnlineClass() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        mStarTime = sdf.format(System.currentTimeMillis());
        OkHttpUtils.post().url(URLConstants.getImOnlineTeach())
                .addDatas("imei", App.getImei(null))
                .addDatas("msg_id", "1")
                .addDatas("sign", "1")
                .addDatas("startTime", mStarTime)
                .addDatas("endTime", "")
                .build().execute(new DialogCallback(getActivity()) {
            @Override
            public void onResponse(JSONObject object) {
                try {
                    // A reply without chatroomId is ignored: no bean is stored and no login
                    // starts. The other fields are copied only when present, so missing ones keep
                    // the bean's defaults.
                    if (object.has("chatroomId")) {
                        OnLiveTeacherBean bean = new OnLiveTeacherBean();
                        bean.setChatroomId(object.getString("chatroomId"));
                        if (object.has("teacherPhoto")) {
                            bean.setTeacherPhoto(object.getString("teacherPhoto"));
                        }
                        if (object.has("teacherName")) {
                            bean.setTeacherName(object.getString("teacherName"));
                        }
                        if (object.has("subjectName")) {
                            bean.setSubjectName(object.getString("subjectName"));
                        }
                        if (object.has("subjectCode")) {
                            bean.setSubjectCode(object.getString("subjectCode"));
                        }
                        if (object.has("startTime")) {
                            bean.setStartTime(object.getString("startTime"));
                        }
                        if (object.has("endTime")) {
                            bean.setEndTime(object.getString("endTime"));
                        }
                        if (object.has("teacherId")) {
                            bean.setTeacherId(object.getString("teacherId"));
                        }
                        // The bean is stored globally before login starts, and its chatroom id
                        // becomes the live channel id.
                        App.mChatroomBean = bean;
                        loginLive(App.mChatroomBean.getChatroomId());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts the user's mobile code with Http.okPost("5021") and picks a screen from the reply: no
     * record gives the plain confirmation screen, a record gives the detail screen filled from it.
     */
    private void get5021() {
        Http.okPost("5021")
                .addDatas("mobileCode", App.getUserInfo().getMobileCode())
                .build().execute(new DialogCallback(getActivity()) {
            @Override
            public void onResponse(JSONObject object) {
                try {

                    // A JSON null majorConfirm parses to null and opens the plain confirmation
                    // screen without reading the detail list; a missing majorConfirm key throws,
                    // is caught below, and opens nothing.
                    Bean5021.MajorConfirmBean majorConfirmBean = new Gson().fromJson(object.getString("majorConfirm"), Bean5021.MajorConfirmBean.class);
                    if (null == majorConfirmBean) {
                        startActivity(ProfessionalConfirmationActivity.class, null);
                        return;
                    }
                    String majorStatus = majorConfirmBean.getMajorStatus();//状态
                    ProfessionalPostBean info = new ProfessionalPostBean();
                    info.setSchool(majorConfirmBean.getRegSchool());
                    info.setProfessionName(majorConfirmBean.getRegMajorName());
                    info.setProfessionCode(majorConfirmBean.getRegMajorCode());
                    info.setSubmitType("1");
                    // The status goes to the detail screen along with the registered school and
                    // major name and code.
                    info.majorStatus = majorStatus;
                    List<Bean5021.MajorConfirmDetailListBean> majorConfirmDetailListBeen = new Gson().fromJson(object.getString("majorConfirmDetailList"), new TypeToken<List<Bean5021.MajorConfirmDetailListBean>>() {
                    }.getType());
                    // A null or empty detail list still opens the detail screen, only with no
                    // subjects; each detail adds one SubjectListBean carrying its subject name and
                    // detail type.
                    if (majorConfirmDetailListBeen != null && majorConfirmDetailListBeen.size() > 0) {
                        for (Bean5021.MajorConfirmDetailListBean bean : majorConfirmDetailListBeen) {
                            ProfessionalPostBean.SubjectListBean subjectListBean = new ProfessionalPostBean.SubjectListBean();
                            subjectListBean.setSubjectName(bean.getMajorSubjectName());
                            subjectListBean.setSubjectType(bean.getDetailType());
                            info.getSubjectList().add(subjectListBean);
                        }
                    }

                    Bundle bundle = new Bundle();
                    // The bean travels as a Serializable under the key "info".
                    bundle.putSerializable("info", info);
                    startActivity(ProfessionalConfirmationDetailActivity.class, bundle);


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // If the request fails, the superclass handles the error first and then the plain
            // confirmation screen opens.
            @Override
            public void onError(Call call) {
                super.onError(call);
                startActivity(new Intent(getActivity(), ProfessionalConfirmationActivity.class));

            }
        });
    }


    /**
     * Reads the user id, app id and app secret from string resources and logs into the given
     * channel; PLVLiveChannelConfigFiller gets the account only after the login succeeds.
     */
    private void loginLive(final String channelId) {
        final String userId = App.instance.getResources().getString(com.renrator.ky.android.R.string.polyvUserId);
        final String appId = App.instance.getResources().getString(com.renrator.ky.android.R.string.polyvAppId);
        final String appSecret = App.instance.getResources().getString(com.renrator.ky.android.R.string.polyvAppSecret);
        loginManager.loginLive(
                appId,
                appSecret,
                userId,
                channelId,
                new IPLVSceneLoginManager.OnLoginListener<PolyvLiveLoginResult>() {
                    @Override
                    public void onLoginSuccess(PolyvLiveLoginResult result) {
                        PLVLiveChannelConfigFiller.setupAccount(userId, appId, appSecret);

                        // 获取直播类型
                        PolyvLiveChannelType liveChannelType = result.getChannelType();

                        // 跳转到场景化模块的Activity
                        if (PLVLiveScene.isCloudClassSceneSupportType(liveChannelType)) {
                            // The viewer id is the user's phone, the name comes from the personal
                            // profile and the avatar is empty.
                            PLVLaunchResult plvLaunchResult = PLVLCCloudClassActivity.launchLive(getActivity(), channelId, liveChannelType, getViewerId(), getViewerName(), getViewerAvatar());
                            if (!plvLaunchResult.isSuccess()) {
                                // A failed launch shows the SDK's error text as a short toast.
                                ToastUtils.showShort(plvLaunchResult.getErrorMessage());
                            }


                        }
                    }

                    @Override
                    public void onLoginFailed(String msg, Throwable cause) {
                        // A failed login is only logged; the user gets no message from this
                        // method.
                        PLVCommonLog.e(TAG, "loginLive onLoginFailed:" + cause.getMessage());
                    }
                }
        );
    }

    private String getViewerId() {
        return App.getUserInfo().phone;
    }

    private String getViewerName() {
        return App.getUserInfo().getPersonalBean().getName();
    }

    private String getViewerAvatar() {
        // Always empty, so the live room gets no avatar URL.
        return "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the login manager created in initView once the fragment's own teardown has run.
        loginManager.destroy();
    }
}
