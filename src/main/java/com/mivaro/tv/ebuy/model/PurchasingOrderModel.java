/*
 * Models one purchase record, filled from a JSON object whose keys carry an '@' prefix, and
 * derives display labels from it. builder copies each key that is present into the matching field
 * and returns the same instance; absent keys leave fields as they were. getOrderStatus combines
 * icast and istate into a status label. When istate is -1 it replaces that label with one of two
 * payment labels, chosen by comparing endTime with a reference date. getWinStatus derives a prize
 * label from award, amoney and istate. Both label methods parse these fields as integers, so
 * builder or the setters must have stored numeric strings first.
 */
package com.mivaro.tv.ebuy.model;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.util.AppUtils2;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动我的购买方案列表项
 *
 */
public class PurchasingOrderModel {

	private String gid;
	private String pid;
	private String nickid;
	
	private String istate;
	private String money;
	private String bnum;
	private String ibuyid;
	// 购买者的购买号
	private String projid;
	// 购买时间
	private String buydate;
	// 是否可以撤单：1-不可撤单，0-可撤单
	private String cancel;
	// 是否退款：1-已退款，0-未退款
	private String isReturn;
	private String award;
	// 中奖金额
	private String amoney;
	// 退款时间
	private String retdate;
	// 是否出票
	private String icast;
	// 是否支付
	private String pay;
	/**
	 * 退款金额
	 */
	private String rmoney;

	private String endTime;
	
	/**
	 * 抵用券 
	 */
	private double coupon;

	/**
	 * Reads each key only when present, so a second builder call merges: later JSON overwrites the
	 * matching fields and keeps the rest.
	 */
	public PurchasingOrderModel builder(JSONObject jsonObject)throws JSONException {
		if (jsonObject.has("@gid")) {
			gid = jsonObject.getString("@gid");
		}
		if (jsonObject.has("@pid")) {
			pid = jsonObject.getString("@pid");
		}
		if (jsonObject.has("@nickid")) {
			nickid = jsonObject.getString("@nickid");
		}
		if (jsonObject.has("@projid")) {
			projid = jsonObject.getString("@projid");
		}
		if (jsonObject.has("@bnum")) {
			bnum = jsonObject.getString("@bnum");
		}
		if (jsonObject.has("@money")) {
			money = jsonObject.getString("@money");
		}
		if (jsonObject.has("@buydate")) {
			buydate = jsonObject.getString("@buydate");
		}
		if (jsonObject.has("@cancel")) {
			cancel = jsonObject.getString("@cancel");
		}
		// The JSON key is @return while the field is isReturn; renaming one without the other
		// leaves the field null.
		if (jsonObject.has("@return")) {
			isReturn = jsonObject.getString("@return");
		}
		if (jsonObject.has("@award")) {
			award = jsonObject.getString("@award");
		}
		if (jsonObject.has("@amoney")) {
			amoney = jsonObject.getString("@amoney");
		}
		if (jsonObject.has("@retdate")) {
			retdate = jsonObject.getString("@retdate");
		}
		if (jsonObject.has("@icast")) {
			icast = jsonObject.getString("@icast");
		}
		if (jsonObject.has("@pay")) {
			pay = jsonObject.getString("@pay");
		}
		if (jsonObject.has("@istate")) {
			istate = jsonObject.getString("@istate");
		}
		if (jsonObject.has("@rmoney")) {
			rmoney = jsonObject.getString("@rmoney");
		}
		// Read from @cendtime into endTime. getOrderStatus parses it when istate is -1, so unpaid
		// orders need it in a form AppUtils2.parseDateTime accepts.
		if(jsonObject.has("@cendtime")){
			endTime=jsonObject.getString("@cendtime");
		}
		// 购买id
		if(jsonObject.has("@buyid")){
			ibuyid = jsonObject.getString("@buyid");
		}
		if(jsonObject.has("@coupon")){
			coupon = AppUtils2.toDouble(jsonObject.getString("@coupon").trim());
		}
		// Returning this lets new PurchasingOrderModel().builder(json) build and fill the object
		// in one expression.
		return this;
	}

	public String getAmoney() {
		return amoney;
	}

	public String getAward() {
		return award;
	}

	public String getBnum() {
		return bnum;
	}

	public String getBuydate() {
		return buydate;
	}

	public String getCancel() {
		return cancel;
	}

