/*
 * Turns a Play Games leaderboard score into an MRGSScore, taking the raw score and rank from it
 * while the caller supplies the leaderboard id, user and source.
 */
package games.my.mrgs.authentication.google.play.internal;

import androidx.annotation.NonNull;

import com.google.android.gms.games.leaderboard.LeaderboardScore;

import games.my.mrgs.authentication.MRGSScore;
import games.my.mrgs.authentication.MRGSUser;

/**
 * A Play Games score as an MRGS one.
 */
final class GoogleGamesScore extends MRGSScore {

    GoogleGamesScore(@NonNull final String leaderboardId, @NonNull final LeaderboardScore score,
            @NonNull final MRGSUser user, @NonNull final String source) {
        super(leaderboardId, score.getRawScore(), score.getRank(), user, source);
    }
}
