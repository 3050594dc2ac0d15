package com.welbelia.common;

import android.app.Activity;
import android.os.Bundle;

import com.welbelia.player.R;

/**
 * Base activity of the player. It hosts the game runtime's renderer and is reachable from the
 * providers through Instance.
 */
public class GSPlayerActivity extends Activity {
    /**
     * Set by onCreate, so it holds the most recently created activity; it stays null until the
     * first onCreate runs.
     */
    public static GSPlayerActivity Instance;

    private final GSRenderer mRenderer = new GSRenderer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Instance = this;
    }

    public GSRenderer getRenderer() {
        return mRenderer;
    }

    public boolean UsesGooglePlayGameLeaderboards() {
        // Read from the bool resources on each call, so a build's res/values decides it.
        return getResources().getBoolean(R.bool.GSUsesGooglePlayGameLeaderboards);
    }

    public boolean UsesGooglePlayGameAchievements() {
        return getResources().getBoolean(R.bool.GSUsesGooglePlayGameAchievements);
    }
}
