/*
 * Shows full-screen intro images in a banner. Its enter and skip buttons both open student login
 * and close the guide. A MainDialog fragment is shown over it at once, and the dialog's direction
 * callback also closes the screen.
 */
package com.renrator.ky.android.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.gyf.immersionbar.ImmersionBar;
import com.renrator.ky.android.R;
import com.renrator.ky.android.widget.MainDialog;

public class GuideActivity extends AppCompatActivity {
    private BGABanner mForegroundBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen mode without system-window fitting is set before the layout is inflated.
        ImmersionBar.with(this).fullScreen(true).fitsSystemWindows(false).init();
        setContentView(R.layout.activity_guide);
        mForegroundBanner = findViewById(R.id.banner_guide_foreground);
        mForegroundBanner.setEnterSkipViewIdAndDelegate(R.id.btn_guide_enter, R.id.tv_guide_skip, new BGABanner.GuideDelegate() {
            @Override
            public void onClickEnterOrSkip() {
                // The guide is finished after starting login, so going back from login does not
                // return to it.
                startActivity(new Intent(GuideActivity.this, LoginStudentActivity.class));
                finish();
            }
        });

        // Three local image resources form the pages; the two null arguments leave the other
        // banner settings unset.
        mForegroundBanner.setData(null, null, R.mipmap.ic_guide1, R.mipmap.ic_guide2, R.mipmap.ic_guide3);
        MainDialog dialog = new MainDialog();
        dialog.setOnClickListener2(new MainDialog.OnClickListener2() {
            @Override
            public void direction() {
                // Closing from the dialog finishes the guide without opening login; navigation
                // does nothing.
                finish();
            }

            @Override
            public void navigation() {
            }
        });
        dialog.show(getSupportFragmentManager(), "");
    }
}
