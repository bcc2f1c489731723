/*
 * Shows a study detail screen built from intent extras and two server requests. initView reads the
 * teacher list and the text extras into the header views. It binds two horizontal teacher lists
 * over the same data, then posts request 5018 for live replays and request 5019 for recorded
 * lessons. The progress indicator is shown at the start and hidden only in the 5019 reply handler.
 * The join-group row passes the stored key to joinQQGroup.
 */
package com.renrator.ky.android.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrator.ky.android.App;
import com.renrator.ky.android.R;
import com.renrator.ky.android.adapter.ArrangeListAdapter;
import com.renrator.ky.android.adapter.TodayAdapter;
import com.renrator.ky.android.adapter.WinTeacherAdapter;
import com.renrator.ky.android.bean.ArrangeList;
import com.renrator.ky.android.bean.TodayList;
import com.renrator.ky.android.bean.WinListBean;
import com.renrator.ky.android.http.httpcallback.BaseCallback;
import com.renrator.ky.android.http.httpcallback.Http;
import com.renrator.ky.android.util.GsonUtils;

import java.util.ArrayList;

public class WinDetailActivity extends BaseActivity {


	private TextView tv1,tv2,tv3,tv_qq;
	private RecyclerView rv,rv2,rv3,rv4,rv5,rv6;
	private LinearLayout ll_add;
	private ArrayList<WinListBean.StuSubjectVOListBean.TeacherListBean> teacherList;
	private LinearLayout ll;
	private TextView tv_time;
	private String key,subjectNo;


	@Override
	public int bindLayout() {
		return R.layout.activity_win_detail;
	}

	@Override
	public void initView(View view) {

		setTitle("学习详情",true);

		showProgress();

		Intent intent = getIntent();
		// Unchecked cast of the serialized extra. The same list instance is handed to both teacher
		// adapters below.
		teacherList = (ArrayList<WinListBean.StuSubjectVOListBean.TeacherListBean>) intent.getSerializableExtra("list");

		//有效期
		tv_time=findViewById(R.id.tv_time);
		tv_time.setText("有效期截止: "+intent.getStringExtra("time"));

		//成功卡名
		tv1 = findViewById(R.id.tv1);
		tv1.setText(intent.getStringExtra("name"));
		//成功卡类型
		tv2 = findViewById(R.id.tv2);
		tv2.setText(intent.getStringExtra("title"));
		//qq群
		tv3 = findViewById(R.id.tv3);
		tv3.setText("成功卡"+intent.getStringExtra("name")+"科目官方交流群");
		//qq群
		tv_qq = findViewById(R.id.tv_qq);
		tv_qq.setText(intent.getStringExtra("qq"));
		//qq群key
		key=intent.getStringExtra("key");
		//科目编号
		subjectNo=intent.getStringExtra("subjectNo");

		//直播为空
		ll=findViewById(R.id.ll);

		ll_add = findViewById(R.id.ll_add);
		//加群
		ll_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the key field when the row is clicked, so it uses the value read from the
				// "key" extra during initView. The boolean result is not used.
				joinQQGroup(key);
			}
		});

		/**
		 * 顶部老师
		 */
		LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
		rv = findViewById(R.id.rv);
        rv.setLayoutManager(manager);
        // The second constructor argument is 1 here and 2 for rv2. Only that value differs between
        // the two teacher lists.
        rv.setAdapter(new WinTeacherAdapter(teacherList,1));

		LinearLayoutManager manager2 = new LinearLayoutManager(this);
		manager2.setOrientation(LinearLayoutManager.HORIZONTAL);
		rv2 = findViewById(R.id.rv2);
		rv2.setLayoutManager(manager2);
		rv2.setAdapter(new WinTeacherAdapter(teacherList,2));

		//直播回看
		Http.okPost("5018").addDatas("subjectNo",subjectNo).addDatas("cardNo", App.getUserInfo().getCardNo()).build().execute(new BaseCallback() {
			@Override
			public void onResponse(String response) {
				// Both reply handlers parse the raw response text with GsonUtils into the matching
				// bean class before reading any list.
				TodayList todayList = GsonUtils.format(TodayList.class,response);
				ArrayList<TodayList.OnlineVideoMsgListBean> list = (ArrayList<TodayList.OnlineVideoMsgListBean>) todayList.getOnlineVideoMsgList();
				// An empty replay list makes the ll placeholder visible instead of binding rv3, so
				// rv3 is looked up only when there is data to show.
				if (list.size()==0){
					ll.setVisibility(View.VISIBLE);
				}else {
					rv3=findViewById(R.id.rv3);
					rv3.setLayoutManager(new LinearLayoutManager(WinDetailActivity.this));
					rv3.setAdapter(new TodayAdapter(list,WinDetailActivity.this));
				}
			}
		});
		//录播视频
		Http.okPost("5019").addDatas("subjectNo",subjectNo).build().execute(new BaseCallback() {
			@Override
			public void onResponse(String response) {
				ArrangeList arrangeList = GsonUtils.format(ArrangeList.class,response);
				// Only the children of the first tree node are listed; an empty tree lists nothing.
				ArrayList<ArrangeList.TreeBean.ChildrenBean> list = arrangeList.getTree().isEmpty() ? new ArrayList<>() : (ArrayList<ArrangeList.TreeBean.ChildrenBean>) arrangeList.getTree().get(0).getChildren();
				rv4=findViewById(R.id.rv4);
				rv4.setLayoutManager(new LinearLayoutManager(WinDetailActivity.this));
				rv4.setAdapter(new ArrangeListAdapter(list,WinDetailActivity.this));
				// The progress indicator is hidden here and nowhere else in this class. It stays
				// up until the 5019 reply arrives, whether or not the 5018 reply has come back.
				hideProgress();
			}
		});

	}

	/**
	 * The three empty overrides leave all setup to initView.
	 */
	@Override
	public void initParms(Bundle parms) {

	}

	@Override
	public void doBusiness(Context mContext) {

	}

	@Override
	public void widgetClick(View v) {

	}


	/**
	 * Appends key as-is to a fixed URI and starts an intent with that data. If startActivity
	 * throws, for example because no installed app handles the scheme, a toast is shown and false
	 * is returned. Otherwise it returns true.
	 */
	public boolean joinQQGroup(String key) {
		Intent intent = new Intent();
		intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key));
		try {
			startActivity(intent);
			return true;
		} catch (Exception e) {
			Toast.makeText(this, "请先安装QQ", Toast.LENGTH_SHORT).show();
			return false;
		}
	}
}