	public double getCoupon() {
		return coupon;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getGid() {
		return gid;
	}

	public String getIbuyid() {
		return ibuyid;
	}

	public String getIcast() {
		return icast;
	}

	public String getIsReturn() {
		return isReturn;
	}

	public String getIstate() {
		return istate;
	}

	public String getMoney() {
		return money;
	}

	public String getNickid() {
		return nickid;
	}

	/**
	 * 获取订单状态信息
	 */
	public String getOrderStatus() {
		String s = "";
		// Both fields must hold integer text, because Integer.valueOf throws NumberFormatException
		// on null or non-numeric input; call this only after they are set.
		int c = Integer.valueOf(icast);
		int st = Integer.valueOf(istate);
		// icast 3, 0 and 1 each get their own branch, and any other value falls to the last one.
		// Within the branches, istate of 2 or less picks the first label. For example, icast 0
		// with istate 4 selects a label used nowhere else, while icast 0 with istate 3 gets the
		// same label as istate above 2 under icast 3.
		if (c == 3) {
			if (st <= 2) {
				s = "\u51fa\u7968\u6210\u529f";
			} else {
				s = "\u51fa\u7968\u5931\u8d25";
			}
		} else if (c == 0) {
			if (st <= 2) {
				s = "\u6682\u672a\u51fa\u7968";
			} else {
				if (st == 4) {
					s = "\u7528\u6237\u64a4\u6d88";
				} else {
					s = "\u51fa\u7968\u5931\u8d25";
				}
			}
		} else if (c == 1) {
			s = "\u7b49\u5f85\u51fa\u7968";
		} else {
			if (st <= 2) {
				s = "\u51fa\u7968\u4e2d";
			} else {
				s = "\u51fa\u7968\u5931\u8d25";
			}
		}

		// 未支付：按截止时间判断是否过期
		if (st == -1) {
			// The reference date comes from AppUtils2.parseDate applied to the application's
			// channel code; when that yields null, AppUtils2.getCurrentDate is used instead.
			Date d = AppUtils2.parseDate(SuningTVEBuyApplication.getInstance()
					.getChannelCode());
			if(d==null){
				d=AppUtils2.getCurrentDate();
			}
			// after is strict: an endTime later than the reference date picks the first label,
			// while an equal or earlier one picks the second.
			boolean isutimeout = AppUtils2.parseDateTime(getEndTime()).after(
					d);
			if (isutimeout) {
				s = "\u7b49\u5f85\u652f\u4ed8";
			} else {
				s = "\u8fc7\u671f\u672a\u652f\u4ed8";
			}
		}
		return s;
	}

	public String getPay() {
		return pay;
	}

	public String getPid() {
		return pid;
	}

	public String getProjid() {
		return projid;
	}

	public String getRetdate() {
		return retdate;
	}

	public String getRmoney() {
		return rmoney;
	}

	/**
	 * getAward() is dereferenced directly, so award must be non-null. Only the value "2" leads to
	 * the amount check; any other value returns the last label.
	 */
	public String getWinStatus() {
		String s = "";
		if (getAward().equals("2")) {
			// amoney must be integer text here, since a decimal such as "1.5" makes
			// Integer.valueOf throw. A positive amount then splits on istate, with 3 or 4 giving
			// one label and every other state the other; zero or a negative amount gives the
			// no-prize label.
			int money = Integer.valueOf(getAmoney());
			if (money > 0) {
				s = Integer.valueOf(istate) != 3 && Integer.valueOf(istate) != 4 ? "\u5df2\u4e2d\u5956"
						: "\u8be5\u64a4\u5355\u65b9\u6848\u4e2d\u5956";
			} else {
				s = "\u672a\u4e2d\u5956";
			}
		} else {
			s = "\u5f85\u5f00\u5956";
		}
		return s;
	}

	public void setAmoney(String amoney) {
		this.amoney = amoney;
	}

	public void setAward(String award) {
		this.award = award;
	}

	public void setBnum(String bnum) {
		this.bnum = bnum;
	}

	public void setBuydate(String buydate) {
		this.buydate = buydate;
	}

	public void setCancel(String cancel) {
		this.cancel = cancel;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public void setIbuyid(String ibuyid) {
		this.ibuyid = ibuyid;
	}

	public void setIcast(String icast) {
		this.icast = icast;
	}

	public void setIsReturn(String isReturn) {
		this.isReturn = isReturn;
	}

	public void setIstate(String istate) {
		this.istate = istate;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setNickid(String nickid) {
		this.nickid = nickid;
	}

	public void setPay(String pay) {
		this.pay = pay;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setProjid(String projid) {
		this.projid = projid;
	}

	public void setRetdate(String retdate) {
		this.retdate = retdate;
	}

	public void setRmoney(String rmoney) {
		this.rmoney = rmoney;
	}

}
