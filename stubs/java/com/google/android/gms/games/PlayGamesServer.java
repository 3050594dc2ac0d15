package com.google.android.gms.games;

import android.view.View;

import com.google.android.gms.games.achievement.Achievement;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/*
 * Stand-in for Google Play Games (a game service that is not part of this project): only the
 * members the player calls, backed by the in-memory PlayGamesServer.
 */
public final class PlayGamesServer {
    static final Map<String, Achievement> achievements = new LinkedHashMap<>();
    static final Map<String, Long> bestScores = new HashMap<>();
    static int popupGravity = 0;
    static View popupView = null;

    private PlayGamesServer() {
    }

    /** Forgets every achievement, score and popup setting. */
    public static void reset() {
        achievements.clear();
        bestScores.clear();
        popupGravity = 0;
        popupView = null;
    }

    public static void defineAchievement(String id, int type, int totalSteps) {
        achievements.put(id, new Achievement(id, type, totalSteps));
    }

    public static Achievement getAchievement(String id) {
        return achievements.get(id);
    }

    public static Long getBestScore(String leaderboardId) {
        return bestScores.get(leaderboardId);
    }

    public static int getPopupGravity() {
        return popupGravity;
    }

    public static View getPopupView() {
        return popupView;
    }
}
