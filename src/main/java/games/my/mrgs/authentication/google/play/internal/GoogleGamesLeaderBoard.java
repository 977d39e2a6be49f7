/*
 * Adapts a Play Games leaderboard to MRGSLeaderboard by copying its id once at construction, so
 * later reads never go back to the Play Games object.
 */
package games.my.mrgs.authentication.google.play.internal;

import androidx.annotation.NonNull;

import com.google.android.gms.games.leaderboard.Leaderboard;

import games.my.mrgs.authentication.MRGSLeaderBoards;

/**
 * A Play Games leaderboard as an MRGS one.
 */
final class GoogleGamesLeaderBoard implements MRGSLeaderBoards.MRGSLeaderboard {

    @NonNull private final String leaderboardId;

    GoogleGamesLeaderBoard(@NonNull final Leaderboard leaderboard) {
        this.leaderboardId = leaderboard.getLeaderboardId();
    }

    @NonNull
    @Override
    public String getLeaderboardId() {
        return leaderboardId;
    }
}
