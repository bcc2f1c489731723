/*
 * Lets the user change their password or go to password recovery instead. The commit button checks
 * the three fields on the device, then posts the old and new passwords as request 5005. On
 * success, or when recovery returns result 888, the screen finishes with
 * MainActivityNew.CHANGE_PAGE_HOME as its result.
 */
package com.renrator.ky.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.renrator.ky.android.R;
import com.renrator.ky.android.http.httpcallback.DialogCallback;
import com.renrator.ky.android.http.httpcallback.Http;
import com.renrator.ky.android.view.EditTextFilter;

import org.json.JSONObject;

public class ChangePassWordActivity extends BaseActivity {


    EditText oldPwd, newPwd, newPwdAgain;

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initView(View view) {
        setTitle("修改密码", true);
        view.findViewById(R.id.bt_commit).setOnClickListener(this);
        view.findViewById(R.id.tv_forgetOldPassword).setOnClickListener(this);
        oldPwd = view.findViewById(R.id.oldPwd);
        newPwd = view.findViewById(R.id.newPwd);
        newPwdAgain = view.findViewById(R.id.newPwdAgain);
        //禁止EdittText 输入空格
        EditTextFilter. setEditTextInhibitInputSpace(newPwd);
        EditTextFilter. setEditTextInhibitInputSpace(newPwdAgain);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_change_password_new;
    }

    @Override
    public void widgetClick(View v) {
        // The checks run in a fixed order and stop at the first failure: empty old password, empty
        // new or repeated password, repeat differs, new equals old. For example, old "a1", new
        // "b2" and repeat "b3" show only the mismatch toast.
        switch (v.getId()) {
            case R.id.bt_commit:
                if (TextUtils.isEmpty(oldPwd.getText())) {
                    Toast.makeText(this, "请输入旧密码", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(newPwd.getText()) || TextUtils.isEmpty(newPwdAgain.getText())) {

                    Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!newPwd.getText().toString().equals(newPwdAgain.getText().toString())){
                    Toast.makeText(this,"新密码输入不一致", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (oldPwd.getText().toString().equals(newPwd.getText().toString())){
                    Toast.makeText(this,"新密码与旧密码相同，请重新输入", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Text is sent as typed; only the two new-password fields block spaces.
                Http.okPost("5005").addDatas("oldPwd",oldPwd.getText().toString())
                        .addDatas("newPwd",newPwd.getText().toString())
                        .build().execute(new DialogCallback(this) {
                    @Override
                    public void onResponse(JSONObject data) {
                        Toast.makeText(ChangePassWordActivity.this,"修改成功", Toast.LENGTH_SHORT).show();
                        // The same code is returned after a successful recovery, so the caller can
                        // handle both ways of finishing alike.
                        ChangePassWordActivity.this.setResult(MainActivityNew.CHANGE_PAGE_HOME);
                        finish();
                    }
                });
                break;
            case R.id.tv_forgetOldPassword:
                //忘记旧密码
                Intent intent = new Intent(this,ForgetPasswordActivity.class);
                // 888 is both the request code here and the result code onActivityResult waits
                // for.
                startActivityForResult(intent,888);
                break;
        }
    }


    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 888 coming back with result 888 closes this screen; any other result leaves
        // it open.
        if (requestCode==888&&resultCode==888){
            setResult(MainActivityNew.CHANGE_PAGE_HOME);
            finish();
        }
    }
}
