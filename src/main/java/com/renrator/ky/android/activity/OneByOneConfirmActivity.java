package com.renrator.ky.android.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.github.florent37.viewanimator.ViewAnimator;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.renrator.ky.android.R;
import com.renrator.ky.android.bean.AssessBean5003;
import com.renrator.ky.android.bean.TodoBean;
import com.renrator.ky.android.http.httpcallback.DialogCallback;
import com.renrator.ky.android.http.httpcallback.Http;
import com.renrator.ky.android.util.SizeUtils;
import com.renrator.ky.android.util.StatusBarUtils;
import com.renrator.ky.android.util.UniversalDialog;
import com.renrator.ky.android.widget.OneByOneConfirmDialog;

import java.util.List;

import org.json.JSONObject;

/**
 * 1对1确认单
 */
public class OneByOneConfirmActivity extends BaseActivity {

  private ImageView mBtnBack;
  private TextView mTitleName;
  private LinearLayout sjdmx;
  private LinearLayout llHandle;
  private TextView t1;
  private TextView tt1;
  private TextView t5;
  private TextView t4;
  private TextView t2;
  private TextView t2Time;
  private TextView t3Time;
  private TextView t3;
  /**
   * Full pixel height of sjdmx as recorded by measureL; the t1 toggle uses it as the expanded
   * height.
   */
  private int measuredHeight;
  private TextView btConfirm;
  private TextView btRefused;
  private LinearLayout llT2;
  private LinearLayout llT3;
  /**
   * Set from the "5003" response; until that arrives it holds the int default 0, which is what
   * sendAction would post.
   */
  private int studentAssessId;
  TodoBean info;

  @Override
  protected boolean addSuperView() {
    return false;
  }

  @Override
  public int bindLayout() {
    return R.layout.activity_one_by_one_confirm;
  }

  @Override
  public void initParms(Bundle parms) {
    info = (TodoBean) parms.getSerializable("info");
  }

  @Override
  public void initView(View view) {
    super.initView(view);

    ImmersionBar.with(this)
      .transparentStatusBar()
      .statusBarDarkFont(false)
      .navigationBarColor(R.color.white)
      .init();

    // The status_bar view is given the system status bar height, because ImmersionBar makes the
    // bar transparent and content would otherwise start under it.
    int statusBarHeight = StatusBarUtils.getStatusBarHeight(mContext);
    findViewById(R.id.status_bar)
      .setLayoutParams(
        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight));

    mBtnBack = findViewById(R.id.btn_back);
    mTitleName = findViewById(R.id.title_name);

    mBtnBack.setVisibility(View.VISIBLE);
    mBtnBack.setOnClickListener(v -> {
      finish();
    });
    mTitleName.setText("1对1确认表详情");

    sjdmx = findViewById(R.id.sjdmx);
    t1 = findViewById(R.id.t1);
    t1.setOnClickListener(this::widgetClick);
    llT2 = findViewById(R.id.ll_t2);
    llT3 = findViewById(R.id.ll_t3);
    t2 = findViewById(R.id.t2);
    t2Time = findViewById(R.id.t2_time);
    t3Time = findViewById(R.id.t3_time);
    t3 = findViewById(R.id.t3);
    // Both status rows start hidden; getData shows llT2 only for an ifConfirm of "1" or "2", and
    // llT3 only when a teacher reason is present.
    llT2.setVisibility(View.GONE);
    llT3.setVisibility(View.GONE);
    tt1 = findViewById(R.id.tt1);
    t4 = findViewById(R.id.t4);
    t5 = findViewById(R.id.t5);
    llHandle = findViewById(R.id.ll_handle);
    btConfirm = findViewById(R.id.bt_confirm);
    btConfirm.setOnClickListener(this::widgetClick);
    btRefused = findViewById(R.id.bt_refused);
    btRefused.setOnClickListener(this::widgetClick);

