/*
 * Builds the video home screen: a picture banner loaded from the server and four entry tiles that
 * open video, win or agreement screens. initView wires the tiles and installs the banner adapter
 * while imgs is still empty. doBusiness posts request "1002", turns each picture into a one-entry
 * map of image URL to link, and hands the list to the banner. widgetClick routes tile taps, and
 * the win tile checks the user's agreement through a second request before opening anything. Two
 * static helpers launch outside apps through intents and either report or toast when no app can
 * handle them.
 */
package com.renrator.ky.android.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.gyf.immersionbar.ImmersionBar;
import com.renrator.ky.android.App;
import com.renrator.ky.android.R;
import com.renrator.ky.android.activity.AgreementActivity;
import com.renrator.ky.android.activity.VideoMakeUpActivityNew;
import com.renrator.ky.android.activity.VideoSubjectActivityNew;
import com.renrator.ky.android.activity.WinActivity;
import com.renrator.ky.android.bean.AgreementBean;
import com.renrator.ky.android.http.URLConstants;
import com.renrator.ky.android.http.httpcallback.BaseCallback;
import com.renrator.ky.android.http.httpcallback.Http;
import com.renrator.ky.android.http.httpcallback.StringCallback;
import com.renrator.ky.android.util.GlideImageLoader;
import com.renrator.ky.android.util.GsonUtils;
import com.renrator.ky.android.util.StatusBarUtils;
import com.renrator.ky.android.x5web.X5WebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainVideoFragmentNew extends BaseFragment {

    // 轮播图
    private BGABanner mStackBanner;

    /**
     * Entry tiles; which of them are visible depends on the user's product category.
     */
    private View ivExperienceVideos,ivStudentVideos,ivMakeupVideos,ivWinVideos;
    /**
     * Divider views, hidden together with the student and makeup tiles.
     */
    private View v1,v2;
    /**
     * Banner data: each map holds exactly one entry, with the picture URL as key and the
     * click-through link, possibly empty, as value.
     */
    private ArrayList<Map<String, String>> imgs;

    @Override
    public int bindLayout() {
        return R.layout.fragment_video_project_new;
    }

    @Override
    public void initView(View view) {
        //沉浸式状态栏
        ImmersionBar.with(this)
                .transparentStatusBar()  //透明状态栏
                .statusBarDarkFont(true)  //状态栏字体是深色
                .navigationBarColor(R.color.center_layout_color_gray)//导航栏颜色
                .init();

        //设置状态栏高度
        int statusHeight = StatusBarUtils.getStatusBarHeight(getContext());
        // Stretches the placeholder view to the real status bar height, so content starts below
        // the transparent status bar.
        View statusView = view.findViewById(R.id.status_bar);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusHeight);
        statusView.setLayoutParams(layoutParams);

        mStackBanner = $(view,R.id.banner_main_stack);
        ivExperienceVideos = $(view,R.id.iv_experienceVideos);
        ivExperienceVideos.setOnClickListener(this);
        ivStudentVideos = $(view,R.id.iv_studentVideos);
        ivStudentVideos.setOnClickListener(this);
        ivMakeupVideos = $(view,R.id.iv_makeupVideos);
        ivMakeupVideos.setOnClickListener(this);
        ivWinVideos = $(view,R.id.iv_winVideos);
        ivWinVideos.setOnClickListener(this);
        v1 = $(view,R.id.v1);
        v2 = $(view,R.id.v2);
        // Category "1" hides the student and makeup tiles and both dividers with GONE, so the
        // remaining tiles close up; any other category keeps the layout but makes the win tile
        // INVISIBLE, leaving its space empty.
        if(App.getUserInfo().getProductCategoryId()!=null&&App.getUserInfo().getProductCategoryId().equals("1")){
            ivStudentVideos.setVisibility(View.GONE);
            ivMakeupVideos.setVisibility(View.GONE);
            v1.setVisibility(View.GONE);
            v2.setVisibility(View.GONE);
        }else{
            ivWinVideos.setVisibility(View.INVISIBLE);
        }

        imgs = new ArrayList<>();
        // The adapter reads only the first entry of each map, so the one-entry maps built in
        // doBusiness must keep that shape.
        mStackBanner.setAdapter(new BGABanner.Adapter<ImageView, Map<String, String>>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, Map<String, String> map , int position) {
                Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
                Map.Entry<String, String> next;
                if (iterator.hasNext()) {
                    next = iterator.next();
                    GlideImageLoader.showImgWithPicture(itemView.getContext(),itemView,next.getKey(),R.mipmap.holder,R.mipmap.holder);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An empty link makes the banner item do nothing on tap; any other
                            // link opens in the web activity.
                            String val = next.getValue();
                            if (!TextUtils.isEmpty(val)) {
                                X5WebActivity.skipActivity(getActivity(),val,"");
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.iv_makeupVideos:
                // Only user type "1" may open makeup videos; everyone else gets a toast and no
                // screen starts.
                if (App.getUserInfo() != null && "1".equals(App.getUserInfo().getUserType())) {
                    intent = new Intent(getContext(), VideoMakeUpActivityNew.class);
                    startActivity(intent);
                }else{
                    Toast.makeText(getActivity(),"该功能游客无法使用",Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            // The experience and student tiles open the same subject screen, told apart only by
            // the "videoType" extra: "1" here and "2" for students.
            case R.id.iv_experienceVideos:
                intent = new Intent();
                Bundle bundle0 = new Bundle();
                intent.setClass(getContext(), VideoSubjectActivityNew.class);
                bundle0.putString("videoType","1");
                intent.putExtras(bundle0);
                startActivity(intent);
                break;
            case R.id.iv_studentVideos:
                intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(getContext(), VideoSubjectActivityNew.class);
                bundle.putString("videoType","2");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.iv_winVideos:
                // Request "5016" checks the agreement for this card number. If the student name or
                // identity is empty, the user is sent to sign it first; otherwise WinActivity
                // opens. An answer that comes after the user left the screen opens nothing.
                Http.okPost("5016").addDatas("cardNo", App.getUserInfo().getCardNo()).build().execute(new BaseCallback() {
                    @Override
                    public void onResponse(String response) {
                        if (!isAdded()) {
                            return;
                        }
                        AgreementBean bean = GsonUtils.format(AgreementBean.class ,response);
                        if (bean.getStudentName().isEmpty() || bean.gettIdentity().isEmpty()){
                            Toast.makeText(getActivity(),"请签署我的协议",Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(getActivity(), AgreementActivity.class));
                        }else {
                            Intent intentWin = new Intent(getContext(), WinActivity.class);
                            startActivity(intentWin);
                        }
                    }
                });

                break;
        }
    }

    /**
     * 打开QQ群聊天窗口
     *
     * @param context 上下文
     * @param key     QQ群号
     * @return boolean 是否成功
     */
    public static boolean openQQGroup(Context context, String key) {
        try {
            // The key becomes the uin query value; for example, key "123" ends the URL with
            // uin=123.
            String url = "mqqwpa://im/chat?chat_type=group&uin=" + key;
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * 启动微信扫一扫
     */
    public static void wxScan(Context context) {
        try {
            // If the package is not installed, this returns null, so putExtra throws and the catch
            // shows the install toast.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
            intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
            context.startActivity(intent);

        } catch (Exception e) {
            Toast.makeText(context, "请安装微信", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void doBusiness(Context mContext) {
        // Request "1002" returns the banner pictures, and the response is parsed by hand with
        // org.json.
        Http.okPost("1002").build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                System.out.println("MAINresponse:"+response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A response without pictureList leaves the banner untouched.
                    if (jsonObject.has("pictureList")){
                        JSONArray array = jsonObject.getJSONArray("pictureList");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            // Entries without picUrl are skipped.
                            if (obj.has("picUrl")){
                                Map<String, String> map = new HashMap<>();
                                String picUrl = obj.getString("picUrl");
                                // Relative paths get the host prepended, so "/pic/a.jpg" becomes
                                // the host followed by "/pic/a.jpg"; values that already start
                                // with http pass through unchanged.
                                if (!picUrl.startsWith("http")) {
                                    picUrl = URLConstants.getHOST() + picUrl;
                                }
                                // h5Url defaults to empty, which the banner click treats as having
                                // no link.
                                String h5Url = "";
                                if (obj.has("h5Url")){
                                    h5Url = obj.getString("h5Url");
                                }
                                map.put(picUrl, h5Url);
                                // imgs is appended to, not replaced, so each run adds its pictures
                                // to any already there.
                                imgs.add(map);
                            }
                        }
                        // Autoplay turns on only for two or more pictures: 3 pictures enable it
                        // and 1 disables it. An empty list never reaches setData.
                        if(imgs.size()>0) {
                            mStackBanner.setAutoPlayAble(imgs.size() > 1);
                            mStackBanner.setData(imgs, null);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network errors are ignored, and the banner keeps whatever it showed before.
            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }
}
