package com.renrator.ky.android.util;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.renrator.ky.android.App;
import com.renrator.ky.android.activity.MainActivityNew;
import com.renrator.ky.android.bean.MsgBean;
import com.renrator.ky.android.bean.PersonalBean;
import com.renrator.ky.android.bean.UserInfo;
import com.renrator.ky.android.http.URLConstants;
import com.renrator.ky.android.http.httpcallback.DialogCallback;
import com.renrator.ky.android.http.httpcallback.Http;
import com.renrator.ky.android.http.httpcallback.StringCallback;
import com.renrator.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * HttpRequestUtil
 */
public class HttpRequestUtil {

    private static ArrayList<ReadMsgListener> ReadMsgListeners = new ArrayList<>();//接收消息已读监听事件
    private static ArrayList<GetUnReadMsgCountListener> getUnReadMsgCountListeners = new ArrayList<>();//监听获取未读消息

    public static void addReadMsgListener(ReadMsgListener readMsgListener) {
        ReadMsgListeners.add(readMsgListener);
    }

    public static void removeReadMsgListener(ReadMsgListener readMsgListener) {
        if (ReadMsgListeners.contains(readMsgListener))
            ReadMsgListeners.remove(readMsgListener);
    }

    /**
     * 消息已读接口
     */
    public interface ReadMsgListener {
        void readMsgListen();
    }

    public static void toReadMessage(String messageType, String messageId) {
        Http.okPost("5012").addDatas("messageType", messageType)
                .addDatas("messageId", messageId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i(Http.TAG, response);
                if (ReadMsgListeners != null && ReadMsgListeners.size() > 0) {
                    for (ReadMsgListener readMsgListener : ReadMsgListeners) {
                        if (readMsgListener != null)
                            readMsgListener.readMsgListen();
                    }
                }
            }
        });
    }


    public static void setJPush(String MobileCode) {
        if (!TextUtils.isEmpty(MobileCode)) {
        }
    }

    public static void login(final String MobileCode, final String password, final String userRole,
                             final SupportActivity context) {
        Http.okPost("3009").addDatas("password", password.trim())
                .addDatas("regMobile", MobileCode.trim()).addDatas("loginType", userRole).build()
                .execute(new DialogCallback(context, false) {
                    @Override
                    public void onError(Call call) {
                        super.onError(call);
                        App.setUserInfo(null);
                    }

                    @Override
                    public void onResponse(JSONObject response) {

                    }

                    @Override
                    public void onResponse(String response, Dialog dialog) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (!jsonObject.getString("return_code").equals("FAIL") && jsonObject.has("result_code")) {

                                if (jsonObject.getBoolean("result_code")) {
                                    try {
                                        Gson gson = new GsonBuilder()
                                                .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<UserInfo>())
                                                .create();
                                        final UserInfo user = gson.fromJson(response, UserInfo.class);
                                        user.phone = MobileCode;
                                        new SharedPreferencesHelper(mContext, "Phone").put("phone",
                                                MobileCode);
                                        App instance = (App) context.getApplication();
                                        instance.getPolyvSDKClient().setViewerId(MobileCode);
                                        if (userRole.equals("1") || userRole.equals("2")) {
                                            user.setUserType("1");
                                            if (userRole.equals("1")) {
                                                Util.saveUser(mContext, MobileCode, password);
                                            }
                                        } else {
                                            user.setUserType("2");
                                            Util.saveUser(mContext, MobileCode, "");
                                        }
                                        if (user != null) {
                                            App.setUserInfo(user.setMobileCode(MobileCode));
                                        }
                                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    context.startActivity(new Intent(context, MainActivityNew.class));
                                                    List<SupportActivity> activitys = App.getActivitys();
                                                    // iterate over a copy so removing from the list is safe
                                                    for (SupportActivity activity : new ArrayList<>(activitys)) {
                                                        activity.finish();
                                                        activitys.remove(activity);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    Toast.makeText(mContext, "登录错误,请退出后重试", Toast.LENGTH_SHORT)
                                                            .show();
                                                }
                                            }
                                        }, 300);
                                    } catch (JsonSyntaxException e) {
                                        e.printStackTrace();
                                        Toast.makeText(mContext, "登录数据解析错误", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    App.setUserInfo(new UserInfo());
                                    Util.saveUser(context, "", "");
                                    if (jsonObject.has("err_code_des")) {
                                        Toast.makeText(
                                                App.instance,
                                                jsonObject.getString("err_code_des"),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                if (jsonObject.has("return_msg")) {
                                    App.setUserInfo(new UserInfo());
                                    Util.saveUser(context, "", "");
                                    Toast.makeText(App.instance,
                                            jsonObject.getString("return_msg"),
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public static void addGetUnReadMsgCountListener(GetUnReadMsgCountListener listener) {
        getUnReadMsgCountListeners.add(listener);
    }

    public static void removeGetUnReadMsgCountListener(GetUnReadMsgCountListener listener) {
        if (getUnReadMsgCountListeners.contains(listener))
            getUnReadMsgCountListeners.remove(listener);
    }

    public interface GetUnReadMsgCountListener {
        void getUnReadMsgCountListen(MsgBean msgInfo);
    }

    public static void getUnReadMsgCount() {
        if (App.getUserInfo() != null && !TextUtils.isEmpty(App.getUserInfo().getStudentType())) {
            Http.okPost("4001").addDatas("msgType",
                    App.getUserInfo().getUserType())
                    .build().execute(new StringCallback() {
                @Override
                public void onError(okhttp3.Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        Gson gson = new Gson();
                        App.msgInfo = gson.fromJson(response, MsgBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (App.msgInfo != null) {
                        for (GetUnReadMsgCountListener listener : getUnReadMsgCountListeners) {
                            listener.getUnReadMsgCountListen(App.msgInfo);
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取个人信息
     */
    public static synchronized void getPersonalInformation(StringCallback personalInformationStringCallback) {
        RequestCall requestCall = Http.okPost("5001").build();
        if (personalInformationStringCallback != null)
            requestCall.execute(personalInformationStringCallback);
        else
            requestCall.execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        Gson gson = new Gson();
                        PersonalBean personalBean = gson.fromJson(response.toString(),
                                PersonalBean.class);
                        App.getUserInfo().setPersonalBean(personalBean);
                        Util.saveUserInfo(App.instance, App.getUserInfo());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
    }


    public static void imLoginTime(String startTime, String endTime, boolean isOneHourCharge) {
        RequestCall requestCall;
        if (isOneHourCharge) {
            requestCall = Http.post()
                    .url(URLConstants.getImOnlineTeach())
                    .addDatas("mobileCode", App.getUserInfo().getMobileCode())
                    .addDatas("startTime", startTime)
                    .addDatas("endTime", endTime)
                    .addDatas("sign", "1")
                    .build();
        } else {
            requestCall = Http.post()
                    .url(URLConstants.getIM_LOGIN_TIME())
                    .addDatas("mobileCode", App.getUserInfo().getMobileCode())
                    .addDatas("startTime", startTime)
                    .addDatas("endTime", endTime)
                    .addDatas("sign", "1")
                    .addDatas("lessonStartTime", App.mChatroomBean.getStartTime())
                    .addDatas("lessonEndTime", App.mChatroomBean.getEndTime())
                    .addDatas("chatroomId", App.mChatroomBean.getChatroomId())
                    .build();
        }
        requestCall.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {

            }
        });
    }

}
