/*
 * Shows a home tab of teaching shortcuts: every leaf view inside the shortcut container gets the
 * fragment as its click listener, and the clicked label's text decides which screen opens or which
 * request is sent. Most labels open an activity directly; four evaluation and confirmation labels
 * share the backlog screen, while major confirmation and the one-to-one class first call the
 * server. The one-to-one path goes from a posted teaching request, to a chatroom bean stored
 * globally in App, to a live login through a login manager created after layout, and then to a
 * cloud-class launch. An unread-message badge is refreshed from App.msgInfo at start and whenever
 * HttpRequestUtil reports a count, and onDestroy releases both the listener and the login manager.
 */
package com.renrator.ky.android.fragment.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import com.easefun.polyv.livecloudclass.scenes.PLVLCCloudClassActivity
import com.easefun.polyv.livecommon.module.config.PLVLiveChannelConfigFiller
import com.easefun.polyv.livecommon.module.config.PLVLiveScene
import com.easefun.polyv.livecommon.module.utils.result.PLVLaunchResult
import com.easefun.polyv.livescenes.feature.login.IPLVSceneLoginManager
import com.easefun.polyv.livescenes.feature.login.PLVSceneLoginManager
import com.easefun.polyv.livescenes.feature.login.PolyvLiveLoginResult
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.plv.foundationsdk.log.PLVCommonLog
import com.plv.thirdpart.blankj.utilcode.util.ToastUtils
import com.renrator.ky.android.App
import com.renrator.ky.android.R
import com.renrator.ky.android.activity.AppointmentClassActivityNew
import com.renrator.ky.android.activity.AppointmentMakeUpActivityNew
import com.renrator.ky.android.activity.BacklogActivityNew
import com.renrator.ky.android.activity.HomeVideoActivity
import com.renrator.ky.android.activity.LearningTrackingActivity
import com.renrator.ky.android.activity.LeaveApplyActivityNew
import com.renrator.ky.android.activity.MainNewsActivity
import com.renrator.ky.android.activity.ProfessionalConfirmationActivity
import com.renrator.ky.android.activity.ProfessionalConfirmationDetailActivity
import com.renrator.ky.android.activity.StudySummaryActivity
import com.renrator.ky.android.activity.VideoMakeUpActivityNew
import com.renrator.ky.android.bean.Bean5021
import com.renrator.ky.android.bean.MsgBean
import com.renrator.ky.android.bean.OnLiveTeacherBean
import com.renrator.ky.android.bean.send.ProfessionalPostBean
import com.renrator.ky.android.fragment.BaseFragment
import com.renrator.ky.android.http.URLConstants
import com.renrator.ky.android.http.httpcallback.DialogCallback
import com.renrator.ky.android.http.httpcallback.Http
import com.renrator.ky.android.util.HttpRequestUtil
import com.renrator.okhttp.OkHttpUtils

import java.text.SimpleDateFormat

import okhttp3.Call

import org.json.JSONObject

class TeachFragmentNew : BaseFragment() {
    /**
     * Badge for unread messages; it stays null until initView runs, so showMsgCount does nothing
     * before then.
     */
    private var tvMsgCount: TextView? = null

