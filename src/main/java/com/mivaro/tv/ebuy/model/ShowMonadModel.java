/*
 * Holds two lists of parsed JSON records, one of images and one of articles, each record a map
 * from key to the parser's data holder. Setters keep the caller's list reference, so later changes
 * to that list show through the getters.
 */
package com.mivaro.tv.ebuy.model;

import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;

import java.util.List;
import java.util.Map;

public class ShowMonadModel {
	private List<Map<String, DefaultJSONParser.JSONDataHolder>> imageList;
	private List<Map<String, DefaultJSONParser.JSONDataHolder>> articleList;
   public List<Map<String, DefaultJSONParser.JSONDataHolder>> getArticleList() {
		return articleList;
	}
	public void setArticleList(
			List<Map<String, DefaultJSONParser.JSONDataHolder>> articleList) {
		this.articleList = articleList;
	}
	public List<Map<String, DefaultJSONParser.JSONDataHolder>> getImageList() {
		return imageList;
	}
	public void setImageList(
			List<Map<String, DefaultJSONParser.JSONDataHolder>> imageList) {
		this.imageList = imageList;
	}





}
