package com.welbelia.player;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.PlayGamesServer;
import com.welbelia.common.GSPlayerActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

/**
 * Runs each test on a fresh process state: Robolectric keeps static fields between tests, so the
 * AdMob set-up, the ad SDK's configuration and the Google services start anew here.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PlayerTestBase {
    @Before
    public void startFresh() throws Exception {
        // Reached by name and reflection; renaming AdmobCommon or either flag makes every test
        // fail here.
        Class<?> admobCommon = Class.forName("com.welbelia.player.ad.admob.AdmobCommon");
        for (String flag : new String[] {"_isReady", "_isInitializing"}) {
            Field field = admobCommon.getDeclaredField(flag);
            field.setAccessible(true);
            ((AtomicBoolean) field.get(null)).set(false);
        }
        // An empty configuration drops test device IDs, ratings and child tags an earlier test
        // left.
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().build());
        // Signing out makes each launch start a new sign-in, which the activity test checks.
        GoogleSignIn.getClient(null, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).signOut();
        PlayGamesServer.reset();
        Chartboost.calls.clear();
        // Cleared so every test starts from the build's own resource values.
        ConfiguredActivity.resources.clear();
    }

    /** Creates, starts and resumes the activity, then runs the main looper. */
    protected static <T extends GSGameWrapperActivity> ActivityController<T> launch(Class<T> type) {
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        idle();
        return controller;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The events raised to the runtime. */
    protected static List<String> events() {
        return GSPlayerActivity.Instance.getRenderer().getEvents();
    }

    /** What the analytics provider was told. */
    protected static List<String> tracked() {
        return ShadowLog.getLogsForTag("GSAnalytics").stream().map(log -> log.msg).collect(Collectors.toList());
    }
}
