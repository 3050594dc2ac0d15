package com.google.android.gms.games.achievement;

/*
 * Stand-in for Google Play Games (a game service that is not part of this project): only the
 * members the player calls, backed by the in-memory PlayGamesServer.
 */
public final class Achievement {
    public static final int TYPE_STANDARD = 0;
    public static final int TYPE_INCREMENTAL = 1;
    public static final int STATE_UNLOCKED = 0;
    public static final int STATE_REVEALED = 1;

    private final String id;
    private final int type;
    private final int totalSteps;
    private int currentSteps = 0;
    /**
     * Starts revealed; the real STATE_HIDDEN is absent, so nothing starts hidden.
     */
    private int state = STATE_REVEALED;

    public Achievement(String id, int type, int totalSteps) {
        this.id = id;
        this.type = type;
        this.totalSteps = totalSteps;
    }

    public String getAchievementId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getTotalSteps() {
        return totalSteps;
    }

    public int getCurrentSteps() {
        return currentSteps;
    }

    public int getState() {
        return state;
    }

    /** Steps are only raised, up to the total, which unlocks the achievement. */
    public void raiseSteps(int steps) {
        currentSteps = Math.max(currentSteps, Math.min(steps, totalSteps));
        if (currentSteps == totalSteps) {
            state = STATE_UNLOCKED;
        }
    }

    public void unlock() {
        state = STATE_UNLOCKED;
    }
}
