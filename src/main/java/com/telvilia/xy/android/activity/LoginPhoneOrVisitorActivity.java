/*
 * Lets a user enter a phone number, request a verification code and log in through
 * HttpRequestUtil.login. initParms sets loginType, initView then wires the views and listeners,
 * and doBusiness restores the resend countdown; doBusiness relies on the fields that initView
 * assigns. When loginType is "3", the login button first asks the server about the number in
 * ifIsLogin, and that either logs in directly or opens a code box whose four-digit input logs in
 * on completion. Other types send the phone and the typed code straight to login. The resend
 * countdown's end time lives in newCountDownTime and is written to preferences in onDestroy, so a
 * reopened screen resumes the countdown.
 */
package com.telvilia.xy.android.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrator.ky.android.App;
import com.renrator.ky.android.R;
import com.renrator.ky.android.activity.BaseActivity;
import com.renrator.ky.android.activity.LoginStudentActivity;
import com.renrator.ky.android.activity.MainActivityNew;
import com.renrator.ky.android.activity.WebActivity;
import com.renrator.ky.android.http.httpcallback.DialogCallback;
import com.renrator.ky.android.http.httpcallback.Http;
import com.renrator.ky.android.http.httpcallback.StringCallback;
import com.renrator.ky.android.util.CountDownTimerUtils;
import com.renrator.ky.android.util.HttpRequestUtil;
import com.renrator.ky.android.util.Logger;
import com.renrator.ky.android.util.SharedPreferencesHelper;
import com.renrator.ky.android.util.Util;
import com.renrator.ky.android.view.EditTextFilter;
import com.renrator.ky.android.view.VerificationCodeInputNew;

import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for phone login with a verification code; its layout and flow branch on loginType.
 */
public class LoginPhoneOrVisitorActivity extends BaseActivity {

	private TextView mBtUserNameClear;
	private TextView mBtLogin;
	private TextView mTvStudentLogin;
	private TextView mTvGetVerification;
	private RelativeLayout box_verificationcode;
	private TextWatcher username_watcher;
	private EditText mEtUserName;
	private EditText mEtVerification;
	/**
	 * Defaults to "2" unless the launch extras supply a non-empty value, and it picks the layout
	 * branches, the resend button and the useWay sent with code requests.
	 */
	private String loginType = "2";
	private CheckBox checkXy;
	private View layout_verificationcode;
	private SharedPreferencesHelper helper;
	private TextView tv_verification_detail;
	private Thread getVerificationThread;
	/**
	 * Wall-clock milliseconds at which a new code may be requested; 0 means no countdown was
	 * saved.
	 */
	private long newCountDownTime;
	private VerificationCodeInputNew verificationCodeInput;

	@Override
	public void initParms(Bundle parms) {
		// An empty or missing "loginType" extra keeps the default, and parms itself is
		// dereferenced without a null check.
		if (!TextUtils.isEmpty(parms.getString("loginType"))) {
			loginType = parms.getString("loginType");
		}
	}
	@Override
	public int bindLayout() {
		Log.e("youke","meizhixing?0000");
		return R.layout.activity_login_visitor_new1;
	}

