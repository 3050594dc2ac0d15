/*
 * Tests put values into the shared map before launching, and only those ids are overridden.
 */
package com.welbelia.player;

import android.content.res.Resources;

import java.util.HashMap;
import java.util.Map;

/**
 * The player's activity with some string and bool resources set by the test, as another build's
 * res/values would set them.
 */
public class ConfiguredActivity extends GSGameWrapperActivity {
    /**
     * This map is static so it can be filled before the activity exists; PlayerTestBase clears it
     * before each test.
     */
    public static final Map<Integer, Object> resources = new HashMap<>();

    private Resources mResources;

    @Override
    public Resources getResources() {
        // The wrapper is built on first use and then reused. Base classes call getResources()
        // virtually, so GSConsentManager.isChildDirected and the GooglePlay flags see it too.
        if (mResources == null) {
            Resources base = super.getResources();
            mResources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                @Override
                public String getString(int id) {
                    // Ids missing from the map fall through to the real resources. A stored value
                    // of the wrong type fails the cast.
                    return resources.containsKey(id) ? (String) resources.get(id) : super.getString(id);
                }

                @Override
                public boolean getBoolean(int id) {
                    return resources.containsKey(id) ? (Boolean) resources.get(id) : super.getBoolean(id);
                }
            };
        }
        return mResources;
    }
}
