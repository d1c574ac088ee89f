/*
 * Bean subclass holding one user's identity, contact, balance, region and login details as public
 * strings, plus a list of parsed address records. Login state starts false and login time at zero
 * until a caller sets them; nothing here checks or converts any value.
 */
package com.mivaro.tv.ebuy.model.persistent;

import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;

import java.util.List;
import java.util.Map;

/**
 * 
 * <br>类描述:用户实体类;
 * <br>功能详细描述:用户实体类;
 */
public class UserBean extends Bean {

	public String userId;
	public String name;
	public String phoneNo;
	
	public String userLevel;
	public String yigouquanBalance;
	public String yifubaoBalance;
	public String logonId;
	public String nickName;
	public String sex;
	public String birthDate;
	public String logonPassword;
	public String memberCardNo;
	public String accountNo;
	public String addressContent;
	public String province;
	public String city;
	public String district;
	public String town;
	public String achive;
	public String lockFlag;
	public String advCard;
	
	//用户地址列表
	public List<Map<String, DefaultJSONParser.JSONDataHolder>> address;
	
	//用户登陆状态
	public boolean isLogon = false;
	//用户登陆时间
	public long logonTime;
}
