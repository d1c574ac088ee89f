package com.mivaro.tv.sdk.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.mivaro.tv.sdk.logger.LogX;

/**
 * 以 MediaPlayer 播放一段声音
 */
public class AudioPlayer implements IAudioPlayer {

    private final Context mContext;
    private MediaPlayer mPlayer;
    private int mStatus = UNREALIZED;

    public AudioPlayer(Context context) {
        mContext = context;
    }

    @Override
    public boolean prepare(String url) {
        // Only one player is held; any earlier one is released first.
        release();
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(url);
            return prepared();
        } catch (Exception e) {
            LogX.je(this, e);
            release();
            return false;
        }
    }

    @Override
    public boolean prepare(int resId) {
        release();
        if (mContext == null) {
            return false;
        }
        AssetFileDescriptor afd = null;
        try {
            afd = mContext.getResources().openRawResourceFd(resId);
            if (afd == null) {
                return false;
            }
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            return prepared();
        } catch (Exception e) {
            LogX.je(this, e);
            release();
            return false;
        } finally {
            // setDataSource has already returned, so the descriptor is closed here whether or not
            // prepare succeeded.
            if (afd != null) {
                try {
                    afd.close();
                } catch (Exception e) {
                    LogX.je(this, e);
                }
            }
        }
    }

    private boolean prepared() throws Exception {
        // Completion marks STOP, so startAudio can replay the sound.
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mStatus = STOP;
            }
        });
        // prepare blocks until ready; for a stream URL this waits on the network on the calling
        // thread.
        mPlayer.prepare();
        mStatus = READY;
        return true;
    }

    @Override
    public void startAudio() {
        // Ignored while already playing or before prepare.
        if (mPlayer != null && (mStatus == READY || mStatus == STOP)) {
            mPlayer.start();
            mStatus = PLAYING;
        }
    }

    @Override
    public void stopAudio() {
        if (mPlayer != null && mStatus == PLAYING) {
            // Pause and seek instead of stop, so the player stays started-capable and a later
            // start replays from the beginning.
            mPlayer.pause();
            mPlayer.seekTo(0);
            mStatus = STOP;
        }
    }

    @Override
    public void destroy() {
        release();
    }

    private void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        // Reset even when no player exists, so the status never says READY without one.
        mStatus = UNREALIZED;
    }

    @Override
    public int getStatus() {
        return mStatus;
    }
}