	@Override
	public void initView(View view) {
		getWindow().setStatusBarColor(getResources().getColor(R.color.main_color));
		hideToolbar();
		// Runs before the listener is registered below so that username_watcher is already built
		// when it is added.
		initWatcher();
		mEtUserName = $(R.id.username);
		mEtVerification = $(R.id.verification);
		mBtUserNameClear = $(R.id.bt_username_clear);
		mBtLogin = $(R.id.bt_login);
		mTvStudentLogin = $(R.id.tv_student_login);
		box_verificationcode = $(R.id.box_verificationcode);
		mEtUserName.addTextChangedListener(username_watcher);
		mBtUserNameClear.setOnClickListener(this);
		mBtLogin.setOnClickListener(this);
		mTvStudentLogin.setOnClickListener(this);
		$(R.id.bt_login).setOnClickListener(this);
		$(R.id.topscret).setOnClickListener(this);
		$(R.id.yonghuxieyi).setOnClickListener(this);
		$(R.id.tv_auto_login).setOnClickListener(this);
		$(R.id.tvToMain).setOnClickListener(this);
		EditTextFilter.setEditTextInhibitInputSpace(mEtUserName);
		// Caps the phone field at 11 characters.
		mEtUserName.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		EditTextFilter.setEditTextInhibitInputSpace(mEtVerification);
		checkXy = findViewById(R.id.check_xy);
		helper = new SharedPreferencesHelper(this, "Phone");
		// Prefills the number saved by the last login click; doBusiness later overwrites it with
		// the stored userCode when Util.getUser succeeds.
		mEtUserName.setText(helper.getSharedPreference("phone", "").toString().trim());

		// Type "3" hides the inline code row and collects the code in the popup box instead.
		if ("3".equals(loginType)) {
			$(R.id.usercode_layout).setVisibility(View.GONE);
		} else {
			$(R.id.usercode_layout).setVisibility(View.VISIBLE);
		}

		initVerificationCodeView();
	}

	private void initVerificationCodeView() {
		layout_verificationcode = $(R.id.layout_verificationcode);
		tv_verification_detail = layout_verificationcode.findViewById(R.id.tv_verification_detail);
		verificationCodeInput = layout_verificationcode.findViewById(R.id.verificationCodeInput);
		layout_verificationcode.findViewById(R.id.view_close).setOnClickListener(this);

		// Log in automatically once all four code digits have been entered
		verificationCodeInput.setOnCompleteListener(content -> {
			// Only exactly four characters after trimming trigger login, and the untrimmed content
			// is what gets sent.
			if (TextUtils.isEmpty(content) || content.trim().length() != 4) {
				return;
			} else {
				HttpRequestUtil.login(mEtUserName.getText().toString().trim(), content, loginType, LoginPhoneOrVisitorActivity.this);
			}
		});

		// The view chosen here is both the resend button and the lock that getVerification checks
		// through isClickable.
		if ("3".equals(loginType)) {
			mTvGetVerification = layout_verificationcode.findViewById(R.id.tv_getVerificationCode);
		} else {
			mTvGetVerification = $(R.id.tv_get_verification);
		}

		mTvGetVerification.setOnClickListener(this);
	}

	/**
	 * Starts the shared countdown only when more than one second remains. For example, an end time
	 * 45,500 ms away ticks every second and first shows 45, because millisUntilFinished / 1000 is
	 * integer division. A past or nearly reached end time resets the button to clickable with its
	 * idle text. The shared timer is cancelled first so that only one countdown drives the button.
	 */
	private void initCountDownTime(long endSystemTime, TextView textView) {
		if (endSystemTime > System.currentTimeMillis() && endSystemTime - System.currentTimeMillis() > 1000) {
			CountDownTimerUtils.getCountDownTimer().cancel();
			CountDownTimerUtils.getCountDownTimer().setMillisInFuture(endSystemTime - System.currentTimeMillis()).setCountDownInterval(1000)
					.setTickDelegate(new CountDownTimerUtils.TickDelegate() {
						@Override
						public void onTick(long millisUntilFinished) {
							Logger.i("countDownTimer", "" + millisUntilFinished);
							// Making the button unclickable is what blocks getVerification from
							// sending repeat requests during the countdown.
							textView.setClickable(false);
							if ("3".equals(loginType)) {
								textView.setText("重新发送" + "(" + millisUntilFinished / 1000 + ")");
								if (tv_verification_detail != null) {
									tv_verification_detail.setText(mEtUserName.getText().toString());
								}
							} else {
								textView.setText((millisUntilFinished / 1000) + "秒");
								textView.setBackgroundResource(R.drawable.shape_verify_btn_press);
							}

						}
					}).setFinishDelegate(() -> {
						textView.setClickable(true);
						textView.setText("重新发送");
						if (!"3".equals(loginType)) {
							textView.setBackgroundResource(R.drawable.shape_verify_btn_normal);
						}
					}).start();
		} else {
			textView.setClickable(true);
			if ("3".equals(loginType)) {
				textView.setText("重新发送");
			} else {
				textView.setText("获取验证码");
				textView.setBackgroundResource(R.drawable.shape_verify_btn_normal);
			}
		}
	}

