/*
 * Request body for a device report, pairing general request parameters with the SystemObjectReq
 * that SystemInfoCollector fills.
 */
package com.mivaro.tv.ebuy.util.statistics.model.request;

/**
 * @ 功能描述：系统信息请求对象
 */
public class SystemInfoReq {

	private GeneralReq general;
	private SystemObjectReq system;

	public GeneralReq getGeneral() {
		return general;
	}

	public SystemObjectReq getSystem() {
		return system;
	}

	public void setGeneral(GeneralReq general) {
		this.general = general;
	}

	public void setSystem(SystemObjectReq system) {
		this.system = system;
	}

}
