/*
 * Plain record of eight uppercase-named values, six text and two int, each stored and returned
 * unchanged.
 */
package com.mivaro.tv.ebuy.model;

/**
 * 意见推荐接口的实体bean
 */

public class AppBean {

	private String APPNAME;
	private String DOWNLOADURL;
	private String ICON;
	/**
	 * ID and ROWID_ are primitive int, so an entry that was never set reads 0 rather than null.
	 * That 0 cannot be told apart from a real zero.
	 */
	private int ID;
	private String OPTUSER;
	private String PACKAGENAME;
	private int  ROWID_;
	/**
	 * UPDATETIME is kept as raw text, and nothing here parses or checks its format.
	 */
	private  String UPDATETIME;
	
    public String getAPPNAME()
    {
    	return this.APPNAME;
    }
	
    public String getDOWNLOADURL()
    {
    	return this.DOWNLOADURL;
    }
    
    public String getICON()
    {
    	return this.ICON;
    }
    
    public int getID()
    {
    	return this.ID;
    }
    
    public String getOPTUSER()
    {
    	return this.OPTUSER;
    }
    
    public String getPACKAGENAME()
    {
    	return this.PACKAGENAME;
    }
    
    public int getROWID_()
    {
    	return this.ROWID_;
    }
    
    public String getUPDATETIME()
    {
    	return this.UPDATETIME;
    }
    
    /**
     * Each setter assigns its argument directly, with no trimming and no null check.
     */
    public void setAPPNAME(String str)
    {
    	this.APPNAME=str;
    }
    
    public void setDOWNLOADURL(String str)
    {
    	this.DOWNLOADURL=str;
    }
    
    public void setICON(String str)
    {
    	this.ICON=str;
    }
    
    public void setID(int a)
    {
    	this.ID=a;
    }
    
    public void setOPTUSER(String str)
    {
    	this.OPTUSER=str;
    }
    
    public void setPACKAGENAME(String str)
    {
    	this.PACKAGENAME=str;
    }
    
    public void setROWID_(int a)
    {
    	this.ROWID_=a;
    }
    
    public void setUPDATETIME(String str)
    {
    	this.UPDATETIME=str;
    }
	
}
