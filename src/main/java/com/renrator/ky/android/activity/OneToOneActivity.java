/*
 * Lets the user split the remaining one-to-one lesson hours among up to four subjects. getDefault
 * posts "9012" and builds bean9012, and bindData derives the unassigned count, shows the row of
 * each listed subject and seeds the shared Length. All four inputs use LengthFilters over that one
 * Length, which keeps typedCount as the sum across the inputs, rejects keystrokes that exceed
 * unassignedCount and refreshes t1. post sends "9013" only when typedCount equals unassignedCount,
 * then sets result 102 and finishes one second later.
 */
package com.renrator.ky.android.activity;

import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.renrator.ky.android.App;
import com.renrator.ky.android.R;
import com.renrator.ky.android.bean.Bean9012;
import com.renrator.ky.android.http.httpcallback.DialogCallback;
import com.renrator.ky.android.http.httpcallback.Http;
import com.renrator.ky.android.util.StatusBarUtils;
import com.renrator.ky.android.util.ToastUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 1 对 1 课时分配
 */
public class OneToOneActivity extends BaseActivity {

  private ImageView mBtnBack;
  private TextView mTitleName;
  private Button submitBtnLeft;
  private TextView t1;
  private TextView t2;
  private EditText et3;
  private RelativeLayout rl6;
  private RelativeLayout rl4;
  private RelativeLayout rl3;
  private RelativeLayout rl5;
  private FrameLayout flSubmit;
  /**
   * A single instance shared by all four input filters, so typedCount sums across every field.
   */
  private Length length = new Length();

  @Override
  protected boolean addSuperView() {
    return false;
  }

  @Override
  public int bindLayout() {
    return R.layout.activity_one_to_one;
  }

  @Override
  public void initView(View view) {
    super.initView(view);

    ImmersionBar.with(this)
      .transparentStatusBar()
      .statusBarDarkFont(false)
      .navigationBarColor(R.color.white)
      .init();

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
    mTitleName.setText("1 对 1 课时分配");
    submitBtnLeft = findViewById(R.id.submit_btn_left);
    submitBtnLeft.setOnClickListener(v -> {
      post();
    });
    submitBtnLeft.setText("提交");

    t1 = findViewById(R.id.t1);
    t2 = findViewById(R.id.t2);
    et3 = findViewById(R.id.et3);
    // Set before the filters are attached because they use it for the toast context and to update
    // t1.
    length.activity = this;
    // setFilters replaces any filters the layout gave the field, so LengthFilter is the only one
    // on each input.
    et3.setFilters(new InputFilter[]{new LengthFilter(length)});
    et4 = findViewById(R.id.et4);
    et4.setFilters(new InputFilter[]{new LengthFilter(length)});
    et5 = findViewById(R.id.et5);
    et5.setFilters(new InputFilter[]{new LengthFilter(length)});
    et6 = findViewById(R.id.et6);
    et6.setFilters(new InputFilter[]{new LengthFilter(length)});
    rl3 = findViewById(R.id.rl3);
    rl4 = findViewById(R.id.rl4);
    rl5 = findViewById(R.id.rl5);
    rl6 = findViewById(R.id.rl6);

    l1 = findViewById(R.id.l1);
    flSubmit = findViewById(R.id.fl_submit);

    // Runs last because bindData writes into the views found above.
    getDefault();
  }

  private EditText et4;
  private EditText et5;
  private EditText et6;
  private LinearLayout l1;
  /**
   * Null until the "9012" response is parsed; post returns early while it is null.
   */
  private Bean9012 bean9012;

