// Stand-in for Play Games services: hands out in-memory sign-in, players and leaderboards clients.
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PlayGames {
    /** Host part: the signed-in player, null when signed out. */
    public static Player player;
    /** Host part: leaderboard id -> player id -> that player's best score. */
    public static final Map<String, Map<String, Long>> leaderboards = new LinkedHashMap<>();

    private PlayGames() {
    }

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return () -> Task.of(new AuthenticationResult(player != null), null);
    }

    public static PlayersClient getPlayersClient(Activity activity) {
        return () -> Task.of(player, player == null ? new IllegalStateException("Not signed in.") : null);
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity) {
        return new LeaderboardsClient();
    }
}
