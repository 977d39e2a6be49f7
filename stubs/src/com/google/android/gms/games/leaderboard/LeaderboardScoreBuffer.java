// Stand-in for Play Games services: one page of a leaderboard's ranked scores, starting at rank start + 1.
package com.google.android.gms.games.leaderboard;

import java.util.Collections;
import java.util.List;

public final class LeaderboardScoreBuffer {
    public final String leaderboardId;
    public final int start;
    private List<LeaderboardScore> items;

    public LeaderboardScoreBuffer(String leaderboardId, int start, List<LeaderboardScore> items) {
        this.leaderboardId = leaderboardId;
        this.start = start;
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public LeaderboardScore get(int i) {
        return items.get(i);
    }

    /** Frees the items; the buffer reads as empty afterwards. */
    public void release() {
        items = Collections.emptyList();
    }
}
