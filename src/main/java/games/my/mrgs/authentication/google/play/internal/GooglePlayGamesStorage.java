/*
 * Persists whether the last Play Games login succeeded, in a private SharedPreferences file.
 */
package games.my.mrgs.authentication.google.play.internal;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

final class GooglePlayGamesStorage {

    private static final String PREF_NAME = "mrgs.google-play-games";

    private static final String LOGGED_IN_LAST_RESULT = "logged_in_last_result";

    private final Context context;

    GooglePlayGamesStorage(@NonNull final Context context) {
        this.context = context;
    }

    @NonNull
    private SharedPreferences getPrefs() {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    void setLoggedIn(final boolean isLoggedIn) {
        // apply writes asynchronously, so this returns before the value reaches disk.
        getPrefs().edit().putBoolean(LOGGED_IN_LAST_RESULT, isLoggedIn).apply();
    }

    boolean getLastLoggedIn() {
        // Returns false until a value has been stored.
        return getPrefs().getBoolean(LOGGED_IN_LAST_RESULT, false);
    }
}
