/*
 * Holds the settings of one sound as plain int fields plus an Android Context, with getters and
 * setters and no behaviour of its own. All ints start at zero and no setter checks a range, so a
 * caller must set each value it needs before passing the object on.
 */
package com.mivaro.tv.ebuy.model;

import android.content.Context;

public class Sound {
	/**
	 * Held as a strong reference, so keeping a Sound reachable also keeps this Context alive.
	 */
	private Context context;
	/**
	 * resId is zero until set, and nothing checks that it names a real resource.
	 */
	private int resId;


	private int priority;
	private int loop;
	private int leftVolume;
	private int rightVolume;
	private int playPriority;
	private int rate;

	private int maxStreams;
	private int srcQuality;
	private int streamType;
	/**
	 * soundID is a field apart from resId; each is set on its own and neither is derived from the
	 * other.
	 */
	private int soundID;
	public Context getContext() {
		return context;
	}
	public int getLeftVolume() {
		return leftVolume;
	}
	public int getLoop() {
		return loop;
	}
	public int getMaxStreams() {
		return maxStreams;
	}
	public int getPlayPriority() {
		return playPriority;
	}
	public int getPriority() {
		return priority;
	}
	public int getRate() {
		return rate;
	}
	public int getResId() {
		return resId;
	}
	public int getRightVolume() {
		return rightVolume;
	}
	public int getSoundID() {
		return soundID;
	}
	public int getSrcQuality() {
		return srcQuality;
	}
	public int getStreamType() {
		return streamType;
	}
	public void setContext(Context context) {
		this.context = context;
	}
	public void setLeftVolume(int leftVolume) {
		this.leftVolume = leftVolume;
	}
	public void setLoop(int loop) {
		this.loop = loop;
	}
	public void setMaxStreams(int maxStreams) {
		this.maxStreams = maxStreams;
	}
	public void setPlayPriority(int playPriority) {
		this.playPriority = playPriority;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}
	public void setRate(int rate) {
		this.rate = rate;
	}
	public void setResId(int resId) {
		this.resId = resId;
	}
	public void setRightVolume(int rightVolume) {
		this.rightVolume = rightVolume;
	}
	public void setSoundID(int soundID) {
		this.soundID = soundID;
	}
	public void setSrcQuality(int srcQuality) {
		this.srcQuality = srcQuality;
	}
	public void setStreamType(int streamType) {
		this.streamType = streamType;
	}

}
