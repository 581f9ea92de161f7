/*
 * Plays one audio resource at a time through a single shared MediaPlayer, reached through a lazily
 * created shared instance. startPlaying releases any player it still holds before building and
 * starting a new one from the resource id. stopPlaying releases that player and clears the field,
 * so a later startPlaying starts fresh.
 */
package com.renlafen.youyangapp.scenicspots.manage;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * 播放器单例类
 */
public class myMediaPlayer {

    private static final String TAG = "myMediaPlayer";
    private MediaPlayer mPlayer;
    private int mFileName = 0;

    /**
     * Created on the first getInstance call; the constructor is also public, so other instances
     * with their own player can exist.
     */
    private static myMediaPlayer mInstance = null;

    public static myMediaPlayer getInstance() {
        if (mInstance == null) {
            mInstance = new myMediaPlayer();
        }
        return mInstance;
    }

    public myMediaPlayer() {
        this.mPlayer = null;
    }


    /**
     * 播放音频
     */
    public void startPlaying(int infileID, Context context) {
        // mFileName is only logged here and keeps its initial 0 in the code shown.
        Log.i(TAG, "this is play mFileName=" + mFileName);
        try {
            // An earlier player is released before it is replaced by a new one for this resource.
            if (mPlayer != null) {
                mPlayer.release();
            }

            // MediaPlayer.create returns a player that is already prepared, so start can follow
            // directly.
            mPlayer = MediaPlayer.create(context, infileID);
            mPlayer.start();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }


    }

    public void stopPlaying() {
        // The null check makes repeated calls harmless.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
