/*
 * Checks a set of runtime permissions for an Activity or Fragment host, asks the system for the
 * ones not yet granted and reports the outcome through a two-method callback. The caller first
 * calls permissions() to filter out granted ones, then request(). The host must pass its own
 * onRequestPermissionsResult arguments on to this object. The result handler sorts denials into
 * two cases: ones the system will ask about again get a short toast, while ones whose rationale
 * flag is false get a dialog listing their group names and a button to the app settings page.
 */
package com.renrator.ky.android.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.ArrayMap;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 权限管理器
 </p></p>
 <b>简单介绍</b>
 1).检查特定权限是否拥有，并自动筛选出没有的权限，并在需要时申请权限；<br>
 2).针对拒绝授权、禁止授权的情况给出提示<br>
 <br>
 <b>基本使用方法：</b>
 <pre>
 permissionManager = PermissionManager.init(BaseActivity.this).permissions(Manifest.permission.READ_PHONE_STATE,
 Manifest.permission.ACCESS_COARSE_LOCATION,
 Manifest.permission.ACCESS_FINE_LOCATION);
 permissionManager.request(new PermissionManager.CallBack() {
 @Override
 public void granted() {
 //授权成功，执行一些操作，如记录一些信息（设备信息等）
 }

 @Override
 public void lackAuthority() {
 //授权失败，给出提示，并finish 当前activity（或其他方式结束当前界面）并return【必须】
 }
 });
 </pre>
 */

public class PermissionManager {

    /**
     * 回调
     */
    public interface CallBack {
        /**
         * 已全部授权、或无需授权
         */
        void granted();

        /**
         * 缺少授权
         */
        void lackAuthority();
    }

    /**
     * Also the starting value of the result state in onRequestPermissionsResult, used alongside -1
     * and -2.
     */
    private final static int GRANTED = PackageManager.PERMISSION_GRANTED;

    /**
     * Maps a permission to the group name shown to the user; several permissions share one name,
     * which lets the dialog list a group only once.
     */
    private Map<String, String> tips = new ArrayMap<>();

    private Object host;
    /**
     * Set once from the host type; later calls use it to cast host to Activity or Fragment, and a
     * Fragment host supplies its activity as the Context.
     */
    private boolean inActivity;
    /**
     * Null when nothing was checked (empty input or a system below M), and request() then reports
     * success.
     */
    private String[] missingPermissions;//需要请求的所有权限
    /**
     * Saved by request() only when a system request is made, for use when the result comes back.
     */
    private PermissionManager.CallBack callback;

