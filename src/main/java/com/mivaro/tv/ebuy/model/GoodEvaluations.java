/*
 * Models a page of product reviews: a return code and message, paging totals, counts of good,
 * middle and bad reviews, and the list of reviews. Evaluation turns raw review fields into display
 * values: a labelled seller line, HTML-styled body and follow-up text, and an avatar URL built
 * from the reviewer id.
 */
package com.mivaro.tv.ebuy.model;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.mivaro.tv.ebuy.config.ApiConfig;

import java.util.List;

public class GoodEvaluations {

	private String returnCode;
	private String errorMsg;
	private String totalPages;
	private String totalRecords;
	private String goodEvaluate;
	private String midEvaluate;
	private String badEvaluate;
	/**
	 * Null until populated; the totals and counts above are strings, so callers parse them.
	 */
	private List<Evaluation> productReviewList;

	public String getReturnCode() {
		return returnCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public String getTotalPages() {
		return totalPages;
	}

	public String getTotalRecords() {
		return totalRecords;
	}

	public String getGoodEvaluate() {
		return goodEvaluate;
	}

	public String getMidEvaluate() {
		return midEvaluate;
	}

	public String getBadEvaluate() {
		return badEvaluate;
	}

	public List<Evaluation> getProductReviewList() {
		return productReviewList;
	}

	/**
	 * Inner, non-static class, so each instance needs an enclosing GoodEvaluations when
	 * constructed.
	 */
	public class Evaluation {
		private String productReviewId;
		private String advantage;
		private String bestTag;
		private String supplierName;
		private String cmfUserId;
		private String disadvantage;
		private String nickname;
		private String reviewTime;
		private String content;
		private String qualityStar;
		private String title;
		private String suplReviewId;
		private String suplContent;

		public String getAdvantage() {
			return advantage;
		}

		public String getBestTag() {
			return bestTag;
		}

		public String getBuyInfo() {
			return "卖家：" + supplierName;
		}

		/**
		 * content is concatenated into the markup without escaping, so any tags in it are
		 * rendered; a null content shows as the text null.
		 */
		public Spanned getContent() {
			return Html
					.fromHtml("<font color='#999999'>心得：</font><font color='#333333'>"
							+ content + "</font>");
		}

		public String getDisadvantage() {
			return disadvantage;
		}

		/**
		 * Appends the reviewer id and a fixed size suffix to the configured base, e.g. id 123
		 * gives base + 123_00_60x60.jpg.
		 */
		public String getEvalHeadPic() {
			return ApiConfig.headPicBaseUrl + cmfUserId + "_00_60x60.jpg";
		}

		public String getNickname() {
			return nickname;
		}

		public String getProductReviewId() {
			return productReviewId;
		}

		public String getQualityStar() {
			return qualityStar;
		}

		public String getReviewTime() {
			return reviewTime;
		}

		/**
		 * Unlike getContent, this returns null for a missing or empty follow-up, so callers must
		 * check before displaying it.
		 */
		public Spanned getSuplContent() {
			if (TextUtils.isEmpty(suplContent))
				return null;
			return Html
					.fromHtml("<font color='#999999'>   追加：</font><font color='#333333'>"
							+ suplContent + "</font>");
		}

		public String getSuplReviewId() {
			return suplReviewId;
		}

		public String getSupplierName() {
			return supplierName;
		}

		public String getTitle() {
			return title;
		}
	}

}
