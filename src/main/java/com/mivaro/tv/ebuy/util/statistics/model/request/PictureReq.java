/*
 * Request body for a picture-quality analysis report: general request parameters, a template id
 * and a toServer string, each returned exactly as set.
 */
package com.mivaro.tv.ebuy.util.statistics.model.request;

/**
 * @ 功能描述：画质分析请求对象
 */
public class PictureReq {

	private GeneralReq general;
	private String templateid;
	private String toServer;

	public GeneralReq getGeneral() {
		return general;
	}

	public String getTemplateid() {
		return templateid;
	}

	public String getToServer() {
		return toServer;
	}

	public void setGeneral(GeneralReq general) {
		this.general = general;
	}

	public void setTemplateid(String templateid) {
		this.templateid = templateid;
	}

	public void setToServer(String toServer) {
		this.toServer = toServer;
	}

}
