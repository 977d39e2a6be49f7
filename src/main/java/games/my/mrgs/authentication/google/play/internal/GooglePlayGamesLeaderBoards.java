/*
 * Implements the MRGS leaderboard API on top of the Google Play Games leaderboards client. Each
 * public operation runs in the same order: check arguments, ask the owning GooglePlayGamesImpl
 * whether a player is signed in, get the current Activity from MRGService, then call a client
 * built for that activity and turn its task result into an MRGS callback. Score queries also fetch
 * the current MRGSUser first, so each converted score carries that user. Pages from the top,
 * player-centered and more-scores queries pass through getMRGSScores, which keeps the latest
 * non-empty page per leaderboard in prevResult so that getMoreScores can continue from it.
 */
package games.my.mrgs.authentication.google.play.internal;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;

import games.my.mrgs.MRGSError;
import games.my.mrgs.MRGSLog;
import games.my.mrgs.MRGService;
import games.my.mrgs.authentication.MRGSAuthentication;
import games.my.mrgs.authentication.MRGSLeaderBoards;
import games.my.mrgs.authentication.MRGSScore;
import games.my.mrgs.authentication.MRGSUser;
import games.my.mrgs.authentication.internal.AuthErrors;
import games.my.mrgs.internal.utils.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Package-private. The paging state in prevResult lives as long as this instance does and is
 * shared by all score queries made through it.
 */
final class GooglePlayGamesLeaderBoards implements MRGSLeaderBoards {

    // Last loaded score page per leaderboard, used by getMoreScores to continue paging.
    @NonNull
    final HashMap<String, LeaderboardScoreBuffer> prevResult = new HashMap<>();

    /**
     * The owning implementation, which supplies the login check and the current user that the
     * operations depend on.
     */
    @NonNull private final GooglePlayGamesImpl authentication;

    GooglePlayGamesLeaderBoards(@NonNull final GooglePlayGamesImpl authentication) {
        this.authentication = authentication;
    }

    /**
     * Gets a client for the given activity on each call instead of caching one, so every operation
     * binds to the activity that is current when it runs. The method is package-private and not
     * private.
     */
    @NonNull
    LeaderboardsClient getLeaderboardsClient(@NonNull final Activity activity) {
        return PlayGames.getLeaderboardsClient(activity);
    }

    @Override
    public void getList(final boolean forceReload, @NonNull final MRGSLeaderboardListCallback callback) {

        MRGSLog.function();

        // A null callback fails at once on this precondition, before any asynchronous work starts.
        Preconditions.checkNotNull(callback, "MRGSLeaderboardListCallback cannot be null.");

        // isLoggedIn answers through a callback, so all work that needs a session runs inside it.
        // A false answer ends with notLoggedIn and no client call.
        authentication.isLoggedIn((isSuccess) -> {

            if (!isSuccess) {
                callback.onError(AuthErrors.notLoggedIn());
                return;
            }

            // Without an Activity no client can be created, so the request fails here before
            // reaching Play Games.
            final Activity activity = MRGService.getInstance().getCurrentActivity();

            if (activity == null) {
                callback.onError(AuthErrors.activityNotAttached());
                return;
            }

            // The metadata request is asynchronous, and every outcome, success or error, reaches
            // the callback from this completion listener. forceReload goes straight to the client.
            getLeaderboardsClient(activity).loadLeaderboardMetadata(forceReload)
                    .addOnCompleteListener(task -> {

                        if (!task.isSuccessful()) {
                            callback.onError(AuthErrors.apiError("Couldn't get leaderboards list."));
                            return;
                        }

                        // AnnotatedData.get() can return null. That case is reported as an API
                        // error instead of failing on getCount.
                        final LeaderboardBuffer result = task.getResult().get();

                        if (result == null) {
                            callback.onError(AuthErrors.apiError("LeaderboardBuffer is null."));
                            return;
                        }

                        // The list is sized to the buffer count, so 12 leaderboards fill it
                        // without resizing. An empty buffer gives an empty list to onSuccess.
                        final List<MRGSLeaderboard> leaderboards = new ArrayList<>(result.getCount());

                        for (int i = 0; i < result.getCount(); i++) {
                            leaderboards.add(new GoogleGamesLeaderBoard(result.get(i)));
                        }
                        result.release();
                        callback.onSuccess(leaderboards);
                    });
        });
    }

