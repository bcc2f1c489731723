package com.renrator.ky.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.renrator.ky.android.App;
import com.renrator.ky.android.R;
import com.renrator.ky.android.adapter.MainFragmentAdapterNew;
import com.renrator.ky.android.bean.MsgBean;
import com.renrator.ky.android.bean.UserInfo;
import com.renrator.ky.android.util.HttpRequestUtil;
import com.renrator.ky.android.util.Util;
import com.renrator.ky.android.view.MyBottomLayoutNew;
import com.renrator.ky.android.view.NoScrollViewPager;

public class MainActivityNew extends BaseActivity {

    private NoScrollViewPager myViewPager;
    public MyBottomLayoutNew myBottomLayout;
    private MainFragmentAdapterNew mainFragmentAdapterNew;
    /**
     * Request code for a child screen that can send the user back to home; CHANGE_PAGE_HOME is the
     * result code that triggers the return.
     */
    public static int CHANGE_PAGE_REQUEST =356;
    public static int CHANGE_PAGE_HOME =1;
    @Override
    public int bindLayout() {
        return R.layout.activity_main_new;
    }

    @Override
    public void initView(View view) {
        hideToolbar();
        myViewPager = $(R.id.myViewPager);
        myViewPager.setNoScroll(true);
        myBottomLayout = $(R.id.myBottomLayout);
        myBottomLayout.setOnCallbackListener(new MyCallBackListener());
        myViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                myViewPager.setCurrentItem(position);
                myBottomLayout.setResidAndColor(position);
                // Window.setStatusBarColor only exists from API 21, so older devices keep their
                // default status bar.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The home page (0) uses a white status bar; every other page uses main_color.
                    if (position == 0) {
                        getWindow().setStatusBarColor(getResources().getColor(R.color.white));
                    } else {
                        getWindow().setStatusBarColor(getResources().getColor(R.color.main_color));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The bottom bar is resynced to the page the pager is settling on.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    myBottomLayout.setResidAndColor(myViewPager.getCurrentItem());
                }
            }
        });
        // Personal information is fetched only for user type "1", and only when it is not already
        // cached on the user info.
        if (App.getUserInfo().getUserType() != null && "1".equals(App.getUserInfo().getUserType())) {
            if (App.getUserInfo().getPersonalBean() == null) {
                HttpRequestUtil.getPersonalInformation(null);
            }
        }
        mainFragmentAdapterNew = new MainFragmentAdapterNew(getSupportFragmentManager());
        myViewPager.setAdapter(mainFragmentAdapterNew);
        // The listener is also kept in a field so the same instance stays reachable. A null
        // App.msgInfo shows a count of 0.
        HttpRequestUtil.addGetUnReadMsgCountListener(getUnReadMsgCountListener=new HttpRequestUtil.GetUnReadMsgCountListener() {
            @Override
            public void getUnReadMsgCountListen(MsgBean msgBean) {
                if (myBottomLayout != null) {
                    myBottomLayout.setMsgCount(App.msgInfo != null ? App.msgInfo.getMsgCount() : 0);
                }
            }
        });
        // The listener is registered above before this request, so the result reaches the bottom
        // bar.
        HttpRequestUtil.getUnReadMsgCount();
    }

    private HttpRequestUtil.GetUnReadMsgCountListener getUnReadMsgCountListener;

    private void addTags(final String tagMsg) {
    }


    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {
        getRootView();
    }

    @Override
    protected void onResume() {
        // Stored user info is reloaded on every resume, before super.onResume. The viewer id is
        // set only for a non-empty mobile code.
        UserInfo userInfo = Util.getUserInfo(this);
        if (userInfo != null) {
            if (userInfo.getMobileCode() != null && userInfo.getMobileCode().length() > 0) {
                App.instance.getPolyvSDKClient().setViewerId(userInfo.getMobileCode());
            }
            App.setUserInfo(userInfo);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HttpRequestUtil.removeGetUnReadMsgCountListener(getUnReadMsgCountListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    private class MyCallBackListener implements MyBottomLayoutNew.ICallbackListener {
        @Override
        public void click(int id) {
            switch (id) {
                // Tapping the home tab reloads its web view even when it is already showing. Tabs
                // 1 to 4 map to pages 0 to 3 and switch without animation.
                case R.id.homeLayout1:
                    if(mainFragmentAdapterNew.getHomeFragment()!=null){
                        mainFragmentAdapterNew.getHomeFragment().refreshWebView();
                    }
                    myViewPager.setCurrentItem(0,false);
                    break;
                case R.id.homeLayout2:
                    myViewPager.setCurrentItem(1,false);
                    break;
                case R.id.homeLayout3:
                    myViewPager.setCurrentItem(2,false);
                    break;
                case R.id.homeLayout4:
                    myViewPager.setCurrentItem(3,false);
                    break;
            }
        }

        @Override
        public boolean checkLogin() {
            if (App.getUserInfo() == null ||
                    App.getUserInfo().getMobileCode() == null ||App.getUserInfo().getStudentType() == null) {
                Intent intent = new Intent(MainActivityNew.this, LoginStudentActivity.class);
                startActivity(intent);
                finish();
                return false;
            } else {
                return true;
            }
        }
    }
    public void switchHome(){
        // The switch is posted to the pager's queue so it runs after pending layout. Any
        // exception, such as a home fragment that does not exist yet, is only printed.
        myViewPager.post(new Runnable() {
            @Override
            public void run() {
                try {
                    myViewPager.setCurrentItem(0);
                    mainFragmentAdapterNew.getHomeFragment().refreshWebView();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code with CHANGE_PAGE_HOME returns to home and reloads it. Other
        // request codes are forwarded to the home page's web view, and only while page 0 is
        // showing and that web view exists.
        if (requestCode==CHANGE_PAGE_REQUEST){
            if (resultCode==CHANGE_PAGE_HOME){
                myViewPager.setCurrentItem(0);
                mainFragmentAdapterNew.getHomeFragment().refreshWebView();
            }
        }else {
            if(myViewPager.getCurrentItem()==0&&mainFragmentAdapterNew.getHomeFragment().getXiaoEWeb()!=null){
                mainFragmentAdapterNew.getHomeFragment().getXiaoEWeb().onActivityResult(requestCode,resultCode,data);
            }
        }

    }
}
