/*
 * Checks AdmobCommon, the shared AdMob set-up. The request configuration must carry the test
 * device, the age rating and the child tags set through ConfiguredActivity resources. The set-up
 * must run once however many providers ask. The ready flag must flip only once the SDK's callback
 * has run on the looper.
 */
package com.welbelia.player.ad.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.welbelia.player.ConfiguredActivity;
import com.welbelia.player.PlayerTestBase;
import com.welbelia.player.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

public class AdmobCommonTest extends PlayerTestBase {
    @Test
    public void requestConfigurationCarriesTheResourceTagsAndInitRunsOnce() {
        // These resources are set before launch because the activity reads them while it starts.
        ConfiguredActivity.resources.put(R.string.GSAdmobTestDeviceId, "TEST-DEVICE");
        ConfiguredActivity.resources.put(R.string.GSAdmobAgeRating, "G");
        ConfiguredActivity.resources.put(R.bool.GSAdmobChildDirected, true);
        ConfiguredActivity activity = launch(ConfiguredActivity.class).get();
        // Consent is requested and the looper run, so the set-up with its request configuration
        // takes place.
        activity.requestConsent();
        idle();

        RequestConfiguration configuration = MobileAds.getRequestConfiguration();
        assertEquals(List.of("TEST-DEVICE"), configuration.getTestDeviceIds());
        assertEquals("G", configuration.getMaxAdContentRating());
        // Only the child-directed bool is set, yet both the child-directed and the under-age tags
        // are expected true.
        assertEquals(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE, configuration.getTagForChildDirectedTreatment());
        assertEquals(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE, configuration.getTagForUnderAgeOfConsent());
        // Both ad providers asked for the set-up, and it ran once.
        assertEquals(2, ShadowLog.getLogsForTag("GSAds").stream().filter(log -> log.msg.equals("AdmobCommon.init()")).count());
        // Of the two init calls only the first logs that it runs.
        assertEquals(1, ShadowLog.getLogsForTag("GSAds").stream().filter(log -> log.msg.equals("AdmobCommon Running First Time")).count());
    }

    @Test
    public void readyOnlyAfterTheSdkCallback() {
        ConfiguredActivity.resources.put(R.string.GSAdmobTestDeviceId, "TEST-DEVICE");
        launch(ConfiguredActivity.class);
        // The set-up is called directly here.
        AdmobCommon.init();
        // The flag is still false, because the SDK reports back through the main looper.
        assertFalse(AdmobCommon.isReady());
        idle();
        // After idling, the callback has run and the flag is true.
        assertTrue(AdmobCommon.isReady());
    }
}
