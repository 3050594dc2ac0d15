/*
 * Wraps a Google Play Games leaderboards client that exists only between onConnected and
 * onDisconnected; while it is null, score submission and the leaderboard overlay do nothing.
 * onConnected builds the client from the signed-in account and the shared GSPlayerActivity
 * instance, then sets the ready flag; onDisconnected clears both. The overlay intent is fetched
 * asynchronously and launched on success; cancellation is logged and failures go to
 * GooglePlayExceptionHandler.
 */
package com.welbelia.player.game;

import android.content.Intent;
import android.util.Log;

import com.welbelia.common.GSPlayerActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public class GooglePlayLeaderboardsProvider implements GameServiceLeaderboardProvider
{
    private static final String TAG = "GooglePlayLead";

    /**
     * Volatile so that a change made on one thread is seen by isServiceReady on others; it is true
     * only after a client has been assigned.
     */
    protected volatile boolean mReady = false;

    private LeaderboardsClient mLeaderboardsClient;

    @Override
    public boolean isServiceReady()
    {
        return mReady;
    }

    @Override
    public void submitLeaderboardScore(String leaderboard, long score)
    {
        if (Log.isLoggable(TAG, Log.DEBUG))
        {
            Log.d(TAG, "Submitting score to " + leaderboard + ": " + score);
        }
        
        if (mLeaderboardsClient != null)
        {
            // No listener is attached, so a failed submission goes unreported here.
            mLeaderboardsClient.submitScore(leaderboard, score);
        }
    }

    @Override
    public void showLeaderboardsOverlay()
    {

        if (mLeaderboardsClient != null)
        {
            // The intent arrives asynchronously; the activity starts only in onSuccess.
            mLeaderboardsClient.getAllLeaderboardsIntent()
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                                              @Override
                                              public void onSuccess(Intent intent) {
                                                  // RC_UNUSED is the request code the activity sees in
                                                  // onActivityResult for this overlay.
                                                  GSPlayerActivity.Instance.startActivityForResult(intent, GooglePlayGameServicesProvider.RC_UNUSED);
                                              }
                                          }
                    )
                    .addOnCanceledListener(new OnCanceledListener() {
                        // On cancellation no activity is started.
                        @Override
                        public void onCanceled() {
                            Log.d(TAG, "User cancelled loading achievements.");
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            GooglePlayExceptionHandler.handleException(e, "Leaderboard Exception", TAG);
                        }
                    })
            ;
        }
    }

    @Override
    public void onConnected(GoogleSignInAccount googleSignInAccount, GamesClient gamesClient)
    {
        if (Log.isLoggable(TAG, Log.DEBUG))
        {
            Log.d(TAG, "onConnected(): connected to Google APIs");
        }

        // The client is assigned before mReady is set, so a caller that sees the service ready
        // finds a client already in place.
        mLeaderboardsClient = Games.getLeaderboardsClient(GSPlayerActivity.Instance, googleSignInAccount);
        mReady = true;
    }

    @Override
    public void onDisconnected()
    {
        if (Log.isLoggable(TAG, Log.DEBUG))
        {
            Log.d(TAG, "onDisconnected()");
        }

        // Readiness drops first; the other methods still null-check the client, so calls after
        // this point are skipped.
        mReady = false;
        mLeaderboardsClient = null;
    }

}