    // Runs last because the response callback writes into the views found above.
    getData();
  }

  /**
   * Each row is a fixed 30dp tall, so the collapsed 30dp height of sjdmx shows exactly the first
   * row.
   */
  private void addTextView(LinearLayout linearLayout, String str) {
    TextView tv = new TextView(mContext);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(30));
    tv.setLayoutParams(layoutParams);
    tv.setTextColor(mContext.getResources().getColor(R.color.text_black));
    tv.setText(str);
    linearLayout.addView(tv);
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // At attach time no rows may have been added yet; getData calls measureL again after filling
    // the list.
    measureL();
  }

  /**
   * Posting to sjdmx defers the read until after the pending layout pass, so getMeasuredHeight
   * includes the rows just added. Example: three rows measure 90dp, which is over 30, so the
   * height is pinned to 30dp while measuredHeight keeps the 90dp pixel value. The cast requires
   * sjdmx's parent to be a RelativeLayout.
   */
  private void measureL() {
    sjdmx.post(() -> {
      measuredHeight = sjdmx.getMeasuredHeight();
      if (SizeUtils.px2dp(measuredHeight) > 30) {
        RelativeLayout.LayoutParams layoutParams =
          (RelativeLayout.LayoutParams) sjdmx.getLayoutParams();
        layoutParams.height = SizeUtils.dp2px(30);
        sjdmx.setLayoutParams(layoutParams);
      }
    });
  }

  @Override
  public void widgetClick(View v) {
    super.widgetClick(v);
    switch (v.getId()) {
      case R.id.bt_confirm:
        UniversalDialog confirmDialog = new UniversalDialog.Builder()
          .contentGravity(Gravity.CENTER)
          .build();

        // 1: confirm, 2: cancel
        confirmDialog.setOnDialogActionClickListener(type -> {
          if (type == 2) {
            confirmDialog.dismiss();
          } else if (type == 1) {
            // Action 1 with an empty reason is sent, and the dialog is dismissed right away
            // without waiting for the response; any other type leaves the dialog open.
            sendAction(1, "");
            confirmDialog.dismiss();
          }
        });
        confirmDialog.show(getSupportFragmentManager(), "");
        break;
      case R.id.bt_refused:
        OneByOneConfirmDialog refuseDialog = OneByOneConfirmDialog.newInstance();
        // btNum from the dialog is ignored; the refusal is always sent as action 2 with the typed
        // reason.
        refuseDialog.setOnclickListener2((btNum, rejectReason) -> {
          sendAction(2, rejectReason);
        });
        refuseDialog.show(getSupportFragmentManager(), "");
        break;
      case R.id.t1:
        // The label doubles as the toggle state: "展开" means the list is collapsed, so the click
        // grows it from 30dp to measuredHeight and flips the label. The layout's initial text must
        // match "展开" for the first click to expand.
        if (this.t1.getText().toString().equals("展开")) {
          this.t1.setText("收缩");

          ViewAnimator.animate(sjdmx)
            .height(SizeUtils.dp2px(30), measuredHeight)
            .duration(200)
            .start();
        } else {
          this.t1.setText("展开");

          ViewAnimator.animate(sjdmx)
            .height(measuredHeight, SizeUtils.dp2px(30))
            .duration(200)
            .start();
        }
        break;
    }
  }

  private void getData() {
    Http.okPost("5003")
      .addDatas("assessId", info.getAssessId())
      .addDatas("todoType", info.getTodoType() + "")
      .build()
      .execute(new DialogCallback(mContext) {
        @Override
        public void onResponse(JSONObject jsonObject) {
          try {
            AssessBean5003 assessBean5003 =
              new Gson().fromJson(jsonObject.toString(), AssessBean5003.class);
            // Any exception in the steps below, such as a non-numeric studentAssessId or a null
            // list, is swallowed, and the remaining views keep their layout defaults.
            if (assessBean5003 == null) return;
            studentAssessId = Integer.parseInt(assessBean5003.getStudentAssessId());
            List<AssessBean5003.TimeSpanDetailDtoListBean> listBeans =
              assessBean5003.getTimeSpanDetailDtoList();
            int size = listBeans.size();
            // Rows are appended to whatever sjdmx already holds, one per time span.
            for (int i = 0; i < size; i++) {
              AssessBean5003.TimeSpanDetailDtoListBean timeSpanDetailDtoListBean = listBeans.get(i);
              String timeSpanAndSpaceStr = timeSpanDetailDtoListBean.getTimeSpanAndSpaceStr();
              addTextView(sjdmx, timeSpanAndSpaceStr);
            }

            tt1.setText("" + assessBean5003.getYearMonthDay());
            t4.setText(assessBean5003.getTimeSpan() + "课时");
            t5.setText("" + assessBean5003.getAssessContent());
            String ifConfirm = assessBean5003.getIfConfirm();
            // "0" is the only value that makes the action area visible; "2" and "1" show the
            // student reject and agree rows, and any other value shows neither.
            if ("0".equals(ifConfirm)) {
              llHandle.setVisibility(View.VISIBLE);
            }
            String studentRejectReason = assessBean5003.getStudentRejectReason();
            if ("2".equals(ifConfirm)) {
              llT2.setVisibility(View.VISIBLE);
              t2.setText("学生拒绝原因:" + studentRejectReason);
              t2Time.setText(assessBean5003.getStudentConfirmTime());
            } else if ("1".equals(ifConfirm)) {
              llT2.setVisibility(View.VISIBLE);
              t2.setText("学生同意" + studentRejectReason);
              // Only the agree case switches t2 to black; the reject case keeps t2's layout
              // colour.
              t2.setTextColor(ContextCompat
                .getColor(mContext, R.color.text_black));
              t2Time.setText(assessBean5003.getStudentConfirmTime());
            }
            String teacherConfirmReason = assessBean5003.getTeacherConfirmReason();
            // The teacher row depends only on a non-empty reason, not on ifConfirm.
            if (!TextUtils.isEmpty(teacherConfirmReason)) {
              llT3.setVisibility(View.VISIBLE);
              t3.setText("老师拒绝原因:" + teacherConfirmReason);
              t3Time.setText(assessBean5003.getTeacherConfirmTime());
            }
            // Re-measures now that the rows exist, so measuredHeight covers them and the list
            // collapses.
            measureL();
          } catch (Exception e) {
          }
        }
      });
  }

  /**
   * Posts studentAssessId with the chosen action (1 confirm, 2 refuse) and the reason. On a
   * response it shows a toast and finishes the activity one second later through the main-thread
   * Handler.
   */
  private void sendAction(int btNum, String rejectReason) {
    Http.okPost("5102")
      .addDatas("studentAssessId", studentAssessId)
      .addDatas("action", btNum)
      .addDatas("rejectReason", rejectReason)
      .build()
      .execute(new DialogCallback(mContext) {
        @Override
        public void onResponse(JSONObject jsonObject) {
          try {
            Toast.makeText(OneByOneConfirmActivity.this, "请求成功", Toast.LENGTH_SHORT).show();
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
              OneByOneConfirmActivity.this.finish();
            }, 1000);
          } catch (Exception e) {
          }
        }
      });
  }
}
