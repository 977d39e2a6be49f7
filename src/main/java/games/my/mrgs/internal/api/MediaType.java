/*
 * Request body content types; toString gives the exact Content-Type header value that
 * RestClient.connect sets for a body.
 */
package games.my.mrgs.internal.api;

public enum MediaType {
    APPLICATION_FORM("application/x-www-form-urlencoded"),
    APPLICATION_JSON("application/json; charset=utf-8");

    private final String value;

    MediaType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
