/*
 * Serializable record of a user's login data, with plain accessors plus one method that masks the
 * login name for display. The explicit serialVersionUID means deserialization checks that value
 * rather than one computed from the class shape.
 */
package com.mivaro.tv.ebuy.data.model;

import android.text.TextUtils;

import java.io.Serializable;

public class User implements Serializable {

    private static final long serialVersionUID = 7774792859423419690L;
    private String id;
    private String loginName;
    private String loginPassword;
    private int isLogin;
    private long loginTime;

    public User() {
    }

    public String getId() {
        return id;
    }

    public int getIsLogin() {
        return isLogin;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getLoginNameDiaplay() {
    	String showName;
        if(TextUtils.isEmpty(loginName) || loginName.length() <= 11){
        	showName = loginName;
        }else{
        	StringBuffer sb = new StringBuffer(16);
        	if(loginName.contains("@")){
        		int index = loginName.lastIndexOf("@")-1;
        		String suffix = loginName.substring(index, loginName.length());
        		String first = loginName.substring(0, index);
        		int len = first.length()*1/3;
        		sb.append(first.substring(0,len)).append("**").append(suffix);
        	}else{
        		String suffix = loginName.substring(loginName.length()-4, loginName.length());
        		sb.append(loginName.substring(0, 5)).append("**").append(suffix);
        	}
        	showName = sb.toString();
        }
		return showName;
    }
    
    public String getLoginPassword() {
        return loginPassword;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsLogin(int isLogin) {
        this.isLogin = isLogin;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setLoginPassword(String loginPassword) {
        this.loginPassword = loginPassword;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    
}
