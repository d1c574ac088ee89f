/*
 * Static helpers for a TV screen: downloading bitmaps, left-padding codes to fixed widths, drawing
 * a focus highlight and a guide image over a layout, managing focus state, and normalizing URL
 * schemes. showFocusView stores the focused view's screen position in focusLeft and focusTop, and
 * addGuideView places its image from those values, so showFocusView must run first for the guide
 * to sit beside the focus. The guide image is found again by the fixed id 2222 and the highlight
 * by the tag "focusView".
 */
package com.mivaro.tv.ebuy.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.statistics.tools.SNInstrumentation;
import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.config2.UrlConfig;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class AppUtils {
	
	/**
	 * Returns null when the URL is malformed, the connection fails or the stream cannot be
	 * decoded; the connection is disconnected in every case.
	 */
	public static Bitmap downloadBitmap(String url) {
	    HttpURLConnection conn = null;
	    Bitmap bitmap = null;
	    try {
			final URL uri = new URL(url);
			conn = (HttpURLConnection) SNInstrumentation
					.openConnection(uri);
			bitmap = BitmapFactory.decodeStream(conn.getInputStream());
		} catch (IOException e) {
			e.printStackTrace();
	    } finally {
	        if (conn != null) {
	            conn.disconnect();
	        }
	    }
	    return bitmap;
	}
	
	/**
	 * 根据给定的字符和数量,生成字符串
	 * 
	 * @param ch
	 *            给定的字符
	 * @param repeatTimes
	 *            重复次数
	 * @return 生成的字符串
	 */
	public static String repeatChar(char ch, int repeatTimes) {
		// Zero gives the empty string; a negative count throws NegativeArraySizeException.
		char[] buf = new char[repeatTimes];
		for (int i = repeatTimes - 1; i >= 0; i--) {
			buf[i] = ch;
		}
		return new String(buf);
	}
	
	/**
	 * 在字符串左边填充指定的字符，直到达到某字符串长度
	 * 
	 * @param oriStr
	 *            原字符串
	 * @param len
	 *            填充后的长度
	 * @param padStr
	 *            填充的字符
	 * @return 填充后的字符串
	 */
	public static String leftPad(String oriStr, int len, char padStr) {
		if (oriStr == null) {
			return null;
		}
		// Example: "42" padded to 5 with '0' gives pads 3 and "00042".
		int pads = len - oriStr.length();
		if (pads <= 0) {
			return oriStr; // returns original String when possible
		}
		// Above 8192 pad characters the String overload builds the padding by cycling; it does not
		// call back here, because its char path is taken only when pads is at most 8192.
		if (pads > 8192) {
			return leftPad(oriStr, len, String.valueOf(padStr));
		}
		return repeatChar(padStr, pads).concat(oriStr);
	}
	
	/**
	 * 在字符串左边填充指定的字符串，直到达到某字符串长度
	 * 
	 * @param oriStr
	 *            原字符串
	 * @param len
	 *            填充后的长度
	 * @param padStr
	 *            填充的字符
	 * @return 填充后的字符串
	 */
	public static String leftPad(String oriStr, int len, String padStr) {
		if (oriStr == null) {
			return null;
		}
		// A null or empty pad string falls back to a single space.
		if (isEmptyText(padStr)) {
			padStr = " ";
		}
		int padLen = padStr.length();
		int strLen = oriStr.length();
		int pads = len - strLen;
		if (pads <= 0) {
			return oriStr; // returns original String when possible
		}
		if (padLen == 1 && pads <= 8192) {
			return leftPad(oriStr, len, padStr.charAt(0));
		}

		// Example: "7" to length 5 with pad "ab" gives pads 4, more than 2, so the loop cycles to
		// "abab" and returns "abab7"; with pad "abcdef" the prefix "abcd" is used instead.
		if (pads == padLen) {
			return padStr.concat(oriStr);
		} else if (pads < padLen) {
			return padStr.substring(0, pads).concat(oriStr);
		} else {
			char[] padding = new char[pads];
			char[] padChars = padStr.toCharArray();
			for (int i = 0; i < pads; i++) {
				padding[i] = padChars[i % padLen];
			}
			return new String(padding).concat(oriStr);
		}
	}
	/**
	 * 去除引导
	 * @param context
	 * @param rootView
	 */
	public static void removeGuideView(Context context,RelativeLayout rootView){
		// The context must be an Activity or this cast throws; the guide is located by the id that
		// addGuideView sets.
		ImageView guideView = (ImageView)((Activity)context).findViewById(2222);
		rootView.removeView(guideView);
	}
	/**
	 * 添加引导
	 * @param context
	 * @param rootView
	 * @param isLeft 引导图是否显示在焦点右侧（左向引导图）
	 */
	public static void addGuideView(Context context, RelativeLayout rootView, boolean isLeft){
		ImageView guideView = new ImageView(context);
		guideView.setId(2222);//该id值和其他组件id值要不同
		
		// A 671 by 52 image in design units, converted to pixels through ScreenUtil.
		int w = ScreenUtil.toWidthPx(671);
		int h = ScreenUtil.toHeightPx(52);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, h);
		// The left variant starts 280 scaled units right of the last focus x; the right variant
		// ends exactly at the focus x because its margin is focusLeft minus the image width. Both
		// sit 340 scaled units below the last focus y.
		if(isLeft){
			guideView.setBackgroundResource(R.drawable.bg_simplepay_guide_home_left);
			layoutParams.leftMargin = focusLeft+ScreenUtil.toWidthPx(280);
		}else{
			guideView.setBackgroundResource(R.drawable.bg_simplepay_guide_home_right);
			layoutParams.leftMargin = focusLeft-w;
		}
		layoutParams.topMargin = focusTop+ScreenUtil.toHeightPx(340);
		
		rootView.addView(guideView, layoutParams);
	}
	
	/**
	 * Extras are added only when a bundle is given.
	 */
	public static void openActivity(Context conntext,Class<?> clazz, Bundle bundle){
		Intent intent = new Intent();
		if(null != bundle){
			intent.putExtras(bundle);
		}
		intent.setClass(conntext, clazz);
		conntext.startActivity(intent);
	}
	
	/**
	 * 请求焦点
	 * @param v
	 */
	public static void requestFocusView(View v) {
		if (null == v) {
			return;
		}
		// Focusability is switched on before the request; in touch mode requestFocusFromTouch is
		// used, otherwise requestFocus.
		setFocusState(v, true);
		if (v.isInTouchMode()) {
			v.requestFocusFromTouch();
		} else {
			v.requestFocus();
		}
	}
	/**
	 * Screen position of the last view passed to showFocusView, before offsets are applied; read
	 * by addGuideView and zero until showFocusView runs.
	 */
	private static int focusLeft;
	private static int focusTop;
	/**
	 * 表项获取焦点时的焦点view
	 * @param v
	 * @param rleLayout
	 * @param offsets
	 * @param resourceId
	 */
	public static void showFocusView(View v,ViewGroup rleLayout,int[] offsets, int resourceId) {
		if (null == v || null == rleLayout) {
			return;
		}
		int[] location = new int[2];
		v.getLocationOnScreen(location);// 获得焦点项所在view的位置，返回view左上角的x,y坐标
		int xFocus = location[0];
		int yFocus = location[1];
		int wFocus = v.getWidth();
		int hFocus = v.getHeight();
		focusLeft = xFocus;
		focusTop = yFocus;

		// One highlight per layout is reused through its tag; an existing one is removed and added
		// again so it becomes the last child, drawn on top, with the new layout params.
		ImageView focusImg = (ImageView) rleLayout.findViewWithTag("focusView");
		if (null == focusImg) {
			focusImg = new ImageView(v.getContext());
			focusImg.setTag("focusView");
		} else {
			rleLayout.removeView(focusImg);
		}
		focusImg.setBackgroundResource(resourceId);
		// A view at screen origin leaves the highlight invisible, though it is still added to the
		// layout.
		if (xFocus == 0 && yFocus == 0) {
			focusImg.setVisibility(View.INVISIBLE);
		} else {
			focusImg.setVisibility(View.VISIBLE);
		}
		// Offsets are added to x, y, width and height: a 200 by 100 view at (50,60) with
		// {-10,-10,20,20} gets a 220 by 120 highlight at (40,50). Any other array length is
		// ignored. Margins are screen coordinates, so the highlight lines up only when the layout
		// starts at the screen origin.
		if (null != offsets && offsets.length == 4) {
			xFocus = xFocus + offsets[0];
			yFocus = yFocus + offsets[1];
			wFocus = wFocus + offsets[2];
			hFocus = hFocus + offsets[3];
		}
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(wFocus, hFocus);
		lp.leftMargin = xFocus;
		lp.topMargin = yFocus;
		focusImg.setLayoutParams(lp);
		rleLayout.addView(focusImg);
	}
	/**
	 * 设置焦点状态
	 * @param v
	 * @param isFocused
	 */
	public static void setFocusState(View v, boolean isFocused) {
		if (null == v) {
			return;
		}
		// In touch mode this toggles both focusable and enabled; otherwise only
		// focusableInTouchMode changes.
		if (v.isInTouchMode()) {
			v.setFocusable(isFocused);
			v.setEnabled(isFocused);
		} else {
			v.setFocusableInTouchMode(isFocused);
		}
	}
	
	/**
	 * 移出焦点背景层
	 * @param rleLayout
	 */
	public static void removeFocusView(ViewGroup rleLayout) {
		if (null == rleLayout) {
			return;
		}
		View image = rleLayout.findViewWithTag("focusView");
		if (null != image) {
			rleLayout.removeView(image);
		}
	}
	
	/**
	 * 设置滚动
	 * 
	 * @param view
	 * @param flag
	 */
	public static void setMarquee(TextView view, boolean flag) {
		if (null == view)
			return;
		// Both branches force a single line; only true adds marquee ellipsizing, and false does
		// not clear a marquee set earlier.
		if (flag) {
			view.setSingleLine(true);
			view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		} else {
			view.setSingleLine(true);
		}
	}
	
	/**
	 * 判断空字符串或空char序列
	 * 
	 * @param cs
	 *            需判断的字符序列
	 * @return 如果为空字符串或空char序列返回true，否则返回false
	 */
	public static boolean isEmptyText(CharSequence cs) {
		return (cs == null || cs.length() == 0);
	}
	
	public static String convertHttp(String original) {
		Logger.infoWithTag("convertHttp", "original=" + original);
		if (TextUtils.isEmpty(original)) {
			return original;
		}
		
		String result = original;
		String isHttps = UrlConfig.httpsInnerFlag;
		if (result.startsWith("https://") == false) {
			if (result.startsWith("//")) {
				if ("1".equals(isHttps)) {
					result = "https:" + result;
				} else {
					result = "http:" + result;
				}
				
			} else if ("1".equals(isHttps)) {
				if (result.startsWith("http://")) {// 若为http://开头，则替换成https://开头
					result = result.replaceFirst("http://", "https://");
				}
			}
		}
		Logger.infoWithTag("convertHttp", "result=" + result);
		return result;
	}
	
	/**
	 * 拼接成18位规则 不足18位商品编码前面补0
	 * @param productCode
	 * @return
	 */
	public static String padProductCode(String productCode){
		String result;
		// Null or empty yields 18 zeros; a shorter code is trimmed and left-padded with '0', so
		// "12345" gains thirteen zeros; a code of 18 or more trimmed characters is returned as
		// given, untrimmed.
		if(isEmptyText(productCode)){
			result = "000000000000000000";
		}else if(productCode.trim().length()<18){
			result = leftPad(productCode.trim(), 18, "0");
			Logger.infoWithTag("商品编码补足18位[{}]-->[{}]", productCode+"-->"+result);
		}else{
			result = productCode;
		}
		return result;
	}

	/**
	 * 拼接成10位规则 不足10位店铺编码前面补0
	 * @param storeCode
	 * @return
	 */
	public static String padStoreCode(String storeCode){
		String result;
		// Same rule as padProductCode with width 10: "88" becomes "0000000088".
		if(isEmptyText(storeCode)){
			result = "0000000000";
		}else if(storeCode.trim().length()<10){
			result = leftPad(storeCode.trim(), 10, "0");
			Logger.infoWithTag("店铺编码补足10位[{}]-->[{}]", storeCode+"-->"+result);
		}else{
			result = storeCode;
		}
		return result;
	}
}
