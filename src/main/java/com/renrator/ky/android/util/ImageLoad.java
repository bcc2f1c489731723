package com.renrator.ky.android.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.renrator.ky.android.R;
import com.renrator.ky.android.http.URLConstants;

public class ImageLoad {

    public static void loadImg(Context context, ImageView avatar, String imgUrl, int type) {
        onLoadImg(context, avatar, imgUrl, type);
    }

    public static void loadImg(Context context, ImageView avatar, String imgUrl) {
        onLoadImg(context, avatar, imgUrl, 0);
    }

    private static void onLoadImg(Context context, ImageView avatar, String imgUrl, int type) {
        // relative paths are resolved against the server host
        if (!TextUtils.isEmpty(imgUrl) && !imgUrl.startsWith("http"))
            imgUrl = URLConstants.getHOST() + (imgUrl);
        GlideImageLoader.showImgWithPicture(context, avatar, imgUrl,
                R.drawable.ic_default_image, R.drawable.ic_default_image);
    }
}
