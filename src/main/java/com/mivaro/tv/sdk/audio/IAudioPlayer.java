/*
 * Contract for an audio player that is prepared from a URL or a resource id, started, stopped and
 * destroyed, and that reports its status.
 */
package com.mivaro.tv.sdk.audio;

public interface IAudioPlayer {

	public final static int UNREALIZED = 0;
	public final static int READY      = 2;
	public final static int PLAYING    = 3;
	public final static int STOP       = 4;
	
	public boolean prepare(String url);
	
	public boolean prepare(int resId);
	
	public void startAudio();
	
	public void stopAudio();
	
	public void destroy();
	
	public int getStatus();
	
}
