/*
 * An Application subclass that on startup stores itself in the static instance, installs a crash
 * handler, registers activity lifecycle callbacks and adds a logger adapter. The heavier setup
 * (shared OkHttp client, web SDK, the two Polyv clients, image picker, database) waits for init(),
 * which runs only once. It also holds process-wide static state that the rest of the app reads:
 * the current user, a cached device id, a list of open SupportActivity screens and a chat-room
 * bean. The lifecycle callbacks upload user points when PlayerActivity is destroyed or
 * MainActivityNew is created.
 */
package com.renrator.ky.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.easefun.polyv.livecommon.module.config.PLVLiveSDKConfig;
import com.easefun.polyvsdk.PolyvSDKClient;
import com.lzy.imagepicker.ImagePicker;
import com.minda.logger.AndroidLogAdapter;
import com.minda.logger.Logger;
import com.tencent.smtt.sdk.QbSdk;
import com.xiaoe.shop.webcore.core.XiaoEWeb;
import com.renrator.ky.android.activity.MainActivityNew;
import com.renrator.ky.android.activity.PlayerActivity;
import com.renrator.ky.android.bean.MsgBean;
import com.renrator.ky.android.bean.OnLiveTeacherBean;
import com.renrator.ky.android.bean.UserInfo;
import com.renrator.ky.android.http.httpcallback.HttpLoggingInterceptor;
import com.renrator.ky.android.http.httpcallback.UserLoginInterceptor;
import com.renrator.ky.android.util.ActivityLifecycleCallbacksImpl;
import com.renrator.ky.android.util.GlideImageLoader;
import com.renrator.ky.android.util.HttpRequestUtil;
import com.renrator.ky.android.util.UncaughtExceptionHandlerImpl;
import com.renrator.ky.android.util.UpUserPointToNetUtil;
import com.renrator.ky.android.util.Util;
import com.renrator.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.SupportActivity;

import okhttp3.OkHttpClient;

import org.litepal.LitePal;

public class App extends MultiDexApplication {

    public final static String TAG = App.class.getSimpleName();
    public final static String APP_NAME = "考研直通车";
    private static final String UMKey = "YOUR_UMENG_APP_KEY";
    public boolean isDebug=true;

    public static App instance;

    public static MsgBean msgInfo;

    private static UserInfo userInfo = null;
    private static String imei = "";

    /**
     * Never returns null: if no user is set, it builds an empty UserInfo carrying the device id
     * from getImei(null). After setUserInfo(null), the next call builds a new one.
     */
    public static UserInfo getUserInfo() {
        if(userInfo==null) {
            userInfo = new UserInfo();
            userInfo.setImei(getImei(null));
        }
        return userInfo;
    }

    /**
     * The push alias is registered only for a non-empty mobile code, and any failure there is
     * printed and ignored. The user is still stored and saved through instance even when null, so
     * this needs onCreate to have run.
     */
    public static void setUserInfo(UserInfo user) {
        if (user != null && !TextUtils.isEmpty(user.getMobileCode())) {
            try {
                HttpRequestUtil.setJPush(user.getMobileCode());
            }catch (Exception e){e.printStackTrace();}

        }
        userInfo = user;
        Util.saveUserInfo(instance,user);
    }

    private boolean isInit = false;

    public static App getInstance() {
        return instance;
    }

    /**
     * Walks the list in the order addActivity added screens and returns the first one that is not
     * finishing, so the oldest live screen wins. Returns null when none qualifies.
     */
    public static SupportActivity getActivity(){
        for (SupportActivity a:activitys
        ) {
            if(a!=null&&!a.isFinishing()) return a;

        }


        return null;


    }

    public static List<SupportActivity> getActivitys() {
        return activitys;
    }

    public static OnLiveTeacherBean mChatroomBean = null;


    private OkHttpClient okHttpClient;

    /**
     * addActivity appends to this list in order and skips duplicates.
     */
    public static List<SupportActivity> activitys = new LinkedList<>();

