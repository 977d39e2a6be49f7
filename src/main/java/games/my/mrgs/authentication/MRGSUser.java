/*
 * Holds a user's id and display name as a login provider reports them; GooglePlayGamesImpl builds
 * one from the current player.
 */
package games.my.mrgs.authentication;

/**
 * A user as a login provider knows them.
 */
public class MRGSUser {
    private final String userId;
    private final String displayName;

    public MRGSUser(final String userId, final String displayName) {
        this.userId = userId;
        this.displayName = displayName;
    }

    public String getUserId() {
        return userId;
    }

    public String getDisplayName() {
        return displayName;
    }
}
