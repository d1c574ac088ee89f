/*
 * Request body for the update check; it carries only the general request parameters.
 */
package com.mivaro.tv.ebuy.util.statistics.model.request;

/**
 * @ 功能描述：版本更新检测请求对象
 */
public class UpdateReq {

	private GeneralReq general;

	public GeneralReq getGeneral() {
		return general;
	}

	public void setGeneral(GeneralReq general) {
		this.general = general;
	}

}
