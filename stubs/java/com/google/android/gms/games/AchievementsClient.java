package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;

/*
 * Stand-in for Google Play Games (a game service that is not part of this project): only the
 * members the player calls, backed by the in-memory PlayGamesServer.
 */
public class AchievementsClient {
    /** The action of the achievements UI's intent. */
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

    private final Context context;

    AchievementsClient(Context context) {
        this.context = context;
    }

    /** A forced reload asks the server, so it fails with a network error while offline. */
    public Task<AnnotatedData<AchievementBuffer>> load(boolean forceReload) {
        // Without force it reads the in-memory server even offline; the SDK would answer from its
        // cache.
        NetworkInfo network = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        if (forceReload && (network == null || !network.isConnected())) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.NETWORK_ERROR)));
        }
        return Tasks.forResult(new AnnotatedData<>(new AchievementBuffer(new ArrayList<>(PlayGamesServer.achievements.values()))));
    }

    public void setSteps(String id, int steps) {
        Achievement achievement = PlayGamesServer.achievements.get(id);
        if (achievement != null) {
            achievement.raiseSteps(steps);
        }
    }

    public void unlock(String id) {
        Achievement achievement = PlayGamesServer.achievements.get(id);
        if (achievement != null) {
            achievement.unlock();
        }
    }

    public Task<Intent> getAchievementsIntent() {
        return Tasks.forResult(new Intent(ACTION_SHOW_ACHIEVEMENTS));
    }
}
