/*
 * Declares the achievement calls a game service offers, together with the connect and disconnect
 * callbacks that hand it the signed-in account and games client.
 */
package com.welbelia.player.game;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.GamesClient;

/**
 * Achievements of a game service; usable between onConnected and onDisconnected.
 */
public interface GameServiceAchievementProvider {
    boolean isServiceReady();

    void updateAchievementProgress(String achievementID, float percentComplete);

    void showAchievementsOverlay();

    void resetAchievements();

    void onConnected(GoogleSignInAccount googleSignInAccount, GamesClient gamesClient);

    void onDisconnected();
}
