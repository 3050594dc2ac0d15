/*
 * Root provider for Google Play Games. initialize creates the leaderboard and achievement
 * providers by class name according to the activity's flags, and sets up sign-in only when at
 * least one exists. Sign-in uses the last signed-in account, the sign-in activity handled in
 * onActivityResult, or a silent attempt from onResume. Success builds the shared GamesClient,
 * hands it to each sub-provider and raises PlatformConnected with "1"; failure or sign out
 * notifies them, raises "0" and drops the client. Other public calls forward to whichever
 * sub-provider exists.
 */
package com.welbelia.player.game;

import android.content.Intent;
import android.util.Log;
import android.view.Gravity;

import com.welbelia.common.GSPlayerActivity;
import com.welbelia.common.GameServiceProvider;
import com.welbelia.player.GSGameWrapperActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

/**
 * The provider for Google Play game services.
 * This class contains references to other providers, but it itself is the root of Google Play data.
 *
 */
public class GooglePlayGameServicesProvider implements GameServiceProvider {
    // Log tag
    private static final String TAG = "GooglePlayProvider";

    // Request codes for the UIs that we show with startActivityForResult:
    public final static int RC_SIGN_IN = 9001;
    /**
     * Compared against the result code, not the request code, of an activity started with
     * RC_UNUSED.
     */
    public final static int RC_SIGN_OUT = 10001;

    /**
     * Request code for the achievement and leaderboard overlays; their results are checked only
     * for RC_SIGN_OUT.
     */
    public final static int RC_UNUSED = 5001;

    /**
     * Set only in initialize, and used to sign out from onActivityResult.
     */
    private GoogleSignInClient mSignInClient;
    /**
     * Non-null only between onConnected and onDisconnected; setPopUpLocation does nothing while it
     * is null.
     */
    private GamesClient mGamesClient;

    /**
     * Either sub-provider stays null when its feature is off or its class cannot be created, which
     * also turns the matching forwarding calls into no-ops.
     */
    GameServiceLeaderboardProvider leaderboardProvider = null;
    GameServiceAchievementProvider achievementProvider = null;

    private boolean mGooglePlayEnabled = false;

    private HashMap<String, Integer> achievementTypes = new HashMap<String, Integer>();
    private HashMap<String, Integer> achievementSteps = new HashMap<String, Integer>();

    @Override
    public void initialize()
    {
        if (GSPlayerActivity.Instance.UsesGooglePlayGameLeaderboards())
        {
            // Created by name through createInstance, so a class that cannot be loaded or
            // constructed leaves the field null.
            leaderboardProvider = (GameServiceLeaderboardProvider)createInstance("com.welbelia.player.game.GooglePlayLeaderboardsProvider");
            if (Log.isLoggable(TAG, Log.DEBUG))
                Log.d(TAG, "Google Play Leaderboard Initialized");
        }
        if (GSPlayerActivity.Instance.UsesGooglePlayGameAchievements())
        {
            achievementProvider = (GameServiceAchievementProvider)createInstance("com.welbelia.player.game.GooglePlayAchievementProvider");
            if (Log.isLoggable(TAG, Log.DEBUG))
                Log.d(TAG, "Google Play Achievements Initialized");
        }

        // Ensure that at least one of these providers was initialized
        if (isEnabled())
        {
            mSignInClient = GoogleSignIn.getClient(GSPlayerActivity.Instance, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);

            GoogleSignInAccount signedInAccount = GoogleSignIn.getLastSignedInAccount(GSPlayerActivity.Instance);
            // A cached account skips the sign-in UI; otherwise the sign-in activity is started and
            // its result arrives in onActivityResult with RC_SIGN_IN.
            if (signedInAccount != null)
            {
                onConnected(signedInAccount);
            }
            else
            {
                GSPlayerActivity.Instance.startActivityForResult(mSignInClient.getSignInIntent(), RC_SIGN_IN);
            }
        }
    }

