/*
 * Immutable HTTP request made of an address, a method and an optional body, assembled through
 * Builder. The builder starts as GET with no body. post switches to POST with a body, and get
 * switches back and drops it, so the last of these calls decides.
 */
package games.my.mrgs.internal.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class HttpRequest {
    private final String url;
    private final String method;
    private final Body body;

    private HttpRequest(Builder builder) {
        url = builder.url;
        method = builder.method;
        body = builder.body;
    }

    @NonNull
    public String url() {
        return url;
    }

    @NonNull
    public String method() {
        return method;
    }

    @Nullable
    public Body body() {
        return body;
    }

    /**
     * Pairs content text with its media type in final public fields.
     */
    public static final class Body {
        public final MediaType mediaType;
        public final String content;

        private Body(MediaType mediaType, String content) {
            this.mediaType = mediaType;
            this.content = content;
        }

        @NonNull
        public static Body create(@NonNull MediaType mediaType, @NonNull String content) {
            return new Body(mediaType, content);
        }
    }

    public static final class Builder {
        private String url;
        private String method = "GET";
        private Body body;

        @NonNull
        public Builder url(@NonNull String url) {
            this.url = url;
            return this;
        }

        @NonNull
        public Builder get() {
            method = "GET";
            body = null;
            return this;
        }

        @NonNull
        public Builder post(@NonNull Body body) {
            method = "POST";
            this.body = body;
            return this;
        }

        @NonNull
        public HttpRequest build() {
            // The address is the only required field: build throws IllegalStateException without
            // it, while method and body always have usable defaults.
            if (url == null) {
                throw new IllegalStateException("url == null");
            }
            return new HttpRequest(this);
        }
    }
}
