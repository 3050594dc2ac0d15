package com.google.android.gms.games;

import android.view.View;

/*
 * Stand-in for Google Play Games (a game service that is not part of this project): only the
 * members the player calls, backed by the in-memory PlayGamesServer.
 */
public class GamesClient {
    GamesClient() {
    }

    public void setGravityForPopups(int gravity) {
        PlayGamesServer.popupGravity = gravity;
    }

    public void setViewForPopups(View view) {
        PlayGamesServer.popupView = view;
    }
}
