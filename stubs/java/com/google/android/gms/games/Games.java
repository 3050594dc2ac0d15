package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/*
 * Stand-in for Google Play Games (a game service that is not part of this project): only the
 * members the player calls, backed by the in-memory PlayGamesServer.
 */
public final class Games {
    private Games() {
    }

    /**
     * Both arguments are ignored here, unlike the real client.
     */
    public static GamesClient getGamesClient(Activity activity, GoogleSignInAccount account) {
        return new GamesClient();
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity, GoogleSignInAccount account) {
        return new LeaderboardsClient();
    }

    public static AchievementsClient getAchievementsClient(Activity activity, GoogleSignInAccount account) {
        return new AchievementsClient(activity);
    }
}
