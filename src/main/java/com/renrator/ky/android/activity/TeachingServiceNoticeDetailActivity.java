/*
 * Shows one notice's title, time and content, taken from the serializable "info" extra.
 */
package com.renrator.ky.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renrator.ky.android.R;
import com.renrator.ky.android.bean.NoticeBean;

/**
 * 教学服务通知 / 复习计划详情. TeachingServiceNoticeActivity has already marked the item read.
 */
public class TeachingServiceNoticeDetailActivity extends BaseActivity {
    private NoticeBean info;

    @Override
    public int bindLayout() {
        return R.layout.activity_teachingservice_notice_detail;
    }

    @Override
    public void initParms(Bundle parms) {
        info = (NoticeBean) parms.getSerializable("info");
    }

    @Override
    public void initView(View view) {
        setTitle("详情", true);
        // Without the "info" extra, info is null and the three text views keep whatever the layout
        // gave them.
        if (info != null) {
            ((TextView) $(R.id.title)).setText(info.getTitle());
            ((TextView) $(R.id.time)).setText(info.getTime());
            ((TextView) $(R.id.content)).setText(info.getContent());
        }
    }
}
