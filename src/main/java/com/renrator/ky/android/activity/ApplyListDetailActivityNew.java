/*
 * Shows the details of one submitted application that arrives as JSON in the bundle. The header
 * colour, icon and message come from the application's status. Label/value rows are then added for
 * the fields that fit the request kind named by httpCode. doBusiness relies on the views bound in
 * initView and on jsonObject parsed in initParms, and every row is built by boxAddView from that
 * shared jsonObject. For class appointments that are pending or approved, the button opens a
 * dialog whose text cancelApply posts to the server, and the page closes about a second after the
 * server answers.
 */
package com.renrator.ky.android.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.immersionbar.ImmersionBar;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.renrator.ky.android.App;
import com.renrator.ky.android.R;
import com.renrator.ky.android.http.httpcallback.DialogCallback;
import com.renrator.ky.android.http.httpcallback.Http;
import com.renrator.ky.android.util.GlideImageLoader;
import com.renrator.ky.android.util.StatusBarUtils;
import com.renrator.ky.android.util.TimeUtils;
import com.renrator.ky.android.widget.ApplyDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyListDetailActivityNew extends BaseActivity {
    private ImageView btnBack;
    private TextView titleName;
    private LinearLayout titleL;
    private FrameLayout f1;
    private ImageView img1;
    private TextView tv_status;
    private LinearLayout ll_box;
    private TextView btApply;
    private NineGridView nineGridView;
    private View statusBar;
    private View pic_fl;

    /**
     * Chooses which rows doBusiness builds; if it is empty or missing, doBusiness returns before
     * touching any view.
     */
    private String httpCode;
    private String status;
    // httpCode
    // 1. "2012" : 换班申请
    // 2. "2005" : 预约上课申请
    // 3. "2006" : 预约补课申请
    // 4.  "2009" : 请假申请
    private JSONObject jsonObject;
    /**
     * Read from the intent extras in doBusiness with a default of "1", and forwarded to
     * cancelApply; it stays null for every other httpCode.
     */
    private String applyType; // 只对httpCode="2005" 有用
    @Override
    public void initParms(Bundle bundle) {
        httpCode = bundle.getString("httpCode");
        status = bundle.getString("status");
        try {
            jsonObject = new JSONObject(bundle.getString("jsonInfo"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_apply_list_detail_new;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // The loader is registered before any grid gets an adapter, so the image grid filled at
        // the end of doBusiness can load its pictures.
        NineGridView.setImageLoader(new GlideImageLoader());
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(false)
                .navigationBarColor(R.color.white)
                .init();
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(mContext);
        // The status bar is transparent, so this spacer (MATCH_PARENT wide) is sized to the
        // bar's height and later takes the status colour.
        findViewById(R.id.status_bar).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight));
        statusBar = findViewById(R.id.status_bar);

        btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(v -> finish());
        titleName = findViewById(R.id.title_name);
        titleL = findViewById(R.id.title_l);
        f1 = findViewById(R.id.f1);
        img1 = findViewById(R.id.img1);
        tv_status = findViewById(R.id.tv_status);


        ll_box = findViewById(R.id.ll_box);
        btApply = findViewById(R.id.bt_apply);
        // Routes to onClick, which ignores the clicked view and always opens the cancel dialog.
        btApply.setOnClickListener(this::onClick);
        nineGridView = findViewById(R.id.nine_grid_view);
        pic_fl = findViewById(R.id.pic_fl);
    }

    @Override
    public void onClick(View view) {
        ApplyDialog dialog = ApplyDialog.newInstance();
        // Any exception from cancelApply, such as a failed JSON read, is swallowed, so a failed
        // submission shows nothing to the user.
        dialog.setOnclickListener2((v, content) -> {
            try {
                cancelApply(content, applyType);
            } catch (Exception e) {
            }
        });
        dialog.show(getSupportFragmentManager(), "");
    }

    @Override
    public void doBusiness(Context mContext) {
        super.doBusiness(mContext);
        if (TextUtils.isEmpty(httpCode)) {
            return;
        }

        try {
            // The status can arrive under three keys, checked in this order: an object holding
            // both "applyStatus":"1" and "status":"0" is shown as approved. When none of the keys
            // is present the value is "", which falls to the default branch and keeps the layout's
            // own colours and text.
            String applyStatus;
            if (jsonObject.has("applyStatus")) {
                applyStatus = jsonObject.getString("applyStatus");
            } else if (jsonObject.has("status")) {
                applyStatus = jsonObject.getString("status");
            }else if (jsonObject.has("timeStatus")) {
                applyStatus = jsonObject.getString("timeStatus");
            } else {
                applyStatus = "";
            }
            // Each case recolours the status spacer, title bar and header frame together and sets
            // the icon and message; "0" and "1" also recolour the button, while "2" leaves the
            // button's layout background.
            switch (applyStatus) {
                case "0":
                    statusBar.setBackgroundColor(Color.parseColor("#FFC937"));
                    titleL.setBackgroundColor(Color.parseColor("#FFC937"));
                    f1.setBackgroundColor(Color.parseColor("#FFC937"));
                    img1.setImageDrawable(getResources().getDrawable(R.drawable.shenhe));
                    tv_status.setText("提交成功，请等待审核！");
                    btApply.setBackgroundColor(Color.parseColor("#FFC937"));
                    break;
                case "1":
                    statusBar.setBackgroundColor(Color.parseColor("#1D84FF"));
                    titleL.setBackgroundColor(Color.parseColor("#1D84FF"));
                    f1.setBackgroundColor(Color.parseColor("#1D84FF"));
                    img1.setImageDrawable(getResources().getDrawable(R.drawable.shenhetongguo));
                    tv_status.setText("恭喜您，审核通过！");
                    btApply.setBackgroundColor(Color.parseColor("#1D84FF"));
                    break;
                case "2":
                    statusBar.setBackgroundColor(Color.parseColor("#FF525B"));
                    titleL.setBackgroundColor(Color.parseColor("#FF525B"));
                    f1.setBackgroundColor(Color.parseColor("#FF525B"));
                    img1.setImageDrawable(getResources().getDrawable(R.drawable.shenheweitongguo));
                    tv_status.setText("抱歉，您的审核未通过！");
                    break;
                default:
                    break;
            }

            // This inner try keeps a failure while building rows from skipping the image-grid step
            // below, though it skips any rows still unbuilt.
            try {
                switch (httpCode) {
                    case "2012" :
                        titleName.setText("");
                        boxAddView("换班前班级：",R.mipmap.ic_changeclass_detail_before,"classBefore");
                        boxAddView("换班后班级：",R.mipmap.ic_changeclass_detail_after,"classAfter");
                        boxAddView("换班前课程：",R.mipmap.ic_changeclass_course_detail_before,"courseBefore");
                        boxAddView("换班后课程：",R.mipmap.ic_changeclass_course_detail_after,"courseAfter");
                        boxAddView("换班原因：",R.mipmap.ic_changeclass_course_detail_reason,"applyReason");
                        break;
                    case "2005" :
                        // Comes from the intent extras, not from the JSON; "1" gives the
                        // class-appointment title and any other value the Q&A title.
                        applyType = getIntent().getExtras().getString("applyType", "1");
                        if(applyType.equals("1")){
                            titleName.setText("预约上课申请");
                        }else{
                            titleName.setText("预约答疑申请");
                        }
                        boxAddView("学科：",R.mipmap.ic_apply_subject,"subject");
                        boxAddView("老师：",R.mipmap.ic_apply_teacher,"teacher");
                        // Three keys are joined into one value that boxAddView then reshapes into
                        // "date start - end".
                        boxAddView("时间：",R.mipmap.ic_apply_date,"date","startTime","endTime");
                        boxAddView("备注：",R.mipmap.ic_apply_reason,"appointReason");

                        // The cancel button is made visible only for pending or approved
                        // appointments.
                        if ("0".equals(applyStatus) || "1".equals(applyStatus)){
                            btApply.setVisibility(View.VISIBLE);
                        }

                        break;
                    case "2006" :
                        titleName.setText("预约补课申请");
                        boxAddView("视频：",R.mipmap.ic_apply_video,"videoName");
                        boxAddView("说明：",R.mipmap.ic_apply_makeup_reason,"applyReason");
                        break;
                    case "2009" :
                        titleName.setText("请假申请");
                        boxAddView("开始日期：",R.mipmap.ic_apply_begintime,"beginTime");
                        boxAddView("结束日期：",R.mipmap.ic_apply_endtime,"endTime");
                        boxAddView("情况说明：",R.mipmap.ic_apply_explain,"reason");
                        break;
                    default:
                        break;
                }

                /**
                 * 申请的状态
                 * 0：待审核
                 * 1：通过
                 * 2：不通过
                 */
                if("2".equals(applyStatus)){
                    // After the type-specific rows, status "2" adds a rejection-reason row, "0"
                    // adds nothing, and any other value, including "", adds an approval-note row;
                    // boxAddView skips either row when "auditReason" is empty or absent.
                    boxAddView("未通过原因：",null,"auditReason");
                }else if("0".equals(applyStatus)){

                }else{
                    boxAddView("审批说明：",null,"auditReason");
                }
            } catch (Exception e) {
                // 忽略异常，继续加载图片
            }


            // Only leave requests show attachments. A missing "urls" array throws to the outer
            // catch after the rows are already on screen, and the grid is left without an adapter.
            if ("2009".equals(httpCode)) {
                JSONArray urlsArr = jsonObject.getJSONArray("urls");
                ArrayList<ImageInfo> imageInfo = new ArrayList<>();
                for (int i = 0; i < urlsArr.length(); i++) {
                    String url = urlsArr.getString(i);
                    ImageInfo info = new ImageInfo();
                    // The same URL serves as both the thumbnail and the full-size preview.
                    info.setThumbnailUrl(url);
                    info.setBigImageUrl(url);
                    imageInfo.add(info);
                }
                nineGridView.setAdapter(new NineGridViewClickAdapter(mContext, imageInfo));
            }else{
                pic_fl.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Builds one label/value row from the given keys. Each key whose value is neither empty nor
     * null adds that value plus a space; when no key has one, no row is added.
     */
    private void boxAddView(String title, Integer imgRes, String...keys) {
        try {
            String content = "";

            for (int i = 0; i < keys.length; i++) {
                // A JSON null comes back from getString as the text "null", so this check drops
                // such values along with empty ones.
                if (jsonObject.has(keys[i]) && !TextUtils.isEmpty(jsonObject.getString(keys[i])) && !"null".equals(jsonObject.getString(keys[i]))){
                    // Each kept value gets a trailing space: values A, B and C give "A B C ".
                    content += jsonObject.getString(keys[i]) + " ";
                }
            }

            if (TextUtils.isEmpty(content) || "null".equals(content)) {
                return;
            }

            if ("开始日期：".equals(title)) {
                // The joined value, trailing space included, is parsed by TimeUtils.string2Date
                // and reformatted as yyyy-MM-dd. beginTimeStr is appended with no separator; if it
                // is missing, getString throws and the catch below drops the row.
                content = TimeUtils.date2String(TimeUtils.string2Date(content), "yyyy-MM-dd") + jsonObject.getString("beginTimeStr");
            }else if ("结束日期：".equals(title)) {
                content = TimeUtils.date2String(TimeUtils.string2Date(content), "yyyy-MM-dd") + jsonObject.getString("endTimeStr");
            }else if ("时间：".equals(title)) {
                try {
                    String[] split = content.split(" ");
                    // Works when the date value holds one space: date "X Y", start "S" and end "E"
                    // give "X Y S E ", which becomes "X S - E". With fewer than four tokens the
                    // index throws, the catch keeps the joined text, and that text is shown.
                    content = split[0] + " " + split[2] + " - " + split[3];
                } catch (Exception e) {
                    // 吞掉异常,什么都不处理
                }
            }

            SpannableStringBuilder builder;
            if ("未通过原因：".equals(title)) {
                builder = new SpannableStringBuilder(content);
                //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
                ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
                builder.setSpan(redSpan, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }else {
                builder = new SpannableStringBuilder(content);
            }
            // Each call appends a new row to ll_box, so rows appear in the order doBusiness calls
            // boxAddView.
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_item_yy, null);
            TextView item_t1 = view.findViewById(R.id.item_t1);
            TextView item_t2 = view.findViewById(R.id.item_t2);
            item_t1.setText(title + "");
            item_t2.setText(builder.toString() + "");
            ll_box.addView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 提交撤销申请，成功后提示并关闭页面
     */
    private void cancelApply(final String cancelReason, String applyType) throws Exception {
        // Without parsed details there is nothing to cancel, so no request is sent.
        if (jsonObject == null) {
            return;
        }

        // Defaults to 0 when the details carry no "appointLessonsDetailId".
        int appointLessonsDetailId = 0;
        if (jsonObject.has("appointLessonsDetailId")){
            appointLessonsDetailId = jsonObject.getInt("appointLessonsDetailId");
        }

        Http.okPost("5103")
                .addDatas("cancelReason", cancelReason)
                .addDatas("mobileCode", App.getUserInfo().getMobileCode())
                .addDatas("appointLessonsDetailId", appointLessonsDetailId)
                .addDatas("applyType", applyType)
                .build()
                .execute(new DialogCallback(mContext){
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        Toast.makeText(ApplyListDetailActivityNew.this, "审核已经撤销", Toast.LENGTH_SHORT).show();
                        // The one-second delay on the main looper lets the toast show before the
                        // page closes.
                        new Handler(Looper.getMainLooper()).postDelayed(() -> ApplyListDetailActivityNew.this.finish(), 1000);
                    }
                });
    }

    @Override
    protected boolean addSuperView() {
        return false;
    }
}
