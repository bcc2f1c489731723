/*
 * Runs a phone registration screen with a phone number, two password fields, a 4-character
 * verification code and an agreement checkbox. Text watchers and the submit button share one
 * validator, which stores its last failure message in validateMsg; submit either toasts that
 * message or posts request "3006" and, on success, logs in with the same phone and password. The
 * verification button posts request "3002" and then starts a 60-second countdown whose absolute
 * deadline is held in newCountDownTime. onDestroy writes that deadline to SharedPreferences and
 * doBusiness reads it back, so a reopened screen resumes the remaining wait. initView must run
 * before any click or countdown, because later code dereferences the view fields with !!.
 */
package com.renrator.ky.android.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import com.renrator.ky.android.R
import com.renrator.ky.android.http.httpcallback.DialogCallback
import com.renrator.ky.android.http.httpcallback.Http
import com.renrator.ky.android.http.httpcallback.StringCallback
import com.renrator.ky.android.util.CountDownTimerUtils
import com.renrator.ky.android.util.HttpRequestUtil
import com.renrator.ky.android.util.Logger
import com.renrator.ky.android.util.PopupwindowUtil
import com.renrator.ky.android.util.Util
import com.renrator.ky.android.view.EditTextFilter
import okhttp3.Call
import org.json.JSONException
import org.json.JSONObject

class RegisterActivity : BaseActivity() {
    override fun initParms(parms: Bundle) {

    }

    override fun bindLayout() = R.layout.activity_regist

