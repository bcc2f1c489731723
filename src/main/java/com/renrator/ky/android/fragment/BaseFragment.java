package com.renrator.ky.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.renrator.ky.android.App;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;

public abstract class BaseFragment extends SupportFragment implements View.OnClickListener{
    private boolean isDebug;
    private String APP_NAME;
    //当前类名
    protected final String TAG = this.getClass().getSimpleName();
    protected SupportActivity activity;
    private View mContextView = null;
    long lastClick=0;

    public void startActivity(Class<?> cls,Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(getContext(), cls);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取debug调试模式
        isDebug = App.instance.isDebug;
        //当前应用名称
        APP_NAME = "考研直通车";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (SupportActivity) getActivity();
        mContextView = inflater.inflate(bindLayout(), container, false);
        initView(mContextView);
        doBusiness(getActivity());
        return mContextView;
    }

    /**
     * 加载布局
     *
     * @return View的layout值
     */
    public abstract int bindLayout();

    public void initView(View v) {

    }

    public void doBusiness(Context mContext) {
    }

    @Override
    public void onClick(View v) {
        if(fastClick()){
            widgetClick(v);
        }
    }
    public void widgetClick(View v) {
    }

    /**
     * find控件简化书写
     */
    public <T extends View> T $(View view, int id) {
        return view.findViewById(id);
    }

    /**
     * 日志输出
     */
    protected void $Log(String loginfo) {
        if (isDebug) {
            Log.d(APP_NAME, loginfo);
        }
    }
    /**
     * 快速点击判断
     */
    private boolean fastClick() {
        if (System.currentTimeMillis() - lastClick <= 1000) {
            return false;
        }
        lastClick = System.currentTimeMillis();
        return true;
    }
}
