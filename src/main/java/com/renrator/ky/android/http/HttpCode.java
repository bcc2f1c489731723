package com.renrator.ky.android.http;

public class HttpCode {

    /**
     * 图片上传地址 (multipart field "file")
     */
    public static final String upImg = URLConstants.getHOST() + "/upload";
}
