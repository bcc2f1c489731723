/*
 * Sets a new account password using a verification code sent to the phone number on the account.
 * doBusiness shows that number in a read-only text view and restores the resend lockout deadline
 * from SharedPreferences. initCountDownTime runs the shared countdown timer that locks the request
 * button. A submit checks the two password fields and the code before posting, and onDestroy
 * stores the deadline again. The preference file and key are the same as in ChangePhoneActivity,
 * so both screens share one lockout.
 */
package com.renrator.ky.android.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renrator.ky.android.App;
import com.renrator.ky.android.R;
import com.renrator.ky.android.http.httpcallback.DialogCallback;
import com.renrator.ky.android.http.httpcallback.Http;
import com.renrator.ky.android.http.httpcallback.StringCallback;
import com.renrator.ky.android.util.CountDownTimerUtils;
import com.renrator.ky.android.util.Logger;
import com.renrator.ky.android.util.Util;
import com.renrator.ky.android.view.EditTextFilter;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重新设置密码
 */
public class ForgetPasswordActivity extends BaseActivity {
    /**
     * A TextView rather than an input: it is filled from the current user's record in doBusiness,
     * and the code request reads it back.
     */
    TextView newPhone;
    EditText VerificationCode;
    EditText newPwd;
    EditText newPwdAgain;

    /**
     * Epoch-millisecond deadline of the 60-second resend lockout; 0 means none.
     */
    private long newCountDownTime;
    private TextView mTvGetVerification;
    @Override
    public int bindLayout() {
        return R.layout.activity_forgetpassword_new;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initView(View view) {
        setTitle("设置密码", true);
        view.findViewById(R.id.bt_commit).setOnClickListener(this);
        newPhone = view.findViewById(R.id.newPhone);
        VerificationCode = view.findViewById(R.id.VerificationCode);
        mTvGetVerification = view.findViewById(R.id.GetVerificationCode);
        newPwd = view.findViewById(R.id.newPwd);
        EditTextFilter.setEditTextInhibitInputSpace(newPwd);
        newPwdAgain = view.findViewById(R.id.newPwdAgain);
        EditTextFilter.setEditTextInhibitInputSpace(newPwdAgain);
        mTvGetVerification.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        SharedPreferences countDownCache = getSharedPreferences("newCountDownTime", Context.MODE_PRIVATE);
        // The default 0 means no lockout, and initCountDownTime then shows the plain request
        // label.
        newCountDownTime = countDownCache.getLong("newCountDownTime", 0);
        initCountDownTime(newCountDownTime);
        // The code is always requested for the number already stored for the user, not one typed
        // here.
        newPhone.setText(App.getUserInfo().getMobileCode());
    }

    private void initCountDownTime(long time) {
        // Counts down only while more than 1000 ms remain before the deadline. For example, 30500
        // ms left starts a 30500 ms run with one tick per second; anything else resets the button.
        if (time > System.currentTimeMillis() && time - System.currentTimeMillis() > 1000) {
            // The timer is shared through getCountDownTimer, so any earlier run is stopped before
            // the new duration and delegates are set.
            CountDownTimerUtils.getCountDownTimer().cancel();
            CountDownTimerUtils
                    .getCountDownTimer()
                    .setMillisInFuture(time - System.currentTimeMillis())
                    .setCountDownInterval(1000)
                    .setTickDelegate(new CountDownTimerUtils.TickDelegate() {

                        @Override
                        public void onTick(long millisUntilFinished) {
                            Logger.i("countDownTimer", millisUntilFinished + "");
                            mTvGetVerification.setClickable(false);
                            // Whole seconds by integer division: 30500 ms shows 30.
                            mTvGetVerification.setText(millisUntilFinished / 1000 + "秒");
                            mTvGetVerification.setBackgroundResource(R.drawable.shape_verify_btn_press);

                        }
                    })
                    .setFinishDelegate(new CountDownTimerUtils.FinishDelegate() {

                        @Override
                        public void onFinish() {
                            mTvGetVerification.setText("重获验证码");
                            mTvGetVerification.setClickable(true);
                            mTvGetVerification
                                    .setBackgroundResource(R.drawable.shape_verify_btn_normal);
                        }
                    }).start();
        } else {
            mTvGetVerification.setText("获取验证码");
            mTvGetVerification.setClickable(true);
            mTvGetVerification
                    .setBackgroundResource(R.drawable.shape_verify_btn_normal);
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.bt_commit:
                // The checks run in order: both fields filled, then equal, then a code entered.
                // Only the first failure is reported.
                if (!TextUtils.isEmpty(newPwd.getText()) && !TextUtils.isEmpty(newPwdAgain.getText())) {
                    if (!newPwd.getText().toString().equals(newPwdAgain.getText().toString())) {
                        Toast.makeText(this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        if (TextUtils.isEmpty(VerificationCode.getText().toString())) {
                            Toast.makeText(this, "验证码不可为空", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The post carries only the code and the new password; the phone number is
                        // not part of this request.
                        Http.okPost("5008").addDatas("verifyCode", VerificationCode.getText().toString())
                                .addDatas("newPwd", newPwd.getText().toString()).build().execute(new DialogCallback(this) {
                            @Override
                            public void onResponse(JSONObject jsonObject) {
                                Toast.makeText(ForgetPasswordActivity.this, "密码设置成功", Toast.LENGTH_SHORT).show();
                                // Result code 888 is handed back to the starting activity before
                                // the screen closes.
                                setResult(888);
                                finish();
                            }
                        });
                    }
                } else {
                    Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.GetVerificationCode:
                if (Util.isMobile(newPhone.getText().toString())) {
                    // False while a countdown is running, because onTick clears clickability; this
                    // keeps repeated taps from sending requests.
                    if (mTvGetVerification.isClickable()) {
                        Http.okPost("3002").addDatas("mobileCode", newPhone.getText().toString())
                                .addDatas("useWay", "4").build().execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int i) {
                            }

                            @Override
                            public void onResponse(String s, int i) {
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    // A missing return_code makes getBoolean throw, and the catch
                                    // swallows it. Success needs the flag to be true and
                                    // verifyCode to be present.
                                    if (jsonObject.getBoolean("return_code") && jsonObject.has("verifyCode")) {
                                        Toast.makeText(ForgetPasswordActivity.this, "验证码发送成功", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        //倒计时
                        newCountDownTime = System.currentTimeMillis() + 1000 * 60;
                        // The lockout begins once the request is sent, whatever the reply: now +
                        // 60000 ms.
                        initCountDownTime(newCountDownTime);
                    }
                } else {
                    Toast.makeText(ForgetPasswordActivity.this, "手机号码不正确", Toast.LENGTH_SHORT).show();
                }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The end time is kept for the next doBusiness, and the shared timer stops driving this
        // screen's button.
        SharedPreferences countDownCache = getSharedPreferences("newCountDownTime", Context.MODE_PRIVATE);
        countDownCache.edit().putLong("newCountDownTime", newCountDownTime).commit();
        CountDownTimerUtils.getCountDownTimer().cancel();
    }
}
