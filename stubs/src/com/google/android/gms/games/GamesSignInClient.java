// Stand-in for Play Games services: the sign-in client (see PlayGames).
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;

public interface GamesSignInClient {
    Task<AuthenticationResult> isAuthenticated();
}
