/*
 * Wraps the Google Play Games achievements client. When the account connects, it loads every
 * achievement once and caches each one's type, plus the total steps for incremental ones, before
 * flagging the service ready. Progress updates read these caches to decide between setting steps
 * and unlocking, so updates for ids not yet cached are dropped. Readiness is published through a
 * volatile flag that the load callback sets on success and on failure. Disconnecting clears the
 * flag and the client but keeps the caches.
 */
package com.welbelia.player.game;

import android.content.Intent;
import android.util.Log;

import com.welbelia.common.GSPlayerActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;

/**
 * A wrapper around the AchievementsClient object to make
 * Google Service Achievement dynamically interoperate
 *
 */
public class GooglePlayAchievementProvider implements GameServiceAchievementProvider {
    // Log tag
    private static final String TAG = "GooglePlayAch";
    /**
     * Null until onConnected and again after onDisconnected; every public action checks it before
     * use.
     */
    private AchievementsClient mAchievementsClient;

    /**
     * Achievement id to its type, filled only by the load started in onConnected.
     */
    private HashMap<String, Integer> achievementTypes = new HashMap<String, Integer>();
    /**
     * Achievement id to total step count, holding incremental achievements only.
     */
    private HashMap<String, Integer> achievementSteps = new HashMap<String, Integer>();
    
    /**
     * Volatile because the load callback sets it while other threads poll isServiceReady.
     */
    protected volatile boolean mReady = false;

    @Override
    public boolean isServiceReady() {
        return mReady;
    }

    @Override
    public void updateAchievementProgress(String achievementID, float percentComplete) {        
        // If the achievements client is not initialized, return
        if (mAchievementsClient == null) {
            if (Log.isLoggable(TAG, Log.DEBUG))
                Log.d(TAG, "Achievement Client Not Initialized");
            return;
        }

        // Ids are known only after the load has completed, so calls made before readiness are
        // ignored.
        if (!achievementTypes.containsKey(achievementID))
        {
            Log.d(TAG, "Achievement ID [" + achievementID + "] type is unknown, ignoring");
            return;
        }

        Integer achievementType = achievementTypes.get(achievementID);
        // Unboxes the cached type; it cannot be null here because only loaded int types are put
        // into the map.
        if (achievementType == Achievement.TYPE_INCREMENTAL)
        {
            if (!achievementSteps.containsKey(achievementID))
            {
                Log.d(TAG, "Achievement ID [" + achievementID + "] has an unknown number of steps, ignoring.");
                return;
            }

            int totalSteps = achievementSteps.get(achievementID);
            // Converts a percentage to an absolute step count: 50 percent of 7 total steps gives
            // 3.5, which rounds to 4.
            int effectiveSteps = Math.round((percentComplete / 100.0f) * totalSteps);

            if (Log.isLoggable(TAG, Log.DEBUG))
                Log.d(TAG, "Incrementing achievement " + achievementID + " to " + effectiveSteps);

            mAchievementsClient.setSteps(achievementID, effectiveSteps);
        }
        else
        {
            // Non-incremental achievements have no partial progress, so anything under 100 percent
            // is ignored.
            if (percentComplete >= 100.0f) {
                Log.d(TAG, "Unlocking achievement " + achievementID);
                mAchievementsClient.unlock(achievementID);
            }
        }
    }

    @Override
    public void showAchievementsOverlay() {
        // Show the achievements UI.        
        if (mAchievementsClient != null) {
            // The overlay is started with RC_UNUSED, so its result reaches
            // GooglePlayGameServicesProvider.onActivityResult, which watches only for a sign out.
            mAchievementsClient.getAchievementsIntent()
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            GSPlayerActivity.Instance.startActivityForResult(intent, GooglePlayGameServicesProvider.RC_UNUSED);
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    GooglePlayExceptionHandler.handleException(e, "Leaderboard Exception", TAG);
                }
            });
        }
    }

    @Override
    public void resetAchievements() {
        // Only logs; no achievement state is changed.
        if (Log.isLoggable(TAG, Log.DEBUG))
            Log.d(TAG, "resetAchievements() called");
    }

    @Override
    public void onConnected(GoogleSignInAccount googleSignInAccount, GamesClient gamesClient) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "onConnected(): connected to Google APIs");
        }
        mAchievementsClient = Games.getAchievementsClient(GSPlayerActivity.Instance, googleSignInAccount);

        if (mAchievementsClient != null)
        {
            // Passing true forces a fresh load from the server instead of locally cached data.
            Task<AnnotatedData<AchievementBuffer>> task = mAchievementsClient.load(true);
            task.addOnCompleteListener(new OnCompleteListener<AnnotatedData<AchievementBuffer>>() {
                 @Override
                 public void onComplete(Task<AnnotatedData<AchievementBuffer>> task) {
                     // A failed load caches nothing, but still ends the client thread's wait.
                     if (!task.isSuccessful()) {
                         GooglePlayExceptionHandler.handleException(task.getException(), "Achievement Exception", TAG);
                         mReady = true;
                         return;
                     }
                     AchievementBuffer buf = task.getResult().get(); 

                     int count = buf.getCount();
                     for (int i = 0; i < count; i++) {
                         Achievement ach = buf.get(i);

                         String achievementID = ach.getAchievementId();
                         int achievementType = ach.getType();
                         achievementTypes.put(achievementID, achievementType);
                         if (Log.isLoggable(TAG, Log.DEBUG))
                            Log.d(TAG, "Caching Achievement: " + achievementID + ":" + achievementType);
                         // Only incremental achievements have a meaningful total step count, so
                         // only they go into achievementSteps.
                         if (achievementType == Achievement.TYPE_INCREMENTAL)
                             achievementSteps.put(achievementID, ach.getTotalSteps());
                     }

                     // Released after all data has been copied into the maps, since the buffer's
                     // Achievement objects are not usable afterwards.
                     buf.release();
                     // Signal client thread, this operation is finished
                     mReady = true;
                 }
            });    
        }
        else
        {
             // Signal client thread, this operation is finished
             mReady = true;
        }
    }

    @Override
    public void onDisconnected() {
        if (Log.isLoggable(TAG, Log.DEBUG))
            Log.d(TAG, "onDisconnected()");
        // Readiness is cleared first; the cached types and steps remain and are overwritten by the
        // next successful load.
        mReady = false;
        mAchievementsClient = null;
    }
}
