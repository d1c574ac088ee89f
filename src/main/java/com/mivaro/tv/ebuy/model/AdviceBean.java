/*
 * Holds a result code, a description and a list of AppBean entries.
 */
package com.mivaro.tv.ebuy.model;

import java.util.List;

/**
 * 实体bean实现意见推荐接口
 */

public class AdviceBean{

	   private String code;
		 
	   private String desc;
		 
	   private List<AppBean> resultList;
		 
		
		public String getCode(){
			return this.code;
		}
		
		public String getDesc(){
			return this.desc;
		}
		/**
		 * Reads and writes the resultList field even though the accessor name says mAppBeans.
		 */
		public List<AppBean> getmAppBeans(){
			return this.resultList;
		}
		
		public void setCode(String code){
			this.code=code;
		}
		public void setDesc(String desc){
			this.desc=desc;
		}
		public void  setmAppBeans( List<AppBean> beans){
			this.resultList=beans;
		}
		 

}
