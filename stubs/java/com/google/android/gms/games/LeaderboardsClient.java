package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/*
 * Stand-in for Google Play Games (a game service that is not part of this project): only the
 * members the player calls, backed by the in-memory PlayGamesServer.
 */
public class LeaderboardsClient {
    /** The action of the all-leaderboards UI's intent. */
    public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";

    LeaderboardsClient() {
    }

    /** The server keeps the best score of each leaderboard. */
    public void submitScore(String leaderboardId, long score) {
        // Always keeps the higher score, even where the real leaderboard ranks lower scores first.
        PlayGamesServer.bestScores.merge(leaderboardId, score, Math::max);
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return Tasks.forResult(new Intent(ACTION_SHOW_LEADERBOARDS));
    }
}
