/*
 * Immutable response code and message from a My Games billing operation, created only through its
 * Builder. Each setter returns the builder for chaining, so
 * newBuilder().setResponseCode(3).build() has code 3 and the default message.
 */
package games.my.mrgs.billing.internal.mygames;

import androidx.annotation.NonNull;

public final class OperationResult {
    private final int responseCode;
    private final String responseMessage;

    private OperationResult(int responseCode, String responseMessage) {
        this.responseCode = responseCode;
        this.responseMessage = responseMessage;
    }

    @NonNull
    public static Builder newBuilder() {
        return new Builder();
    }

    public int getResponseCode() {
        return responseCode;
    }

    @NonNull
    public String getResponseMessage() {
        return responseMessage;
    }

    @NonNull
    @Override
    public String toString() {
        return "OperationResult{responseCode=" + responseCode + ", responseMessage='" + responseMessage + "'}";
    }

    public static final class Builder {
        private int responseCode;
        /**
         * Starting the message from an empty string keeps it non-null unless a caller passes null
         * to the setter. A builder that is never set builds code 0.
         */
        private String responseMessage = "";

        private Builder() {
        }

        @NonNull
        public Builder setResponseCode(int responseCode) {
            this.responseCode = responseCode;
            return this;
        }

        @NonNull
        public Builder setResponseMessage(@NonNull String responseMessage) {
            this.responseMessage = responseMessage;
            return this;
        }

        @NonNull
        public OperationResult build() {
            return new OperationResult(responseCode, responseMessage);
        }
    }
}
