package com.renrator.ky.android.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.renrator.ky.android.R;
import com.renrator.ky.android.http.httpcallback.DialogCallback;
import com.renrator.ky.android.http.httpcallback.Http;

import org.json.JSONObject;

public class ChangeClassFragment extends BaseFragment {
    private EditText remark;
    private EditText beforeClass;
    private EditText afterClass;
    private EditText beforeCourse;
    private EditText afterCourse;

    @Override
    public int bindLayout() {
        return R.layout.fragment_change_class;
    }

    @Override
    public void initView(View v) {
        $(v,R.id.bt_commit).setOnClickListener(this);
        beforeClass=$(v,R.id.beforeClass);
        afterClass=$(v,R.id.afterClass);
        beforeCourse=$(v,R.id.beforeCourse);
        afterCourse=$(v,R.id.afterCourse);
        remark=$(v,R.id.remark);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.bt_commit:
                if (TextUtils.isEmpty(beforeClass.getText())||TextUtils.isEmpty(afterClass.getText())||
                        TextUtils.isEmpty(beforeCourse.getText())||TextUtils.isEmpty(afterCourse.getText())){
                    Toast.makeText(getActivity(),"请补充表单必填项",Toast.LENGTH_SHORT).show();
                    return;
                }

                Http.okPost("2011")
                        .addDatas("remark", remark.getText().toString())
                        .addDatas("beforeClass", beforeClass.getText().toString())
                        .addDatas("afterClass", afterClass.getText().toString())
                        .addDatas("beforeCourse", beforeCourse.getText().toString())
                        .addDatas("afterCourse", afterCourse.getText().toString())
                        .build().execute(new DialogCallback(getActivity()) {
                    @Override
                    public void onResponse(JSONObject response) {
                        Toast.makeText(getActivity(),"提交成功",Toast.LENGTH_SHORT).show();
                        remark.setText("");
                        beforeClass.setText("");
                        afterClass.setText("");
                        beforeCourse.setText("");
                        afterCourse.setText("");
                    }
                });
                break;
        }
    }
}
