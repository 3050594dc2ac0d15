package com.welbelia.common;

import android.content.Intent;

/**
 * A game service (sign-in, leaderboards, achievements) as the player and the runtime use it.
 */
public interface GameServiceProvider {
    void initialize();

    /**
     * The wrapper activity calls it after super.onResume; onPause is called before super.onPause.
     */
    void onResume();

    void onPause();

    boolean getIsServiceReady();

    void submitLeaderboardScore(String leaderboardID, long score);

    void showLeaderboardsOverlay();

    void updateAchievementProgress(String achievementID, float percentComplete);

    void showAchievementsOverlay();

    void resetAchievements();

    void setPopUpLocation(String gravity);

    void setToastsEnabled(boolean toastsEnabled);

    /**
     * Gets every result the wrapper activity receives, after the activity's own handling.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
