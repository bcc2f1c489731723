/*
 * Personal-center page: initView wires the clickable rows to the fragment, and widgetClick
 * dispatches each click by view id, either opening another screen or making a request. onResume
 * refreshes three things from App.getUserInfo(): the exam countdown or the greeting line, the
 * to-do dot, and the profile header, which is fetched once and then read from the copy cached on
 * UserInfo. Changing the avatar is a chain of steps: a picture click asks for permissions,
 * selectImage opens the picker (request 100), onActivityResult opens the crop screen
 * (CROP_RESULT), and the crop result is decoded, uploaded as Base64 and shown. The countdown runs
 * on a shared singleton timer, which testTime cancels before each restart and onDestroy cancels at
 * the end.
 */
package com.renrator.ky.android.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageCropActivity;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.sunfusheng.FirUpdater;
import com.sunfusheng.FirUpdaterUtils;
import com.renrator.ky.android.App;
import com.renrator.ky.android.R;
import com.renrator.ky.android.activity.AgreementActivity;
import com.renrator.ky.android.activity.AsOursActivity;
import com.renrator.ky.android.activity.BacklogActivityNew;
import com.renrator.ky.android.activity.ChangePassWordActivity;
import com.renrator.ky.android.activity.ChangePhoneActivity;
import com.renrator.ky.android.activity.FeedbackActivity;
import com.renrator.ky.android.activity.LoginStudentActivity;
import com.renrator.ky.android.activity.MainActivityNew;
import com.renrator.ky.android.activity.MyScoreActivity;
import com.renrator.ky.android.activity.PersonalInformationActivity;
import com.renrator.ky.android.activity.PointAndDetailActivity;
import com.renrator.ky.android.activity.WebActivity;
import com.renrator.ky.android.activity.WinActivity;
import com.renrator.ky.android.bean.AgreementBean;
import com.renrator.ky.android.bean.PersonalBean;
import com.renrator.ky.android.bean.UserInfo;
import com.renrator.ky.android.http.URLConstants;
import com.renrator.ky.android.http.httpcallback.BaseCallback;
import com.renrator.ky.android.http.httpcallback.DialogCallback;
import com.renrator.ky.android.http.httpcallback.Http;
import com.renrator.ky.android.http.httpcallback.StringCallback;
import com.renrator.ky.android.util.CountDownTimerUtils;
import com.renrator.ky.android.util.FileBase64ConvertUitl;
import com.renrator.ky.android.util.GlideImageLoader;
import com.renrator.ky.android.util.GsonUtils;
import com.renrator.ky.android.util.HttpRequestUtil;
import com.renrator.ky.android.util.PermissionManager;
import com.renrator.ky.android.util.TimeUtil;
import com.renrator.ky.android.util.TimeUtils;
import com.renrator.ky.android.util.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Rows registered with setOnClickListener(this) are handled in widgetClick; request codes 100,
 * 101, CROP_RESULT and BACKLOG_HINT_REQUEST are distinct so onActivityResult can tell the flows
 * apart.
 */
public class MyFragment extends BaseFragment {

    /**
     * t1 to t4 show the four parts returned by TimeUtil.formatTime, in list order 0 to 3.
     */
    private TextView t1;
    private TextView t2;
    private TextView t3;
    private TextView t4;
    /**
     * wish is hidden in initView and made visible only by onResume once the test date has been
     * reached.
     */
    private TextView tv_win,wish;
    private TextView tv_xieyi;
    /**
     * Dot for pending to-do items, set from getWaitDo() in onResume and from the Backlog screen's
     * result code.
     */
    private View hint_point;
    /**
     * Request code for ImageCropActivity; its result triggers the avatar upload.
     */
    private static final int CROP_RESULT = 3;
    /**
     * Kept in a field so the upload callback can re-encode the same bitmap after the request
     * returns.
     */
    private Bitmap mBitmap;
    /**
     * Profile data, null until onResume loads it, so an early PersonalInformation click passes
     * null as the "info" extra.
     */
    private PersonalBean personalBean;
    private CircleImageView picture;
    private TextView name;
    private TextView faqNumber;
    /**
     * Created anew on each avatar click and kept so onRequestPermissionsResult can forward results
     * to it.
     */
    private PermissionManager permissionManager;
    private TextView scret;

