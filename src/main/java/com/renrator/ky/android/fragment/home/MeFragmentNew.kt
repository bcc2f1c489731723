/*
 * Shows the user's profile page, with a name, an avatar and links to orders, courses, password
 * change, support, privacy terms, logout and account cancellation. initView wires every click
 * handler. Tapping the avatar first checks camera and storage permissions, asking through
 * PermissionManager when they are missing; the results come back through
 * onRequestPermissionsResult. It then runs selectImage, and onActivityResult chains the picker to
 * the crop screen and on to a Base64 upload of the chosen bitmap. onResume fills the name and
 * avatar from the profile cached on App's user info, or fetches the profile when none is cached.
 * State is shared through App.getUserInfo(), the ImagePicker singleton and mBitmap, which carries
 * the decoded photo from decoding until the upload responds.
 */
package com.renrator.ky.android.fragment.home

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.google.gson.Gson
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageCropActivity
import com.lzy.imagepicker.ui.ImageGridActivity
import com.lzy.imagepicker.view.CropImageView
import com.renrator.ky.android.App
import com.renrator.ky.android.R
import com.renrator.ky.android.activity.ChangePassWordActivity
import com.renrator.ky.android.activity.MainActivityNew
import com.renrator.ky.android.activity.WebActivity
import com.renrator.ky.android.activity.XeWebActivity
import com.renrator.ky.android.bean.PersonalBean
import com.renrator.ky.android.bean.UserInfo
import com.renrator.ky.android.fragment.BaseFragment
import com.renrator.ky.android.http.URLConstants
import com.renrator.ky.android.http.httpcallback.DialogCallback
import com.renrator.ky.android.http.httpcallback.Http
import com.renrator.ky.android.http.httpcallback.StringCallback
import com.renrator.ky.android.util.FileBase64ConvertUitl
import com.renrator.ky.android.util.GlideImageLoader
import com.renrator.ky.android.util.HttpRequestUtil
import com.renrator.ky.android.util.PermissionManager
import com.renrator.ky.android.util.SharedPreferencesHelper
import com.renrator.ky.android.util.Util

import de.hdodenhof.circleimageview.CircleImageView

import java.io.ByteArrayOutputStream

import okhttp3.Call

import org.json.JSONObject

/**
 * BaseFragment drives the lifecycle: bindLayout supplies the layout, initView receives the
 * inflated view, and onResume refreshes the header each time the page becomes visible.
 */
class MeFragmentNew : BaseFragment() {
    /**
     * picture and name stay null until initView finds them, so the callbacks write to them through
     * safe calls.
     */
    var picture: CircleImageView? = null
    var name: TextView? = null
    /**
     * Created only when the user confirms the permission dialog, so permission results forwarded
     * before that are dropped.
     */
    var permissionManager: PermissionManager? = null