    /**
     * Opens the Play Games screen that lists all leaderboards. Errors carry an empty leaderboard
     * id because no single board is involved.
     */
    @Override
    public void showAll(@NonNull final MRGSShowLeaderboardCallback callback) {

        MRGSLog.function();

        Preconditions.checkNotNull(callback, "MRGSShowLeaderboardCallback cannot be null.");

        authentication.isLoggedIn((isSuccess) -> {

            if (!isSuccess) {
                callback.onError("", AuthErrors.notLoggedIn());
                return;
            }

            final Activity activity = MRGService.getInstance().getCurrentActivity();

            if (activity == null) {
                callback.onError("", AuthErrors.activityNotAttached());
                return;
            }

            getLeaderboardsClient(activity).getAllLeaderboardsIntent()
                    .addOnSuccessListener(intent -> {
                        // onSuccess only means the screen was launched, not that anything happened
                        // inside it.
                        activity.startActivityForResult(intent, 0x2);
                        callback.onSuccess();
                    })
                    .addOnFailureListener(e -> callback.onError("", AuthErrors.apiError("GoogleGamesLeaderBoards showAll error: " + e.getMessage())));
        });
    }

    /**
     * Delegates by id. The leaderboard argument itself is not checked, so a null one fails on
     * getLeaderboardId before the id overload's precondition runs.
     */
    @Override
    public void show(@NonNull final MRGSLeaderboard leaderboard, @NonNull final MRGSShowLeaderboardCallback callback) {

        MRGSLog.function();

        show(leaderboard.getLeaderboardId(), callback);
    }

    /**
     * Opens the Play Games screen for one leaderboard. The id is passed to every onError call,
     * including login and activity failures.
     */
    @Override
    public void show(@NonNull final String leaderboardId, @NonNull final MRGSShowLeaderboardCallback callback) {

        MRGSLog.function();

        Preconditions.checkNotNull(leaderboardId, "leaderboardId cannot be null.");

        Preconditions.checkNotNull(callback, "MRGSShowLeaderboardCallback cannot be null.");

        authentication.isLoggedIn((isSuccess) -> {

            if (!isSuccess) {
                callback.onError(leaderboardId, AuthErrors.notLoggedIn());
                return;
            }

            final Activity activity = MRGService.getInstance().getCurrentActivity();

            if (activity == null) {
                callback.onError(leaderboardId, AuthErrors.activityNotAttached());
                return;
            }

            // On failure, the client exception message is wrapped into an API error that names the
            // leaderboard id.
            getLeaderboardsClient(activity).getLeaderboardIntent(leaderboardId)
                    .addOnSuccessListener(intent -> {
                        activity.startActivityForResult(intent, 0x2);
                        callback.onSuccess();
                    })
                    .addOnFailureListener(e -> callback.onError(leaderboardId, AuthErrors.apiError("GoogleGamesLeaderBoards show(" + leaderboardId + ") error: " + e.getMessage())));
        });
    }

    @Override
    public void submitScore(@NonNull final MRGSLeaderboard leaderboard, final long amount,
            @NonNull final MRGSSubmitScoreCallback callback) {

        MRGSLog.function();

        submitScore(leaderboard.getLeaderboardId(), amount, callback);
    }

    /**
     * Sends a score without waiting for any server response.
     */
    @Override
    public void submitScore(@NonNull final String leaderboardId, final long amount,
            @NonNull final MRGSSubmitScoreCallback callback) {

        MRGSLog.function();

        Preconditions.checkNotNull(leaderboardId, "leaderboardId cannot be null.");

        Preconditions.checkNotNull(callback, "MRGSSubmitScoreCallback cannot be null.");

        authentication.isLoggedIn((isLogged) -> {

            if (!isLogged) {
                callback.onError(leaderboardId, AuthErrors.notLoggedIn());
                return;
            }

            final Activity activity = MRGService.getInstance().getCurrentActivity();

            if (activity == null) {
                callback.onError(leaderboardId, AuthErrors.activityNotAttached());
                return;
            }

            // LeaderboardsClient.submitScore returns no task here, so onSuccess follows right
            // away. It reports the id and amount as given, not values confirmed by the server.
            getLeaderboardsClient(activity).submitScore(leaderboardId, amount);
            callback.onSuccess(leaderboardId, amount);
        });
    }

