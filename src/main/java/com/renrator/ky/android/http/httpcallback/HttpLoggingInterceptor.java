/*
 * OkHttp interceptor that writes traffic to the Logger it is built with, while setLevel chooses
 * between passing requests straight through and logging them. Request logging happens before
 * chain.proceed and response logging after it, and the caller gets back the same Response the
 * chain produced.
 */
package com.renrator.ky.android.http.httpcallback;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

/**
 * At BODY level logs the request line, headers and form body, then the response code, headers and
 * body. The response body is buffered and a clone is read, so the caller can still read it.
 */
public class HttpLoggingInterceptor implements Interceptor {

    public interface Logger {
        void log(String message);
    }

    public enum Level {
        NONE, BODY
    }

    private final Logger logger;
    private Level level = Level.NONE;

    public HttpLoggingInterceptor(Logger logger) {
        this.logger = logger;
    }

    public HttpLoggingInterceptor setLevel(Level level) {
        this.level = level;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // NONE is the default, so nothing is logged until setLevel(BODY) is called.
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        logger.log("--> " + request.method() + " " + request.url() + "\n" + request.headers());
        // Only form bodies are written out; multipart and other bodies show just the request line
        // and headers. Writing the FormBody into a separate Buffer leaves the request itself
        // unchanged.
        if (request.body() instanceof FormBody) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            logger.log(buffer.readUtf8());
        }
        Response response = chain.proceed(request);
        logger.log("<-- " + response.code() + " " + request.url() + "\n" + response.headers());
        ResponseBody body = response.body();
        if (body != null) {
            BufferedSource source = body.source();
            // Long.MAX_VALUE makes the source load the whole body into its buffer before the clone
            // is taken, so the log shows the complete reply.
            source.request(Long.MAX_VALUE);
            MediaType contentType = body.contentType();
            Charset utf8 = Charset.forName("UTF-8");
            // The charset comes from the Content-Type header and falls back to UTF-8 when the
            // header is missing or names no charset.
            logger.log(source.buffer().clone().readString(contentType != null ? contentType.charset(utf8) : utf8));
        }
        return response;
    }
}
