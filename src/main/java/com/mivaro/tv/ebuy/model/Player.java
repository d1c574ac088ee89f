/*
 * Wraps MediaPlayer as one shared instance that plays one URL at a time. getInstance creates it
 * lazily, playMusic resets and restarts it, stopMusic halts it, and releaseMusic frees it.
 */
package com.mivaro.tv.ebuy.model;

import android.media.MediaPlayer;

public class Player extends MediaPlayer {

    private static Player mMediaPlayer = null;

    private Player() {

    }

    public static Player getInstance() {
        if (mMediaPlayer == null) {
            mMediaPlayer = new Player();
        }
        return mMediaPlayer;
    }

    /**
     * Acts on the shared instance, not on this, so call getInstance again after releaseMusic.
     * reset comes first so a player in any state accepts a new source. A loopState other than "0"
     * or "1" skips setLooping. prepare blocks the calling thread, and failures are only printed.
     */
    public void playMusic(String url, String loopState) {
        try {
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(url);
            if ("0".equals(loopState)) {
                mMediaPlayer.setLooping(false);
            } else if ("1".equals(loopState)) {
                mMediaPlayer.setLooping(true);
            }

            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void releaseMusic() {
        try {
            // After release the instance is cleared, so the next getInstance creates a new player.
            mMediaPlayer.release();
            mMediaPlayer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopMusic() {
        try {
            mMediaPlayer.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
