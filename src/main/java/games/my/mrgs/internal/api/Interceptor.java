/*
 * One step of RestClient's call chain: intercept may read chain.request(), pass that or a changed
 * request on with chain.proceed, and return that response or one of its own.
 */
package games.my.mrgs.internal.api;

import androidx.annotation.NonNull;

import java.io.IOException;

public interface Interceptor {
    @NonNull
    HttpResponse intercept(@NonNull Chain chain) throws IOException;

    interface Chain {
        @NonNull
        HttpRequest request();

        @NonNull
        HttpResponse proceed(@NonNull HttpRequest request) throws IOException;
    }
}