    override fun initView(view: View) {
        setTitle("", true)
        findViewById<View>(R.id.topscret).setOnClickListener(this)
        findViewById<View>(R.id.yonghuxieyi).setOnClickListener(this)

        mEtPhone = findViewById<EditText>(R.id.et_phone)
        vCheck = findViewById<CheckBox>(R.id.vcheck)
        EditTextFilter.setEditTextInhibitInputSpace(findViewById<EditText>(R.id.et_password1).also { mEtPassword1 = it })
        EditTextFilter.setEditTextInhibitInputSpace(findViewById<EditText>(R.id.et_password2).also { mEtPassword2 = it })
        mTvGetVerification = findViewById<TextView>(R.id.tv_get_verification)
        mBtCommit = findViewById<TextView>(R.id.bt_commit)
        mEtIdentifyingCode = findViewById<EditText>(R.id.et_identifying_code)

        mTvGetVerification!!.setOnClickListener(this)
        mBtCommit!!.setOnClickListener(this)

        EditTextFilter.setEditTextInhibitInputSpace(mEtPhone)
        EditTextFilter.setEditTextInhibitInputSpace(mEtPassword1)
        EditTextFilter.setEditTextInhibitInputSpace(mEtPassword2)
        EditTextFilter.setEditTextInhibitInputSpace(mEtIdentifyingCode)

        // Every input field gets the same watcher, so editing any one of them re-runs that field's
        // check.
        val edts = listOf(mEtPhone, mEtPassword1, mEtPassword2, mEtIdentifyingCode)
        edts.forEach { edt ->
            edt!!.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    Logger.i("TextWatcher ${edt.id}" , s.length.toString())
                    // The trim drops spaces and control characters, so a cleared or blank field is
                    // not validated while typing.
                    val input = s.toString().trim { it <= ' ' }
                    if (input.isNotEmpty()) {
                        // The Boolean result is discarded here; typing only refreshes validateMsg.
                        edt.validateEdts()
                    }
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                }
            })
        }

    }

    /**
     * Message from the most recent failed check; it is set to a default just before the submit
     * loop runs.
     */
    private var validateMsg: String? = null

    /**
     * Picks the rule by comparing the receiver's view id with each field's id. It returns false
     * and sets validateMsg on the first failed rule, and returns true otherwise, including for a
     * receiver that matches no field.
     */
    private fun EditText?.validateEdts(): Boolean {
        when {
            this?.id == mEtPhone?.id -> {
                if (!Util.isMobile(mEtPhone?.text?.toString() ?: "")) {
                    validateMsg = "请确认手机号"
                    return false
                }
            }
            this?.id == mEtIdentifyingCode?.id -> {
                val code = mEtIdentifyingCode?.text.toString()
                // The code must have exactly four characters: "123" and "12345" fail, "1234"
                // passes.
                if (TextUtils.isEmpty(code) || code.length !=4) {
                    validateMsg = "验证码格式错误"
                    return false
                }
            }

            // Both password fields share one rule set, so editing either field checks the pair.
            // The checks run in order: first password present, then second password present, then
            // both equal.
            this?.id == mEtPassword1?.id|| this?.id == mEtPassword2?.id -> {
                if (TextUtils.isEmpty(mEtPassword1?.text?.toString() ?: "")) {
                    validateMsg = "请输入密码"
                    return false
                }
                if (mEtPassword1 == null || TextUtils.isEmpty(mEtPassword2?.text?.toString() ?: "")) {
                    validateMsg = "请输入确认密码"
                    return false
                }
                if ((mEtPassword2?.text?.toString() ?: "") != (mEtPassword1?.text?.toString() ?: "")) {
                    validateMsg = "密码输入不一致"
                    return false
                }

            }
            else -> return true
        }

        return true
    }


    /**
     * Receives clicks from the views that initView registers with this activity as the listener.
     */
    override fun widgetClick(v: View) {
        when (v.id) {
            R.id.topscret -> {
                val intent = Intent(this, WebActivity::class.java)
                intent.putExtra("title", "隐私条款")
                intent.putExtra("url", "https://site.example/")
                startActivity(intent)
            }
            R.id.yonghuxieyi -> {
                val intent = Intent(this, WebActivity::class.java)
                intent.putExtra("title", "用户协议")
                intent.putExtra("url", "https://site.example/protocol/yhzc.html")
                startActivity(intent)

            }

            R.id.bt_card_hint -> {
                // Shows a full-screen popup from the top over rootView, closed by touching outside
                // it or by the iv_close view inside the layout.
                PopupwindowUtil.getInstance(this).mLoadView(R.layout.popwindow_card_hiht)
                        .mAnimationStyle(R.style.PopupFromTopAnimation)
                        .mBackground(ColorDrawable(Color.TRANSPARENT))
                        .mFocusable(true)
                        .mOutsideTouchable(true)
                        .mWidthHeight(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                        .mDisMissAction(R.id.iv_close)
                        .mShowAtLocation(rootView, Gravity.CENTER, 0,0)
            }
            R.id.bt_commit -> {
                if (vCheck?.isChecked == true){

                    validateMsg = "请输入必填项"
                    // Fields are checked in this order, so only the first failing field's message
                    // is toasted.
                    for (edt in listOf(mEtPhone,mEtPassword1,mEtPassword2,mEtIdentifyingCode)){
                        if (!edt.validateEdts()) {
                            Toast.makeText(this, validateMsg, Toast.LENGTH_SHORT).show()
                            return
                        }
                    }
                    val agree = findViewById<CheckBox>(R.id.vcheck).isChecked
                    if (!agree) {
                        Toast.makeText(this, "请同意用户协议和隐私政策", Toast.LENGTH_SHORT).show()
                        return
                    }
                    // The server receives the second password field; validation has already
                    // required it to equal the first.
                    Http.okPost("3006")
                            .addDatas("mobileCode", mEtPhone!!.text.toString())
                            .addDatas("userPwd", mEtPassword2!!.text.toString())
                            .addDatas("verifyCode", mEtIdentifyingCode!!.text.toString())
                            .build().execute(object : DialogCallback(this) {
                                override fun onResponse(response: JSONObject) {
                                    Toast.makeText(this@RegisterActivity, "注册成功", Toast.LENGTH_SHORT).show()
                                    // Logs in with the same phone and the first password; both
                                    // password fields hold the same text at this point.
                                    val username = mEtPhone!!.text.toString()
                                    val pwd = mEtPassword1!!.text.toString()
                                    val loginWay = "1"
                                    HttpRequestUtil.login(username, pwd, loginWay, this@RegisterActivity)
                                }
                                override fun onError(call: Call) {
                                    // The superclass handles the failure; this screen adds no
                                    // extra error handling.
                                    super.onError(call)

                                }
                            })
                }else{
                    Toast.makeText(mContext, "请阅读并同意隐私保护政策", Toast.LENGTH_SHORT).show()
                }

            }
            R.id.tv_get_verification -> {
                if (!Util.isMobile(mEtPhone?.text?.toString() ?: "")) {
                    Toast.makeText(this@RegisterActivity, "请输入正确的手机号码", Toast.LENGTH_SHORT).show()
                } else {
                    // The countdown tick sets isClickable to false, so a second request is not
                    // sent while a countdown is running.
                    if (mTvGetVerification!!.isClickable) {
                        Http.okPost("3002")
                                .addDatas("mobileCode", mEtPhone!!.text.toString())
                                .addDatas("useWay", "3")
                                .build().execute(object : StringCallback() {
                                    override fun onResponse(response: String, id: Int) {
                                        println("VERIFICATION")
                                        try {
                                            val jsonObject = JSONObject(response)
                                            // getBoolean throws JSONException when the key is
                                            // missing or is not a boolean, and the catch below
                                            // handles it. The toast appears only when return_code
                                            // is true and verifyCode is present.
                                            val resultBoolean = jsonObject.getBoolean("return_code")
                                            if (resultBoolean && jsonObject.has("verifyCode")) {
                                                Toast.makeText(this@RegisterActivity, "验证码发送成功", Toast.LENGTH_SHORT).show()
                                            }
                                        } catch (e: JSONException) {
                                            e.printStackTrace()
                                        }

                                    }

                                    override fun onError(call: Call, e: Exception, id: Int) {}
                                })
                        // The deadline is set as soon as the request is queued, whatever the
                        // server answers: the current time plus 60 * 1000 = 60000 ms.
                        newCountDownTime = System.currentTimeMillis() + 60 * 1000
                        initCountDownTime(newCountDownTime)
                    }
                }
            }
        }
    }

    /**
     * Absolute deadline in epoch milliseconds; 0 means no countdown is pending.
     */
    private var newCountDownTime: Long = 0

    override fun doBusiness(mContext: Context) {
        // Restores a deadline saved by an earlier instance. For example, if the screen closed 20 s
        // after a request, about 40 s remain and the countdown resumes from there.
        newCountDownTime = getSharedPreferences("newCountDownTime", Context.MODE_PRIVATE)
                .getLong("newCountDownTime", 0)
        initCountDownTime(newCountDownTime)
    }

    private fun initCountDownTime(newCountDownTime: Long) {
        // A countdown starts only when more than 1000 ms remain. With 800 ms left, the button is
        // reset at once instead.
        if (newCountDownTime > System.currentTimeMillis() && newCountDownTime - System.currentTimeMillis() > 1000) {
            // The timer is cancelled before being reconfigured, so a countdown already running
            // does not keep driving the label.
            CountDownTimerUtils.getCountDownTimer().cancel()
            CountDownTimerUtils.getCountDownTimer().setMillisInFuture(newCountDownTime - System.currentTimeMillis()).setCountDownInterval(1000)
                    .setTickDelegate { l ->
                        Logger.i("countDownTimer", "" + l)
                        mTvGetVerification!!.isClickable = false
                        // Shows whole seconds left: a tick at l = 59500 displays 59.
                        mTvGetVerification!!.text = "${l / 1000}秒"
                    }.setFinishDelegate {
                        // When the countdown ends, the button is enabled again with the "retry"
                        // label and its normal background.
                        mTvGetVerification!!.text = "重获验证码"
                        mTvGetVerification!!.isClickable = true
                        mTvGetVerification!!.setBackgroundResource(R.drawable.shape_verify_btn_normal)
                    }.start()
        } else {
            // No pending deadline, or too little time left, so the button shows its initial label
            // and is enabled.
            mTvGetVerification!!.text = "获取验证码"
            mTvGetVerification!!.isClickable = true
            mTvGetVerification!!.setBackgroundResource(R.drawable.shape_verify_btn_normal)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        val editor = getSharedPreferences("newCountDownTime", Context.MODE_PRIVATE).edit()
        editor.putLong("newCountDownTime", newCountDownTime)
        // commit writes synchronously, so the deadline is stored before the activity goes away.
        editor.commit()
        // Cancelling stops the tick and finish delegates from touching this activity's views after
        // it is destroyed.
        CountDownTimerUtils.getCountDownTimer().cancel()
    }

    /**
     * Assigned in initView; the click and countdown code dereferences them with !!.
     */
    private var mEtPhone: EditText? = null
    private var vCheck: CheckBox? = null
    private var mEtPassword1: EditText? = null
    private var mEtPassword2: EditText? = null
    private var mTvGetVerification: TextView? = null
    private var mEtIdentifyingCode: EditText? = null
    private var mBtCommit: TextView? = null

}
