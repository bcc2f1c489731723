/*
 * A four-tab bottom navigation bar that works like the five-tab version. Construction inflates the
 * layout, finds the four tabs, selects the first and registers the click listener. A tap on any
 * tab other than homeLayout1 first asks the listener's checkLogin, and a false result stops the
 * tap silently. An allowed tap updates icons and colors through setResidAndColor, setResid and
 * changeDataItem, then reports the id through click. The message badge lives on the third tab.
 */
package com.renrator.ky.android.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrator.ky.android.R;

public class MyBottomLayoutNew extends LinearLayout implements View.OnClickListener {
    private Context context;
    /**
     * The four tab containers, matching index 0 to 3 in setResidAndColor, setResid and
     * changeDataItem.
     */
    private RelativeLayout homeLayout1, homeLayout2, homeLayout3, homeLayout4;

    private ICallbackListener iCallbackListener = null;

    private void initData() {
        setResidAndColor(0);
    }

    /**
     * Both arrays need four entries, and entry i of each belongs to the i-th tab.
     */
    private void changeDataItem(int[] residInt, int[] flag) {
        initDataItem(homeLayout1, residInt[0], "首页", flag[0]);
        initDataItem(homeLayout2, residInt[1], "已购课程", flag[1]);
        initDataItem(homeLayout3, residInt[2], "教学服务", flag[2]);
        initDataItem(homeLayout4, residInt[3], "我的", flag[3]);
    }

    private void initDataItem(View view, int resid, String text, int flag) {
        view.findViewById(R.id.tabImg).setBackgroundResource(resid);
        TextView textView = view.findViewById(R.id.tabText);
        textView.setText(text);
        // A flag of exactly 1 gets the selected text color; any other value gets the normal color.
        textView.setTextColor(Color.parseColor(flag == 1 ? "#ED6D34" : "#282828"));
    }

    public MyBottomLayoutNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public MyBottomLayoutNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public MyBottomLayoutNew(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        // The layout is attached to this bar, so the tab ids are found from the returned view
        // before initData applies the first selection.
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_bottom_new, this);
        findView(itemView);
        initData();
        initListener();
    }

    private void findView(View view) {
        homeLayout1 = view.findViewById(R.id.homeLayout1);
        homeLayout2 = view.findViewById(R.id.homeLayout2);
        homeLayout3 = view.findViewById(R.id.homeLayout3);
        homeLayout4 = view.findViewById(R.id.homeLayout4);

    }

    /**
     * 消息数量显示
     *
     * @param count 消息数量
     */
    public void setMsgCount(int count) {
        // The badge is looked up inside homeLayout3, so the count appears on the third tab. A
        // count of zero or less hides it.
        TextView tv_msg_count = homeLayout3.findViewById(R.id.tv_msg_count);
        if (count > 0) {
            tv_msg_count.setVisibility(View.VISIBLE);
            tv_msg_count.setText(count + "");
        } else {
            tv_msg_count.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        homeLayout1.setOnClickListener(this);
        homeLayout2.setOnClickListener(this);
        homeLayout3.setOnClickListener(this);
        homeLayout4.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // homeLayout1 always passes. For the other tabs, a false result from checkLogin leaves the
        // selection as it is and skips click. The listener has to be set before the first tap,
        // because it is called here and below.
        if (v.getId() != R.id.homeLayout1 && !iCallbackListener.checkLogin()) {
            return;
        }
        switch (v.getId()) {
            case R.id.homeLayout1:
                setResidAndColor(0);
                break;
            case R.id.homeLayout2:
                setResidAndColor(1);

                break;
            case R.id.homeLayout3:
                setResidAndColor(2);
                break;
            case R.id.homeLayout4:
                setResidAndColor(3);
                break;

        }
        // Reached only after the login check passed, so click never hears about refused taps.
        iCallbackListener.click(v.getId());
    }




    /**
     * An index outside 0 to 3 matches no case and changes nothing. For example, 1 highlights
     * homeLayout2 and resets the other three tabs.
     */
    public void setResidAndColor(int index) {
        switch (index) {
            case 0:
                changeDataItem(setResid(new int[]{1, 0, 0, 0}), new int[]{1, 0, 0, 0});
                break;
            case 1:
                changeDataItem(setResid(new int[]{0, 1, 0, 0}), new int[]{0, 1, 0, 0});
                break;
            case 2:
                changeDataItem(setResid(new int[]{0, 0, 1, 0}), new int[]{0, 0, 1, 0});
                break;
            case 3:
                changeDataItem(setResid(new int[]{0, 0, 0, 1}), new int[]{0, 0, 0, 1});
                break;

        }
    }

    /**
     * 设置底部标签
     */
    public int[] setResid(int[] flags) {
        // A flag of 1 picks the check icon and anything else picks the uncheck icon; flags needs
        // at least four entries.
        int[] residInt = new int[4];
        residInt[0] = flags[0] == 1 ? R.mipmap.main_home_bottom0_check : R.mipmap.main_home_bottom0_uncheck;
        residInt[1] = flags[1] == 1 ? R.mipmap.main_home_bottom1_check : R.mipmap.main_home_bottom1_uncheck;
        residInt[2] = flags[2] == 1 ? R.mipmap.main_home_bottom2_check : R.mipmap.main_home_bottom2_uncheck;
        residInt[3] = flags[3] == 1 ? R.mipmap.main_home_bottom3_check : R.mipmap.main_home_bottom3_uncheck;
        return residInt;
    }

    public interface ICallbackListener {
        void click(int id);

        /**
         * Returns whether a tap on a tab other than homeLayout1 may go on.
         */
        boolean checkLogin();
    }

    public void setOnCallbackListener(ICallbackListener iCallbackListener) {
        this.iCallbackListener = iCallbackListener;
    }

}
