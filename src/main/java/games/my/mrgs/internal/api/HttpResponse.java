/*
 * Carries one HTTP reply, built by RestClient.connect: status code, reason message and body, with
 * a null message or body stored as an empty string so the getters never return null.
 */
package games.my.mrgs.internal.api;

import androidx.annotation.NonNull;

public final class HttpResponse {
    private final int code;
    private final String message;
    private final String body;

    HttpResponse(int code, String message, String body) {
        this.code = code;
        this.message = message == null ? "" : message;
        this.body = body == null ? "" : body;
    }

    /**
     * Only 2xx counts as success: 204 passes, while 199 and 304 fail.
     */
    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public int code() {
        return code;
    }

    @NonNull
    public String message() {
        return message;
    }

    @NonNull
    public String body() {
        return body;
    }
}