	private void initWatcher() {
		username_watcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any edit to the phone number clears the typed code, so an old code is never sent
				// with a new number.
				mEtVerification.setText("");
				if (s.toString().length() > 0) {
					mBtUserNameClear.setVisibility(View.VISIBLE);
				} else {
					mBtUserNameClear.setVisibility(View.INVISIBLE);
				}
			}
		};
	}

	@Override
	public void doBusiness(Context mContext) {
		// A missing key yields 0, which falls into the idle branch of initCountDownTime.
		SharedPreferences sharedPreferences = getSharedPreferences("newCountDownTime", Context.MODE_PRIVATE);
		newCountDownTime = sharedPreferences.getLong("newCountDownTime", 0);

		initCountDownTime(newCountDownTime,mTvGetVerification);
		// A failure while reading the stored user is only printed, leaving the prefilled number in
		// place.
		try {
			Map<String,String> user = Util.getUser(this);
			mEtUserName.setText(user.get("userCode"));
		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	/**
	 * Asks the server about the number before deciding whether a code is needed, and does nothing
	 * for an empty number.
	 */
	private void ifIsLogin(final String userCode) {
		if (TextUtils.isEmpty(userCode)) {
			return;
		}
		Http.okPost("3004").addDatas("mobileCode", userCode).build().execute(new DialogCallback(this, false) {
			@Override
			public void onResponse(JSONObject object) {
			}

			@Override
			public void onError(Call call) {
				super.onError(call);
			}

			@Override
			public void onResponse(String s, Dialog dialog) {
				super.onResponse(s, dialog);
				try {
					JSONObject jsonObject = new JSONObject(s);
					// A "FAIL" return_code, a false or missing result_code, and a parse error all
					// open the code box and request a code. Only a true result_code with loged "1"
					// skips the code and logs in with an empty code and type "4".
					if (jsonObject.getString("return_code").equals("FAIL")) {
						// The box is opened only once, and the phone field is locked so the code
						// stays tied to this number; view_close unlocks it.
						if (box_verificationcode.getVisibility() == View.GONE) {
							box_verificationcode.setVisibility(View.VISIBLE);
							mEtUserName.setEnabled(false);
						}
						getVerification();
						return;
					}
					if (jsonObject.has("result_code") && jsonObject.getBoolean("result_code")) {
						if (jsonObject.has("loged") && "1".equals(jsonObject.getString("loged"))) {
							HttpRequestUtil.login(userCode, "", "4", LoginPhoneOrVisitorActivity.this);
							return;
						}
						if (box_verificationcode.getVisibility() == View.GONE) {
							box_verificationcode.setVisibility(View.VISIBLE);
							mEtUserName.setEnabled(false);
						}
						getVerification();
					} else {
						if (box_verificationcode.getVisibility() == View.GONE) {
							box_verificationcode.setVisibility(View.VISIBLE);
							mEtUserName.setEnabled(false);
						}
						getVerification();
					}
				}catch (JSONException e){
					e.printStackTrace();
					if (box_verificationcode.getVisibility() == View.GONE) {
						box_verificationcode.setVisibility(View.VISIBLE);
						mEtUserName.setEnabled(false);
					}
					getVerification();
				}
			}
		});
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
			case R.id.bt_username_clear: {
				mEtUserName.setText("");
				mEtVerification.setText("");
			}
			break;
			case R.id.bt_login: {
				// The consent checkbox must be ticked before anything is sent.
				if (!checkXy.isChecked()) {
					Toast.makeText(mContext, "请阅读并同意隐私保护政策", Toast.LENGTH_SHORT).show();
					break;
				}
				// While the code box is showing, the button does nothing, because login then
				// happens when the code input completes.
				if (box_verificationcode.getVisibility() == View.VISIBLE) {
					return;
				}
				String phone = mEtUserName.getText().toString();
				String verification = mEtVerification.getText().toString();
				if (!TextUtils.isEmpty(phone) && Util.isMobile(phone)) {
					// Type "3" needs no typed code at this step, since ifIsLogin requests one if
					// needed.
					if (TextUtils.isEmpty(verification) && !"3".equals(loginType)) {
						Toast.makeText(LoginPhoneOrVisitorActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
						return;
					}
					if ("3".equals(loginType)) {
						ifIsLogin(phone);
					} else {
						HttpRequestUtil.login(phone, verification, loginType, this);
					}
					// The number is saved as soon as the request is dispatched, whatever the
					// outcome.
					helper.put("phone", mEtUserName.getText().toString());
				} else {
					Toast.makeText(LoginPhoneOrVisitorActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				}
			}
			break;
			case R.id.tv_student_login: {
				startActivity(LoginStudentActivity.class);
				finish();
			}
			break;
			case R.id.view_close: {
				box_verificationcode.setVisibility(View.GONE);
				mEtUserName.setEnabled(true);
			}
			break;
			case R.id.topscret:{
				Intent intent = new Intent(this, WebActivity.class);
				intent.putExtra("title", "隐私条款");
				intent.putExtra("url", "https://www.edu-portal.example/");
				startActivity(intent);
			}
			break;
			case R.id.yonghuxieyi:{
				Intent intent = new Intent(this, WebActivity.class);
				intent.putExtra("title", "用户协议");
				intent.putExtra("url", "https://www.edu-portal.example/protocol/yhzc.html");
				startActivity(intent);
			}
			break;
			case R.id.tv_getVerificationCode:
			case R.id.tv_get_verification: {
				getVerification();
			}
			break;
			case R.id.tvToMain:{
				startActivity(new Intent(this,MainActivityNew.class));
				finish();
			}break;
			case R.id.tv_auto_login:{
				startActivity(LoginStudentActivity.class);
				finish();
			}break;
		}
	}

	/**
	 * The device id is stored on App before any request. The button's clickable state acts as the
	 * lock: the request and a fresh 60-second countdown start only when no countdown is running.
	 * For example, a request at 1,000,000 ms sets the end time to 1,060,000.
	 */
	private void getVerification() {
		App.setImei(Util.getDeviceId(this));
		if (!Util.isMobile(mEtUserName.getText().toString())) {
			Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
		} else {
			if (mTvGetVerification.isClickable()) {
				getVerificationCode();
				newCountDownTime = System.currentTimeMillis() + 60 * 1000;
				initCountDownTime(newCountDownTime, mTvGetVerification);
			}
		}
	}

	/*
	 * 获取服务器验证码
	 */
	private void getVerificationCode() {

		// In every branch useWay ends up equal to loginType.
		String useWay = loginType;
		if ("2".equals(loginType)) {
			useWay = "2";
		} else if ("1".equals(loginType)) {
			useWay = "1";
		}

		Http.okPost("3002").addDatas("mobileCode", mEtUserName.getText().toString()).addDatas("useWay", useWay).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
			}

			@Override
			public void onResponse(String response, int id) {
				System.out.println("VERIFICATION :" + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					// return_code is read as a boolean here. A value that is not boolean throws
					// JSONException, and that exception is only printed.
					boolean result = jsonObject.getBoolean("return_code");
					// The success toast needs both a true return_code and a verifyCode field; any
					// other reply, and any network error, stays silent.
					if (result && jsonObject.has("verifyCode")) {
						Toast.makeText(LoginPhoneOrVisitorActivity.this, "验证码发送成功", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The end time is saved even if it has already passed, and the next doBusiness treats a
		// past time as idle.
		SharedPreferences sharedPreferences = getSharedPreferences("newCountDownTime", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
		editor.putLong("newCountDownTime", newCountDownTime);
		editor.commit();
		// Cancelling the shared timer stops its delegates from updating this activity's views
		// after it is destroyed.
		CountDownTimerUtils.getCountDownTimer().cancel();
	}

}
