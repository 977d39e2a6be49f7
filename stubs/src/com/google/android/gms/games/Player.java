// Stand-in for Play Games services: a player.
package com.google.android.gms.games;

/**
 * In Play Games services Player is an interface; this stub is a class built through its
 * constructor.
 */
public final class Player {
    private final String playerId;
    private final String displayName;

    public Player(String playerId, String displayName) {
        this.playerId = playerId;
        this.displayName = displayName;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getDisplayName() {
        return displayName;
    }
}
