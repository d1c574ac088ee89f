/*
 * Holds a color id and color name; it is Serializable with a fixed serialVersionUID, so compatible
 * field changes keep older serialized forms readable.
 */
package com.mivaro.tv.ebuy.model;

import java.io.Serializable;

public class ColorItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String colorId;
	private String colorNm;

	public String getColorId() {
		return colorId;
	}

	public String getColorNm() {
		return colorNm;
	}

	public void setColorId(String colorId) {
		this.colorId = colorId;
	}

	public void setColorNm(String colorNm) {
		this.colorNm = colorNm;
	}

}
