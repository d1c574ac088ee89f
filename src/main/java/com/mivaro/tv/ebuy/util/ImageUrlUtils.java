package com.mivaro.tv.ebuy.util;

import android.text.TextUtils;

import com.mivaro.tv.ebuy.config2.ServerHost;
import com.mivaro.tv.ebuy.config2.UrlConfig;

/**
 * 图片URL工具类
 * 
 */
public class ImageUrlUtils {
	
	/**
	 * 商品图片编码规则：
	 * 0000000000-18位商品编码_01_DzSize1*DzSize2.jpg
	 * eg:
	 * 0000100028-000000000010000000_05_800x800.jpg
	 * 
	 * 说明：
	 * 1、1位流水：图片显示的默认顺序
	 * 2、DzSize1：图片特征尺寸，一般等同于DzSize2
	 * 3、DzSize2：高
	 * 4、图片格式JPG
	 * 
	 * @param storeCode
	 *            销售方in
	 * @param productCode
	 *            商品编码in
	 * @param seq
	 *            流水（即第1的第几张）in
	 * @param size
	 *            图片像素in
	 * @return String 生成的URL
	 */
	public static String buildProductImageUrl(String storeCode,
			String productCode, int seq, String size) {
		// A null product code gives an empty URL, but an empty one still builds a URL.
		if (productCode == null) {
			return "";
		}
		StringBuffer url = new StringBuffer();
		url.append(ServerHost.url(UrlConfig.newCatEntriesProdUrl));
		// A blank store code or "0" becomes ten zeros.
		if (TextUtils.isEmpty(storeCode) || "0".equals(storeCode)) {
			storeCode = "0000000000";
		}
		url.append(storeCode);
		if (productCode.length() < 18) {
			url.append("-");
			// Example: product "10000000" becomes "000000000010000000", giving
			// ".../0000100028-000000000010000000_5_800x800.jpg". seq is not zero-padded.
			productCode = AppUtils.leftPad(productCode, 18, "0");
			url.append(productCode);
		} else {
			url.append("-");
			url.append(productCode);
		}
		url.append("_");
		url.append(seq);
		url.append("_");
		url.append(size);
		url.append("x");
		url.append(size);
		url.append(".jpg");
		
		return url.toString();
	}
	
	/**
	 * 拼接图片 这里用的是客户头像URL
	 * 
	 * @param sourceCode
	 *            图片源in
	 * @param catentryId
	 *            图片id in
	 * @param sex
	 *            头像文件名前缀in
	 * @return String
	 */
	public static String buildImageUrl( String sourceCode, String catentryId,
			String sex ) {// 主要是图像的拼装，第一个参数是源，后面的参数有catentryId可以供内进去使用，sex
							// 是头像
		
		String picFilename;
		// Source code 100000000010 uses catentryId as the middle part of the file name. Source
		// code 100000000020 uses sex as the file name and catentryId as a cache-busting query.
		if ("100000000010".equals(sourceCode)) {// 我的里面的头像
			picFilename = "0000000000_" + catentryId + "_120x120.jpg";
		} else if ("100000000020".equals(sourceCode)) {
			picFilename = sex + "_00_120x120.jpg?v=" + catentryId;
		} else {// 默认头像
			picFilename = "0000000000_01_120x120.jpg";
		}
		if (picFilename != null && !"".equals(picFilename)) {
			return UrlConfig.custHeadPicUrl + picFilename;
		} else {
			return "";
		}
	}
}