    override fun initView(view: View) {
        tvMsgCount = view.findViewById<TextView>(R.id.tv_msg_count)

        setOnClick(view.findViewById<View>(R.id.llAllViews))

        // Only a non-null but empty student type blocks this button; missing user info or a null
        // type still opens the news screen.
        view.findViewById<View>(R.id.ivKefu).setOnClickListener(View.OnClickListener {
            if (App.getUserInfo() != null) {
                val type: String? = App.getUserInfo().getStudentType()
                if (type != null && type.isEmpty()) {
                    Toast.makeText(requireContext(), "该功能仅提供学员用户", Toast.LENGTH_SHORT).show()
                    return@OnClickListener
                }
            }
            startActivity(Intent(requireContext(), MainNewsActivity::class.java))
        })

        // The listener is removed again in onDestroy so HttpRequestUtil does not keep calling into
        // a destroyed fragment.
        HttpRequestUtil.addGetUnReadMsgCountListener(getUnReadMsgCountListener)
        // Shows the cached count at once, with 0 when App.msgInfo is null, instead of waiting for
        // the next listener call.
        showMsgCount(App.msgInfo?.msgCount ?: 0)

        // The manager is created inside a posted runnable, so it is not ready until after this
        // layout pass; if construction throws, loginManager stays null and loginLive later does
        // nothing.
        tvMsgCount?.post(Runnable {
            //初始化登录管理
            try {
                loginManager = PLVSceneLoginManager()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    /**
     * A positive count shows the badge with that number, so 3 shows "3"; zero or a negative count
     * hides the badge with GONE.
     */
    fun showMsgCount(msgCount: Int) {
        if (msgCount > 0) {
            if (null != tvMsgCount) {
                tvMsgCount?.visibility = View.VISIBLE
            }
            if (null != tvMsgCount) {
                tvMsgCount?.text = "" + msgCount.toString() + ("")
            }
        } else {
            if (null != tvMsgCount) {
                tvMsgCount?.visibility = View.GONE
            }
        }
    }

    /**
     * Walks the view tree depth first and attaches the listener only to leaf views, never to the
     * ViewGroups themselves; an empty group adds nothing.
     */
    fun setOnClick(view: View) {
        if (view is ViewGroup) {
            for (i in 0..<view.getChildCount()) {
                setOnClick(view.getChildAt(i))
            }
        } else {
            view.setOnClickListener(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Must match the registration in initView; the login manager may still be null here, in
        // which case destroy is skipped.
        HttpRequestUtil.removeGetUnReadMsgCountListener(getUnReadMsgCountListener)
        loginManager?.destroy()
    }

    override fun widgetClick(v: View) {
        // Unlike the kefu button and goToBacklog, this check also blocks a null student type, so
        // no shortcut works without a non-empty type.
        val type: String? = App.getUserInfo().getStudentType()
        if (type == null || type.isEmpty()) {
            Toast.makeText(requireContext(), "该功能仅提供学员用户", Toast.LENGTH_SHORT).show()
            return
        }
        // Routing depends on the exact label text, so renaming a label in the layout silently
        // disconnects it; clicks on views that are not TextViews are ignored.
        if (v is TextView) {
            val text = v.getText()
            if (text == "视频专区") {
                //视频播放
                startActivity(Intent(requireContext(), HomeVideoActivity::class.java))
            } else if (text == "申请补课") {
                //申请补课
                startActivity(Intent(activity, AppointmentMakeUpActivityNew::class.java))
            } else if (text == "我的补课") {
                //我的补课
                startActivity(Intent(context, VideoMakeUpActivityNew::class.java))
            } else if (text == "预约上课") {
                //预约一对多，预约上课
                val intent = Intent(activity, AppointmentClassActivityNew::class.java)
                // applyType "1" opens the booking screen for classes; the answer-session branch
                // below sends "2" to the same activity.
                val bundle = Bundle()
                bundle.putString("applyType", "1")
                intent.putExtras(bundle)
                startActivity(intent)
            } else if (text == "预约答疑") {
                //预约一对多，预约答疑
                val intent = Intent(activity, AppointmentClassActivityNew::class.java)
                val bundle = Bundle()
                bundle.putString("applyType", "2")
                intent.putExtras(bundle)
                startActivity(intent)
            } else if ("1对1课堂" == text) {
                //开始上课
                goOnlineClass()
            } else if ("上课确认" == text) {
                //上课确认
                goToBacklog()
            } else if ("1对1评价" == text) {
                //评价老师
                goToBacklog()
            } else if ("学习跟踪" == text) {
                //学习跟踪
                startActivity(Intent(activity, LearningTrackingActivity::class.java))
            } else if ("请假申请" == text) {
                //请假申请
                startActivity(Intent(activity, LeaveApplyActivityNew::class.java))
            } else if ("班主任评价" == text) {
                //班主任评价
                goToBacklog()
            } else if ("班级评价" == text) {
                //班级评价
                goToBacklog()
            } else if ("1对1课时拆分 >" == text) {
                //学习总结
                startActivity(Intent(activity, StudySummaryActivity::class.java))
            } else if ("专业确认" == text) {
                //专业确认
                get5021()
            }
        }
    }

    /**
     * Shared by four labels; its student type check repeats the one in the kefu button, so a null
     * type gets through here too.
     */
    private fun goToBacklog() {
        if (App.getUserInfo() != null) {
            val type: String? = App.getUserInfo().getStudentType()
            if (type != null && type.isEmpty()) {
                Toast.makeText(requireContext(), "该功能仅提供学员用户", Toast.LENGTH_SHORT).show()
                return
            }
        }
        startActivity(Intent(requireContext(), BacklogActivityNew::class.java))
    }

    /**
     * 专业确认
     */
    private fun get5021() {
        // Sends request 5021 with the user's mobile code; the DialogCallback is built with the
        // hosting activity.
        Http.okPost("5021")
            .addDatas("mobileCode", App.getUserInfo().getMobileCode())
            .build()
            .execute(object : DialogCallback(activity) {
                override fun onResponse(response: JSONObject) {
                    try {
                        // Reads majorConfirm as a JSON string; a missing key throws inside the
                        // try, so the user stays on this screen and only a stack trace is printed.
                        val bean = Gson()
                            .fromJson<Bean5021.MajorConfirmBean>(
                                response.getString("majorConfirm"),
                                Bean5021.MajorConfirmBean::class.java
                            )
                        // A null bean means no major data yet, so the plain confirmation screen
                        // opens without extras.
                        if (bean == null) {
                            //无专业数据
                            startActivity(ProfessionalConfirmationActivity::class.java, null)
                            return
                        }
                        //专业状态
                        val majorStatus = bean.getMajorStatus()
                        // Copies the registered school, major name and major code into the bean
                        // that the detail screen receives, always with submit type "1".
                        var info = ProfessionalPostBean()
                        info.setSchool(bean.getRegSchool())
                        info.setProfessionName(bean.getRegMajorName())
                        info.setProfessionCode(bean.getRegMajorCode())
                        info.setSubmitType("1")
                        info.majorStatus = majorStatus
                        // The detail list needs a TypeToken because a generic List cannot be
                        // described by a plain class; an empty or null list leaves the subject
                        // list as it is.
                        val subjects =
                            Gson().fromJson<List<Bean5021.MajorConfirmDetailListBean>>(
                                response.getString("majorConfirmDetailList"),
                                object :
                                    TypeToken<List<Bean5021.MajorConfirmDetailListBean>>() {}.type
                            )
                        if (subjects != null && subjects.size > 0) {
                            for (bean in subjects) {
                                val item = ProfessionalPostBean.SubjectListBean()
                                item.setSubjectName(bean.getMajorSubjectName())
                                item.setSubjectType(bean.getDetailType())
                                info.getSubjectList().add(item)
                            }
                        }
                        // The whole bean travels as a Serializable under the key "info".
                        val bundle = Bundle()
                        bundle.putSerializable("info", info)
                        startActivity(ProfessionalConfirmationDetailActivity::class.java, bundle)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // On a request error the user still reaches the plain confirmation screen instead
                // of seeing nothing.
                override fun onError(call: Call) {
                    super.onError(call)
                    startActivity(
                        Intent(
                            activity,
                            ProfessionalConfirmationActivity::class.java
                        )
                    )
                }
            })
    }

    private fun goOnlineClass() {
        // Formats the current moment with the pattern yyyy-MM-dd HH:mm:ss and keeps it in
        // mStarTime as the class start sent to the server.
        val formatter = SimpleDateFormat("yyyy-MM-dd" + " " + "HH:mm:ss")
        mStarTime = formatter.format(System.currentTimeMillis())
        // Posts the device IMEI, fixed msg_id and sign values of "1", the start time and an empty
        // end time.
        OkHttpUtils.post()
            .url(URLConstants.getImOnlineTeach())
            .addDatas("imei", App.getImei(null))
            .addDatas("msg_id", "1")
            .addDatas("sign", "1")
            .addDatas("startTime", mStarTime)
            .addDatas("endTime", "")
            .build()
            .execute(object : DialogCallback(activity) {
                override fun onResponse(response: JSONObject) {
                    try {
                        // Without a chatroomId nothing happens; each optional field is copied only
                        // when present, so absent ones keep the bean's defaults.
                        if (response.has("chatroomId")) {
                            val bean = OnLiveTeacherBean()
                            bean.chatroomId = response.getString("chatroomId")
                            if (response.has("teacherPhoto")) {
                                bean.teacherPhoto = response.getString("teacherPhoto")
                            }
                            if (response.has("teacherName")) {
                                bean.teacherName = response.getString("teacherName")
                            }
                            if (response.has("subjectName")) {
                                bean.subjectName = response.getString("subjectName")
                            }
                            if (response.has("subjectCode")) {
                                bean.subjectCode = response.getString("subjectCode")
                            }
                            if (response.has("startTime")) {
                                bean.startTime = response.getString("startTime")
                            }
                            if (response.has("endTime")) {
                                bean.endTime = response.getString("endTime")
                            }
                            if (response.has("teacherId")) {
                                bean.teacherId = response.getString("teacherId")
                            }
                            // The bean is stored in App before login, so the login reads its
                            // channel id back from the shared field.
                            App.mChatroomBean = bean
                            loginLive(App.mChatroomBean.chatroomId)
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * 登录直播
     *
     * @param channelId
     */
    private fun loginLive(channelId: String) {
        // Account credentials come from string resources, and the same three values are also
        // passed to setupAccount after login succeeds.
        val userId = App.instance.resources.getString(R.string.polyvUserId)
        val appId = App.instance.resources.getString(R.string.polyvAppId)
        val appSecret = App.instance.resources.getString(R.string.polyvAppSecret)
        // A null manager, left by a failed or not yet run construction in initView, skips the
        // login without any message.
        if (null != loginManager) {
            loginManager?.loginLive(
                appId,
                appSecret,
                userId,
                channelId,
                object : IPLVSceneLoginManager.OnLoginListener<PolyvLiveLoginResult> {
                    override fun onLoginSuccess(polyvLiveLoginResult: PolyvLiveLoginResult) {
                        // The account is filled into the channel config before the launch so the
                        // cloud-class scene can use it.
                        PLVLiveChannelConfigFiller.setupAccount(userId, appId, appSecret)
                        val channelType = polyvLiveLoginResult.channelType
                        // Channel types the cloud-class scene does not support end with no
                        // activity and no message, and so does a login that answers after the
                        // user left the screen.
                        if (PLVLiveScene.isCloudClassSceneSupportType(channelType)) {
                            val ret: PLVLaunchResult = PLVLCCloudClassActivity.launchLive(
                                getActivity() ?: return,
                                channelId,
                                channelType,
                                getViewerId(),
                                getViewerName(),
                                getViewerAvatar()
                            )
                            // A launch that reports failure shows its error message as a short
                            // toast; a successful launch shows nothing more.
                            if (!ret.isSuccess()) {
                                ToastUtils.showShort(ret.getErrorMessage())
                            }
                            return
                        }
                    }

                    override fun onLoginFailed(msg: String, throwable: Throwable) {
                        // Login failure is only logged, so the user gets no on-screen feedback.
                        PLVCommonLog.e(TAG, "loginLive onLoginFailed:" + throwable.message)
                    }
                })
        }
    }

    /**
     * Created in initView's posted runnable, used by loginLive and destroyed in onDestroy.
     */
    private var loginManager: IPLVSceneLoginManager? = null
    /**
     * Written by goOnlineClass just before each teaching request and sent as its startTime.
     */
    private var mStarTime: String? = null

    /**
     * The phone number serves as the viewer id for the live scene.
     */
    private fun getViewerId(): String {
        return App.getUserInfo().phone
    }

    private fun getViewerName(): String {
        return App.getUserInfo().getPersonalBean().getName()
    }

    private fun getViewerAvatar(): String {
        return ""
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_home_teach
    }

    override fun doBusiness(mContext: Context) {
    }

    /**
     * Ignores the bean it receives and reads the count again from App.msgInfo, so the badge shows
     * whatever App holds at that moment.
     */
    private val getUnReadMsgCountListener: HttpRequestUtil.GetUnReadMsgCountListener =
        object : HttpRequestUtil.GetUnReadMsgCountListener {
            override fun getUnReadMsgCountListen(bean: MsgBean) {
                showMsgCount(App.msgInfo?.msgCount ?: 0)
            }
        }
}
