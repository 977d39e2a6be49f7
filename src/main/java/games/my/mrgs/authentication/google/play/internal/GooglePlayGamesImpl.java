/*
 * Answers login state and the current user for Play Games through the sign-in and players clients,
 * which both need the service's current activity. When no activity is available, isLoggedIn falls
 * back to the value GooglePlayGamesStorage last saved, and it saves each fresh answer so that
 * fallback stays current. getCurrentUser reports an error instead when there is no activity. The
 * leaderboards object is built with this instance and handed out by getLeaderBoards.
 */
package games.my.mrgs.authentication.google.play.internal;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.Player;

import games.my.mrgs.MRGService;
import games.my.mrgs.authentication.MRGSAuthentication;
import games.my.mrgs.authentication.MRGSLeaderBoards;
import games.my.mrgs.authentication.MRGSUser;
import games.my.mrgs.authentication.internal.AuthErrors;
import games.my.mrgs.utils.optional.Consumer;

/**
 * Play Games login. While an activity is current the sign-in client is asked and its answer kept;
 * without one the last kept answer stands. Needs MRGService started.
 */
public final class GooglePlayGamesImpl implements MRGSAuthentication {

    @NonNull private final GooglePlayGamesStorage storage;
    @NonNull private final GooglePlayGamesLeaderBoards leaderBoards;

    public GooglePlayGamesImpl() {
        storage = new GooglePlayGamesStorage(MRGService.getInstance().getContext());
        leaderBoards = new GooglePlayGamesLeaderBoards(this);
    }

    @NonNull
    public MRGSLeaderBoards getLeaderBoards() {
        return leaderBoards;
    }

    public void isLoggedIn(@NonNull final Consumer<Boolean> callback) {
        final Activity activity = MRGService.getInstance().getCurrentActivity();

        if (activity == null) {
            callback.accept(storage.getLastLoggedIn());
            return;
        }

        PlayGames.getGamesSignInClient(activity).isAuthenticated().addOnCompleteListener(task -> {
            // getResult is read only after isSuccessful, since a failed task has no result; a
            // failure counts as logged out and is stored like one.
            final boolean loggedIn = task.isSuccessful() && task.getResult().isAuthenticated();
            storage.setLoggedIn(loggedIn);
            callback.accept(loggedIn);
        });
    }

    @Override
    public void getCurrentUser(@NonNull final UserCallback callback) {
        final Activity activity = MRGService.getInstance().getCurrentActivity();

        if (activity == null) {
            callback.onError(AuthErrors.activityNotAttached());
            return;
        }

        PlayGames.getPlayersClient(activity).getCurrentPlayer().addOnCompleteListener(task -> {
            // A failed lookup and a missing player both end in the same API error.
            final Player player = task.isSuccessful() ? task.getResult() : null;

            if (player == null) {
                callback.onError(AuthErrors.apiError("Couldn't get the current player."));
                return;
            }
            callback.onSuccess(new MRGSUser(player.getPlayerId(), player.getDisplayName()));
        });
    }
}