    private boolean isEnabled() {
        return (leaderboardProvider != null || achievementProvider != null);
    }

    @Override
    public void onResume() {
        if (isEnabled()) {
            // Only tries a silent sign-in when no account is cached, so a resume after a
            // successful sign-in does not reconnect.
            if (GoogleSignIn.getLastSignedInAccount(GSPlayerActivity.Instance) == null)
                signInSilently();
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public boolean getIsServiceReady() {
        boolean areServicesEnabled = false;

        // Readiness needs every existing provider to be ready: both when both exist, the single
        // one otherwise, and false when neither exists.
        if (leaderboardProvider != null && achievementProvider != null) {
            boolean leaderboardsCompleted = leaderboardProvider.isServiceReady();
            boolean achievementsCompleted = achievementProvider.isServiceReady();
            areServicesEnabled = leaderboardsCompleted && achievementsCompleted;
        }
        else
        {
            if (achievementProvider != null)
                areServicesEnabled = achievementProvider.isServiceReady();
            else if (leaderboardProvider != null)
                areServicesEnabled = leaderboardProvider.isServiceReady();
        }

        return areServicesEnabled;
    }

    @Override
    public void submitLeaderboardScore(String leaderboardID, long score) {
        if (leaderboardProvider != null)
            leaderboardProvider.submitLeaderboardScore(leaderboardID, score);
    }

    @Override
    public void showLeaderboardsOverlay() {
        if (leaderboardProvider != null)
            leaderboardProvider.showLeaderboardsOverlay();
    }

    @Override
    public void updateAchievementProgress(String achievementID, float percentComplete) {
        if (achievementProvider != null)
            achievementProvider.updateAchievementProgress(achievementID, percentComplete);
    }

    @Override
    public void showAchievementsOverlay() {
        if (achievementProvider != null)
            achievementProvider.showAchievementsOverlay();
    }

    @Override
    public void resetAchievements() {
        if (achievementProvider != null)
            achievementProvider.resetAchievements();
    }

    @Override
    public void setPopUpLocation(String gravity) {
        if (mGamesClient != null)
        {
            // Any value other than "BOTTOM_CENTER", including null, puts popups at the top centre.
            if("BOTTOM_CENTER".equals(gravity)) {
                mGamesClient.setGravityForPopups(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            } else {
                mGamesClient.setGravityForPopups(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            }
        }
    }

    @Override
    public void setToastsEnabled(boolean toastsEnabled) {
        // Only logs the call.
        if (Log.isLoggable(TAG, Log.DEBUG))
            Log.d(TAG, "setToastsEnabled() called");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "onActivityResult(" + requestCode + ",[" + resultCode + "] " + CommonStatusCodes.getStatusCodeString(resultCode)  + ")" );
        }
        if (requestCode == RC_UNUSED) {
            // Result from the achievements or leaderboards UI; only a sign out is handled.
            if (resultCode == RC_SIGN_OUT)
            {
                if (Log.isLoggable(TAG, Log.DEBUG))
                    Log.d(TAG, "User signed out when looking at achievements or leaderboards.");
                // Signs the Google account out too, so the next resume finds no cached account and
                // tries a silent sign-in.
                mSignInClient.signOut();
                onDisconnected();
            }
        } else if (requestCode == RC_SIGN_IN) {
            // The sign-in result is read from the returned intent, and the returned task is
            // checked straight away rather than through a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

            if (task.isSuccessful()) {
                if (Log.isLoggable(TAG, Log.DEBUG))
                    Log.d(TAG, "onActivityResult(): success");
                try {
                    // getResult with ApiException rethrows a stored failure as that checked
                    // exception, which is logged and treated as a disconnect.
                    GoogleSignInAccount account = task.getResult(ApiException.class);
                    onConnected(account);
                } catch (ApiException ex) {
                    GooglePlayExceptionHandler.handleException(ex, "Sign In Error", TAG);
                    onDisconnected();
                }
            } else {
                if (Log.isLoggable(TAG, Log.DEBUG))
                    Log.d(TAG, "onActivityResult(): failure");
                GooglePlayExceptionHandler.handleException(task.getException(), "Sign In Exception", TAG);
                // Failure reports disconnection, so the runtime receives PlatformConnected with
                // "0".
                onDisconnected();
            }
        }
    }

    /**
     * Builds its own client with the same games sign-in options rather than reusing mSignInClient.
     */
    private void signInSilently() {
        GoogleSignInClient signInClient = GoogleSignIn.getClient(GSPlayerActivity.Instance,
                GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        Task<GoogleSignInAccount> task = signInClient.silentSignIn();
        // The task may already be complete when returned
        if (task.isSuccessful()) {   
            onConnected(task.getResult());
            return;
        }
        // The listener is tied to the activity, so it is dropped if the activity stops first; a
        // task that already failed still reaches it, because a listener added to a completed task
        // runs immediately.
        task.addOnCompleteListener(GSPlayerActivity.Instance,
                new OnCompleteListener<GoogleSignInAccount>() {
                    @Override
                    public void onComplete(Task<GoogleSignInAccount> task) {
                        if (task.isSuccessful()) {
                            if (Log.isLoggable(TAG, Log.DEBUG))
                                Log.d(TAG, "signInSilently(): success");
                            try {
                                GoogleSignInAccount account = task.getResult(ApiException.class);
                                onConnected(account);
                            } catch (ApiException apiException) {
                                GooglePlayExceptionHandler.handleException(apiException, "Sign In Error", TAG);
                                onDisconnected();
                            }
                        } else {
                            if (Log.isLoggable(TAG, Log.DEBUG))
                                Log.d(TAG, "signInSilently(): failure");
                            GooglePlayExceptionHandler.handleException(task.getException(), "Sign In Exception", TAG);
                            onDisconnected();
                        }
                    }
                });
    }

    private void onConnected(GoogleSignInAccount googleSignInAccount) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "onConnected(): connected to Google APIs");
        }
        
        // A new GamesClient is created on every connect and replaces any previous one.
        mGamesClient = Games.getGamesClient(GSPlayerActivity.Instance, googleSignInAccount);
        // Requires the activity to be a GSGameWrapperActivity, whose root view group hosts the
        // Games popups.
        mGamesClient.setViewForPopups(((GSGameWrapperActivity)GSPlayerActivity.Instance).getRootViewGroup());

        if (leaderboardProvider != null)
            leaderboardProvider.onConnected(googleSignInAccount, mGamesClient);

        if (achievementProvider != null)
            achievementProvider.onConnected(googleSignInAccount, mGamesClient);
        
        // notify the runtime
        String[] args = {"1"};
        // The runtime receives PlatformConnected with the single argument "1"; onDisconnected
        // sends "0".
        GSPlayerActivity.Instance.getRenderer().threadSafeRaiseEvent("PlatformConnected", args, 1);
    }

    private void onDisconnected() {
        if (Log.isLoggable(TAG, Log.DEBUG))
            Log.d(TAG, "onDisconnected()");

        if (leaderboardProvider != null)
            leaderboardProvider.onDisconnected();

        if (achievementProvider != null)
            achievementProvider.onDisconnected();

        // notify the runtime
        String[] args = {"0"};
        GSPlayerActivity.Instance.getRenderer().threadSafeRaiseEvent("PlatformConnected", args, 1);
        // Cleared after the event, so setPopUpLocation does nothing until the next connect.
        mGamesClient = null;
    }

    /**
     * Loads the named class and invokes its first public constructor with no arguments; a class
     * that cannot be found, accessed or instantiated, or whose constructor throws, gives null.
     */
    private Object createInstance(String providerClassName) {
        try {
            Class clazz = Class.forName(providerClassName);
            return clazz.getConstructors()[0].newInstance();
        }
        catch(ClassNotFoundException | IllegalAccessException | InstantiationException | InvocationTargetException ex) {
            return null;
        }
    }
}
