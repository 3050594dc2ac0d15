package com.google.android.gms.games;

/*
 * Stand-in for Google Play Games (a game service that is not part of this project): only the
 * members the player calls, backed by the in-memory PlayGamesServer.
 */
public class AnnotatedData<T> {
    private final T data;

    AnnotatedData(T data) {
        this.data = data;
    }

    public T get() {
        return data;
    }
}
