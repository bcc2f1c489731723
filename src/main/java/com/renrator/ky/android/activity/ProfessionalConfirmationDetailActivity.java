/*
 * Shows a submitted major read-only: school, name, code, and the subject and book names laid out
 * two per row. initParms stores the "info" bean, initView binds the views and the change button,
 * and doBusiness fills them in, so doBusiness needs both to have run. The change button opens
 * ProfessionalConfirmationActivity with the same bean. After a successful submit, that activity
 * closes this page and opens a new one with the data it sent.
 */
package com.renrator.ky.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.renrator.ky.android.R;
import com.renrator.ky.android.bean.send.ProfessionalPostBean;
import com.renrator.ky.android.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class ProfessionalConfirmationDetailActivity extends BaseActivity {


    private ImageView mBtnBack;
    private TextView mTitleName;

    private TextView school, professionName, professionCode;
    private LinearLayout ll_subject_box, ll_book_box;
    private TextView bt_change;
    public ProfessionalPostBean info;

    @Override
    public int bindLayout() {
        return R.layout.activity_professionalconfirmation_detail_new;
    }

    @Override
    public void initParms(Bundle parms) {
        info = (ProfessionalPostBean) parms.getSerializable("info");
    }

    @Override
    protected boolean addSuperView() {
        return false;
    }

    @Override
    public  void initView(final View view) {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(false)  //这里可以判断，如果是黑色状态栏字体要使用深色模式
                .navigationBarColor(R.color.white)
                .init();

        int height = StatusBarUtils.getStatusBarHeight(mContext);
        findViewById(R.id.status_bar).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        mBtnBack=findViewById(R.id.btn_back);
        mTitleName=findViewById(R.id.title_name);
        mBtnBack.setVisibility(View.VISIBLE);
        mBtnBack.setOnClickListener(v -> {
            finish();
        });
        mTitleName.setText("专业确认");

        school =  view.findViewById(R.id.school);
        professionName =  view.findViewById(R.id.professionName);
        professionCode =  view.findViewById(R.id.professionCode);
        ll_subject_box =  view.findViewById(R.id.ll_subject_box);
        ll_book_box =  view.findViewById(R.id.ll_book_box);
        bt_change =  view.findViewById(R.id.bt_change);
        // The current bean is passed on as it is, so the edit form starts prefilled with what this
        // page shows.
        view.findViewById(R.id.bt_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("info", info);
                startActivity(ProfessionalConfirmationActivity.class, bundle);
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {

        if (info != null) {

            // A majorStatus of "2" or "0" keeps the button and gives it a status label inviting a
            // change; any other value, null included, hides it, so no change is offered.
            if ("2".equals(info.majorStatus)) {
                bt_change.setText("已退回，请修改");
            } else if ("0".equals(info.majorStatus)) {
                bt_change.setText("审核中，可修改");
            } else {
                bt_change.setVisibility(View.GONE);
            }

            school.setText(info.getSchool());
            professionName.setText(info.getProfessionName());
            professionCode.setText(info.getProfessionCode());
            List<String> subject = new ArrayList<>();
            List<String> book = new ArrayList<>();

            // The combined list is split by type: "1" goes to subjects and "2" to books, while
            // other types are dropped; order within each list is kept.
            for (ProfessionalPostBean.SubjectListBean bean : info.getSubjectList()) {
                if (bean.getSubjectType().equals("1")) {
                    subject.add(bean.getSubjectName());
                } else if (bean.getSubjectType().equals("2")) {
                    book.add(bean.getSubjectName());
                }

            }

            // two items per row
            if (subject.size() > 0) {
                // Each pass fills one row with item i and, after i += 1, with item i+1 if it
                // exists; the loop's own i++ then moves on to the next pair. Since i starts at 0,
                // it is always odd after the increment, so i % 2 == 1 always holds. With three
                // subjects, row one shows items 0 and 1, and row two shows item 2 alone, with
                // tv_item2 left as the layout sets it.
                for (int i = 0; i < subject.size(); i++) {

                    View child = View.inflate(this, R.layout.layout_professional_item_subject, null);
                    ((TextView) child.findViewById(R.id.tv_item1)).setText(subject.get(i));

                    i += 1;

                    if (i < subject.size() && i % 2 == 1) {
                        child.findViewById(R.id.tv_item2).setVisibility(View.VISIBLE);
                        ((TextView) child.findViewById(R.id.tv_item2)).setText(subject.get(i));
                    }

                    ll_subject_box.addView(child);

                }
            }
            // Books use the same two-per-row pairing, with their own row layout.
            if (book.size() > 0) {
                for (int i = 0; i < book.size(); i++) {
                    View child = View.inflate(this, R.layout.layout_professional_item_book, null);
                    ((TextView) child.findViewById(R.id.tv_item1)).setText(book.get(i));
                    i += 1;

                    if (i < book.size() && i % 2 == 1) {
                        child.findViewById(R.id.tv_item2).setVisibility(View.VISIBLE);
                        ((TextView) child.findViewById(R.id.tv_item2)).setText(book.get(i));
                    }

                    ll_book_box.addView(child);
                }
            }

        }
    }

    @Override
    public void widgetClick(View v) {

    }
}
