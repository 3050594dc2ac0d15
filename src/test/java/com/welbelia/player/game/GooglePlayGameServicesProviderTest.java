/*
 * Robolectric tests of GooglePlayGameServicesProvider against the in-memory PlayGamesServer and
 * GoogleSignIn classes. They cover signing in through the sign-in UI or a remembered account, and
 * disconnecting on a cancelled result or a sign-out from the Play UI. They also check how
 * leaderboard scores, achievement progress, the Play UIs and the popup gravity behave while
 * connected and while not. Each connect or disconnect shows in events() as PlatformConnected 1 or
 * 0.
 */
package com.welbelia.player.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.Gravity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayGamesServer;
import com.google.android.gms.games.achievement.Achievement;
import com.welbelia.common.GameServiceProvider;
import com.welbelia.player.GSGameWrapperActivity;
import com.welbelia.player.PlayerTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

public class GooglePlayGameServicesProviderTest extends PlayerTestBase {
    /**
     * Set by signIn() or by the test itself, so a test that calls signIn() after its own launch
     * checks the newer activity.
     */
    private GSGameWrapperActivity activity;

    /** Launches the player and answers its sign-in UI with an account. */
    private GameServiceProvider signIn() {
        activity = launch(GSGameWrapperActivity.class).get();
        // The sign-in UI must be the next activity started for a result, and the request code ties
        // it to the provider's sign-in handling.
        ShadowActivity.IntentForResult signInUi = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GooglePlayGameServicesProvider.RC_SIGN_IN, signInUi.requestCode);
        // Answering with RESULT_OK and an account name lets GoogleSignIn build and remember the
        // account, which connects the provider.
        shadowOf(activity).receiveResult(signInUi.intent, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT_NAME, "player"));
        return activity.getGameServiceProvider();
    }

    @Test
    public void signInResultConnectsAndCancelledResultDisconnects() {
        GameServiceProvider games = signIn();
        // The silent sign-in on resume found no account before the sign-in UI answered.
        assertEquals(List.of("PlatformConnected 0", "PlatformConnected 1"), events());
        assertSame(activity.getRootViewGroup(), PlayGamesServer.getPopupView());
        // Readiness lags the connection: it turns true only after idle() lets pending work finish.
        assertFalse(games.getIsServiceReady());
        idle();
        assertTrue(games.getIsServiceReady());

        games.onActivityResult(GooglePlayGameServicesProvider.RC_SIGN_IN, Activity.RESULT_CANCELED, null);
        // Index 2 is the event after the two from sign-in, so the cancelled result adds a
        // disconnect.
        assertEquals("PlatformConnected 0", events().get(2));
        assertFalse(games.getIsServiceReady());
    }

    @Test
    public void cachedAccountConnectsAtOnceAndSignOutFromThePlayUiDisconnects() {
        // Signing an account in before launch leaves GoogleSignIn with a last account, so the
        // launch connects without starting the sign-in UI.
        GoogleSignIn.getSignedInAccountFromIntent(new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT_NAME, "player"));
        activity = launch(GSGameWrapperActivity.class).get();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(List.of("PlatformConnected 1"), events());

        // The Play UI reports a sign-out as result code RC_SIGN_OUT on a request made with
        // RC_UNUSED; the provider then disconnects and the stored account is cleared.
        activity.getGameServiceProvider().onActivityResult(GooglePlayGameServicesProvider.RC_UNUSED,
                GooglePlayGameServicesProvider.RC_SIGN_OUT, null);
        assertEquals(List.of("PlatformConnected 1", "PlatformConnected 0"), events());
        assertNull(GoogleSignIn.getLastSignedInAccount(activity));
    }

    @Test
    public void leaderboardsKeepTheBestScoreAndShowTheirUi() {
        activity = launch(GSGameWrapperActivity.class).get();
        // A score sent before any sign-in is dropped, so the server has no best score for the
        // board.
        activity.getGameServiceProvider().submitLeaderboardScore("board", 10);
        assertNull(PlayGamesServer.getBestScore("board"));

        GameServiceProvider games = signIn();
        games.submitLeaderboardScore("board", 100);
        games.submitLeaderboardScore("board", 50);
        assertEquals(Long.valueOf(100), PlayGamesServer.getBestScore("board"));
        games.showLeaderboardsOverlay();
        idle();
        ShadowActivity.IntentForResult ui = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(5001, ui.requestCode);
        assertEquals(LeaderboardsClient.ACTION_SHOW_LEADERBOARDS, ui.intent.getAction());
    }

    @Test
    public void achievementProgressBecomesStepsOrUnlocksUntilDisconnected() {
        // The incremental achievement has 8 steps, so progress is a share of 8.
        PlayGamesServer.defineAchievement("steps", Achievement.TYPE_INCREMENTAL, 8);
        PlayGamesServer.defineAchievement("standard", Achievement.TYPE_STANDARD, 0);
        GameServiceProvider games = signIn();
        idle();

        // 37.5 percent of 8 steps is 3.0, so the achievement reaches 3 steps.
        games.updateAchievementProgress("steps", 37.5f);
        assertEquals(3, PlayGamesServer.getAchievement("steps").getCurrentSteps());
        // A standard achievement has no steps: 99 leaves it revealed, and only 100 unlocks it.
        games.updateAchievementProgress("standard", 99f);
        assertEquals(Achievement.STATE_REVEALED, PlayGamesServer.getAchievement("standard").getState());
        games.updateAchievementProgress("standard", 100f);
        assertEquals(Achievement.STATE_UNLOCKED, PlayGamesServer.getAchievement("standard").getState());
        games.updateAchievementProgress("unknown", 100f);
        assertNull(PlayGamesServer.getAchievement("unknown"));

        games.showAchievementsOverlay();
        idle();
        ShadowActivity.IntentForResult ui = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GooglePlayGameServicesProvider.RC_UNUSED, ui.requestCode);
        assertEquals(AchievementsClient.ACTION_SHOW_ACHIEVEMENTS, ui.intent.getAction());

        // After the cancelled result disconnects, progress of 100 is not sent and the steps stay
        // at 3.
        games.onActivityResult(GooglePlayGameServicesProvider.RC_SIGN_IN, Activity.RESULT_CANCELED, null);
        games.updateAchievementProgress("steps", 100f);
        assertEquals(3, PlayGamesServer.getAchievement("steps").getCurrentSteps());
    }

    @Test
    public void achievementLoadFailureStillEndsTheWait() {
        PlayGamesServer.defineAchievement("standard", Achievement.TYPE_STANDARD, 0);
        // With no active network, a forced achievement reload fails with a network error, while
        // the remembered account still connects at launch.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        GoogleSignIn.getSignedInAccountFromIntent(new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT_NAME, "player"));
        GameServiceProvider games = launch(GSGameWrapperActivity.class).get().getGameServiceProvider();
        // The failed load does not keep the provider waiting; it is ready straight after launch,
        // with no idle().
        assertTrue(games.getIsServiceReady());
        games.updateAchievementProgress("standard", 100f);
        // After the failed load, the unlock request is not applied and the achievement stays
        // revealed.
        assertEquals(Achievement.STATE_REVEALED, PlayGamesServer.getAchievement("standard").getState());
    }

    @Test
    public void popupLocationNeedsAConnectedGamesClient() {
        activity = launch(GSGameWrapperActivity.class).get();
        activity.getGameServiceProvider().setPopUpLocation("BOTTOM_CENTER");
        // Without a connected games client, the location is not applied and the gravity stays 0.
        assertEquals(0, PlayGamesServer.getPopupGravity());

        GameServiceProvider games = signIn();
        games.setPopUpLocation("BOTTOM_CENTER");
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, PlayGamesServer.getPopupGravity());
        games.setPopUpLocation("TOP_LEFT");
        // TOP_LEFT still centers horizontally; only the vertical part follows the name.
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, PlayGamesServer.getPopupGravity());
    }
}
