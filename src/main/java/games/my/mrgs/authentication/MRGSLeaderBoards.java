/*
 * The contract of a login provider's leaderboards: listing them, showing one or all, submitting a
 * score, and reading the current player's score, top scores, player-centred scores or more scores.
 * Each operation on one board comes as two overloads, one taking an MRGSLeaderboard and one taking
 * an id. Since MRGSLeaderboard exposes only its id, an implementation can route the object form to
 * the id form.
 */
package games.my.mrgs.authentication;

import androidx.annotation.NonNull;

import games.my.mrgs.MRGSError;

import java.util.List;

/**
 * Leaderboards of a login provider. Every call answers through its callback.
 */
public interface MRGSLeaderBoards {

    void getList(boolean forceReload, @NonNull MRGSLeaderboardListCallback callback);

    void showAll(@NonNull MRGSShowLeaderboardCallback callback);

    void show(@NonNull MRGSLeaderboard leaderboard, @NonNull MRGSShowLeaderboardCallback callback);

    void show(@NonNull String leaderboardId, @NonNull MRGSShowLeaderboardCallback callback);

    /**
     * The amount is a whole number as a long; on success the callback gets the board id and the
     * amount back, so one callback can serve several submissions.
     */
    void submitScore(@NonNull MRGSLeaderboard leaderboard, long amount, @NonNull MRGSSubmitScoreCallback callback);

    void submitScore(@NonNull String leaderboardId, long amount, @NonNull MRGSSubmitScoreCallback callback);

    void getCurrentPlayerScore(@NonNull MRGSLeaderboard leaderboard, int timeSpan, int collection, @NonNull MRGSGetScoreCallback callback);

    void getCurrentPlayerScore(@NonNull String leaderboardId, int timeSpan, int collection, @NonNull MRGSGetScoreCallback callback);

    void getTopScores(@NonNull MRGSLeaderboard leaderboard, int timeSpan, int collection, int limit, boolean forceReload, @NonNull MRGSGetScoreListCallback callback);

    void getTopScores(@NonNull String leaderboardId, int timeSpan, int collection, int limit, boolean forceReload, @NonNull MRGSGetScoreListCallback callback);

    void getPlayerCenteredScores(@NonNull MRGSLeaderboard leaderboard, int timeSpan, int collection, int pageSize, boolean forceReload, @NonNull MRGSGetScoreListCallback callback);

    void getPlayerCenteredScores(@NonNull String leaderboardId, int timeSpan, int collection, int pageSize, boolean forceReload, @NonNull MRGSGetScoreListCallback callback);

    /**
     * Takes only an id, with no object overload and no forceReload flag.
     */
    void getMoreScores(@NonNull String leaderboardId, int limit, int pageDirection, @NonNull MRGSGetScoreListCallback callback);

    interface MRGSLeaderboard {
        @NonNull
        String getLeaderboardId();
    }

    interface MRGSLeaderboardListCallback {
        void onSuccess(@NonNull List<MRGSLeaderboard> leaderboards);

        void onError(@NonNull MRGSError error);
    }

    interface MRGSShowLeaderboardCallback {
        void onSuccess();

        /**
         * Every onError here and in the score callbacks carries the board id; the list callback's
         * onError has only the error.
         */
        void onError(@NonNull String leaderboardId, @NonNull MRGSError error);
    }

    interface MRGSSubmitScoreCallback {
        void onSuccess(@NonNull String leaderboardId, long amount);

        void onError(@NonNull String leaderboardId, @NonNull MRGSError error);
    }

    interface MRGSGetScoreCallback {
        void onSuccess(@NonNull MRGSScore score);

        void onError(@NonNull String leaderboardId, @NonNull MRGSError error);
    }

    interface MRGSGetScoreListCallback {
        void onSuccess(@NonNull List<MRGSScore> scores);

        void onError(@NonNull String leaderboardId, @NonNull MRGSError error);
    }
}
