/*
 * Base for the app's screens: it fixes the order in which subclasses are set up and gives them
 * shared toolbar, navigation and logging helpers. onCreate passes the intent extras to initParms,
 * inflates bindLayout, nests it inside layout_root's root_layout when addSuperView is true, looks
 * up the toolbar views, then calls initView and doBusiness. onNewIntent runs initParms and
 * doBusiness again. Each activity joins App's list on create and leaves it on destroy, when its
 * tagged OkHttp requests are also cancelled; the size of that list decides whether back needs a
 * second press to exit.
 */
package com.renrator.ky.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.svprogresshud.LoadingDailog2;
import com.renrator.ky.android.App;
import com.renrator.ky.android.R;
import com.renrator.okhttp.OkHttpUtils;

import me.yokeyword.fragmentation.SupportActivity;

public abstract class BaseActivity extends SupportActivity implements View.OnClickListener {

	private RelativeLayout toolbar_layout;
	private LinearLayout root_layout;
	/**
	 * Simple name of the concrete class, so log lines name the actual screen.
	 */
	protected final String TAG = getClass().getSimpleName();
	private boolean isDebug;
	private View mContextView = null;
	private View title_line;
	private String APP_NAME;
	protected BaseActivity mContext;
	private TextView tv_left_back;
	private TextView tv_title;
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		try {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				initParms(bundle);
			}
			doBusiness(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//状态栏深色图标
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);//隐藏键盘
		mContext = this;
		App.addActivity(this);
		isDebug = App.instance.isDebug;
		APP_NAME = "考研直通车";
		$Log(TAG + "-->onCreate()");
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			initParms(bundle);
		}
		// Inflated without a parent; it is attached below, either directly or inside root_layout.
		mContextView = LayoutInflater.from(this).inflate(bindLayout(), null);
		if (addSuperView()) {
			// super.setContentView makes layout_root the content, and the overridden
			// setContentView then nests mContextView inside it.
			super.setContentView(R.layout.layout_root);
			setContentView(mContextView);
		} else {
			super.setContentView(mContextView);
		}
		// Runs even after setContentView already did, so the toolbar fields are set in both layout
		// modes.
		initToolbar();
		initView(mContextView);
		doBusiness(this);
	}
	/**
	 * 绑定布局
	 *
	 * @return
	 */
	public abstract int bindLayout();

	public void showProgress(){
		LoadingDailog2.start(this);
	}
	public void hideProgress(){
		LoadingDailog2.stopLoading();
	}
	/**
	 * 初始化参数
	 */
	public void initParms(Bundle parms) {

	}

	/**
	 * 初始化控件
	 */
	public void initView(View view) {
	}

	/**
	 * 逻辑业务
	 */
	public void doBusiness(Context mContext) {
	}

	protected void hideToolbar() {
		if (toolbar_layout != null) {
			toolbar_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * 控件的点击事件
	 *
	 * @param v
	 */
	public void widgetClick(View v) {
	}

	@Override
	public void setContentView(View view) {
		// Any later setContentView(View) call also goes into root_layout instead of replacing the
		// screen; if the current layout has no root_layout, the view is not added.
		root_layout = findViewById(R.id.root_layout);
		if (root_layout != null) {
			root_layout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			initToolbar();
		}
	}

	protected View getRootView() {
		return mContextView;
	}

	/**
	 * 设置Toolbar Title
	 *
	 * @param value
	 */
	protected void setTitle(String value, boolean isBackView) {
		// Each part changes only when the current layout has those views.
		if (tv_title != null) {
			tv_title.setVisibility(View.VISIBLE);
			tv_title.setText(value);
			title_line.setVisibility(View.VISIBLE);
		}
		if (isBackView){
			if (tv_left_back!=null){
				tv_left_back.setVisibility(View.VISIBLE);
				tv_left_back.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				title_line.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * 初始化Toolbar
	 */
	private void initToolbar() {
		tv_left_back = $(R.id.tv_back);
		tv_title = $(R.id.tv_title);
		toolbar_layout = $(R.id.ll_toolbar);
		title_line = $(R.id.title_line);

	}

	@Override
	public void onClick(View v) {
		widgetClick(v);
	}

	/**
	 * 返回true时将布局自动addView到LayoutRoot中
	 *
	 * @return
	 */
	protected boolean addSuperView() {
		return true;
	}

	/**
	 * 跳转
	 */
	public void startActivity(Class<?> class1) {
		startActivity(class1, null);
	}

	/**
	 * 跳转带参数
	 */
	public void startActivity(Class<?> class1, Bundle bundle) {
		Intent intent = new Intent();
		intent.setClass(this, class1);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	/**
	 * Unchecked cast: the type comes from the assignment, so a wrong target type fails with
	 * ClassCastException where the result is used.
	 */
	public <T extends View> T $(int resId) {
		return (T) super.findViewById(resId);
	}

	public void startActivityForResult(Class<?> class1, Bundle bundle, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(this, class1);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onResume() {
		super.onResume();
		$Log(TAG + "--->onResume()");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		$Log(TAG + "--->onDestroy()");
		// 取消请求
		OkHttpUtils.getInstance().cancelTag(this);
		// Removes this screen from App's list, whose size onBackPressedSupport checks.
		if (App.activitys.contains(this)) {
			App.activitys.remove(this);
		}
	}

	/**
	 * 输出测试日志
	 *
	 * @param msg
	 */
	protected void $Log(String msg) {
		// Logs only when App reports debug, under the app-name tag.
		if (isDebug)
			Log.d(APP_NAME, msg);
	}


	//防止暴力点击
	long lastClick = 0;
	private boolean fastClick() {
		// Rejects a click within 1000 ms of the last accepted one, and only accepted clicks move
		// lastClick: clicks at 0, 600 and 1100 ms give true, false, true.
		if (System.currentTimeMillis() - lastClick <= 1000) {
			return false;
		}
		lastClick = System.currentTimeMillis();
		return true;
	}

	private long firstTime;
	@Override
	public void onBackPressedSupport() {
		// On the last open screen back must be pressed twice within 2000 ms to exit: the first
		// press shows a toast and records the time, so presses at 0 and 1500 ms exit, while
		// presses at 0 and 2500 ms just toast again.
		if (App.activitys.size() == 1) {
			if (System.currentTimeMillis() - firstTime > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_LONG).show();
				firstTime = System.currentTimeMillis();
			} else {
				super.onBackPressedSupport();
			}
		} else {
			super.onBackPressedSupport();
		}
	}
}
