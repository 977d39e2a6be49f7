// Stand-in for Play Games services: leaderboards client over PlayGames' in-memory scores, ranked best first and paged.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class LeaderboardsClient {
    private static final String SHOW = "com.google.android.gms.games.SHOW_LEADERBOARD";

    LeaderboardsClient() {
    }

    public Task<AnnotatedData<LeaderboardBuffer>> loadLeaderboardMetadata(boolean forceReload) {
        final List<Leaderboard> list = new ArrayList<>();
        for (String id : PlayGames.leaderboards.keySet()) {
            list.add(new Leaderboard(id));
        }
        return Task.of(new AnnotatedData<>(new LeaderboardBuffer(list)), null);
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return Task.of(new Intent(SHOW), null);
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return Task.of(new Intent(SHOW).putExtra("leaderboardId", leaderboardId), unknown(leaderboardId));
    }

    /** Keeps the signed-in player's best score. */
    public void submitScore(String leaderboardId, long score) {
        if (unknown(leaderboardId) == null && PlayGames.player != null) {
            PlayGames.leaderboards.get(leaderboardId).merge(PlayGames.player.getPlayerId(), score, Math::max);
        }
    }

    /**
     * timeSpan, collection and forceReload are ignored in this stub: every query ranks one
     * in-memory table of each player's best score. Play Games keeps separate daily, weekly and
     * all-time rankings, and public and friends collections.
     */
    public Task<AnnotatedData<LeaderboardScore>> loadCurrentPlayerLeaderboardScore(String leaderboardId, int timeSpan, int collection) {
        final List<Map.Entry<String, Long>> order = order(leaderboardId);
        final int at = playerIndex(order);
        return done(at < 0 ? null : new LeaderboardScore(at + 1, order.get(at).getValue()), leaderboardId);
    }

    public Task<AnnotatedData<LeaderboardScores>> loadTopScores(String leaderboardId, int timeSpan, int collection, int maxResults, boolean forceReload) {
        return page(leaderboardId, 0, maxResults);
    }

    public Task<AnnotatedData<LeaderboardScores>> loadPlayerCenteredScores(String leaderboardId, int timeSpan, int collection, int maxResults, boolean forceReload) {
        return page(leaderboardId, Math.max(0, playerIndex(order(leaderboardId)) - maxResults / 2), maxResults);
    }

    /** pageDirection 1 (previous) gives the page before the buffer's, any other the page after it. */
    public Task<AnnotatedData<LeaderboardScores>> loadMoreScores(LeaderboardScoreBuffer buffer, int maxResults, int pageDirection) {
        if (pageDirection == 1) {
            final int from = Math.max(0, buffer.start - maxResults);
            return page(buffer.leaderboardId, from, buffer.start - from);
        }
        return page(buffer.leaderboardId, buffer.start + buffer.getCount(), maxResults);
    }

    private static Task<AnnotatedData<LeaderboardScores>> page(String id, int from, int count) {
        final List<Map.Entry<String, Long>> order = order(id);
        final List<LeaderboardScore> scores = new ArrayList<>();
        for (int i = from; i < Math.min(from + count, order.size()); i++) {
            scores.add(new LeaderboardScore(i + 1, order.get(i).getValue()));
        }
        return done(new LeaderboardScores(new LeaderboardScoreBuffer(id, from, scores)), id);
    }

    private static List<Map.Entry<String, Long>> order(String id) {
        final List<Map.Entry<String, Long>> order = new ArrayList<>(PlayGames.leaderboards.getOrDefault(id, Collections.emptyMap()).entrySet());
        order.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        return order;
    }

    private static int playerIndex(List<Map.Entry<String, Long>> order) {
        for (int i = 0; PlayGames.player != null && i < order.size(); i++) {
            if (order.get(i).getKey().equals(PlayGames.player.getPlayerId())) {
                return i;
            }
        }
        return -1;
    }

    private static <T> Task<AnnotatedData<T>> done(T value, String id) {
        return Task.of(new AnnotatedData<>(value), unknown(id));
    }

    private static Exception unknown(String id) {
        return PlayGames.leaderboards.containsKey(id) ? null : new IllegalArgumentException("Unknown leaderboard: " + id);
    }

    public static final class LeaderboardScores {
        private final LeaderboardScoreBuffer scores;

        LeaderboardScores(LeaderboardScoreBuffer scores) {
            this.scores = scores;
        }

        public LeaderboardScoreBuffer getScores() {
            return scores;
        }
    }
}
