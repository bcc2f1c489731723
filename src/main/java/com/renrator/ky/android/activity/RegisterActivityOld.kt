/*
 * Drives a registration screen that collects card number, name, phone, two passwords and an SMS
 * code, checks each field as it is typed and again on submit, and then posts the registration and
 * logs in. Field checks go through validateEdts, which returns a pass/fail flag and leaves its
 * failure text in validateMsg for the caller to toast. A request for the SMS code starts a
 * 60-second wait on the button, and the end time is saved to shared preferences in onDestroy and
 * read back in doBusiness, so the wait carries over when the screen is opened again.
 */
package com.renrator.ky.android.activity

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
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

import org.json.JSONException
import org.json.JSONObject

import java.util.HashMap

import okhttp3.Call

class RegisterActivityOld : BaseActivity() {

    private var mEtCard: EditText? = null
    private var mBtCardHint: ImageView? = null
    private var mEtPhone: EditText? = null
    private var mEtPassword1: EditText? = null
    private var mEtPassword2: EditText? = null
    private var mTvGetVerification: TextView? = null
    private var mBtCommit: TextView? = null
    private var mEtIdentifyingCode: EditText? = null
    private var mEtName: EditText? = null
    /**
     * Maps each input field to a view whose background shows ic_success or ic_error; the key set
     * is also the exact list of fields checked when Commit is pressed.
     */
    private val mViews = HashMap<EditText?,View?>()
    /**
     * Holds the message from the most recent failed check in validateEdts, shown in a toast by the
     * commit handler.
     */
    private var validateMsg: String? = null
    /** 下次开始计时时间  */
    private var newCountDownTime: Long = 0

