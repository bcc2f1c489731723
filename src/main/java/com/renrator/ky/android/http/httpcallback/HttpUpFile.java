/*
 * Uploads files as a multipart form to HttpCode.upImg and returns the response body as a string.
 * The singleton is created on the first call to newInstance. getOkHttpClient(app) must be called
 * before any send, because the client field starts null. Both send methods call execute(), which
 * blocks the calling thread until the server answers.
 */
package com.renrator.ky.android.http.httpcallback;

import com.renrator.ky.android.App;
import com.renrator.ky.android.http.HttpCode;

import java.io.File;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpUpFile {

    private OkHttpClient okHttpClient;
    public static final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream");

    public static HttpUpFile newInstance() {
        // The holder class is initialised on first access, so the single instance is created
        // lazily once by the JVM's class-loading rules.
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static HttpUpFile instance = new HttpUpFile();
    }

    /**
     * Stores the application's client and returns this, so calls can be chained.
     */
    public HttpUpFile getOkHttpClient(App app) {
        okHttpClient = app.getOkHttpClient();
        return this;
    }

    public String sendFiles(String key, Map<String, File> map) throws Exception {
        MultipartBody.Builder requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
        Set<String> keys = map.keySet();
        // Each map key becomes the part's filename and is used to guess the MIME type. Every part
        // shares the same form field name, key.
        for (String path : keys) {
            File file = map.get(path);
            requestBody.addFormDataPart(key, path, RequestBody.create(guessMimeType(path), file));
        }
        Request request = new Request.Builder()
                .url(HttpCode.upImg)
                .post(requestBody.build())
                .build();
        Response response = okHttpClient.newCall(request).execute();
        // The body string is read after the request completes, and any I/O or HTTP failure
        // propagates as an exception.
        return response.body().string();
    }

    public String sendFile(String key, File file) throws Exception {
        MultipartBody.Builder requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The file's own name is used as both the filename and the MIME hint.
        requestBody.addFormDataPart(key, file.getName(), RequestBody.create(guessMimeType(file.getName()), file));
        Request request = new Request.Builder()
                .url(HttpCode.upImg)
                .post(requestBody.build())
                .build();
        Response response = okHttpClient.newCall(request).execute();
        return response.body().string();
    }

    /**
     * 根据文件路径获取MediaType
     *
     * @param path
     * @return
     */
    public static MediaType guessMimeType(String path) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        // The '#' characters are stripped before the lookup. For example, "photo.jpg" maps to
        // image/jpeg.
        String contentTypeFor = fileNameMap.getContentTypeFor(path.replace("#", ""));
        if (contentTypeFor == null) {
            // Names with no known extension, such as "data.xyz", fall back to
            // application/octet-stream.
            return MEDIA_TYPE_STREAM;
        }
        return MediaType.parse(contentTypeFor);
    }
}