  private void getDefault() {
    Http.okPost("9012")
      .addDatas("mobileCode", App.getUserInfo().getMobileCode())
      .build()
      .execute(new DialogCallback(mContext) {
        @Override
        public void onResponse(JSONObject jsonObject) {
          try {
            // The totals come from "studentTimespanSum" and the phase list from "campPhaseList";
            // if either parse throws, the trace is printed and bindData is not reached.
            bean9012 = new Gson().fromJson(jsonObject.get("studentTimespanSum").toString(), Bean9012.class);
            List<Bean9012.CampPhaseList> lists = new Gson().fromJson(jsonObject.getString("campPhaseList"),
              new TypeToken<List<Bean9012.CampPhaseList>>() {
              }.getType());
            bean9012.setLists(lists);
            bindData();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      });
  }

  /**
   * Example: publicCampCount 20 with counts 4, 3, 2 and 1 gives selectCount 10 and unSelectCount
   * 10, so maxLength is 20 and unassignedCount is 10. A null count throws when it is unboxed, and
   * the empty catch stops the rest.
   */
  private void bindData() {
    try {
      Integer politicsTotalCount = bean9012.politicsTotalCount;
      Integer englishTotalCount = bean9012.englishTotalCount;
      Integer mathTotalCount = bean9012.mathTotalCount;
      Integer manageTotalCount = bean9012.manageTotalCount;
      int selectCount = politicsTotalCount + englishTotalCount + manageTotalCount + mathTotalCount;
      int unSelectCount = bean9012.getPublicCampCount() - selectCount;
      length.maxLength = bean9012.getPublicCampCount();
      length.unassignedCount = unSelectCount;
      // The inputs and submit area are only ever made visible here; with nothing left to assign
      // they keep their layout visibility.
      if (unSelectCount != 0) {
        l1.setVisibility(View.VISIBLE);
        flSubmit.setVisibility(View.VISIBLE);
      }

      t1.setText(getResources().getString(R.string.one_to_one_title, bean9012.getPublicCampCount(),
        unSelectCount));
      String subjectName = bean9012.getSubjectName();
      // Example: "政治,数学" shows rl3 and rl5 and sets t2 to "政治:4课时  数学:2课时  ". Names are matched
      // exactly without trimming, and an unknown name keeps index -1 and is skipped.
      String[] split = subjectName.split(",");
      String t2Str = "";
      for (int i = 0; i < split.length; i++) {
        int index = -1;
        String s = split[i];
        switch (s) {
          case "政治":
            index = 0;
            break;
          case "英语":
            index = 1;
            break;
          case "数学":
            index = 2;
            break;
          case "管综":
            index = 3;
            break;
        }
        switch (index) {
          case 0:
            rl3.setVisibility(View.VISIBLE);
            t2Str += s + ":" + politicsTotalCount + "课时" + "  ";
            break;
          case 1:
            rl4.setVisibility(View.VISIBLE);
            t2Str += s + ":" + englishTotalCount + "课时" + "  ";
            break;
          case 2:
            rl5.setVisibility(View.VISIBLE);
            t2Str += s + ":" + mathTotalCount + "课时" + "  ";
            break;
          case 3:
            rl6.setVisibility(View.VISIBLE);
            t2Str += s + ":" + manageTotalCount + "课时" + "  ";
            break;
        }
      }
      t2.setText(t2Str);
    } catch (Exception e) {

    }
  }

  private void post() {
    if (bean9012 == null) {
      return;
    }
    // Submission needs every remaining hour assigned. Example: unassignedCount 10 and typedCount 7
    // shows the toast and sends nothing.
    if (length.unassignedCount != length.typedCount) {
      ToastUtil.showToast(mContext, "还有课时未分配,无法提交");
      return;
    }
    // Empty fields are sent as 0; each field's typed value is sent under that subject's TotalCount
    // key.
    String et3Str = et3.getText().toString();
    et3Str = TextUtils.isEmpty(et3Str) ? "0" : et3Str;
    String et4Str = et4.getText().toString();
    et4Str = TextUtils.isEmpty(et4Str) ? "0" : et4Str;
    String et5Str = et5.getText().toString();
    et5Str = TextUtils.isEmpty(et5Str) ? "0" : et5Str;
    String et6Str = et6.getText().toString();
    et6Str = TextUtils.isEmpty(et6Str) ? "0" : et6Str;
    Http.okPost("9013")
      .addDatas("studentSumId", bean9012.getStudentSumId() + "")
      .addDatas("politicsTotalCount", Integer.parseInt(et3Str))
      .addDatas("englishTotalCount", Integer.parseInt(et4Str))
      .addDatas("mathTotalCount", Integer.parseInt(et5Str))
      .addDatas("manageTotalCount", Integer.parseInt(et6Str))
      .build()
      .execute(new DialogCallback(mContext) {
        @Override
        public void onResponse(JSONObject jsonObject) {
          try {
            Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT).show();
            // Result code 102 is set just before the delayed finish, one second after the success
            // toast.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
              setResult(102);
              finish();
            }, 1000);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      });
  }

  /**
   * maxLength is the total count, unassignedCount is the count still to assign, and typedCount is the
   * sum currently typed across all four inputs.
   */
  public static class Length {
    public int maxLength;
    public int unassignedCount;
    public int typedCount;
    /**
     * Used as the toast context and to reach t1 for the remaining-hours text.
     */
    public OneToOneActivity activity;
  }

  /**
   * Follows the InputFilter contract: returning null keeps the edit as typed, and returning ""
   * replaces the inserted text with nothing, rejecting it. Each input has its own filter, but all
   * of them update the same Length.
   */
  public static class LengthFilter implements InputFilter {
    private Length length;

    public LengthFilter(Length length) {
      this.length = length;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                               int dend) {
      // This branch covers any insertion (non-empty source) and an empty dest. The new text is
      // dest with its [dstart, dend) part replaced by source, wherever the cursor or selection is.
      if (!TextUtils.isEmpty(source) || TextUtils.isEmpty(dest.toString()) || !(
        dest.toString().length() > 0))
      {
        // Parses the field's text as it would be after the edit. Input that is not all digits or
        // exceeds int range makes parseInt throw out of the filter, and so does the case where
        // source and dest are both empty.
        int destParse = Integer.parseInt(dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length()));
        // This field's value before the edit, with 0 for an empty field.
        int destParseOld =
          Integer.parseInt(!TextUtils.isEmpty(dest.toString()) ? dest.toString() : "0");
        // Swaps this field's old value for its new one in the running sum. Example: unassignedCount 8,
        // typedCount 3, this field "5" and typing "1" gives 3 - 5 + 51 = 49, which is over 8. The
        // keystroke is then rejected with a toast and returning "" drops it.
        int sumWithoutThisField = length.typedCount - destParseOld;
        int typedCountNew = sumWithoutThisField + destParse;

        // Counts left after this edit; a negative value means the edit over-assigns.
        int lastLength = length.unassignedCount - typedCountNew;
        if (lastLength < 0) {
          ToastUtil.showToast(length.activity, "待分配课时不够");
          return "";
        }
        // typedCount is updated only when the edit is accepted, so a rejected keystroke leaves the
        // sum unchanged.
        length.typedCount = typedCountNew;
      } else //否则 删掉当前位置的值
      {
        // Removes the deleted range [dstart, dend). Example: deleting the "2" of "12" gives "1", so
        // typedCount changes by -12 + 1. Deleting all of "17" subtracts 17.
        String substring = dest.toString().substring(0, dstart) + dest.toString().substring(dend);

        // The whole text was deleted, so this field's full old value leaves the sum.
        if (TextUtils.isEmpty(substring)) {
          int deletedValue =
            Integer.parseInt(!TextUtils.isEmpty(dest.toString()) ? dest.toString() : "0");
          length.typedCount = length.typedCount - deletedValue;
        } else {

          // The field still holds digits after the deletion, so its old value is swapped for the
          // remaining number.
          int substringInt = Integer.parseInt(substring);
          int extraLength = Integer.parseInt(dest.toString());
          length.typedCount = length.typedCount - extraLength + substringInt;
        }
      }
      // t1 shows the count still left to assign, which is unassignedCount - typedCount.
      if (length.activity != null) {
        String t1Str = length.activity.getResources().getString(R.string.one_to_one_title,
          length.maxLength, length.unassignedCount - length.typedCount);
        length.activity.t1.setText(t1Str);
      }
      // Returning null accepts the edit unchanged.
      return null;
    }
  }
}
