/*
 * Starts form POST builders for the app's API, each carrying a fixed set of fields. okPost targets
 * the host URL, tags the request with type, and adds type, imei, msg_id and sign. post adds the
 * same fields except type but sets no URL, so the caller must supply one. post2 sends only a data
 * parameter.
 */
package com.renrator.ky.android.http.httpcallback;

import com.renrator.ky.android.App;
import com.renrator.ky.android.http.URLConstants;
import com.renrator.okhttp.OkHttpUtils;
import com.renrator.okhttp.builder.PostFormBuilder;

public class Http {

    public static String TAG = "zpxx";

    public static PostFormBuilder okPost(String type) {
        return OkHttpUtils
                .post()
                .url(URLConstants.getURL_HOST())
                .tag(type)
                .addDatas("type", type)
                .addDatas("imei", App.getImei(null))
                .addDatas("msg_id", "1")
                .addDatas("sign", "1");
    }

    public static PostFormBuilder post() {
        return OkHttpUtils
                .post()
                .addDatas("imei", App.getImei(null))
                .addDatas("msg_id", "1")
                .addDatas("sign", "1");
    }


    /**
     * 业务接口，单独传data
     *
     * @return
     */
    public static PostFormBuilder post2(String type,String bizObject){
        return OkHttpUtils
                .post()
                .url(URLConstants.getURL_HOST())
                .tag(type)
                .addParams("data",bizObject);
    }
}