    /**
     * Matches only the exact runtime class, not subclasses, and finishes every match. Any
     * exception stops the loop and is printed.
     */
    public static void finishActivity(Class<?> clazz){
        try {
            if(activitys==null) return;
            for (SupportActivity activity : activitys) {
                if (activity.getClass().equals(clazz)) activity.finish();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * An empty cache counts as not loaded, so Util.getDeviceId is asked again on every call until
     * it returns something non-empty. A null context falls back to the application instance.
     */
    public static String getImei(Context context) {
        if (TextUtils.isEmpty(imei)){
            if (context == null){
                context = getInstance();
            }
            imei = Util.getDeviceId(context);
        }
        return imei;
    }

    /**
     * Setting an empty value makes the next getImei query the device again.
     */
    public static void setImei(String imei) {
        App.imei = imei;
    }

    @Override
    public void onCreate() {
        // Assigned first so static helpers such as getImei(null) and setUserInfo can reach the
        // application context during the steps below.
        instance = this;

        UncaughtExceptionHandlerImpl.getInstance().init(this);
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);

        initLogger();

    }

    /**
     * Not called from onCreate: LoginStudentActivity runs it, after the consent GuideActivity asks
     * for, so getOkHttpClient and the SDKs stay uninitialised until then; repeated calls are ignored.
     */
    public void init() {
        if (isInit) {
            return;
        }
        // All steps share one try block, so a throw skips the remaining steps, yet isInit is still
        // set afterwards and later calls return early.
        try {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(s -> {
                Log.e("zpxx:",s);
            });
            // Bodies carry passwords and tokens, so only a debug build logs them.
            interceptor.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
            // The logging interceptor is added before the login interceptor, and both connect and
            // read time out after 30 seconds.
            okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(interceptor)
                    .addInterceptor(new UserLoginInterceptor())
                    .connectTimeout(30000, TimeUnit.MILLISECONDS)
                    .readTimeout(30000, TimeUnit.MILLISECONDS)
                    .build();

            // Gives OkHttpUtils the same client that getOkHttpClient returns, so both paths share
            // its interceptors and timeouts.
            OkHttpUtils.initClient(okHttpClient);

            XiaoEWeb.init(this, "YOUR_XIAOE_APP_ID", "YOUR_XIAOE_CLIENT_ID", XiaoEWeb.WebViewType.Android);
            XiaoEWeb.isOpenLog(true);

            //保利威视 Cilent 初始化
            initPolyvCilent();
            initPolyvLiveClient();

            //图片选择器
            ImagePicker.getInstance().setImageLoader(new GlideImageLoader());


            //数据库
            LitePal.initialize(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        isInit = true;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    private void initLogger() {
        Logger
                .addLogAdapter(new AndroidLogAdapter());
    }


    public void initPolyvLiveClient(){
        PLVLiveSDKConfig.init(new PLVLiveSDKConfig.Parameter(this)
                .isOpenDebugLog(true)
                .isEnableHttpDns(false));

    }

    private PolyvSDKClient polyvSDKClient;

    /**
     * 保利威视 Cilent 初始化
     */
    public void initPolyvCilent(){
        // The config string, AES key and IV come from string resources and must be applied before
        // initSetting.
        String config = App.getInstance().getResources().getString(R.string.polyvConfig);
        String aesKey = App.getInstance().getResources().getString(R.string.polyvAeskey);
        String iv = App.getInstance().getResources().getString(R.string.polyvIv);
        polyvSDKClient = PolyvSDKClient.getInstance();
        polyvSDKClient.settingsWithConfigString(config, aesKey, iv);
        polyvSDKClient.initSetting(getApplicationContext());
    }

    public PolyvSDKClient getPolyvSDKClient(){
        return polyvSDKClient;
    }
    /**
     * The contains check is a linear scan that keeps a screen from being listed twice.
     */
    public static void addActivity(SupportActivity activity) {
        if (!activitys.contains(activity)) activitys.add(activity);
    }

    /**
     * Classes are compared exactly. A failed upload is printed and does not interrupt the
     * lifecycle event.
     */
    private ActivityLifecycleCallbacksImpl activityLifecycleCallbacks = new ActivityLifecycleCallbacksImpl() {
        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activity.getClass() == PlayerActivity.class) {
                try {
                    UpUserPointToNetUtil.upUserPointToNet();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            super.onActivityCreated(activity, savedInstanceState);
            if (activity.getClass() == MainActivityNew.class) {
                try {
                    UpUserPointToNetUtil.upUserPointToNet();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Kept out of init, so callers must run it themselves. The TBS settings map has to be applied
     * before initX5Environment starts the asynchronous core load, and the callback only logs the
     * result.
     */
    public void initX5WebView(){

        //由于加载X5内核为异步加载，所以增加了一个回调，当然如果不增加也可以。
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            /**x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
             */
            @Override
            public void onViewInitFinished(boolean x5Loaded) {
                Log.e("x5web"," onViewInitFinished is "+x5Loaded);
            }

        };
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
        QbSdk.initX5Environment(getApplicationContext(),cb);
    }

    @Override
    public void onTerminate() {
        // Removes the callbacks registered in onCreate.
        unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
        super.onTerminate();
    }

}
