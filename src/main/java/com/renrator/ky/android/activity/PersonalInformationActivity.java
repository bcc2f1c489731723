/*
 * Shows the signed-in user's profile in a set of text views and a round avatar. initView binds the
 * views and pushes the title row below the transparent status bar, so it has to run before
 * doBusiness fills them. doBusiness reads the PersonalBean cached on App's user info. If none is
 * cached, it posts request "5001", parses the JSON reply with Gson, fills the views and caches the
 * bean, so later openings skip the network. The mobile code always comes from App's user info,
 * never from the bean.
 */
package com.renrator.ky.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.renrator.ky.android.App;
import com.renrator.ky.android.R;
import com.renrator.ky.android.bean.PersonalBean;
import com.renrator.ky.android.http.URLConstants;
import com.renrator.ky.android.http.httpcallback.DialogCallback;
import com.renrator.ky.android.http.httpcallback.Http;
import com.renrator.ky.android.util.GlideImageLoader;
import com.renrator.ky.android.util.StatusBarUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONObject;

public class PersonalInformationActivity extends BaseActivity {
    private ImageView btnBack;
    TextView cardNo;
    TextView courseType;
    TextView faqNumber;
    TextView mobileCode;
    TextView name;
    /**
     * Set by doBusiness, either from the App cache or from the parsed response, and then used as
     * the source for every field shown.
     */
    PersonalBean personalBean;
    CircleImageView picture;
    TextView studentType;
    private LinearLayout titleL;
    private TextView titleName;

    @Override
    protected boolean addSuperView() {
        return false;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_personalinformation_new;
    }

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public void initView(View view) {
        hideToolbar();
        // A transparent status bar lets the layout draw under it, which is why its height is
        // measured next and used as a margin.
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false).navigationBarColor(R.color.white).init();
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this.mContext);
        this.btnBack = findViewById(R.id.btn_back);
        this.btnBack.setOnClickListener(view2 -> {
            finish();
        });
        this.titleName = findViewById(R.id.title_name);
        this.titleName.setText("个人信息");
        this.titleL = findViewById(R.id.title_l);
        this.titleL.setBackgroundColor(getResources().getColor(R.color.transparent));
        // The cast assumes the title row's parent is a LinearLayout; the top margin equal to the
        // status bar height keeps the title from sitting under the status bar.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.titleL.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        this.titleL.setLayoutParams(layoutParams);
        this.cardNo = $(R.id.cardNo);
        this.name = $(R.id.name);
        this.faqNumber = $(R.id.faqNumber);
        this.mobileCode = $(R.id.mobileCode);
        this.studentType = $(R.id.studentType);
        this.courseType = $(R.id.courseType);
        this.picture = $(R.id.picture);
    }

    @Override
    public void doBusiness(Context context) {
        // Only a missing cached bean triggers the request; once one is cached, the later branch
        // reads it directly.
        if (App.getUserInfo().getPersonalBean() == null) {
            Http.okPost("5001").build().execute(new DialogCallback(this) {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    try {
                        // Gson maps the whole response object onto PersonalBean, so the JSON field
                        // names must match the bean's fields.
                        PersonalInformationActivity.this.personalBean = new Gson().fromJson(jsonObject.toString(), PersonalBean.class);
                        // String concatenation turns each value into text; a null field is shown
                        // as the word null.
                        PersonalInformationActivity.this.cardNo.setText("" + PersonalInformationActivity.this.personalBean.getCardNo());
                        PersonalInformationActivity.this.name.setText("" + PersonalInformationActivity.this.personalBean.getName());
                        PersonalInformationActivity.this.faqNumber.setText("" + PersonalInformationActivity.this.personalBean.getFaqNumber());
                        // The mobile code is read from App's user info rather than from the
                        // response.
                        PersonalInformationActivity.this.mobileCode.setText("" + App.getUserInfo().getMobileCode());
                        PersonalInformationActivity.this.studentType.setText("" + PersonalInformationActivity.this.personalBean.getStudentType());
                        PersonalInformationActivity.this.courseType.setText("" + PersonalInformationActivity.this.personalBean.getCourseType());
                        // The avatar is requested only for a non-empty path, which is appended to
                        // URLConstants.getHOST() to form the full image address.
                        if (!TextUtils.isEmpty(PersonalInformationActivity.this.personalBean.getPictureUrl())) {
                            GlideImageLoader.showImg(mContext, PersonalInformationActivity.this.picture, URLConstants.getHOST() + PersonalInformationActivity.this.personalBean.getPictureUrl());
                        }
                        // Caching here is what makes the next opening take the cached branch
                        // below.
                        if (PersonalInformationActivity.this.personalBean != null) {
                            App.getUserInfo().setPersonalBean(PersonalInformationActivity.this.personalBean);
                        }
                    } catch (Exception e) {
                        // Any failure while parsing or binding is only printed; views not yet set
                        // keep their layout defaults, and the bean is not cached if the failure
                        // comes first.
                        e.printStackTrace();
                    }
                }
            });
            // Returns at once; the views are filled later, when the callback runs.
            return;
        }
        // Same binding as in the callback, done synchronously from the cached bean.
        this.personalBean = App.getUserInfo().getPersonalBean();
        this.cardNo.setText("" + this.personalBean.getCardNo());
        this.name.setText("" + this.personalBean.getName());
        this.faqNumber.setText("" + this.personalBean.getFaqNumber());
        this.mobileCode.setText("" + App.getUserInfo().getMobileCode());
        this.studentType.setText("" + this.personalBean.getStudentType());
        this.courseType.setText("" + this.personalBean.getCourseType());
        if (!TextUtils.isEmpty(this.personalBean.getPictureUrl())) {
            GlideImageLoader.showImg(context, this.picture, URLConstants.getHOST() + this.personalBean.getPictureUrl());
        }
    }

    @Override
    public void widgetClick(View view) {
        // Only a view with id iv_back closes the screen here; the back button bound in initView
        // has its own listener.
        if (view.getId() != R.id.iv_back) {
            return;
        }
        finish();
    }
}
