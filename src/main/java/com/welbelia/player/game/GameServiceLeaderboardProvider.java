package com.welbelia.player.game;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.GamesClient;

/**
 * Leaderboards of a game service; usable between onConnected and onDisconnected.
 */
public interface GameServiceLeaderboardProvider {
    boolean isServiceReady();

    void submitLeaderboardScore(String leaderboard, long score);

    void showLeaderboardsOverlay();

    /**
     * Gets the signed-in account and the client for the calls above, until onDisconnected.
     */
    void onConnected(GoogleSignInAccount googleSignInAccount, GamesClient gamesClient);

    void onDisconnected();
}
