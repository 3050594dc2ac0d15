/*
 * Turns on Chartboost mediation through ConfiguredActivity. It then checks, using the calls list
 * of the Chartboost class used in these tests, that the adapter gets lifecycle calls, consent
 * before each ad request, and the back press.
 */
package com.welbelia.player.ad.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.chartboost.sdk.Chartboost;
import com.welbelia.player.ConfiguredActivity;
import com.welbelia.player.PlayerTestBase;
import com.welbelia.player.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

public class GSChartboostAdapaterTest extends PlayerTestBase {
    @Test
    public void mediatedChartboostGetsLifecycleBackPressAndConsent() {
        // The flag makes AdmobFullscreenAd create the Chartboost adapter.
        ConfiguredActivity.resources.put(R.bool.GSAdmobChartboostMediated, true);
        ActivityController<ConfiguredActivity> controller = launch(ConfiguredActivity.class);
        // Consent is handed on before each of the two ad requests.
        assertEquals(List.of("onStart", "onResume", "setPIDataUseConsent YES_BEHAVIORAL",
                "setPIDataUseConsent YES_BEHAVIORAL"), Chartboost.calls);

        // A visible impression makes Chartboost consume the next back press.
        Chartboost.impressionVisible = true;
        controller.get().onBackPressed();
        assertFalse(controller.get().isFinishing());
        // Once that impression has been consumed, the press reaches Activity.onBackPressed and the
        // activity finishes.
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());

        // Clearing first means only the teardown calls are compared.
        Chartboost.calls.clear();
        controller.pause().stop().destroy();
        assertEquals(List.of("onPause", "onStop", "onDestroy"), Chartboost.calls);
    }
}
