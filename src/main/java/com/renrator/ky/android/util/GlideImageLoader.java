/*
 * Sends the image-picker callback, the nine-grid callback and the static helpers through one
 * private load method, which checks the context and target and then runs a Glide request with
 * animation turned off. The entry points differ only in the model they pass and the options they
 * build: plain, circle-cropped, or with placeholder and error drawables.
 */
package com.renrator.ky.android.util;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.ninegrid.NineGridView;

/**
 * Glide-backed image loading for the image picker (local paths), the nine-grid views (URLs) and
 * direct calls. Loads into a destroyed Activity are skipped. No crossfade, so CircleImageView
 * targets work.
 */
public class GlideImageLoader implements ImageLoader, NineGridView.ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // width and height are ignored; Glide sizes the image from the ImageView.
        load(activity, imageView, path, new RequestOptions());
    }

    @Override
    public void onDisplayImage(Context context, ImageView imageView, String url) {
        showImg(context, imageView, url);
    }

    public static void showImg(Context context, ImageView imageView, String url) {
        load(context, imageView, url, new RequestOptions());
    }

    public static void showImgWithCircleCrop(Context context, ImageView imageView, String url) {
        load(context, imageView, url, new RequestOptions().circleCrop());
    }

    public static void showImgWithCircleCrop(Context context, ImageView imageView, byte[] bytes) {
        // Glide decodes the byte array in memory instead of loading a path or URL.
        load(context, imageView, bytes, new RequestOptions().circleCrop());
    }

    public static void showImgWithPicture(Context context, ImageView imageView, String url, int placeholderRes, int errorRes) {
        load(context, imageView, url, new RequestOptions().placeholder(placeholderRes).error(errorRes));
    }

    private static void load(Context context, ImageView imageView, Object model, RequestOptions options) {
        // With a null context or view, or an Activity already destroyed, the method returns
        // without loading anything and without an error.
        if (context == null || imageView == null || (context instanceof Activity && ((Activity) context).isDestroyed())) {
            return;
        }
        // dontAnimate is added to whatever options the caller built, so no load path uses a
        // transition.
        Glide.with(context).load(model).apply(options.dontAnimate()).into(imageView);
    }
}