    @Override
    public void getCurrentPlayerScore(@NonNull final MRGSLeaderboard leaderboard,
            final int timeSpan,
            final int collection, @NonNull final MRGSGetScoreCallback callback) {

        MRGSLog.function();

        getCurrentPlayerScore(leaderboard.getLeaderboardId(), timeSpan, collection, callback);
    }

    /**
     * Loads the signed-in player's own entry. timeSpan and collection are passed unchanged to the
     * client.
     */
    @Override
    public void getCurrentPlayerScore(@NonNull final String leaderboardId, final int timeSpan,
            final int collection, @NonNull final MRGSGetScoreCallback callback) {

        MRGSLog.function();

        Preconditions.checkNotNull(leaderboardId, "leaderboardId cannot be null.");

        Preconditions.checkNotNull(callback, "MRGSGetScoreCallback cannot be null.");

        authentication.isLoggedIn((isSuccess) -> {

            if (!isSuccess) {
                callback.onError(leaderboardId, AuthErrors.notLoggedIn());
                return;
            }

            final Activity activity = MRGService.getInstance().getCurrentActivity();

            if (activity == null) {
                callback.onError(leaderboardId, AuthErrors.activityNotAttached());
                return;
            }

            // The current MRGSUser is fetched before the query so the resulting score can be
            // attributed to it. A failure to get the user is forwarded with the leaderboard id.
            authentication.getCurrentUser(new MRGSAuthentication.UserCallback() {
                @Override
                public void onSuccess(@NonNull final MRGSUser mrgsUser) {

                    getLeaderboardsClient(activity).loadCurrentPlayerLeaderboardScore(leaderboardId, timeSpan, collection)
                            .addOnCompleteListener(task -> {

                                if (!task.isSuccessful()) {
                                    // Default message, used when the task holds no exception or
                                    // the exception has no message.
                                    String errorMsg = "getLeaderboardsClient, failed: Couldn't retrieve LeaderboardScore";
                                    // Reading the exception is guarded so that any throwable
                                    // during it is only logged, and the error callback below still
                                    // runs.
                                    try {
                                        final Exception e = task.getException();
                                        if (e != null && e.getMessage() != null) {
                                            errorMsg = e.getMessage();
                                            MRGSLog.error("MRGSGoogleGames getCurrentPlayerScore: " + e);
                                        }
                                    } catch (Throwable t) {
                                        MRGSLog.error("MRGSGoogleGames getCurrentPlayerScore: " + t);
                                    }
                                    callback.onError(leaderboardId, AuthErrors.apiError(errorMsg));
                                    return;
                                }

                                final AnnotatedData<LeaderboardScore> data = task.getResult();

                                // A successful task can still hold a null score. That case is
                                // reported as an API error rather than as a success with no data.
                                final LeaderboardScore score = data.get();

                                if (score != null) {
                                    callback.onSuccess(new GoogleGamesScore(leaderboardId, score, mrgsUser, "google_play_games"));
                                } else {
                                    callback.onError(leaderboardId, AuthErrors.apiError("MRGSGoogleGames getCurrentPlayerScore, failed: LeaderboardScore is null"));
                                }
                            });
                }

                @Override
                public void onError(@NonNull final MRGSError error) {
                    callback.onError(leaderboardId, error);
                }
            });
        });
    }

    @Override
    public void getTopScores(@NonNull final MRGSLeaderboard leaderboard, final int timeSpan, final int collection, final int limit, final boolean forceReload, @NonNull final MRGSGetScoreListCallback callback) {

        MRGSLog.function();

        getTopScores(leaderboard.getLeaderboardId(), timeSpan, collection, limit, forceReload, callback);
    }

