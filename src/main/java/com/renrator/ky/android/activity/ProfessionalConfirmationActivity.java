/*
 * Lets the user fill in or correct a school, major name, major code and two editable name lists,
 * subjects and books, then posts them all as one JSON object. initParms takes the optional "info"
 * bean and empties both lists. doBusiness then fills the fields and adds one row per stored entry,
 * so initParms must run first. Each row is an inflated layout in box_subjectList or box_bookList,
 * and its text is also kept in subjectList or bookList. On commit the lists are rebuilt from the
 * rows and a ProfessionalPostBean is posted; on success the detail page is reopened with that
 * bean.
 */
package com.renrator.ky.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.renrator.ky.android.App;
import com.renrator.ky.android.R;
import com.renrator.ky.android.bean.send.ProfessionalPostBean;
import com.renrator.ky.android.http.URLConstants;
import com.renrator.ky.android.http.httpcallback.DialogCallback;
import com.renrator.ky.android.util.StatusBarUtils;
import com.renrator.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ProfessionalConfirmationActivity extends BaseActivity {


    private ImageView mBtnBack;
    private TextView mTitleName;

    /**
     * These fields stay editable, so a commit sends whatever the user leaves in them, not the
     * values loaded from info.
     */
    public EditText school, professionName, professionCode;
    public EditText edit_subject_item, edit_book_item;
    public LinearLayout box_subjectList, box_bookList;
    private TextView bt_commit;
    private ProfessionalPostBean info;

    /**
     * Entries follow the rows on screen: each row added through addSujectView or addBookView
     * appends exactly one entry, so entry n matches child n of the matching box, which the clear
     * buttons rely on.
     */
    public List<String> subjectList = new ArrayList<>();
    public List<String> bookList = new ArrayList<>();

    @Override
    public int bindLayout() {
        return R.layout.activity_professionalconfirmation_new;
    }

    @Override
    public void initParms(Bundle parms) {
        // Bundle returns null when "info" is absent; doBusiness then leaves the form blank.
        info = (ProfessionalPostBean) parms.getSerializable("info");

        // Cleared here so the duplicate checks in doBusiness start from an empty list.
        subjectList.clear();
        bookList.clear();
    }

    @Override
    public void initView(final View view) {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(false)  //这里可以判断，如果是黑色状态栏字体要使用深色模式
                .navigationBarColor(R.color.white)
                .init();

        int height = StatusBarUtils.getStatusBarHeight(mContext);
        // The transparent status bar lets the layout draw beneath it, so this spacer view is given
        // the exact status bar height to push the title bar down.
        findViewById(R.id.status_bar).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        mBtnBack = findViewById(R.id.btn_back);
        mTitleName = findViewById(R.id.title_name);
        mBtnBack.setVisibility(View.VISIBLE);
        mBtnBack.setOnClickListener(v -> {
            finish();
        });
        mTitleName.setText("专业确认");


        school = $(R.id.school);
        professionName = $(R.id.professionName);
        professionCode = $(R.id.professionCode);
        edit_subject_item = $(R.id.edit_subject_item);
        edit_book_item = $(R.id.edit_book_item);
        box_subjectList = $(R.id.box_subjectList);
        box_bookList = $(R.id.box_bookList);
        bt_commit = $(R.id.bt_commit);
        $(R.id.add_subject_item).setOnClickListener(this);
        $(R.id.add_book_item).setOnClickListener(this);
        $(R.id.bt_commit).setOnClickListener(this);

    }

    @Override
    protected boolean addSuperView() {
        return false;
    }

    @Override
    public void doBusiness(Context mContext) {

        if (info != null) {
            school.setText(info.getSchool());
            professionCode.setText(info.getProfessionCode());
            professionName.setText(info.getProfessionName());
            // Type "1" entries become subject rows and type "2" entries become book rows; any
            // other type is skipped. Passing true makes the add methods refuse empty names with a
            // toast, and the contains checks here skip repeats, so a stored list A, A, B yields
            // two rows.
            for (ProfessionalPostBean.SubjectListBean subjectListBean : info.getSubjectList())
                if ("1".equals(subjectListBean.getSubjectType()) && !subjectList.contains(subjectListBean.getSubjectName())) {
                    addSujectView(subjectListBean.getSubjectName(), true);
                } else if ("2".equals(subjectListBean.getSubjectType()) && !bookList.contains(subjectListBean.getSubjectName())) {
                    addBookView(subjectListBean.getSubjectName(), true);
                }


        }
    }


    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.add_subject_item:
                // Typed text is trimmed and added with outer false, which skips the checks inside
                // addSujectView; this empty check is the only guard on this path, and a repeated
                // name is not refused.
                if (!TextUtils.isEmpty(edit_subject_item.getText().toString().trim())) {
                    addSujectView(edit_subject_item.getText().toString().trim(), false);
                }
                break;
            case R.id.add_book_item:
                if (!TextUtils.isEmpty(edit_book_item.getText().toString().trim())) {
                    addBookView(edit_book_item.getText().toString().trim(), false);
                }
                break;
            case R.id.bt_commit:


                // Only these three fields are required; both lists may be empty.
                if (TextUtils.isEmpty(school.getText())
                        || TextUtils.isEmpty(professionName.getText())
                        || TextUtils.isEmpty(professionCode.getText())) {
                    Toast.makeText(ProfessionalConfirmationActivity.this, "请输入空缺必填项", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Both lists are read again from their rows, so text edited inside a row is sent.
                subjectList.clear();
                for (int i = 0; i < box_subjectList.getChildCount(); i++) {
                    subjectList.add(((EditText) box_subjectList.getChildAt(i).findViewById(R.id.edit_item)).getText().toString().trim());
                }
                bookList.clear();
                for (int i = 0; i < box_bookList.getChildCount(); i++) {
                    bookList.add(((EditText) box_bookList.getChildAt(i).findViewById(R.id.edit_item)).getText().toString().trim());
                }
                // Text still left in an input box is sent as an extra entry that has no row, e.g.
                // rows A and B with C still typed send A, B, C.
                if (!TextUtils.isEmpty(edit_subject_item.getText().toString().trim())) {
                    subjectList.add(edit_subject_item.getText().toString().trim());
                }
                if ( !TextUtils.isEmpty(edit_book_item.getText().toString().trim())) {
                    bookList.add(edit_book_item.getText().toString().trim());
                }

                ProfessionalPostBean postBean = new ProfessionalPostBean();
                postBean.setSchool(school.getText().toString());
                postBean.setProfessionName(professionName.getText().toString());
                postBean.setProfessionCode(professionCode.getText().toString());
                // Subjects are tagged "1" and books "2", the same codes doBusiness and the detail
                // page use to split the combined list apart again; both go into the bean's single
                // subject list, subjects first.
                postBean.setSubmitType("1");
                if (subjectList != null && subjectList.size() > 0) {
                    for (String subject : subjectList) {
                        ProfessionalPostBean.SubjectListBean subjectListBean = new ProfessionalPostBean.SubjectListBean();
                        subjectListBean.setSubjectName(subject);
                        subjectListBean.setSubjectType("1");
                        postBean.getSubjectList().add(subjectListBean);
                    }
                }
                if (bookList != null && bookList.size() > 0) {
                    for (String book : bookList) {
                        ProfessionalPostBean.SubjectListBean subjectListBean = new ProfessionalPostBean.SubjectListBean();
                        subjectListBean.setSubjectName(book);
                        subjectListBean.setSubjectType("2");
                        postBean.getSubjectList().add(subjectListBean);
                    }
                }


                // The whole bean goes out as a single form field named data, holding its Gson
                // JSON.
                OkHttpUtils.post()
                        .url(URLConstants.getURL_HOST())
                        .addParams("data", new Gson().toJson(postBean))
                        .build()
                        .execute(new DialogCallback(this) {

                                     @Override
                                     public void onResponse(JSONObject json) {

                                         Toast.makeText(ProfessionalConfirmationActivity.this, "专业提交成功", Toast.LENGTH_SHORT).show();

                                         // An open detail page is closed first. The new one is
                                         // started 200 ms later on the main looper with the bean
                                         // just sent, and then this form finishes.
                                         App.finishActivity(ProfessionalConfirmationDetailActivity.class);
                                         new Handler(Looper.getMainLooper()).postDelayed(() -> {

                                             Bundle bundle = new Bundle();
                                             bundle.putSerializable("info", postBean);
                                             startActivity(ProfessionalConfirmationDetailActivity.class, bundle);
                                             finish();

                                         }, 200);


                                     }


                                 }
                        )
        ;
        }
    }

    /**
     * Adds one subject row. With outer true, used when loading stored data, an empty or already
     * listed name is refused with a toast; with outer false both checks are skipped. Otherwise the
     * name is appended to subjectList and the row to box_subjectList in the same call, and the
     * input box is cleared.
     */
    private void addSujectView(String itemName, boolean outer) {


        if (outer) {

            if (TextUtils.isEmpty(itemName)) {
                Toast.makeText(ProfessionalConfirmationActivity.this, "请输入添加内容", Toast.LENGTH_SHORT).show();
                return;
            }

            if (subjectList.contains(itemName)) {
                Toast.makeText(ProfessionalConfirmationActivity.this, "您已添加过该专业", Toast.LENGTH_SHORT).show();
                return;
            }

        }

        View childView = View.inflate(this, R.layout.layout_professional_item, null);

        ((EditText) childView.findViewById(R.id.edit_item)).setText(itemName);
        subjectList.add(itemName);
        edit_subject_item.setText("");
        box_subjectList.addView(childView);
        childView.findViewById(R.id.iv_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The entry is found by the row's position, not by its text, because the row is
                // an editable field and two rows may hold the same name.
                subjectList.remove(box_subjectList.indexOfChild(childView));


                // The list entry has to be removed before the row, because indexOfChild returns -1
                // once childView is detached, and remove(-1) would throw.
                box_subjectList.removeView(childView);
            }
        });
    }

    /**
     * Same as addSujectView, but for books, using bookList, box_bookList and edit_book_item.
     */
    private void addBookView(String itemName, boolean outer) {




        if (outer) {

            if (TextUtils.isEmpty(itemName)) {
                Toast.makeText(ProfessionalConfirmationActivity.this, "请输入添加内容", Toast.LENGTH_SHORT).show();
                return;
            }


            if (bookList.contains(itemName)) {
                Toast.makeText(ProfessionalConfirmationActivity.this, "您已添加过该书籍", Toast.LENGTH_SHORT).show();
                return;
            }

        }

        View childView = View.inflate(this, R.layout.layout_professional_item, null);

        ((EditText) childView.findViewById(R.id.edit_item)).setText(itemName);
        bookList.add(itemName);
        edit_book_item.setText("");
        box_bookList.addView(childView);
        childView.findViewById(R.id.iv_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is read while the row is still attached; after removeView it would be
                // -1.
                bookList.remove(box_bookList.indexOfChild(childView));


                box_bookList.removeView(childView);
            }
        });
    }

}