    /**
     * Returns true only when write access to storage is already granted. Otherwise it starts an
     * asynchronous request with code 88 and returns false at once, so the grant result arrives
     * later through onRequestPermissionsResult, not as this return value.
     */
    fun checkPermission():Boolean {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                requireActivity(),
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ),
                88  // İzin isteği kodu
            )
            return false
        }
        else{
            return true
        }
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_home_me;
    }

    override fun initView(view: View) {
        picture = view.findViewById<CircleImageView>(R.id.picture)
        name = view.findViewById<TextView>(R.id.name)
        picture?.setOnClickListener {
            // Pick an image directly if all permissions are granted, otherwise explain and request them
            val permissions =
                listOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            // All three permissions must be granted. If even one is missing, the dialog appears,
            // and confirming it requests all three again.
            val isGranted = permissions.all { permission ->
                ContextCompat.checkSelfPermission(
                    requireContext(),
                    permission
                ) == PackageManager.PERMISSION_GRANTED
            }

            if (isGranted) {
                selectImage()
            } else {
                AlertDialog.Builder(requireActivity())
                    .setTitle("提示")
                    .setMessage("在使用图片、视频缓存功能及拍照更换头像时需要您在您的设备中开启您的摄像头（相机）、相册（图片库）、读写本地存储权限，包含修改/删除SD卡中的内容、读取SD卡上的内容权限，以实现这些权限所涉及信息的收集和使用。")
                    .setPositiveButton("确定") { dialog, which ->
                        permissionManager = PermissionManager.init(this)
                        // granted runs selectImage, while lackAuthority does nothing, so a refusal
                        // leaves the avatar unchanged without any message.
                        permissionManager?.permissions(
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )?.request(object : PermissionManager.CallBack {
                            override fun granted() {
                                // Any exception from configuring the picker or starting its
                                // activity is printed and swallowed here.
                                try {
                                    selectImage()
                                }catch (e:Exception){
                                    e.printStackTrace()
                                }
                            }

                            override fun lackAuthority() {
                            }
                        })
                    }
                    .setNegativeButton("取消") { dialog, which ->
                        dialog?.dismiss()
                    }
                    .create().show()
            }
        }
        view.findViewById<View>(R.id.tvCancelAccount).setOnClickListener {

            // Cancellation changes only local state. It blanks phone and password in the "Phone"
            // preferences, saves an empty user through Util.saveUser and resets App's user info,
            // then asks the host MainActivityNew to show its home page.
            AlertDialog.Builder(requireContext())
                .setTitle("提示")
                .setMessage("注销后当前账号不可恢复，确认要注销账号吗？")
                .setNegativeButton(
                    "取消"
                ) { di, i -> di.dismiss() }
                .setPositiveButton(
                    "确认",
                    DialogInterface.OnClickListener { di, i ->
                        SharedPreferencesHelper(
                            requireContext(),
                            "Phone"
                        ).put("phone", "")
                        SharedPreferencesHelper(
                            requireContext(),
                            "Phone"
                        ).put("password", "")
                        Util.saveUser(requireContext(), "", "")
                        App.setUserInfo(UserInfo())
                        // The nullable cast lets a detached fragment skip switchHome, but a host
                        // activity of another type would make the cast throw.
                        val activity = activity as MainActivityNew?
                        activity?.switchHome()
                    }).show()
        }
        view.findViewById<View>(R.id.tvMyOrder).setOnClickListener {
            var bundle = Bundle()
            // The order and course links both open XeWebActivity and pass the target URL and the
            // page title in the xeUrl and xeTitle extras.
            bundle.putString("xeUrl", "https://APP_ID.h5.xiaoeknow.com/p/t/v1/ecommerce/h5_order/order/order_list?order_state=1")
            bundle.putString("xeTitle", "我的订单")
            startActivity(XeWebActivity::class.java, bundle)
            return@setOnClickListener
        }
        view.findViewById<View>(R.id.tvMyClass).setOnClickListener {
            var bundle = Bundle()
            bundle.putString("xeUrl", "https://APP_ID.h5.xiaoeknow.com/v1/usercenter/my_courses")
            bundle.putString("xeTitle", "我的课程")
            startActivity(XeWebActivity::class.java, bundle)
            return@setOnClickListener
        }
        view.findViewById<View>(R.id.tvChangePwd).setOnClickListener {
            // The host activity starts this screen, not the fragment, so the CHANGE_PAGE_REQUEST
            // result goes to MainActivityNew's onActivityResult.
            activity?.startActivityForResult(
                Intent(
                    activity,
                    ChangePassWordActivity::class.java
                ), MainActivityNew.CHANGE_PAGE_REQUEST
            )
        }
        view.findViewById<View>(R.id.tvKefu).setOnClickListener {
            // A generic VIEW intent lets the system pick the app that opens the support page;
            // startActivity throws ActivityNotFoundException if no app can handle it.
            val intent = Intent()
            intent.action = "android.intent.action.VIEW"
            val content_url = Uri.parse("https://work.weixin.qq.com/kfid/KF_ID")
            intent.setData(content_url)
            startActivity(intent)
        }
        view.findViewById<View>(R.id.tvPrivacy).setOnClickListener {
            val intent = Intent(activity, WebActivity::class.java)
            intent.putExtra("title", "隐私条款")
            intent.putExtra("url", "https://privacy.example/")
            startActivity(intent)
        }
        view.findViewById<View>(R.id.tvExit).setOnClickListener { v ->
            Util.saveUser(activity, App.getUserInfo().getMobileCode(), "")
            App.setUserInfo(UserInfo())
            // switchHome runs 200 ms later through the exit view's handler. activity is read again
            // at that moment, so a fragment detached by then skips the switch.
            view.findViewById<View>(R.id.tvExit).postDelayed({

                val activity = activity as MainActivityNew?
                activity?.switchHome()
            }, 200)
        }
    }

    /**
     * Holds the last profile, either parsed from the network or taken from App's cache; onResume
     * fills it.
     */
    private var personalBean: PersonalBean? = null
    override fun doBusiness(mContext: Context) {
    }

    override fun widgetClick(v: View) {
    }

    /**
     * These settings go on the ImagePicker singleton, so they stay in force for any later user of
     * the picker: one image, no crop inside the picker, an 800×800 focus area, 1000×1000 output
     * and a circular crop style. The grid returns with request code 100, which onActivityResult
     * sends on to the crop screen.
     */
    fun selectImage() {
        ImagePicker.getInstance().selectLimit = 1
        ImagePicker.getInstance().isCrop = false
        ImagePicker.getInstance().focusWidth = 800
        ImagePicker.getInstance().focusHeight = 800
        ImagePicker.getInstance().outPutX = 1000
        ImagePicker.getInstance().outPutY = 1000
        ImagePicker.getInstance().setStyle(CropImageView.Style.CIRCLE)
        val intent = Intent(context, ImageGridActivity::class.java)
        startActivityForResult(intent, 100)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding the result lets PermissionManager fire its callback; until the dialog is
        // confirmed the manager is null and this call does nothing.
        permissionManager?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // The name gets the last four digits of the mobile code as a suffix: "13812345678" gives
        // "5678", and a code of four characters or fewer leaves the suffix empty.
        val phoneString = App.getUserInfo().mobileCode
        var code = ""
        if (phoneString.isNotEmpty() && phoneString.length > 4) {
            code = phoneString.substring(phoneString.length - 4)
        }
        // The header is refreshed only for user type "1"; for any other type, name and avatar keep
        // whatever the layout set.
        if ("1" == App.getUserInfo().userType) {
            // The profile is fetched only once; after a successful parse it is cached on the App
            // user info, so later resumes take the else branch without a network call. A new
            // avatar refreshes that cache.
            if (App.getUserInfo().personalBean == null) {
                HttpRequestUtil.getPersonalInformation(object : StringCallback() {
                    override fun onResponse(response: String, id: Int) {
                        try {
                            // If Gson fails to parse the response, control jumps to the catch and
                            // the header stays as it was.
                            personalBean =
                                Gson().fromJson(response.toString(), PersonalBean::class.java)
                            if (personalBean != null) {
                                App.getUserInfo().setPersonalBean(personalBean)
                            }
                            if ("2" == App.getUserInfo().getUserType()) {
                                name?.text = "游客： " + App.getUserInfo().getMobileCode()
                            } else {
                                name?.text = "" + personalBean?.getName() + code
                            }
                            if (!TextUtils.isEmpty(personalBean?.getPictureUrl())) {
                                // The stored picture path is appended to URLConstants.getHOST() to
                                // build the full image URL.
                                GlideImageLoader.showImg(
                                    context,
                                    picture,
                                    URLConstants.getHOST() + personalBean?.getPictureUrl()
                                )
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    // Errors are ignored, so App's cached profile stays null and the next onResume
                    // tries the fetch again.
                    override fun onError(call: Call, e: Exception, id: Int) {}
                })
            } else {
                // The cached branch repeats the same name and avatar logic without a network call.
                personalBean = App.getUserInfo().personalBean
                if (personalBean != null) {
                    App.getUserInfo().personalBean = personalBean
                }
                if ("2" == App.getUserInfo().userType) {
                    name!!.text = "游客： " + App.getUserInfo().mobileCode
                } else {
                    name!!.text = "" + personalBean?.name + code
                }
                if (!TextUtils.isEmpty(personalBean?.pictureUrl)) {
                    GlideImageLoader.showImg(
                        context,
                        picture,
                        URLConstants.getHOST() + personalBean?.pictureUrl
                    )
                }
            }
        }
    }

    /**
     * Request code for the crop screen, kept separate from picker codes 100 and 101.
     */
    private val CROP_RESULT = 3
    /**
     * Holds the decoded photo from decodeFile until the upload callback encodes it again for
     * display.
     */
    private var mBitmap: Bitmap? = null
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Codes 100 (the grid started by selectImage) and 101 both lead to ImageCropActivity with
        // code 3. The crop screen reads the selection from the ImagePicker singleton, so the
        // images list read here is never passed to it.
        if (requestCode == 100) {
            if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                if (data != null && 100 == requestCode) {
                    val images = data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                    if (images is ArrayList<ImageItem>) {
                        val intent = Intent(
                            activity, ImageCropActivity::class.java
                        )
                        startActivityForResult(
                            intent, CROP_RESULT
                        )
                    }
                }
            }
        } else if (requestCode == 101) {
            // Code 101 is handled only with RESULT_CODE_BACK, and it reads EXTRA_IMAGE_ITEMS where
            // code 100 reads EXTRA_RESULT_ITEMS.
            if (resultCode == ImagePicker.RESULT_CODE_BACK) {
                if (data != null && 101 == requestCode) {
                    val images = data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS) as ArrayList<ImageItem>
                    if (images is ArrayList<ImageItem>) {
                        val intent = Intent(
                            activity, ImageCropActivity::class.java
                        )
                        startActivityForResult(
                            intent, CROP_RESULT
                        )
                    }
                }
            }
        } else if (requestCode == CROP_RESULT) {
            if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                // After cropping, the photo comes from the singleton's selection; with selectLimit
                // set to 1 it holds at most one item. A null list returns without any message.
                val images = ImagePicker.getInstance()
                        .selectedImages
                if (images == null) {
                    return
                }
                val path = images[0].path
                // decodeFile returns null when the file is missing or cannot be decoded; in that
                // case the user sees a "file does not exist" toast and nothing is uploaded.
                mBitmap = BitmapFactory.decodeFile(path)
                if (mBitmap == null) {
                    Toast.makeText(activity, "文件不存在", Toast.LENGTH_SHORT).show()
                    return
                }
                // The bitmap is sent as a Base64 string in the "picture" field of request "5010",
                // and the avatar changes only when onResponse runs.
                Http.okPost("5010")
                        .addDatas("picture", FileBase64ConvertUitl.bitmapToBase64(mBitmap))
                        .build().execute(object : DialogCallback(activity) {
                            override fun onResponse(response: JSONObject) {
                                // On success the bitmap is encoded as a PNG at quality 100, and
                                // its bytes go to the loader with a circle crop, so the new avatar
                                // shows from local data without waiting for a server URL.
                                val baos = ByteArrayOutputStream()
                                mBitmap?.compress(Bitmap.CompressFormat.PNG, 100, baos)
                                val bs = baos.toByteArray()
                                GlideImageLoader.showImgWithCircleCrop(context, picture, bs)
                                // The cached profile still holds the old picture URL; it is
                                // fetched again so a later resume shows the new one.
                                HttpRequestUtil.getPersonalInformation(null)
                            }
                        })
            }
        }
    }
}
