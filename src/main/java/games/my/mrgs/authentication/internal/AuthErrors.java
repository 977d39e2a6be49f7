/*
 * Builds the MRGSError values of the login code. Each one pairs one of the codes 1 to 3 with a
 * fixed message, except apiError, which carries the caller's message. Each call builds a new error
 * object.
 */
package games.my.mrgs.authentication.internal;

import androidx.annotation.NonNull;

import games.my.mrgs.MRGSError;

/**
 * The errors that login providers and their leaderboards report.
 */
public final class AuthErrors {
    public static final int NOT_LOGGED_IN = 1;
    public static final int ACTIVITY_NOT_ATTACHED = 2;
    public static final int API_ERROR = 3;

    private AuthErrors() {
    }

    @NonNull
    public static MRGSError notLoggedIn() {
        return new MRGSError(NOT_LOGGED_IN, "User is not logged in.");
    }

    @NonNull
    public static MRGSError activityNotAttached() {
        return new MRGSError(ACTIVITY_NOT_ATTACHED, "No activity is attached.");
    }

    @NonNull
    public static MRGSError apiError(final String message) {
        return new MRGSError(API_ERROR, message);
    }
}
