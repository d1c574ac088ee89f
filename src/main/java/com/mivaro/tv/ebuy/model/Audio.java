/*
 * Holds an audio code and an audio URL as two strings.
 */
package com.mivaro.tv.ebuy.model;

public class Audio {
	private String AUDIOURL;

	private String AUDIOCODE;

	public String getAUDIOCODE() {
		return AUDIOCODE;
	}

	public String getAUDIOURL() {
		return AUDIOURL;
	}

	/**
	 * The parameter spelling differs from the field, so the assignment needs no this prefix.
	 */
	public void setAUDIOCODE(String aUDIOCODE) {
		AUDIOCODE = aUDIOCODE;
	}

	public void setAUDIOURL(String aUDIOURL) {
		AUDIOURL = aUDIOURL;
	}

}
