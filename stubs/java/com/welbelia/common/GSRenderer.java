package com.welbelia.common;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game runtime's renderer (the native engine is not part of this project). It
 * keeps each event raised to the runtime, in order, and logs it.
 */
public class GSRenderer {
    private static final String TAG = "GSRenderer";

    private final List<String> mEvents = new ArrayList<>();

    /** Keeps the event as its name followed by its arguments, separated by spaces. */
    public synchronized void threadSafeRaiseEvent(String name, String[] args, int argCount) {
        StringBuilder event = new StringBuilder(name);
        for (int i = 0; i < argCount; i++) {
            event.append(' ').append(args[i]);
        }
        mEvents.add(event.toString());
        Log.i(TAG, "Event raised: " + event);
    }

    public synchronized List<String> getEvents() {
        return new ArrayList<>(mEvents);
    }
}
