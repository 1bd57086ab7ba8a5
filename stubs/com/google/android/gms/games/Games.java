/*
 * Stand-in for the Play Games services entry point: no such service here.
 */
package com.google.android.gms.games;

import com.google.android.gms.games.leaderboard.Leaderboards;

public final class Games {
    public static final Object API = "Games.API";
    public static final Object SCOPE_GAMES = "games";
    public static final Leaderboards Leaderboards = new Leaderboards();

    private Games() {
    }
}