    private PermissionManager(Object host) {
        this.host = host;
        inActivity = host instanceof Activity;
        if (tips.isEmpty()) {
            //电话
            tips.put(Manifest.permission.READ_PHONE_STATE, "电话");
            tips.put(Manifest.permission.CALL_PHONE, "电话");
            tips.put(Manifest.permission.ADD_VOICEMAIL, "电话");
            tips.put(Manifest.permission.USE_SIP, "电话");
            tips.put(Manifest.permission.PROCESS_OUTGOING_CALLS, "电话");
            //短信
            tips.put(Manifest.permission.SEND_SMS, "短信");
            tips.put(Manifest.permission.RECEIVE_SMS, "短信");
            tips.put(Manifest.permission.READ_SMS, "短信");
            tips.put(Manifest.permission.RECEIVE_WAP_PUSH, "短信");
            tips.put(Manifest.permission.RECEIVE_MMS, "短信");
            //存储
            tips.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "内存卡");
            //摄像头
            tips.put(Manifest.permission.CAMERA, "摄像头");
            //联系人
            tips.put(Manifest.permission.READ_CONTACTS, "通讯录");
            tips.put(Manifest.permission.WRITE_CONTACTS, "通讯录");
            tips.put(Manifest.permission.GET_ACCOUNTS, "通讯录");
            //定位
            tips.put(Manifest.permission.ACCESS_FINE_LOCATION, "定位");
            tips.put(Manifest.permission.ACCESS_COARSE_LOCATION, "定位");
            //日历
            tips.put(Manifest.permission.READ_CALENDAR, "日历");
            tips.put(Manifest.permission.WRITE_CALENDAR, "日历");
            //麦克风
            tips.put(Manifest.permission.RECORD_AUDIO, "麦克风");

            //仅在较高系统版本上存在的权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                tips.put(Manifest.permission.READ_CALL_LOG, "电话");
                tips.put(Manifest.permission.WRITE_CALL_LOG, "电话");
                tips.put(Manifest.permission.READ_EXTERNAL_STORAGE, "内存卡");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                tips.put(Manifest.permission.BODY_SENSORS, "传感器");
            }
        }
    }

    public static PermissionManager init(Activity activity) {
        return new PermissionManager(activity);
    }

    public static PermissionManager init(Fragment fragment) {
        return new PermissionManager(fragment);
    }
    /**
     * 需要请求的权限
     *
     * @param permissions 表示当前需要的全部权限
     */
    public PermissionManager permissions(String... permissions) {
        // Cleared first so a second call never leaves the previous list in place.
        missingPermissions = null;
        // Below M, permissions are granted at install time, so the list stays null and request()
        // calls granted() at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissions.length > 0) {
            List<String> list = new ArrayList<>();
            for (String p: permissions) {
                if (ContextCompat.checkSelfPermission(inActivity ? (Activity)host : ((Fragment)host).getActivity(), p) != GRANTED) {
                    list.add(p);
                }
            }
            // An empty array here, when all are granted, also sends request() straight to
            // granted().
            missingPermissions = list.toArray(new String[list.size()]);
        }
        return this;
    }

    /**
     * 开始请求权限
     *
     * @param callback
     * 请求后需要检查是否全部授权，并处理，如果缺少授权时，必须停止当前流程（关闭界面，或其他方案）
     */
    public void request(PermissionManager.CallBack callback) {
        if (missingPermissions != null && missingPermissions.length > 0) {
            this.callback = callback;
            if (inActivity) {
                // Code 97 must match the check in onRequestPermissionsResult, or the result is
                // ignored.
                ActivityCompat.requestPermissions((Activity) host, missingPermissions, 97);
            } else {
                ((Fragment)host).requestPermissions(missingPermissions, 97);
            }
        }else{
            // Runs synchronously, and the callback is not stored since no result will arrive.
            callback.granted();
        }
    }

    /**
     * Other request codes are ignored, and so is an empty permissions array, in which case neither
     * callback method runs.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 97 && permissions.length > 0) {
            StringBuilder sb = new StringBuilder();
            // Result state: GRANTED while every entry so far is granted, -1 once one is denied but
            // can be asked again, -2 once a denied one has its rationale flag false.
            int grantedType = GRANTED;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {//获取授权失败
                    // Only moves from GRANTED to -1, so a -2 set by an earlier entry is kept; e.g.
                    // CAMERA denied with no rationale, then READ_SMS denied with one, still ends
                    // as -2.
                    if (grantedType == GRANTED) grantedType = -1;
                    // Each group name is appended once. For example, SEND_SMS and READ_SMS both
                    // denied give "短信、" a single time. A permission without a group is named as is.
                    String tip = tips.containsKey(permissions[i]) ? tips.get(permissions[i]) : permissions[i];
                    if (sb.indexOf(tip) < 0) {
                        sb.append(tip).append("、");
                    }

                    //权限未授权状态
                    //true         ：表示用户拒绝了你的授权请求，这时候你就需要提示用户为什么需要这些权限。
                    //false（两种情况）：1、还没有请求过权限；2、用户选中了不再提示并拒绝了你的授权请求，这时候你也没有办法在请求权限了。
                    //原来拒绝后需要提示用户，而现在让用户不再提示，这时候应该关闭所有需要操作该权限的功能并提示
                    if ((inActivity && !ActivityCompat.shouldShowRequestPermissionRationale((Activity)host, permissions[i])) || (!inActivity && !((Fragment)host).shouldShowRequestPermissionRationale(permissions[i]))) {
                        // Nothing later resets this, so the dialog case wins over the toast case
                        // for the whole result.
                        grantedType = -2;
                    }
                }
            }
            // Example: CAMERA granted and READ_SMS denied with rationale true gives -1, so a toast
            // shows and lackAuthority() runs at once.
            if (grantedType == GRANTED) {
                callback.granted();
            } else if (grantedType == -1) {
                Toast.makeText(inActivity ? (Activity) host : ((Fragment) host).getActivity(), "缺少权限!", Toast.LENGTH_SHORT).show();
                callback.lackAuthority();
            } else {
                // The callback runs once the dialog is closed, so a callback that finishes the
                // screen lets the user reach the settings page first.
                // Drops the trailing separator, e.g. "短信、定位、" becomes "短信、定位".
                sb.deleteCharAt(sb.lastIndexOf("、"));
                // The message is only the joined group names built in the loop above, not the raw
                // permission strings where a group is known.
                new AlertDialog.Builder(inActivity ? (Activity) host : ((Fragment) host).getActivity()).setTitle("缺少权限").setMessage(sb.toString())
                        .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Opens the system details page for this app's own package, where
                                // permissions can be switched on by hand.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.parse("package:" + (inActivity ? (Activity) host : ((Fragment) host).getActivity()).getPackageName());
                                intent.setData(uri);
                                (inActivity ? (Activity) host : ((Fragment) host).getActivity()).startActivity(intent);
                            }
                        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Tapping the button also dismisses the dialog, and a cancel by
                                // back press or outside touch ends here too.
                                callback.lackAuthority();
                            }
                        }).create().show();

            }
        }
    }
}
