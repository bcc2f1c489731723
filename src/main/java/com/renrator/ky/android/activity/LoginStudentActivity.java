/*
 * Student login by phone number and password. initView wires the inputs and click targets.
 * doBusiness starts the app SDKs and refills the fields from the saved user. widgetClick checks
 * the consent box, the phone number and the password before passing them to HttpRequestUtil.login
 * with type "1". The other targets open the privacy or user agreement page in WebActivity or the
 * register screen. The phone and visitor links open LoginPhoneOrVisitorActivity with type "2" or
 * "3" and close this screen.
 */
package com.renrator.ky.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.renrator.ky.android.App;
import com.renrator.ky.android.R;
import com.renrator.ky.android.util.HttpRequestUtil;
import com.renrator.ky.android.util.Util;
import com.renrator.ky.android.view.EditTextFilter;
import com.telvilia.xy.android.activity.LoginPhoneOrVisitorActivity;

import java.util.Map;

/**
 * 学员登录：手机号 + 密码（loginType "1"）。Success is handled by HttpRequestUtil.login, which opens
 * MainActivityNew and finishes this screen.
 */
public class LoginStudentActivity extends BaseActivity {

	private EditText mEtUserName;
	private EditText mEtPassword;
	private CheckBox checkXy;

	@Override
	public int bindLayout() {
		return R.layout.activity_login_student;
	}

	@Override
	public void initView(View view) {
		getWindow().setStatusBarColor(getResources().getColor(R.color.main_color));
		hideToolbar();
		mEtUserName = $(R.id.username);
		mEtPassword = $(R.id.password);
		checkXy = $(R.id.check_xy);
		EditTextFilter.setEditTextInhibitInputSpace(mEtUserName);
		EditTextFilter.setEditTextInhibitInputSpace(mEtPassword);
		// The phone field accepts at most 11 characters.
		mEtUserName.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		$(R.id.bt_login).setOnClickListener(this);
		$(R.id.topscret).setOnClickListener(this);
		$(R.id.yonghuxieyi).setOnClickListener(this);
		$(R.id.tv_register).setOnClickListener(this);
		$(R.id.tv_phone_login).setOnClickListener(this);
		$(R.id.tv_visitor_login).setOnClickListener(this);
	}

	@Override
	public void doBusiness(Context mContext) {
		// The SDKs start here, after the consent GuideActivity asked for, and before any login.
		App.getInstance().init();
		// A key missing from the saved map gives null, which setText shows as an empty field.
		Map<String, String> user = Util.getUser(this);
		mEtUserName.setText(user.get("userCode"));
		mEtPassword.setText(user.get("password"));
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
			case R.id.bt_login: {
				// The consent box is checked first; if it is not ticked, only a toast is shown and
				// no input is validated or sent.
				if (!checkXy.isChecked()) {
					Toast.makeText(mContext, "请阅读并同意隐私保护政策", Toast.LENGTH_SHORT).show();
					break;
				}
				// The phone number is trimmed, but the password is taken exactly as typed.
				String phone = mEtUserName.getText().toString().trim();
				String password = mEtPassword.getText().toString();
				if (!Util.isMobile(phone)) {
					Toast.makeText(mContext, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(password)) {
					Toast.makeText(mContext, "请输入密码", Toast.LENGTH_SHORT).show();
				} else {
					// Nothing else happens here; success and failure are handled inside login,
					// which gets this activity to act on.
					HttpRequestUtil.login(phone, password, "1", this);
				}
			}
			break;
			case R.id.topscret: {
				Intent intent = new Intent(this, WebActivity.class);
				intent.putExtra("title", "隐私条款");
				intent.putExtra("url", "https://www.edu-portal.example/");
				startActivity(intent);
			}
			break;
			case R.id.yonghuxieyi: {
				Intent intent = new Intent(this, WebActivity.class);
				intent.putExtra("title", "用户协议");
				intent.putExtra("url", "https://www.edu-portal.example/protocol/yhzc.html");
				startActivity(intent);
			}
			break;
			case R.id.tv_register:
				startActivity(RegisterActivity.class);
				break;
			case R.id.tv_phone_login:
			case R.id.tv_visitor_login: {
				// LoginPhoneOrVisitorActivity: "2" phone + SMS code, "3" visitor.
				Bundle bundle = new Bundle();
				// Both links share this branch, and the tapped view picks the type. Finishing this
				// screen means back from the next screen does not return here.
				bundle.putString("loginType", v.getId() == R.id.tv_visitor_login ? "3" : "2");
				startActivity(LoginPhoneOrVisitorActivity.class, bundle);
				finish();
			}
			break;
		}
	}
}
