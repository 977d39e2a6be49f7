// Stand-in for Play Games services: one ranked score.
package com.google.android.gms.games.leaderboard;

/**
 * In Play Games services LeaderboardScore is an interface; this stub is a class built through its
 * constructor.
 */
public final class LeaderboardScore {
    private final long rank;
    private final long rawScore;

    public LeaderboardScore(long rank, long rawScore) {
        this.rank = rank;
        this.rawScore = rawScore;
    }

    public long getRank() {
        return rank;
    }

    public long getRawScore() {
        return rawScore;
    }
}
