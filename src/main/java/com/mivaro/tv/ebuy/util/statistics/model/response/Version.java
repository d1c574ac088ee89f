/*
 * Mutable holder of six string fields, each with a getter and a setter. Nothing validates or
 * converts the values, so a numeric-looking field such as versioncode stays text; compared as
 * strings, "10" sorts before "9".
 */
package com.mivaro.tv.ebuy.util.statistics.model.response;

public class Version {

    /**
     * Every field starts as null, and its getter returns null until the matching setter has run.
     */
    private String description;
    private String isUpgrade;
    private String upgradeflag;
    private String upgradeurl;
    private String versioncode;
    private String versionname;
    
	public String getDescription() {
		return description;
	}
    
	public String getIsUpgrade() {
		return isUpgrade;
	}
    
	public String getUpgradeflag() {
		return upgradeflag;
	}
    
	public String getUpgradeurl() {
		return upgradeurl;
	}
	
	public String getVersioncode() {
		return versioncode;
	}
	
	public String getVersionname() {
		return versionname;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public void setIsUpgrade(String isUpgrade) {
		this.isUpgrade = isUpgrade;
	}
	
	public void setUpgradeflag(String upgradeflag) {
		this.upgradeflag = upgradeflag;
	}
	
	public void setUpgradeurl(String upgradeurl) {
		this.upgradeurl = upgradeurl;
	}
	
	public void setVersioncode(String versioncode) {
		this.versioncode = versioncode;
	}
	
	public void setVersionname(String versionname) {
		this.versionname = versionname;
	}
}