    override fun initView(view: View) {
        setTitle("注册账号", true)
        mEtCard = findViewById<EditText>(R.id.et_card)
        mBtCardHint = findViewById(R.id.bt_card_hint)
        mEtName = findViewById<EditText>(R.id.et_name)
        mEtPhone = findViewById<EditText>(R.id.et_phone)
        mEtPassword1 = findViewById<EditText>(R.id.et_password1)
        EditTextFilter.setEditTextInhibitInputSpace(mEtPassword1)
        mEtPassword2 = findViewById<EditText>(R.id.et_password2)
        EditTextFilter.setEditTextInhibitInputSpace(mEtPassword2)
        mTvGetVerification = findViewById<TextView>(R.id.tv_get_verification)

        mBtCommit = findViewById<TextView>(R.id.bt_commit)
        mEtIdentifyingCode = findViewById<EditText>(R.id.et_identifying_code)
        mTvGetVerification!!.setOnClickListener(this)
        mBtCardHint!!.setOnClickListener(this)
        mBtCommit!!.setOnClickListener(this)
        mViews[mEtCard] = null
        mViews[mEtName] = null
        mViews[mEtPhone] = null
        mViews[mEtPassword1] = null
        mViews[mEtPassword2] = null
        mViews[mEtIdentifyingCode] = null
        EditTextFilter.setEditTextInhibitInputSpace(mEtCard)
        EditTextFilter.setEditTextInhibitInputSpace(mEtName)
        EditTextFilter.setEditTextInhibitInputSpace(mEtPhone)
        EditTextFilter.setEditTextInhibitInputSpace(mEtPassword1)
        EditTextFilter.setEditTextInhibitInputSpace(mEtPassword2)
        EditTextFilter.setEditTextInhibitInputSpace(mEtIdentifyingCode)
        // mViews holds every input field, each mapped to null because the layout has no marker
        // views. So this watcher, and the validation loop on commit, cover all of them.
        for (editText in mViews.keys) {
            editText!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable) {
                    Logger.i("TextWatcher " + editText.id, s.toString())
                    // Only non-blank text triggers a check, so clearing a field back to empty
                    // leaves its marker as it was; the empty case is caught on submit instead.
                    if (s.toString().trim { it <= ' ' }.isNotEmpty()) {
                       validateEdts(editText);
                    }
                }
            })
        }
    }


    /**
     * Returns false and sets validateMsg on the first rule the field breaks. An empty field always
     * fails. Fields with no branch of their own, such as the name, pass once they are non-empty.
     */
    private  fun validateEdts(editText: EditText?):Boolean{
        if (TextUtils.isEmpty(editText!!.text.toString())) {
            if (mViews[editText] != null) {
                (mViews[editText] as View).setBackgroundResource(R.mipmap.ic_error)
            }
            validateMsg = "请输入必填项"
            return false
        }
        // The card number must be exactly 8 characters long: "1234567" fails, "12345678" passes.
        // Only the length is checked here, not whether the characters are digits.
        if (editText.id == mEtCard!!.id) {
            return if (editText.text.toString().length == 8) {
                            mViews[editText]?.setBackgroundResource(R.mipmap.ic_success)
                true
                        } else {
                            mViews[editText]?.setBackgroundResource(R.mipmap.ic_error)
                            validateMsg = "请输入正确的八位数字卡号"
                false
                        }
        } else if (editText.id == mEtPassword1!!.id) {
            mViews[editText]?.setBackgroundResource(R.mipmap.ic_success)
            if (!TextUtils.isEmpty(mEtPassword2!!.getText().toString()) && editText.getText().toString() == mEtPassword2!!.getText().toString()) {
                mViews[mEtPassword2]?.setBackgroundResource(R.mipmap.ic_success)
                return true
            } else {
                mViews[mEtPassword2]?.setBackgroundResource(R.mipmap.ic_error)
                validateMsg = "请确认密码"
                return false
            }
        } else if (editText.id == mEtPassword2!!.id) {
            if (!TextUtils.isEmpty(mEtPassword1!!.getText().toString()) && editText.getText().toString() == mEtPassword1!!.getText().toString()) {
                mViews[editText]?.setBackgroundResource(R.mipmap.ic_success)
                return true
            } else {
                mViews[editText]?.setBackgroundResource(R.mipmap.ic_error)
                validateMsg = "请确认密码"
                return false
            }
        } else if (editText.id == mEtPhone!!.id) {
            return if (Util.isMobile(mEtPhone!!.text.toString())) {
                            mViews[editText]?.setBackgroundResource(R.mipmap.ic_success)
                true
                        } else {
                            mViews[editText]?.setBackgroundResource(R.mipmap.ic_error)
                            validateMsg = "请确认手机号"
                false
                        }
        } else if (editText.id == mEtIdentifyingCode!!.id) {
            val sVerifyCode = mEtIdentifyingCode!!.text.toString()
            return if (TextUtils.isEmpty(sVerifyCode) || sVerifyCode.length != 4) {
                            validateMsg = "验证码格式错误"
                false
                        } else {
                true
                        }
        } else {
            if (mViews[editText] != null) {
                (mViews[editText] as View).setBackgroundResource(R.mipmap.ic_success)
            }
        }
        return true
    }

    override fun doBusiness(mContext: Context) {
        // Defaults to 0 when nothing was saved. Because 0 is in the past, initCountDownTime then
        // just resets the button to its idle text.
        newCountDownTime = getSharedPreferences("newCountDownTime", Context.MODE_PRIVATE).getLong("newCountDownTime", 0)
        initCountDownTime(newCountDownTime)


    }

    override fun widgetClick(v: View) {
        when (v.id) {
            R.id.tv_get_verification -> if (Util.isMobile(mEtPhone!!.text.toString())) {
            //发送验证码
            if (mTvGetVerification!!.isClickable) {
                Http.okPost("3002")
                        .addDatas("mobileCode", mEtPhone!!.text.toString())
                        .addDatas("useWay", "3")
                        .build()
                        .execute(object : StringCallback() {
                            override fun onError(call: Call, e: Exception, id: Int) {

                            }

                            override fun onResponse(response: String, id: Int) {
                                println("VERIFICATION :$response")
                                try {
                                    val json = JSONObject(response)
                                    // A success toast needs both a true return_code and a
                                    // verifyCode key in the reply. A parse failure is only
                                    // printed, and network errors are ignored.
                                    if (json.getBoolean("return_code")) {
                                        if (json.has("verifyCode")) {
                                            Toast.makeText(this@RegisterActivityOld, "验证码发送成功", Toast.LENGTH_SHORT).show()
                                        }
                                    }

                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }

                            }
                        })
                // The wait starts as soon as the request is queued, without waiting for the reply.
                // It is stored as an absolute time, now + 60000 ms, so it still means the same
                // thing after a restart.
                newCountDownTime = System.currentTimeMillis() + 60000
                initCountDownTime(newCountDownTime)
            }
        } else {
            Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show()
        }

            // Opens a full-screen popup with a transparent background that shows the card-number
            // hint. It closes on an outside touch or on the iv_close view.
            R.id.bt_card_hint -> PopupwindowUtil.getInstance(this)
                    .mLoadView(R.layout.popwindow_card_hiht)
                    .mAnimationStyle(R.style.PopupFromTopAnimation)
                    .mBackground(ColorDrawable(Color.TRANSPARENT))//透明
                    .mFocusable(true)
                    .mOutsideTouchable(true)
                    .mWidthHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    .mDisMissAction(R.id.iv_close)
                    .mShowAtLocation(rootView, Gravity.CENTER, 0, 0)
            R.id.bt_commit -> {
                // Reset first, so a field that fails without setting its own text shows this
                // generic message instead of one left over from an earlier check.
                validateMsg = "请输入必填项"
                // HashMap does not keep insertion order, so which failing field is reported first
                // depends on the map's iteration order, not on the screen layout.
                for(editText in mViews.keys){
                    if(!validateEdts(editText)){
                        Toast.makeText(this,validateMsg,Toast.LENGTH_LONG).show()
                        return
                    }
                }
                if (TextUtils.isEmpty(mEtIdentifyingCode!!.text.toString())) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_LONG).show()
                    return
                }

                // Reaching this point means both passwords matched, so sending the second one is
                // the same as sending the first.
                Http.okPost("3006")
                    .addDatas("mobileCode", mEtPhone!!.text.toString())
                    .addDatas("cardNo", mEtCard!!.text.toString())
                    .addDatas("userName", mEtName!!.text.toString())
                    .addDatas("userPwd", mEtPassword2!!.text.toString())
                    .addDatas("verifyCode", mEtIdentifyingCode!!.text.toString())
                    .build()
                    .execute(object : DialogCallback(this@RegisterActivityOld) {

                        override fun onResponse(response: JSONObject) {
                            Toast.makeText(this@RegisterActivityOld,"注册成功",Toast.LENGTH_SHORT).show()
                            val userName = mEtPhone!!.text.toString()
                            // Logs in right after registration, using the phone number as the user
                            // name and the first password.
                            HttpRequestUtil.login(userName,mEtPassword1!!.text.toString(),"1",this@RegisterActivityOld)
                        }
                    })

            }
        }
    }

    private fun initCountDownTime(newCountDownTime: Long) {
        // A run starts only when more than one second of the wait is left. For example, 59500 ms
        // left gives a timer that ticks each second with labels like "59秒", while 800 ms left, or
        // a stored 0, goes straight to the idle state.
        if (newCountDownTime > System.currentTimeMillis() && newCountDownTime - System.currentTimeMillis() > 1000) {
            // Cancels the timer before it gets the new duration and delegates, so an earlier run
            // does not keep updating the button.
            CountDownTimerUtils.getCountDownTimer().cancel()
            CountDownTimerUtils.getCountDownTimer().setMillisInFuture(newCountDownTime - System.currentTimeMillis())
                .setCountDownInterval(1000)
                .setTickDelegate(object : CountDownTimerUtils.TickDelegate {
                    override fun onTick(l: Long) {
                        Logger.i("countDownTimer", l.toString())
                        mTvGetVerification!!.isClickable = false
                        mTvGetVerification!!.setText("" + l / 1000 +"秒" )
                    }
                })
                .setFinishDelegate(object : CountDownTimerUtils.FinishDelegate {
                    // Re-enables the button with the "get again" label once the full wait has
                    // passed.
                    override fun onFinish() {
                        mTvGetVerification!!.setText("重获验证码")
                        mTvGetVerification!!.isClickable = true
                        mTvGetVerification!!.setBackgroundResource(R.drawable.shape_verify_btn_normal)
                    }
                })
                .start()
        } else {
            // No wait is pending, so the button is enabled with its first-time label.
            mTvGetVerification!!.setText("获取验证码")
            mTvGetVerification!!.isClickable = true
            mTvGetVerification!!.setBackgroundResource(R.drawable.shape_verify_btn_normal)
        }
    }

    protected override fun onDestroy() {
        super.onDestroy()
        //存储newCountDownTime
        val preferences = getSharedPreferences("newCountDownTime", Context.MODE_PRIVATE)
        val edit = preferences.edit()
        // Saves the absolute end time, not the time remaining, so the time spent away from the
        // screen still counts toward the wait.
        edit.putLong("newCountDownTime", newCountDownTime)
        // commit() writes synchronously, so the value is on disk before the timer is cancelled and
        // the activity goes away.
        edit.commit()
        // Cancelled here so no further tick or finish callback touches this activity's button
        // after it is destroyed.
        CountDownTimerUtils.getCountDownTimer().cancel()
    }

    override fun bindLayout(): Int {
        return R.layout.activity_regist_new
    }

    override fun initParms(parms: Bundle) {

    }
}
