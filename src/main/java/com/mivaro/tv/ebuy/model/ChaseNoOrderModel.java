/*
 * Holds one 追号 order read from a JSON object whose keys all start with "@", plus a few fields
 * filled only by setters. It turns its pay, finish and reason values into a Chinese status label.
 * builder copies the keys that are present onto this instance. getOrderStatus then reads pay,
 * finish and the reason index into the zhreason table, so builder or the matching setters must run
 * before the status is asked for.
 */
package com.mivaro.tv.ebuy.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 追号订单model
 * 
 */
public class ChaseNoOrderModel {
	private static final long serialVersionUID = 1L;
	private String gId;
	private String gName;
	private String orderType;
	private String pNums;
	private String successNums;
	private String failureNums;
	private String orderTime;
	private String zhflag;
	private String finish;
	private String casts;
	private String bonusMoney;
	private String pay;
	private String tmoney;
	private String hId;
	private String nickid;
	private int reason;
	/**
	 * Four labels, so getOrderStatus works only for reason values 0 to 3; when finish is "1", any
	 * other value throws ArrayIndexOutOfBoundsException.
	 */
	private static final String[] zhreason = new String[] { "追号中", "追号完成",
			"中奖停止", "用户手工停止" };

	public String getNickid() {
		return nickid;
	}

	public void setNickid(String nickid) {
		this.nickid = nickid;
	}

	public String getPay() {
		return pay;
	}

	public void setPay(String pay) {
		this.pay = pay;
	}

	public String getTmoney() {
		return tmoney;
	}

	public void setTmoney(String tmoney) {
		this.tmoney = tmoney;
	}

	public ChaseNoOrderModel builder(JSONObject json) throws JSONException {
		if (json.has("@gameid")) {
			gId = json.getString("@gameid");
		}
		if (json.has("@pnums")) {
			pNums = json.getString("@pnums");
		}
		if (json.has("@success")) {
			successNums = json.getString("@success");
		}
		if (json.has("@failure")) {
			failureNums = json.getString("@failure");
		}
		if (json.has("@adddate")) {
			orderTime = json.getString("@adddate");
		}
		if (json.has("@zhflag")) {
			zhflag = json.getString("@zhflag");
		}
		if (json.has("@finish")) {
			finish = json.getString("@finish");
		}
		if (json.has("@casts")) {
			casts = json.getString("@casts");
		}
		if (json.has("@bonus")) {
			bonusMoney = json.getString("@bonus");
		}
		if (json.has("@pay")) {
			pay = json.getString("@pay");
		}
		if (json.has("@zhid")) {
			hId = json.getString("@zhid");
		}
		if (json.has("@nickid")) {
			nickid = json.getString("@nickid");
		}
		if (json.has("@tmoney")) {
			tmoney = json.getString("@tmoney");
		}
		if (json.has("@reason")) {
			reason = json.getInt("@reason");
		}
		return this;
	}

	public String getBonusMoney() {
		return bonusMoney;
	}

	public String getCasts() {
		return casts;
	}

	public String getFailureNums() {
		return failureNums;
	}

	public String getFinish() {
		return finish;
	}

	/**
	 * pay must be non-null, and so must finish unless pay is "-1" or "0"; otherwise equals throws
	 * NullPointerException. Example: pay "1", finish "1", reason 2 gives "中奖停止"; pay "1", finish
	 * "0" gives "追号中" whatever the reason.
	 */
	public String getOrderStatus() {
		if (getPay().equals("-1")) {
			return "支付失败";
		} else if (getPay().equals("0")) {
			return "未支付";
		} else {
			if (finish.equals("1")) {
				return zhreason[getReason()];
			} else {
				return "追号中";
			}
		}
	}

	public String getOrderTime() {
		return orderTime;
	}

	public String getOrderType() {
		return orderType;
	}

	public int getReason() {
		return reason;
	}

	public String getSuccessNums() {
		return successNums;
	}

	public String getZhflag() {
		return zhflag;
	}

	public String getgId() {
		return gId;
	}

	public String getgName() {
		return gName;
	}

	public String gethId() {
		return hId;
	}

	public String getpNums() {
		return pNums;
	}

	public void setBonusMoney(String bonusMoney) {
		this.bonusMoney = bonusMoney;
	}

	public void setCasts(String casts) {
		this.casts = casts;
	}

	public void setFailureNums(String failureNums) {
		this.failureNums = failureNums;
	}

	public void setFinish(String finish) {
		this.finish = finish;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public void setSuccessNums(String successNums) {
		this.successNums = successNums;
	}

	public void setZhflag(String zhflag) {
		this.zhflag = zhflag;
	}

	public void setgId(String gId) {
		this.gId = gId;
	}

	public void setgName(String gName) {
		this.gName = gName;
	}

	public void sethId(String hId) {
		this.hId = hId;
	}

	public void setpNums(String pNums) {
		this.pNums = pNums;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
