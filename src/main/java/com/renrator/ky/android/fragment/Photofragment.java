/*
 * Shows one image full screen with pinch zoom, loaded from a URL passed in the arguments; a tap on
 * the photo closes the host activity, and a long press is only logged.
 */
package com.renrator.ky.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.renrator.ky.android.R;
import com.renrator.ky.android.http.URLConstants;
import com.renrator.ky.android.util.ImageLoad;
import com.renrator.ky.android.util.Logger;

public class Photofragment extends BaseFragment {
    private String url;
    private PhotoView mphotoview;

    /**
     * The url may be absolute or a path relative to the server host; doBusiness resolves it.
     */
    public static Photofragment newinstance(String url) {
        Photofragment photofragment = new Photofragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        photofragment.setArguments(bundle);
        return photofragment;
    }

    @Override
    public void initView(View root) {
        mphotoview = root.findViewById(R.id.photoview);
        mphotoview.setScaleType(ImageView.ScaleType.CENTER);
        mphotoview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Logger.i("Photofragment", "长按事件");

                // Returning true consumes the long press, so no other long-click handling runs.
                return true;
            }
        });
        mphotoview.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                //这里是点击关闭图片显示的功能
                Logger.i("Photofragment", "点击事件，真实项目中可关闭activity");
                // Finishes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {
        // Needs the arguments set by newinstance, and mphotoview must already be assigned by
        // initView. Any url starting with "http", https included, is used as it is, and anything
        // else gets the host prepended in front of the path.
        url = getArguments().getString("url");
        //拼接图片完整路径
        if (!url.startsWith("http")) {
            url = URLConstants.getHOST() + url;
        }
        System.out.println("Photofragment:" + url);
        ImageLoad.loadImg(getActivity(), mphotoview,url);
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_photo;
    }
}
