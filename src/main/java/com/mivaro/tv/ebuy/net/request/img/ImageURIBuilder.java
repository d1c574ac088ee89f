/*
 * Builds product image URLs by appending a product code to a base URL read from the app's config
 * singleton on each call. A null code returns an empty string. All but buildImgURI nest the file
 * under a folder of the code's first 14 characters and a folder of the full code; several first
 * left-pad codes shorter than 14 with nine zeros.
 */
package com.mivaro.tv.ebuy.net.request.img;

import com.mivaro.tv.ebuy.config.SuningEBuyConfig;

public class ImageURIBuilder {

	/**
	 * Returns a directory path, prefix + folder/code/, with no file name; a trimmed code under 14
	 * characters makes substring throw.
	 */
	public static String buildPromotionLargeImgURI(String prductCode) {

		if (prductCode == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		sb.append(SuningEBuyConfig.getInstance().http_image_catentries_prefix);
		sb.append(prductCode.trim().substring(0, 14));
		sb.append('/');
		sb.append(prductCode.trim());
		sb.append('/');
		return sb.toString();
	}

	/**
	 * Adds file code_hl.jpg, but cuts the folder before trimming, so leading spaces shift it;
	 * codes under 14 characters throw.
	 */
	public static String buildPromotionTinyImgURI(String prductCode) {

		if (prductCode == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		sb.append(SuningEBuyConfig.getInstance().http_image_catentries_prefix);
		sb.append(prductCode.substring(0, 14));
		sb.append('/');
		sb.append(prductCode.trim());
		sb.append('/');
		sb.append(prductCode.trim());
		sb.append("_hl.jpg");
		return sb.toString();
	}

	/**
	 * Layout prefix + folder/code/fullimage/code_lf.jpg with no padding, so codes under 14
	 * characters throw.
	 */
	public static String buildOtherLargeImgURI(String prductCode) {

		if (prductCode == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		sb.append(SuningEBuyConfig.getInstance().http_image_catentries_prefix);
		sb.append(prductCode.substring(0, 14));
		sb.append('/');
		sb.append(prductCode.trim());
		sb.append('/');
		sb.append("fullimage");
		sb.append('/');
		sb.append(prductCode.trim());
		sb.append("_lf.jpg");
		return sb.toString();
	}

	/**
	 * Example: code 123456789, index 2 gives prefix +
	 * 00000000012345/000000000123456789/fullimage/000000000123456789_2.jpg.
	 */
	public static String buildOtherTinyImgURI(String prductCode, int index) {

		if (prductCode == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		sb.append(SuningEBuyConfig.getInstance().http_image_catentries_prefix);
		// Padding adds nine characters, so codes under 5 characters remain under 14 and substring
		// throws.
		if (prductCode.length() < 14) {
			prductCode = "000000000" + prductCode;
			sb.append(prductCode.substring(0, 14));
			sb.append('/');
			sb.append(prductCode.trim());
			sb.append('/');
			sb.append("fullimage");
			sb.append('/');
			sb.append(prductCode.trim());
			sb.append("_" + index + ".jpg");
		} else {
			sb.append(prductCode.substring(0, 14));
			sb.append('/');
			sb.append(prductCode.trim());
			sb.append('/');
			sb.append("fullimage");
			sb.append('/');
			sb.append(prductCode.trim());
			sb.append("_" + index + ".jpg");
		}

		return sb.toString();
	}

	/**
	 * No fullimage level here; index is appended as text, so null becomes null in the file name.
	 */
	public static String buildOtherTinyImgURI(String prductCode, String index) {

		if (prductCode == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		sb.append(SuningEBuyConfig.getInstance().http_image_catentries_prefix);

		if (prductCode.length() < 14) {
			prductCode = "000000000" + prductCode;
			// Builds only for original lengths 6 to 13; a 5-character code pads to exactly 14 and
			// returns empty, like shorter ones.
			if (prductCode.length() > 14) {
				sb.append(prductCode.substring(0, 14));
				sb.append('/');
				sb.append(prductCode.trim());
				sb.append('/');
				sb.append(prductCode.trim());
				sb.append("_" + index + ".jpg");
			}
			else {
				return "";
			}
		} else {
			sb.append(prductCode.substring(0, 14));
			sb.append('/');
			sb.append(prductCode.trim());
			sb.append('/');
			sb.append(prductCode.trim());
			sb.append("_" + index + ".jpg");
		}

		return sb.toString();
	}
	
	/**
	 * Pads like the int overload but always builds with the fullimage level; codes under 5
	 * characters throw.
	 */
	public static String buildCartTinyImgURI(String prductCode, String index) {

		if (prductCode == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		sb.append(SuningEBuyConfig.getInstance().http_image_catentries_prefix);

		if (prductCode.length() < 14) {
			prductCode = "000000000" + prductCode;
		}
		sb.append(prductCode.substring(0, 14));
		sb.append('/');
		sb.append(prductCode.trim());
		sb.append('/');
		sb.append("fullimage");
		sb.append('/');
		sb.append(prductCode.trim());
		sb.append("_" + index + ".jpg");

		return sb.toString();
	}

	/**
	 * Same guard as the string-index overload, with file code_ls.jpg.
	 */
	public static String buildThumbImgURI(String prductCode) {

		if (prductCode == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		sb.append(SuningEBuyConfig.getInstance().http_image_catentries_prefix);
		if (prductCode.length() < 14) {
			prductCode = "000000000" + prductCode;
			if (prductCode.length() > 14) {
				sb.append(prductCode.substring(0, 14));
				sb.append('/');
				sb.append(prductCode.trim());
				sb.append('/');
				sb.append(prductCode.trim());
				sb.append("_ls.jpg");
			}
			else {
				return "";
			}
		} else {
			sb.append(prductCode.substring(0, 14));
			sb.append('/');
			sb.append(prductCode.trim());
			sb.append('/');
			sb.append(prductCode.trim());
			sb.append("_ls.jpg");
		}

		return sb.toString();
	}

	/**
	 * Pads without a guard and ends in _tn.jpg; codes under 5 characters throw.
	 */
	public static String buildSmallThumbImgURI(String prductCode) {

		if (prductCode == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		sb.append(SuningEBuyConfig.getInstance().http_image_catentries_prefix);
		if (prductCode.length() < 14) {
			prductCode = "000000000" + prductCode;
			sb.append(prductCode.substring(0, 14));
			sb.append('/');
			sb.append(prductCode.trim());
			sb.append('/');
			sb.append(prductCode.trim());
			sb.append("_tn.jpg");
		} else {
			sb.append(prductCode.substring(0, 14));
			sb.append('/');
			sb.append(prductCode.trim());
			sb.append('/');
			sb.append(prductCode.trim());
			sb.append("_tn.jpg");
		}
		return sb.toString();
	}
	
	/**
	 * Like the small thumbnail but ending in _ls1.jpg, with the same throw for short codes.
	 */
	public static String buildBookThumbImgURI(String prductCode) {

		if (prductCode == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		sb.append(SuningEBuyConfig.getInstance().http_image_catentries_prefix);
		if (prductCode.length() < 14) {
			prductCode = "000000000" + prductCode;
			sb.append(prductCode.substring(0, 14));
			sb.append('/');
			sb.append(prductCode.trim());
			sb.append('/');
			sb.append(prductCode.trim());
			sb.append("_ls1.jpg");
		} else {
			sb.append(prductCode.substring(0, 14));
			sb.append('/');
			sb.append(prductCode.trim());
			sb.append('/');
			sb.append(prductCode.trim());
			sb.append("_ls1.jpg");
		}
		return sb.toString();
	}

	/**
	 * Different base URL, no folders: code 123456789, index 1, hw 200 gives base +
	 * 000000000123456789_1_200x200.jpg; with no substring, short codes never throw.
	 */
	public static String buildImgURI(String prductCode, int index, String hw) {

		if (prductCode == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		sb.append(SuningEBuyConfig.getInstance().httpImageCatentriesUrl);
		if (prductCode.length() < 14) {
			prductCode = "000000000" + prductCode;
			sb.append(prductCode.trim());
			sb.append("_" + index + "_" + hw + "x" + hw + ".jpg");
		} else {
			sb.append(prductCode.trim());
			sb.append("_" + index + "_" + hw + "x" + hw + ".jpg");
		}
		return sb.toString();
	}
}
