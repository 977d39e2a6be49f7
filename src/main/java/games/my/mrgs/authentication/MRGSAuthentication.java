package games.my.mrgs.authentication;

import androidx.annotation.NonNull;

import games.my.mrgs.MRGSError;

/**
 * A login provider: tells who the current user is.
 */
public interface MRGSAuthentication {

    void getCurrentUser(@NonNull UserCallback callback);

    interface UserCallback {
        void onSuccess(@NonNull MRGSUser user);

        void onError(@NonNull MRGSError error);
    }
}
