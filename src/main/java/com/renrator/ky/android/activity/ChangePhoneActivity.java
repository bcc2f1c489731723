/*
 * Lets the user move their account to a new phone number by requesting a verification code for
 * that number and then submitting the number and code together. The field newCountDownTime holds
 * the deadline of a 60-second resend lockout. doBusiness reads it from SharedPreferences, a code
 * request sets it, and onDestroy writes it back. initCountDownTime turns that deadline into a run
 * of the shared CountDownTimerUtils timer, which disables and relabels the request button.
 * ForgetPasswordActivity uses the same preference file and key, so a lockout started on one screen
 * also applies on the other.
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

public class ChangePhoneActivity extends BaseActivity {
    EditText newPhone;
    EditText VerificationCode;
    TextView mTvGetVerification;
    /**
     * Deadline in epoch milliseconds after which a new code may be requested; 0 means no lockout.
     * For example, a request at time T stores T + 60000.
     */
    private long newCountDownTime;

    @Override
    public int bindLayout() {
        return R.layout.activity_change_phone;
    }

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public void initView(View view) {
        setTitle("更换绑定手机号", true);
        view.findViewById(R.id.bt_commit).setOnClickListener(this);
        newPhone = $(R.id.newPhone);
        VerificationCode = $(R.id.VerificationCode);
        mTvGetVerification = $(R.id.GetVerificationCode);
        mTvGetVerification.setOnClickListener(this);
        EditTextFilter.setEditTextInhibitInputSpace(newPhone);
        EditTextFilter.setEditTextInhibitInputSpace(VerificationCode);
    }

    @Override
    public void doBusiness(Context mContext) {
        // If nothing was ever saved, the default 0 is returned, and initCountDownTime treats it as
        // already expired.
        SharedPreferences countDownCache = getSharedPreferences("newCountDownTime", Context.MODE_PRIVATE);
        newCountDownTime = countDownCache.getLong("newCountDownTime", 0);
        initCountDownTime(newCountDownTime);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.bt_commit:
                // With an empty number the tap does nothing and shows no message; the code field
                // is sent as typed.
                if (!TextUtils.isEmpty(newPhone.getText().toString())) {
                    // Submitting the number already on the account is refused before any request
                    // is made.
                    if (newPhone.getText().toString().equals(App.getUserInfo().getMobileCode())) {
                        Toast.makeText(this, "号码未变，不用更换", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Http.okPost("5009").addDatas("newMobileCode", newPhone.getText().toString())
                            .addDatas("verifyCode", VerificationCode.getText().toString())
                            .build().execute(new DialogCallback(ChangePhoneActivity.this) {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            Toast.makeText(ChangePhoneActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                            // The user record from App.getUserInfo is updated only inside the
                            // reply callback, after the request, and is read from the field again
                            // at that point.
                            App.getUserInfo().setMobileCode(newPhone.getText().toString());
                            finish();
                        }
                    });
                }
                break;
            case R.id.GetVerificationCode:
                // The number is checked with Util.isMobile before the duplicate check, so an
                // invalid number always gets the format message.
                if (Util.isMobile(newPhone.getText().toString())) {
                    if (newPhone.getText().toString().equals(App.getUserInfo().getMobileCode())) {
                        Toast.makeText(this, "号码未变，不用更换", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // onTick sets the button to not clickable while the countdown runs, so
                        // extra taps during the lockout send nothing.
                        if (mTvGetVerification.isClickable()) {
                            // This screen asks for a code with useWay "5"; the password screen
                            // sends "4" for the same request.
                            Http.okPost("3002").addDatas("mobileCode", newPhone.getText().toString())
                                    .addDatas("useWay", "5").build().execute(new StringCallback() {
                                // Failures are dropped silently, yet the countdown below still
                                // starts because it does not wait for the reply.
                                @Override
                                public void onError(Call call, Exception e, int i) {
                                }

                                @Override
                                public void onResponse(String s, int i) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(s);
                                        // getBoolean throws if return_code is missing, and the
                                        // catch below swallows that. The toast appears only when
                                        // the flag is true and a verifyCode field is present.
                                        if (jsonObject.getBoolean("return_code") && jsonObject.has("verifyCode")) {
                                            Toast.makeText(ChangePhoneActivity.this, "验证码发送成功", Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            //倒计时
                            newCountDownTime = System.currentTimeMillis() + 1000 * 60;
                            // The lockout is started as soon as the request is sent: now + 60 *
                            // 1000 ms.
                            initCountDownTime(newCountDownTime);
                        }
                    }
                } else {
                    Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                }
        }
    }

    /**
     * Starts the countdown only if more than one second remains; otherwise it resets the button to
     * its first label. Example: a deadline 45300 ms away runs the timer for 45300 ms with 1000 ms
     * ticks. A deadline of 0, one in the past, or one no more than 1000 ms ahead takes the else
     * branch.
     */
    private void initCountDownTime(long time) {
        if (time > System.currentTimeMillis() && time - System.currentTimeMillis() > 1000) {
            // The same timer object comes from getCountDownTimer each time, so any run in progress
            // is cancelled before it is reconfigured and restarted.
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
                            // Integer division truncates, so 45300 ms remaining shows as 45.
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
    protected void onDestroy() {
        super.onDestroy();
        // The end time is kept for the next doBusiness, and the shared timer stops driving this
        // screen's button.
        SharedPreferences countDownCache = getSharedPreferences("newCountDownTime", Context.MODE_PRIVATE);
        // commit writes the value before returning, so the next doBusiness can read it.
        countDownCache.edit().putLong("newCountDownTime", newCountDownTime).commit();
        CountDownTimerUtils.getCountDownTimer().cancel();
    }

}
