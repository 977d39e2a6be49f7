// Stand-in for Play Games services: the loaded leaderboards.
package com.google.android.gms.games.leaderboard;

import java.util.Collections;
import java.util.List;

public final class LeaderboardBuffer {
    private List<Leaderboard> items;

    public LeaderboardBuffer(List<Leaderboard> items) {
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public Leaderboard get(int i) {
        return items.get(i);
    }

    /** Frees the items; the buffer reads as empty afterwards. */
    public void release() {
        items = Collections.emptyList();
    }
}