    @Override
    public void onSupportVisible() {
        // Runs on each onSupportVisible, so light status-bar text and the gray navigation bar are
        // re-applied whenever this page becomes visible again.
        super.onSupportVisible();
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .navigationBarColor(R.color.center_layout_color_gray)
                .init();

    }

    @Override
    public void initView(View contentView) {
        contentView.findViewById(R.id.PersonalInformation).setOnClickListener(this);
        contentView.findViewById(R.id.Backlog).setOnClickListener(this);
        contentView.findViewById(R.id.PointAndDetail).setOnClickListener(this);
        contentView.findViewById(R.id.ChangePassWord).setOnClickListener(this);
        contentView.findViewById(R.id.ChangePhone).setOnClickListener(this);
        contentView.findViewById(R.id.AsOurs).setOnClickListener(this);
        contentView.findViewById(R.id.Feedback).setOnClickListener(this);
        contentView.findViewById(R.id.Exit).setOnClickListener(this);
        contentView.findViewById(R.id.picture).setOnClickListener(this);
        t1 = contentView.findViewById(R.id.t1);
        t2 = contentView.findViewById(R.id.t2);
        t3 = contentView.findViewById(R.id.t3);
        t4 = contentView.findViewById(R.id.t4);
        wish = contentView.findViewById(R.id.wish);
        wish.setVisibility(View.GONE);
        tv_xieyi = contentView.findViewById(R.id.tv_xieyi);
        tv_xieyi.setOnClickListener(this);
        tv_win = contentView.findViewById(R.id.tv_win);
        tv_win.setOnClickListener(this);
        contentView.findViewById(R.id.my_homework).setOnClickListener(this);

        contentView.findViewById(R.id.my_kaoqing).setOnClickListener(this);
        contentView.findViewById(R.id.my_score).setOnClickListener(this);
        contentView.findViewById(R.id.one_to_one).setOnClickListener(this);
        contentView.findViewById(R.id.gx).setOnClickListener(this);
        // The agreement and win entries stay visible only when the product category id is exactly
        // "1"; a null id also hides them.
        if (App.getUserInfo().getProductCategoryId()==null||!App.getUserInfo().getProductCategoryId().equals("1")){
            tv_xieyi.setVisibility(View.GONE);
            tv_win.setVisibility(View.GONE);
        }
        hint_point = contentView.findViewById(R.id.hint_point);
        picture = contentView.findViewById(R.id.picture);
        name = contentView.findViewById(R.id.name);
        faqNumber = contentView.findViewById(R.id.faqNumber);
        scret = contentView.findViewById(R.id.scret);
        // Opens WebActivity, passing the page title and address as the "title" and "url" extras.
        scret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("title", "隐私条款");
                intent.putExtra("url", "https://wh.app-site.example/");
                startActivity(intent);
            }
        });
        // Same WebActivity pattern as the row above, with a different title and address.
        contentView.findViewById(R.id.yonghuxieyi).setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.putExtra("title", "用户协议");
            intent.putExtra("url", "https://wh.app-site.example/protocol/yhzc.html");
            startActivity(intent);
        });
        // The student box is shown only for user type "1"; a null UserInfo hides it.
        if (App.getUserInfo() != null && "1".equals(App.getUserInfo().getUserType())) {
            contentView.findViewById(R.id.ll_student_box).setVisibility(View.VISIBLE);
        } else {
            contentView.findViewById(R.id.ll_student_box).setVisibility(View.GONE);
        }
    }
    /**
     * Pads endDate to a full timestamp with a +0800 offset before parsing: a 10-character
     * "yyyy-MM-dd" gets " 00:00:00 +0800", a 19-character "yyyy-MM-dd HH:mm:ss" gets " +0800", and
     * 20 or more characters are left as they are; empty input returns without touching the timer.
     */
    private void testTime(String endDate){
        if (TextUtils.isEmpty(endDate)){return;}
        if (endDate.length() <= 10) {
            endDate = endDate+" 00:00:00 +0800";
        }else if (10 < endDate.length() && endDate.length() < 20) {
            endDate = endDate + " +0800";
        }
        long time = TimeUtil.getTime(endDate);
        // The timer is a shared singleton, so it is cancelled before the new duration is set; this
        // stops a countdown left running by an earlier onResume.
        CountDownTimerUtils.getCountDownTimer().cancel();
        // Duration is the end time minus now, in milliseconds, with a tick every 1000 ms.
        CountDownTimerUtils.getCountDownTimer().setMillisInFuture(time - System.currentTimeMillis())
                .setCountDownInterval(1000)
                .setTickDelegate(new CountDownTimerUtils.TickDelegate() {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Each tick splits the remaining milliseconds into at least four strings,
                        // which fill t1 to t4.
                        List<String> list = TimeUtil.formatTime(millisUntilFinished);
                        t1.setText(list.get(0));
                        t2.setText(list.get(1));
                        t3.setText(list.get(2));
                        t4.setText(list.get(3));
                    }
                })
                .setFinishDelegate(new CountDownTimerUtils.FinishDelegate() {
                    @Override
                    public void onFinish() {
                    }
                }).start();

    }

    @Override
    public void doBusiness(Context mContext) {
        // Any user type other than "1" sees the prefix plus the mobile code in name; faqNumber is
        // hidden in both branches.
        if (!"1".equals(App.getUserInfo().getUserType())) {
            name.setText("游客：" + App.getUserInfo().getMobileCode());
            faqNumber.setVisibility(View.GONE);
        } else {
            faqNumber.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // permissionManager stays null until the avatar is first clicked; forwarding the result
        // lets it call granted() or lackAuthority().
        if (permissionManager!=null) {
            permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.PersonalInformation:
                Intent intent = new Intent(getActivity(), PersonalInformationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("info", personalBean);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.Backlog:
                // The result comes back under BACKLOG_HINT_REQUEST, where its code decides whether
                // the to-do dot is shown.
                startActivityForResult(new Intent(getActivity(), BacklogActivityNew.class), BACKLOG_HINT_REQUEST);

                break;
            case R.id.PointAndDetail:
                startActivity(new Intent(getActivity(), PointAndDetailActivity.class));

                break;
            case R.id.ChangePassWord:
                // Started from the host activity, so the result reaches that activity's
                // onActivityResult under MainActivityNew.CHANGE_PAGE_REQUEST, not this fragment's.
                getActivity().startActivityForResult(new Intent(getActivity(),
                        ChangePassWordActivity.class), MainActivityNew.CHANGE_PAGE_REQUEST);
                break;
            case R.id.ChangePhone:
                startActivity(new Intent(getActivity(), ChangePhoneActivity.class));
                break;
            case R.id.AsOurs:
                startActivity(new Intent(getActivity(), AsOursActivity.class));
                break;
            case R.id.Feedback:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case R.id.Exit:
                // Logout replaces the global user with a blank UserInfo, saves that object's
                // mobile code with an empty second value, opens the login screen and finishes the
                // host activity.
                App.setUserInfo(new UserInfo());
                Util.saveUser(getActivity(), App.getUserInfo().getMobileCode(), "");
                startActivity(new Intent(getActivity(), LoginStudentActivity.class));
                getActivity().finish();
                break;
            case R.id.tv_xieyi:
                startActivity(new Intent(getActivity(), AgreementActivity.class));

                break;
            case R.id.tv_win:

                // Posts service "5016" with the card number; if the returned AgreementBean has an
                // empty student name or identity, the user is sent to sign the agreement,
                // otherwise WinActivity opens.
                Http.okPost("5016")//安卓中使用网络请求工具
                        .addDatas("cardNo",App.getUserInfo().getCardNo())
                        .build()
                        .execute(new BaseCallback(){
                            @Override
                            public void onResponse(String response) {//获得结果引调用的方法
                                AgreementBean agreementBean = GsonUtils.format(AgreementBean.class, response);
                                if (agreementBean.getStudentName().isEmpty()||agreementBean.gettIdentity().isEmpty()){
                                    Toast.makeText(getActivity(), "请签署我的协议", Toast.LENGTH_SHORT).show();
                                    startActivity(new Intent(getActivity(), AgreementActivity.class));
                                }else {
                                    Intent intent = new Intent(getContext(), WinActivity.class);
                                    startActivity(intent);

                                }
                            }
                        });
                break;
            case R.id.my_score:
                startActivity(new Intent(getActivity(), MyScoreActivity.class));
                break;
            case R.id.gx:
                // Update check: appVer from UserInfo is parsed as an int and compared with the
                // installed version code, e.g. "12" against 11 starts FirUpdater, while "11" shows
                // the up-to-date toast; a non-numeric appVer throws inside the try and nothing is
                // shown.
                UserInfo userInfo = App.getUserInfo();
                if (userInfo!=null) {
                    String appVer = userInfo.getAppVer();
                    try {
                        if (Integer.parseInt(appVer) > FirUpdaterUtils.getVersionCode(getContext())) {
                            String apkUrl = userInfo.getApkUrl();
                            // An empty apkUrl from the user info falls back to the fixed download
                            // address.
                            if (TextUtils.isEmpty(apkUrl)) {
                                apkUrl = "https://oss.app-site.example/ylyn/com_telvilia_xy_android.apk";
                            }
                            String app_name = getResources().getString(R.string.app_name);

                            FirUpdater.getInstance(getContext()).checkVersion(apkUrl, true, app_name, "", "");
                        } else {
                            Toast.makeText(activity, "程序为最新版本", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {

                    }
                }
                break;
            case R.id.picture:
                // Asks for the camera and both storage permissions; selectImage runs only from
                // granted(), and its exceptions are printed, not shown to the user.
                permissionManager = PermissionManager.init(MyFragment.this);
                permissionManager.permissions(Manifest.permission.CAMERA
                        ,Manifest.permission.READ_EXTERNAL_STORAGE
                        ,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .request(new PermissionManager.CallBack() {
                            @Override
                            public void granted() {
                                try {
                                    selectImage();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void lackAuthority() {

                            }
                        });

                break;
        }
        }

    @Override
    public void onResume() {
        super.onResume();
        // The date check and the to-do dot are skipped when there is no user info.
        if (App.getUserInfo()!=null){
            String testTime = App.getUserInfo().getTestTime();
            if (!TextUtils.isEmpty(testTime)){
                // Appending midnight turns the stored day into a parseable instant, so the
                // greeting appears from the start of that day and the countdown runs until then.
                String endDate = testTime+" 00:00:00";
                long endMillis = TimeUtils.string2Millis(endDate);
                if (TimeUtils.getNowMills()>=endMillis){
                    wish.setVisibility(View.VISIBLE);
                    wish.setText(Html.fromHtml("<p style=\"font-family:arial;color:red;font-size:20px;\">示例学堂祝您一战成硕！</p>"));

                }else {
                    testTime(endDate);
                }
            }
        // Only a waitDo of "1" shows the to-do dot; any other value, including null, hides it.
        if ("1".equals(App.getUserInfo().getWaitDo())){
            hint_point.setVisibility(View.VISIBLE);
        }else {
            hint_point.setVisibility(View.GONE);
        }
        }
        // Only user type "1" loads a profile; the first resume fetches it over the network and
        // caches it on UserInfo, so later resumes take the else branch without a request.
        if ("1".equals(App.getUserInfo().getUserType())) {
            if (App.getUserInfo().getPersonalBean()==null){
                HttpRequestUtil.getPersonalInformation(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // Any parsing or view error inside this callback is caught and
                            // printed, leaving the header unchanged.
                            personalBean = new Gson().fromJson(response.toString(), PersonalBean.class);
                            if (personalBean!=null){
                                App.getUserInfo().setPersonalBean(personalBean);
                            }
                            if ("2".equals(App.getUserInfo().getUserType())) {
                                name.setText("游客： " + App.getUserInfo().getMobileCode());
                            } else {
                                name.setText("" + personalBean.getName());
                                faqNumber.setText("点数 ： " + personalBean.getFaqNumber());
                            }
                            // pictureUrl is stored relative to the server, so it is prefixed with
                            // URLConstants.getHOST() before loading.
                            if (!TextUtils.isEmpty(personalBean.getPictureUrl())) {
                                GlideImageLoader.showImg(getContext(), picture, URLConstants.getHOST() + personalBean.getPictureUrl());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                });
            }else {
                // Cached path: fills the header from the PersonalBean already stored on UserInfo.
                personalBean = App.getUserInfo().getPersonalBean();
                if (personalBean!=null){
                    App.getUserInfo().setPersonalBean(personalBean);
                }
                if ("2".equals(App.getUserInfo().getUserType())) {
                    name.setText("游客： " + App.getUserInfo().getMobileCode());
                } else {
                    name.setText("" + personalBean.getName());
                    faqNumber.setText("点数 ： " + personalBean.getFaqNumber());
                }
                if (!TextUtils.isEmpty(personalBean.getPictureUrl())) {
                    GlideImageLoader.showImg(getContext(), picture, URLConstants.getHOST() + personalBean.getPictureUrl());
                }
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the shared timer so its ticks stop writing into this fragment's views.
        CountDownTimerUtils.getCountDownTimer().cancel();
    }
    /**
     * Configures the ImagePicker singleton for one image without its built-in crop, with an
     * 800x800 circular focus and 1000x1000 output; these settings stay on the singleton for the
     * crop screen opened afterwards.
     */
    private void selectImage() {
        ImagePicker.getInstance().setSelectLimit(1);
        ImagePicker.getInstance().setCrop(false);
        ImagePicker.getInstance().setFocusWidth(800);
        ImagePicker.getInstance().setFocusHeight(800);
        ImagePicker.getInstance().setOutPutX(1000);
        ImagePicker.getInstance().setOutPutY(1000);
        ImagePicker.getInstance().setStyle(CropImageView.Style.CIRCLE);
        Intent intent = new Intent(getContext(), ImageGridActivity.class);
        startActivityForResult(intent, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CROP_RESULT:
                if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                    // The image is read from the ImagePicker singleton's selection rather than
                    // from data, and only the first item's path is used.
                    ArrayList<ImageItem> images = ImagePicker.getInstance().getSelectedImages();
                    if (images != null) {
                        mBitmap = BitmapFactory.decodeFile(images.get(0).path);
                        // decodeFile gives null when the path cannot be decoded as an image; that
                        // case shows a toast and stops before any upload.
                        if (mBitmap == null) {
                            Toast.makeText(getActivity(), "文件不存在", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Uploads the bitmap as Base64 under service "5010"; on success the same
                        // bitmap is PNG-encoded at quality 100 and shown with a circle crop, so
                        // the header updates without reloading from the server.
                        Http.okPost("5010")//修改头像
                                .addDatas("picture", FileBase64ConvertUitl.bitmapToBase64(mBitmap))
                                .build()
                                .execute(new DialogCallback(getActivity()) {
                                    @Override
                                    public void onResponse(JSONObject response) {


                                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                        mBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                                        byte[] byteArray = baos.toByteArray();

                                        GlideImageLoader.showImgWithCircleCrop(getContext(), picture, byteArray);

                                    }
                                });
                    }
                }
                break;
            case 100:
            if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                if (data != null && requestCode == 100) {
                    // The list is only checked for null; ImageCropActivity is started without
                    // extras and reads its image through ImagePicker.
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                    if (images != null) {
                        Intent intent = new Intent(getActivity(), ImageCropActivity.class);
                        startActivityForResult(intent, CROP_RESULT);
                    }
                }
            }
                break;
            case BACKLOG_HINT_REQUEST:
                // Any positive result code shows the dot; RESULT_CANCELED (0) and RESULT_OK (-1)
                // both hide it.
                if(resultCode>0){
                    hint_point.setVisibility(View.VISIBLE);
                }else {
                    hint_point.setVisibility(View.GONE);
                }
                break;
                case 101:
                    // A back result from request 101 also leads into the crop screen; after this
                    // case, control falls into default, which only breaks.
                    if (resultCode == ImagePicker.RESULT_CODE_BACK) {
                        if (data != null && requestCode == 101) {
                            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                            if (images != null) {
                                Intent intent = new Intent(getActivity(), ImageCropActivity.class);
                                startActivityForResult(intent,CROP_RESULT);
                            }
                        }
                    }
            default:
                break;
        }

    }

    /**
     * Request code for the Backlog screen, matched in onActivityResult.
     */
    private static final int BACKLOG_HINT_REQUEST = 123;
    @Override
    public int bindLayout() {
        // Layout inflated by BaseFragment before initView receives its root view.
        return R.layout.fragment_main_personalcenter_new;
    }

}
