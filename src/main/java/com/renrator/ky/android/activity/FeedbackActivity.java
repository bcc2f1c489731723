/*
 * Collects a text message from the user and posts it to the server together with the user's type.
 * The screen closes after a reply.
 */
package com.renrator.ky.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.renrator.ky.android.App;
import com.renrator.ky.android.R;
import com.renrator.ky.android.http.httpcallback.DialogCallback;
import com.renrator.ky.android.http.httpcallback.Http;

import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity {
    EditText content;

    @Override
    public int bindLayout() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public void initView(View view) {
        setTitle("留言反馈", true);
        content = view.findViewById(R.id.content);
        view.findViewById(R.id.bt_commit).setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.bt_commit:
                // An empty message is stopped here with a prompt; whitespace alone is not empty
                // and passes.
                if (TextUtils.isEmpty(content.getText().toString())) {
                    Toast.makeText(this, "请输入留言内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Request "5011" carries the text plus App.getUserInfo().getUserType() under the
                // key studentType.
                Http.okPost("5011").addDatas("content", content.getText().toString()).addDatas("studentType", App.getUserInfo().getUserType()).build().execute(new DialogCallback(FeedbackActivity.this) {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        Toast.makeText(FeedbackActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                        // The screen closes only inside the reply callback, so the typed text
                        // stays on screen until then.
                        finish();
                    }
                });
                break;

        }
    }
}
