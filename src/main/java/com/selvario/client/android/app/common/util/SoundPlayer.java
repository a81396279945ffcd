/*
 * Plays a raw sound resource once on a new MediaPlayer that frees itself when playback completes.
 */
package com.selvario.client.android.app.common.util;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays short sounds stored as raw resources
 */
public class SoundPlayer {

    public static void playSound(Context context, int soundRes) {
        MediaPlayer player = MediaPlayer.create(context, soundRes);
        // create returns null when the resource can't be prepared, and then nothing plays.
        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.start();
        }
    }
}
