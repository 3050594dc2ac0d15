package com.welbelia.player;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The player's start: launches GSGameWrapperActivity under Robolectric and runs its main looper.
 * Run with -Drobolectric.logging=stdout to see the log; the player's tags log at debug level, as
 * "setprop log.tag.TAG DEBUG" makes them on a device.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerLauncher {
    @Test
    public void launch() {
        // Tags of the consent, ad and game service providers; add a new provider's tag here to see
        // its debug lines.
        for (String tag : new String[] {"GoogleConsentProvider", "GSAds", "GSAds_Banner", "GSAds_Fullscreen",
                "GooglePlayProvider", "GooglePlayLead", "GooglePlayAch"}) {
            ShadowLog.setLoggable(tag, Log.DEBUG);
        }
        GSGameWrapperActivity activity = Robolectric.buildActivity(GSGameWrapperActivity.class).setup().get();
        // Runs the work the providers posted during setup, such as the consent answer and ad
        // loads.
        shadowOf(Looper.getMainLooper()).idle();
        // peek leaves the intent queued; if nothing was started for result, this throws
        // NullPointerException.
        Intent started = shadowOf(activity).peekNextStartedActivityForResult().intent;
        System.out.println("Started for result: " + started.getAction());
        System.out.println("Events raised to the runtime: " + activity.getRenderer().getEvents());
    }
}
