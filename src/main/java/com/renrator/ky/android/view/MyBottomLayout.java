/*
 * A five-tab bottom navigation bar. Creating the view inflates the tab layout into itself, finds
 * the five tab containers, marks the first tab selected and registers the bar as their click
 * listener. A tap selects its tab through setResidAndColor, which builds a one-hot array; setResid
 * turns it into icons, and changeDataItem and initDataItem then apply the icon, label and color to
 * each tab. After that the clicked id goes to the callback. Two tabs are gated by the user info
 * held in App, and a refused tap shows a toast, then returns without changing the selection or
 * calling the callback.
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
import android.widget.Toast;

import com.renrator.ky.android.App;
import com.renrator.ky.android.R;

public class MyBottomLayout extends LinearLayout implements View.OnClickListener {
    private Context context;
    /**
     * The five tab containers, in the order used for index 0 to 4 in setResidAndColor, setResid
     * and changeDataItem.
     */
    private RelativeLayout homeLayout, questionLayout, chosenLayout, msgLayout, localLayout;

    /**
     * Set through setOnCallbackListener; onClick calls it after every tap that passes the gates,
     * so it has to be registered before the user taps a tab.
     */
    private ICallbackListener iCallbackListener = null;

    private void initData() {
        setResidAndColor(0);
    }

    /**
     * Entry i of residInt and entry i of flag describe the same tab, so both arrays need at least
     * five entries in tab order.
     */
    private void changeDataItem(int[] residInt, int[] flag) {
        initDataItem(homeLayout, residInt[0], "答疑视频", flag[0]);
        initDataItem(questionLayout, residInt[1], "在线答疑", flag[1]);
        initDataItem(chosenLayout, residInt[2], "教学服务", flag[2]);
        initDataItem(msgLayout, residInt[3], "消息", flag[3]);
        initDataItem(localLayout, residInt[4], "我的", flag[4]);
    }

    private void initDataItem(View view, int resid, String text, int flag) {
        view.findViewById(R.id.tabImg).setBackgroundResource(resid);
        TextView textView = view.findViewById(R.id.tabText);
        textView.setText(text);
        // A flag of exactly 1 gets the selected text color; any other value gets the normal color.
        textView.setTextColor(Color.parseColor(flag == 1 ? "#137EEF" : "#666666"));
    }

    public MyBottomLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public MyBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public MyBottomLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the inflated layout to this bar. The returned view is
        // the bar itself, so the tab ids can be found from it.
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_bottom, this);
        // The tab fields must be found before initData and initListener, because both of them use
        // these fields.
        findView(itemView);
        initData();
        initListener();
    }

    private void findView(View view) {
        homeLayout = view.findViewById(R.id.homeLayout);
        questionLayout = view.findViewById(R.id.questionLayout);
        chosenLayout = view.findViewById(R.id.chosenLayout);
        msgLayout = view.findViewById(R.id.msgLayout);
        localLayout = view.findViewById(R.id.localLayout);
    }

    private void initListener() {
        homeLayout.setOnClickListener(this);
        chosenLayout.setOnClickListener(this);
        msgLayout.setOnClickListener(this);
        localLayout.setOnClickListener(this);
        questionLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case updates the highlighted tab before the callback runs, so the listener already
        // sees the new selection.
        switch (v.getId()) {
            case R.id.homeLayout:
                setResidAndColor(0);
                break;
            case R.id.questionLayout:
                // Calling equals on the constant makes a null student type count as not allowed.
                // Any value other than "2" shows the toast and skips the callback.
                if (!"2".equals(App.getUserInfo().getStudentType())) {
                    Toast.makeText(context,"该功能仅提供高端学员用户",Toast.LENGTH_SHORT).show();
                    return;
                }

                setResidAndColor(1);
                break;
            case R.id.chosenLayout:
                // The tab is refused only when the category id is exactly "1". A null id or any
                // other value lets it through.
                if (App.getUserInfo().getProductCategoryId() != null)
                    if (App.getUserInfo().getProductCategoryId().equals("1")) {
                        Toast.makeText(context, "暂无权限", Toast.LENGTH_SHORT).show();
                        return;
                    }
                setResidAndColor(2);
                break;
            case R.id.msgLayout:
                setResidAndColor(3);
                break;
            case R.id.localLayout:
                setResidAndColor(4);
                break;
        }
        // Reached for the home, message and local tabs on every tap, and for the two gated tabs
        // only when their check passes.
        iCallbackListener.click(v.getId());
    }

    /**
     * 消息数量显示
     *
     * @param count 消息数量
     */
    public void setMsgCount(int count) {
        TextView tv_msg_count = msgLayout.findViewById(R.id.tv_msg_count);
        // A count of zero or less hides the badge. A count of 3, for example, shows the text "3".
        if (count > 0) {
            tv_msg_count.setVisibility(View.VISIBLE);
            tv_msg_count.setText(count + "");
        } else {
            tv_msg_count.setVisibility(View.GONE);
        }
    }




    /**
     * An index outside 0 to 4 matches no case and leaves the tabs unchanged. For index 2, the
     * array {0,0,1,0,0} selects the check icon and highlight color for chosenLayout and the normal
     * ones for the other four tabs.
     */
    public void setResidAndColor(int index) {
        switch (index) {
            case 0:
                changeDataItem(setResid(new int[]{1, 0, 0, 0, 0}), new int[]{1, 0, 0, 0, 0});
                break;
            case 1:
                changeDataItem(setResid(new int[]{0, 1, 0, 0, 0}), new int[]{0, 1, 0, 0, 0});
                break;
            case 2:
                changeDataItem(setResid(new int[]{0, 0, 1, 0, 0}), new int[]{0, 0, 1, 0, 0});
                break;
            case 3:
                changeDataItem(setResid(new int[]{0, 0, 0, 1, 0}), new int[]{0, 0, 0, 1, 0});
                break;
            case 4:
                changeDataItem(setResid(new int[]{0, 0, 0, 0, 1}), new int[]{0, 0, 0, 0, 1});
                break;
        }
    }

    /**
     * 设置底部标签
     */
    public int[] setResid(int[] flags) {
        // A flag equal to 1 picks the check icon and any other value picks the uncheck icon. The
        // method only computes the ids and applies nothing, and flags needs at least five entries.
        int[] residInt = new int[5];
        residInt[0] = flags[0] == 1 ? R.mipmap.main_item0_check : R.mipmap.main_item0_uncheck;
        residInt[1] = flags[1] == 1 ? R.mipmap.main_item1_check : R.mipmap.main_item1_uncheck;
        residInt[2] = flags[2] == 1 ? R.mipmap.main_item2_check : R.mipmap.main_item2_uncheck;
        residInt[3] = flags[3] == 1 ? R.mipmap.main_item3_check : R.mipmap.main_item3_uncheck;
        residInt[4] = flags[4] == 1 ? R.mipmap.main_item4_check : R.mipmap.main_item4_uncheck;
        return residInt;
    }

    /**
     * click receives the view id of the tapped tab container.
     */
    public interface ICallbackListener {
        void click(int id);
    }

    public void setOnCallbackListener(ICallbackListener iCallbackListener) {
        this.iCallbackListener = iCallbackListener;
    }

}
