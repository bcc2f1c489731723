/*
 * Shows a video menu with an image banner. initView binds four image entries and shows some of
 * them by product category, then gives the banner an adapter that loads each item's image and
 * opens its link in WebActivity2. doBusiness requests "1002" and turns each pictureList item into
 * a one-entry map from image URL to link URL, appends it to imgs and passes the list to the
 * banner. widgetClick opens subject lists with videoType "1" or "2", opens makeup videos only for
 * user type "1", and opens the win screen after a "5016" check of the agreement. Two static
 * helpers start external apps through intents.
 */
package com.renrator.ky.android.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.renrator.ky.android.App;
import com.renrator.ky.android.R;
import com.renrator.ky.android.activity.AgreementActivity;
import com.renrator.ky.android.activity.VideoMakeUpActivity;
import com.renrator.ky.android.activity.VideoSubjectActivity;
import com.renrator.ky.android.activity.WebActivity2;
import com.renrator.ky.android.activity.WinActivity;
import com.renrator.ky.android.bean.AgreementBean;
import com.renrator.ky.android.http.URLConstants;
import com.renrator.ky.android.http.httpcallback.BaseCallback;
import com.renrator.ky.android.http.httpcallback.Http;
import com.renrator.ky.android.http.httpcallback.StringCallback;
import com.renrator.ky.android.util.GlideImageLoader;
import com.renrator.ky.android.util.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainVideoFragment extends BaseFragment {



    /**
     * Each element is a map with one entry, the image URL as key and the link URL, which may be
     * empty, as value; it is created in initView, and doBusiness adds to it.
     */
    private ArrayList<Map<String, String>> imgs;
    private ImageView ivExperienceVideos;
    private ImageView ivStudentVideos;
    private ImageView ivMakeupVideos;
    private ImageView ivWinVideos;
    private BGABanner mStackBanner;

    @Override
    public int bindLayout() {
        return R.layout.fragment_video_project;
    }

    @Override
    public void initView(View view) {
        mStackBanner = $(view, R.id.banner_main_stack);
        ivExperienceVideos = $(view, R.id.iv_experienceVideos);
        ivExperienceVideos.setOnClickListener(this);
        ivStudentVideos = $(view, R.id.iv_studentVideos);
        ivStudentVideos.setOnClickListener(this);
        ivMakeupVideos = $(view, R.id.iv_makeupVideos);
        ivMakeupVideos.setOnClickListener(this);
        ivWinVideos = $(view, R.id.iv_winVideos);
        ivWinVideos.setOnClickListener(this);

        // Category "1" shows the experience and win entries; any other value, null included, shows
        // experience, student and makeup.
        if (App.getUserInfo().getProductCategoryId()!=null&&App.getUserInfo().getProductCategoryId().equals("1")){
            ivStudentVideos.setVisibility(View.GONE);
            ivMakeupVideos.setVisibility(View.GONE);
        }else {
            ivWinVideos.setVisibility(View.GONE);
        }
        imgs = new ArrayList<>();
        mStackBanner.setAdapter(new BGABanner.Adapter<ImageView, Map<String, String>>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, Map<String, String> model, int position) {
                // each banner item holds a single image-url -> link-url entry
                Iterator<Map.Entry<String, String>> iterator = model.entrySet().iterator();
                // An empty map leaves the item blank, and only the first entry is used.
                if (iterator.hasNext()) {
                    final Map.Entry<String, String> entry = iterator.next();
                    // The holder mipmap serves as both the placeholder and the error image.
                    GlideImageLoader.showImgWithPicture(itemView.getContext(), itemView, entry.getKey(), R.mipmap.holder, R.mipmap.holder);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String url = entry.getValue();
                            // An empty link, which is what an item without h5Url gets, makes a tap
                            // do nothing.
                            if (!TextUtils.isEmpty(url)) {
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), WebActivity2.class);
                                intent.putExtra("url", url);
                                startActivity(intent);
                            }

                        }
                    });

                }

            }
        });

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_experienceVideos:
                // The same activity serves experience videos with videoType "1" and student videos
                // with "2" in the next case.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(getContext(), VideoSubjectActivity.class);
                bundle.putString("videoType", "1");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.iv_studentVideos:
                Intent intent2 = new Intent();
                Bundle bundle2 = new Bundle();
                intent2.setClass(getContext(), VideoSubjectActivity.class);
                bundle2.putString("videoType", "2");
                intent2.putExtras(bundle2);
                startActivity(intent2);
                break;
            case R.id.iv_makeupVideos:
                // Only user type "1" opens makeup videos; anyone else, null user included, gets a
                // toast saying visitors cannot use the feature.
                if (App.getUserInfo() != null && "1".equals(App.getUserInfo().getUserType())) {
                    startActivity(new Intent(getContext(), VideoMakeUpActivity.class));
                    return;
                } else {
                    Toast.makeText(getActivity(), "该功能游客无法使用", Toast.LENGTH_SHORT).show();

                }

                break;
            case R.id.iv_winVideos:

                // Posts the card number with code 5016 and chooses the next screen from the reply.
                Http.okPost("5016")
                        .addDatas("cardNo", App.getUserInfo().getCardNo())
                        .build()
                        .execute(new BaseCallback() {
                            @Override
                            public void onResponse(String response) {
                                // An answer that comes after the user left the screen opens nothing.
                                if (!isAdded()) {
                                    return;
                                }
                                // If either the student name or the identity is empty, the user is
                                // asked to sign the agreement and AgreementActivity opens;
                                // otherwise WinActivity opens.
                                AgreementBean bean= GsonUtils.format(AgreementBean.class,response);
                                if (bean.getStudentName().isEmpty()||bean.gettIdentity().isEmpty()){
                                    Toast.makeText(getActivity(), "请签署我的协议", Toast.LENGTH_SHORT).show();

                                    startActivity(new Intent(getActivity(), AgreementActivity.class));
                                }else {
                                    Intent intent = new Intent(getContext(), WinActivity.class);
                                    startActivity(intent);
                                }



                            }
                        });



                break;

        }
    }

    /**
     * Builds a view intent from the mqqwpa scheme with key as the uin and returns false instead of
     * throwing when no app handles it.
     */
    public static boolean openQQGroup(Context context, String key) {
        try {
            String url = "mqqwpa://im/chat?chat_type=group&uin=" + key;
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * JAVA 打开微信扫一扫扫描功能
     */
    public static void wxScan(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // getLaunchIntentForPackage returns null when the package is not installed; the
            // exception from putExtra is then caught and turned into an install prompt.
            Intent intent = packageManager.getLaunchIntentForPackage("com.tencent.mm");
            intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
            context.startActivity(intent);

        } catch (Exception exception) {
            Toast.makeText(context, "请安装微信", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void doBusiness(Context context) {
        // Asks for the banner list with code 1002 and adds one map to imgs for each picture.
        Http.okPost("1002")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String jsonStr, int id) {
                        System.out.println("MAINresponse:" + jsonStr);
                        try {
                            JSONObject jobj = new JSONObject(jsonStr);
                            if (jobj.has("pictureList")) {
                                JSONArray imgarr = jobj.getJSONArray("pictureList");
                                for (int i = 0; i < imgarr.length(); i++) {
                                    JSONObject img = imgarr.getJSONObject(i);
                                    if (img.has("picUrl")) {
                                        // Items with no picUrl are skipped entirely.
                                        Map map = new HashMap();
                                        String pictureUrl = img.getString("picUrl");
                                        String url = "";
                                        // A relative path such as "/img/a.jpg" becomes
                                        // URLConstants.getHOST() + "/img/a.jpg"; a value that
                                        // starts with "http" is kept as it is.
                                        if (!pictureUrl.startsWith("http")) {
                                            pictureUrl = URLConstants.getHOST() + pictureUrl;
                                        }
                                        if (img.has("h5Url")) {
                                            url = img.getString("h5Url");
                                        }
                                        map.put(pictureUrl, url);
                                        imgs.add(map);
                                    }
                                }

                                // Auto-play is on only with two or more pictures; with none, the
                                // banner never gets data.
                                if (imgs.size() > 0) {
                                    mStackBanner.setAutoPlayAble(imgs.size() > 1);
                                    mStackBanner.setData(imgs, null);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }
}
