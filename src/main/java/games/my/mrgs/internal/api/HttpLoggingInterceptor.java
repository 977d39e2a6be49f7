/*
 * Logs each request's method, address and body text, then passes the request on through
 * chain.proceed. It then logs the response code, message, address and body, and returns the
 * response unchanged.
 */
package games.my.mrgs.internal.api;

import androidx.annotation.NonNull;

import games.my.mrgs.MRGSLog;

import java.io.IOException;

/**
 * Logs each exchange through MRGSLog.
 */
public final class HttpLoggingInterceptor implements Interceptor {
    @NonNull
    @Override
    public HttpResponse intercept(@NonNull Chain chain) throws IOException {
        HttpRequest request = chain.request();
        MRGSLog.d("--> " + request.method() + " " + request.url()
                + (request.body() != null ? " " + request.body().content : ""));
        HttpResponse response = chain.proceed(request);
        MRGSLog.d("<-- " + response.code() + " " + response.message() + " " + request.url() + " " + response.body());
        return response;
    }
}