    /**
     * Loads up to limit scores from the top of the board. Through getMRGSScores, the returned page
     * also becomes the starting point for getMoreScores.
     */
    @Override
    public void getTopScores(@NonNull final String leaderboardId, final int timeSpan,
            final int collection, final int limit, final boolean forceReload,
            @NonNull final MRGSGetScoreListCallback callback) {

        MRGSLog.function();

        Preconditions.checkNotNull(leaderboardId, "leaderboardId cannot be null.");

        Preconditions.checkNotNull(callback, "MRGSGetScoreListCallback cannot be null.");

        authentication.isLoggedIn((isSuccess) -> {

            if (!isSuccess) {
                callback.onError(leaderboardId, AuthErrors.notLoggedIn());
                return;
            }

            final Activity activity = MRGService.getInstance().getCurrentActivity();

            if (activity == null) {
                callback.onError(leaderboardId, AuthErrors.activityNotAttached());
                return;
            }

            authentication.getCurrentUser(new MRGSAuthentication.UserCallback() {
                @Override
                public void onSuccess(@NonNull final MRGSUser mrgsUser) {
                    getLeaderboardsClient(activity).loadTopScores(leaderboardId, timeSpan, collection, limit, forceReload)
                            .addOnCompleteListener(task -> {

                                if (!task.isSuccessful()) {
                                    callback.onError(leaderboardId, AuthErrors.apiError("Couldn't download user's scores."));
                                    return;
                                }

                                final AnnotatedData<LeaderboardsClient.LeaderboardScores> data = task.getResult();

                                final LeaderboardsClient.LeaderboardScores scores = data.get();

                                if (scores != null) {
                                    // getMRGSScores takes over the buffer: it either stores it in
                                    // prevResult or releases it. The buffer must not be used here
                                    // afterwards.
                                    callback.onSuccess(getMRGSScores(leaderboardId, scores.getScores(), mrgsUser));
                                } else {
                                    callback.onError(leaderboardId, AuthErrors.apiError("Couldn't download user's scores."));
                                }
                            });
                }

                @Override
                public void onError(@NonNull final MRGSError error) {
                    callback.onError(leaderboardId, error);
                }
            });
        });
    }

    @Override
    public void getPlayerCenteredScores(@NonNull final MRGSLeaderboard leaderboard, final int timeSpan, final int collection, final int pageSize, final boolean forceReload, @NonNull final MRGSGetScoreListCallback callback) {

        MRGSLog.function();

        getPlayerCenteredScores(leaderboard.getLeaderboardId(), timeSpan, collection, pageSize, forceReload, callback);
    }

    /**
     * Same flow as getTopScores, but the page is centred on the player and pageSize entries are
     * requested. Its page also replaces the stored paging start.
     */
    @Override
    public void getPlayerCenteredScores(@NonNull final String leaderboardId, final int timeSpan,
            final int collection, final int pageSize, final boolean forceReload,
            @NonNull final MRGSGetScoreListCallback callback) {

        MRGSLog.function();

        Preconditions.checkNotNull(leaderboardId, "leaderboardId cannot be null.");

        Preconditions.checkNotNull(callback, "MRGSGetScoreListCallback cannot be null.");

        authentication.isLoggedIn((isSuccess) -> {

            if (!isSuccess) {
                callback.onError(leaderboardId, AuthErrors.notLoggedIn());
                return;
            }

            final Activity activity = MRGService.getInstance().getCurrentActivity();

            if (activity == null) {
                callback.onError(leaderboardId, AuthErrors.activityNotAttached());
                return;
            }

            authentication.getCurrentUser(new MRGSAuthentication.UserCallback() {
                @Override
                public void onSuccess(@NonNull final MRGSUser mrgsUser) {
                    getLeaderboardsClient(activity).loadPlayerCenteredScores(leaderboardId, timeSpan, collection, pageSize, forceReload)
                            .addOnCompleteListener(task -> {

                                if (!task.isSuccessful()) {
                                    callback.onError(leaderboardId, AuthErrors.apiError("Couldn't download user's scores."));
                                    return;
                                }

                                final AnnotatedData<LeaderboardsClient.LeaderboardScores> data = task.getResult();

                                final LeaderboardsClient.LeaderboardScores scores = data.get();

                                if (scores != null) {
                                    callback.onSuccess(getMRGSScores(leaderboardId, scores.getScores(), mrgsUser));
                                } else {
                                    callback.onError(leaderboardId, AuthErrors.apiError("Couldn't download user's scores."));
                                }
                            });
                }

                @Override
                public void onError(@NonNull final MRGSError error) {
                    callback.onError(leaderboardId, error);
                }
            });
        });
    }

