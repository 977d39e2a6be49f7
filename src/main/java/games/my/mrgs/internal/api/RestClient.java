/*
 * Runs each request through the builder's interceptors in order and then over one
 * HttpURLConnection. newCall wraps a request, execute starts the chain at index 0, and every
 * chain.proceed moves to the next index until none are left and connect does the exchange. connect
 * writes any body as UTF-8, picks the normal or error stream by status code, and read turns it
 * into the HttpResponse that travels back up through each interceptor. Timeouts and interceptors
 * are fixed when the Builder builds the client.
 */
package games.my.mrgs.internal.api;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A small HTTP client over HttpURLConnection.
 */
public final class RestClient {
    /**
     * In milliseconds, as HttpURLConnection takes them; 30 000 for each unless the Builder set
     * them.
     */
    private final int connectTimeout;
    private final int readTimeout;
    private final List<Interceptor> interceptors;

    private RestClient(Builder builder) {
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
        // A copy, so interceptors added to the Builder after build() don't reach this client.
        interceptors = new ArrayList<>(builder.interceptors);
    }

    @NonNull
    public Call newCall(@NonNull HttpRequest request) {
        return new Call(request);
    }

    /**
     * A Call holds one request; nothing stops execute from running more than once, and each run
     * goes through the whole chain again.
     */
    public final class Call {
        private final HttpRequest request;

        private Call(HttpRequest request) {
            this.request = request;
        }

        @NonNull
        public HttpResponse execute() throws IOException {
            return proceed(0, request);
        }

        /**
         * index names the next interceptor to run. With two interceptors, execute calls
         * proceed(0), interceptor 0's chain.proceed calls proceed(1), interceptor 1's calls
         * proceed(2), and 2 equals size, so connect runs. An interceptor that returns without
         * calling chain.proceed ends the chain there and no connection is opened.
         */
        private HttpResponse proceed(final int index, HttpRequest request) throws IOException {
            if (index == interceptors.size()) {
                return connect(request);
            }
            // Each level gets its own Chain, so request() shows the request as the interceptors
            // before this one passed it on.
            return interceptors.get(index).intercept(new Interceptor.Chain() {
                @NonNull
                @Override
                public HttpRequest request() {
                    return request;
                }

                @NonNull
                @Override
                public HttpResponse proceed(@NonNull HttpRequest next) throws IOException {
                    // Continues with next, not the original, so a changed request is what the rest
                    // of the chain and connect see.
                    return Call.this.proceed(index + 1, next);
                }
            });
        }
    }

    /**
     * The finally block disconnects after a reply and also after any IOException, such as a
     * timeout or a refused connection.
     */
    private HttpResponse connect(HttpRequest request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url()).openConnection();
        try {
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setRequestMethod(request.method());
            HttpRequest.Body body = request.body();
            // Only with a body are doOutput and Content-Type set and bytes written; a request
            // without one writes nothing.
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", body.mediaType.toString());
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.content.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            // From 400 up getInputStream throws, so the error stream is read instead;
            // getErrorStream can return null, which read turns into an empty body. 3xx codes still
            // use the input stream.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return new HttpResponse(code, connection.getResponseMessage(), read(in));
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Buffers all bytes before decoding UTF-8, so a multibyte character split across two 4096-byte
     * reads is still decoded whole; the try-with-resources closes the stream on success and on
     * failure.
     */
    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    public static final class Builder {
        private int connectTimeout = 30_000;
        private int readTimeout = 30_000;
        private final List<Interceptor> interceptors = new ArrayList<>();

        @NonNull
        public Builder connectTimeout(long timeout, @NonNull TimeUnit unit) {
            // toMillis converts first, e.g. 15 SECONDS gives 15000, then the value is cast to int.
            connectTimeout = (int) unit.toMillis(timeout);
            return this;
        }

        @NonNull
        public Builder readTimeout(long timeout, @NonNull TimeUnit unit) {
            readTimeout = (int) unit.toMillis(timeout);
            return this;
        }

        @NonNull
        public Builder addInterceptor(@NonNull Interceptor interceptor) {
            // Order of adding is order of running: the first interceptor added is index 0 and sees
            // the request first.
            interceptors.add(interceptor);
            return this;
        }

        @NonNull
        public RestClient build() {
            return new RestClient(this);
        }
    }
}
