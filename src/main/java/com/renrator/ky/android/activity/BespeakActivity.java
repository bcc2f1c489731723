/*
 * Screen that shows a fixed set of twelve technology labels in a LabelsView. initView finds the
 * view and doBusiness fills it, so the labels are set only after the base class has inflated the
 * layout. It also registers click and selection-change listeners on the view.
 */
package com.renrator.ky.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.donkingliang.labels.LabelsView;
import com.renrator.ky.android.R;

import java.util.ArrayList;

public class BespeakActivity extends BaseActivity {
    private LabelsView labelsView;
    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initView(View view) {
        labelsView = findViewById(R.id.labels);

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_bespeak;
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {
            // Labels appear in the order they are added here.
            ArrayList<String> labels = new ArrayList<>();
            labels.add("Android");
            labels.add("IOS");
            labels.add("前端");
            labels.add("后台");
            labels.add("微信开发");
            labels.add("游戏开发");
            labels.add("Java");
            labels.add("JavaScript");
            labels.add("C++");
            labels.add("PHP");
            labels.add("Python");
            labels.add("Swift");
            labelsView.setLabels(labels);
            labelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
                @Override
                public void onLabelClick(TextView label, Object data, int position) {

                }
            });
            labelsView.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
                @Override
                public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {

                }
            });


    }
}