    /**
     * Converts a score page into MRGSScore objects and updates the per-leaderboard paging state.
     * For example, a page of 25 entries yields 25 scores; the page is stored under leaderboardId
     * and the page it displaced is released. A page of 0 entries yields an empty list; the empty
     * buffer is released, and any stored page is removed and released, so the next getMoreScores
     * for that id returns an empty list without a network call.
     */
    @NonNull
    final List<MRGSScore> getMRGSScores(@NonNull final String leaderboardId,
            @NonNull final LeaderboardScoreBuffer buffer,
            @NonNull final MRGSUser user) {

        final ArrayList<MRGSScore> scores = new ArrayList<>(buffer.getCount());

        final LeaderboardScoreBuffer previous;
        if (buffer.getCount() == 0) {
            // An empty page ends paging for this board. The stored page is removed so that later
            // getMoreScores calls stop early.
            previous = prevResult.remove(leaderboardId);
            buffer.release();
        } else {
            for (int i = 0; i < buffer.getCount(); i++) {
                final LeaderboardScore score = buffer.get(i);
                scores.add(new GoogleGamesScore(leaderboardId, score, user, "google_play_games"));
            }
            // The new page stays unreleased because getMoreScores passes it to loadMoreScores. put
            // returns the page it replaced, if there was one.
            previous = prevResult.put(leaderboardId, buffer);
        }
        // The page it replaces is no longer needed for paging.
        if (previous != null) {
            previous.release();
        }

        return scores;
    }

    /**
     * Continues from the page last stored for leaderboardId. limit and pageDirection go straight
     * to loadMoreScores.
     */
    @Override
    public void getMoreScores(@NonNull final String leaderboardId, final int limit, final int pageDirection, @NonNull final MRGSGetScoreListCallback callback) {

        MRGSLog.function();

        Preconditions.checkNotNull(leaderboardId, "leaderboardId cannot be null.");

        Preconditions.checkNotNull(callback, "MRGSGetScoreListCallback cannot be null.");

        authentication.isLoggedIn((isSuccess) -> {

            if (!isSuccess) {
                callback.onError(leaderboardId, AuthErrors.notLoggedIn());
                return;
            }

            final Activity activity = MRGService.getInstance().getCurrentActivity();

            if (activity == null) {
                callback.onError(leaderboardId, AuthErrors.activityNotAttached());
                return;
            }

            authentication.getCurrentUser(new MRGSAuthentication.UserCallback() {
                @Override
                public void onSuccess(@NonNull final MRGSUser mrgsUser) {

                    // Paging needs an earlier page from getTopScores, getPlayerCenteredScores or a
                    // previous getMoreScores. With none, including after an empty page cleared it,
                    // the result is an empty list rather than an error.
                    final LeaderboardScoreBuffer buffer = prevResult.get(leaderboardId);

                    if (buffer == null) {
                        callback.onSuccess(Collections.<MRGSScore>emptyList());
                        return;
                    }

                    getLeaderboardsClient(activity)
                            .loadMoreScores(buffer, limit, pageDirection)
                            .addOnCompleteListener(task -> {

                                if (!task.isSuccessful()) {
                                    callback.onError(leaderboardId, AuthErrors.apiError("Couldn't download user's scores."));
                                    return;
                                }

                                final AnnotatedData<LeaderboardsClient.LeaderboardScores> data = task.getResult();

                                final LeaderboardsClient.LeaderboardScores scores = data.get();

                                if (scores != null) {
                                    // Passing the new page through getMRGSScores stores it as the
                                    // next paging start, or clears paging if the page is empty.
                                    callback.onSuccess(getMRGSScores(leaderboardId, scores.getScores(), mrgsUser));
                                } else {
                                    callback.onError(leaderboardId, AuthErrors.apiError("Couldn't download user's scores."));
                                }
                            });
                }

                @Override
                public void onError(@NonNull final MRGSError error) {
                    callback.onError(leaderboardId, error);
                }
            });
        });
    }
}
