/*
 * Pairs a version id with a version name as two text fields; it is Serializable but declares no
 * serialVersionUID, so the JVM computes one from the class's shape.
 */
package com.mivaro.tv.ebuy.model;

import java.io.Serializable;

public class VersionItem implements Serializable
{
	private String versionId;
	private String versionNm;

	public String getVersionId()
	{
		return this.versionId;
	}

	public String getVersionNm()
	{
		return this.versionNm;
	}

	public void setVersionId(String versionId)
	{
		this.versionId = versionId;
	}

	public void setVersionNm(String versionNm)
	{
		this.versionNm = versionNm;
	}
}
