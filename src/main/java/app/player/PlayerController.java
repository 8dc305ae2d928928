/*
 * Keeps one playback engine behind static calls: start creates it on demand and loads an item, and
 * the other methods forward to it only once it exists, so calls made before start do nothing.
 */
package app.player;

import android.content.Context;

import sdk.media.core.playback.PlaybackEngine;

public class PlayerController {
    /**
     * Shared by all callers and null until the first start.
     */
    private static PlaybackEngine instance;

    public static String tagPrimary = "ooj";
    public static String tagSecondary = "djp";
    public static String tagDefault = "pobyd";

    public static void setRange(int front, int end) {
        if (instance != null) {
            instance.setRange(front, end);
        }
    }

    public static void stop() {
        if (instance != null) {
            instance.stop();
        }
    }

    public static void pause() {
        if (instance != null) {
            instance.pause();
        }
    }

    // Creates the engine only on the first call; every call loads its item.
    public static void start(Context context, String itemTag) {
        if (instance == null) {
            // Later calls reuse this engine even when given another context.
            instance = PlaybackEngine.getInstance(context);
        }
        instance.load(itemTag);
    }

    public static void setMode(int mode) {
        if (instance != null) {
            instance.setMode(mode);
        }
    }
}
