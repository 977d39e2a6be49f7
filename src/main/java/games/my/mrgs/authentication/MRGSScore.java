package games.my.mrgs.authentication;

/**
 * One ranked score of a leaderboard, with the user it was loaded for and the service it came from.
 */
public class MRGSScore {
    private final String leaderboardId;
    private final long score;
    private final long rank;
    private final MRGSUser user;
    private final String source;

    protected MRGSScore(final String leaderboardId, final long score, final long rank, final MRGSUser user, final String source) {
        this.leaderboardId = leaderboardId;
        this.score = score;
        this.rank = rank;
        this.user = user;
        this.source = source;
    }

    public String getLeaderboardId() {
        return leaderboardId;
    }

    public long getScore() {
        return score;
    }

    public long getRank() {
        return rank;
    }

    public MRGSUser getUser() {
        return user;
    }

    public String getSource() {
        return source;
    }
}
