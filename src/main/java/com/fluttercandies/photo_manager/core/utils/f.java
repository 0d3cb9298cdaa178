package com.fluttercandies.photo_manager.core.utils;

import android.media.MediaPlayer;
import android.util.Log;

/** Logs a media player error and lets the player report it (returns false). */
public final class f implements MediaPlayer.OnErrorListener {
    public final int kind;

    public f(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.w("PhotoManager", "media player error " + what + "/" + extra);
        return false;
    }
}
