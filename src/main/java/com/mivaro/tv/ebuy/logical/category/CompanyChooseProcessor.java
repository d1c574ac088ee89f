/*
 * Fetches the operators for a payment type and area and hands them to a PaymentHomeFragment as
 * CompanyModel objects. setParams stores both values, and post sends them with a new request.
 * onParseOver maps each companyList entry to a model before calling updateDataCompany. Both
 * parameters stay as empty strings if setParams was never called.
 */
package com.mivaro.tv.ebuy.logical.category;

import com.mivaro.tv.ebuy.model.CompanyModel;
import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.json.payment.CompanyRequest;
import com.mivaro.tv.ebuy.ui.payment.PaymentHomeFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 查询运营商业务处理类
 */
public class CompanyChooseProcessor implements IJSONParseOverListener
	{
	/** 默认JSON监听 */
	private DefaultJSONListener mJSONListener;
	private PaymentHomeFragment mPaymentHome;
	/** 缴费类型 */
	private String strType = "";
	/** 地区 */
	private String strAreaCode = "";

	/**
	 * 建造器
	 * 
	 * @param fragment
	 *            付款类根结点
	 */
	public CompanyChooseProcessor(PaymentHomeFragment fragment)
		{
			super();
			mJSONListener = new DefaultJSONListener(this);
			mPaymentHome = fragment;
		}

	/**
	 * 赋值
	 */
	public void setParams(String type, String areaCode)
		{
			// The values are only stored, so a post already sent keeps the values it was built
			// with.
			strType = type;
			strAreaCode = areaCode;
		}

	/**
	 * 请求网络发送数据
	 */
	public void post()
		{
			CompanyRequest request = new CompanyRequest(mJSONListener);
			request.setParams(strType, strAreaCode);
			request.httpPost();
		}

	@Override
	public void onParseOver(Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel)
		{
			List<Map<String, DefaultJSONParser.JSONDataHolder>> items = jsonParcel.get(
					"companyList").getList();
			List<CompanyModel> Companys = new ArrayList<CompanyModel>();
			int count = items.size();
			// Each entry must carry companyName, companyCode and companyId, and all three are
			// copied unchanged into one model.
			for (int i = 0; i < count; i++)
				{
					String companyName = items.get(i).get("companyName")
							.getString();
					String companyCode = items.get(i).get("companyCode")
							.getString();
					String companyID = items.get(i).get("companyId")
							.getString();
					CompanyModel consumeHistoryOBJ = new CompanyModel();
					consumeHistoryOBJ.setCompany_code(companyCode);
					consumeHistoryOBJ.setCompany_id(companyID);
					consumeHistoryOBJ.setCpmpany_name(companyName);
					Companys.add(consumeHistoryOBJ);

				}
			// The fragment receives the models in response order, even when the list is empty.
			mPaymentHome.updateDataCompany(Companys);
		}

	/**
	 * Parse errors are ignored, so the fragment is not updated.
	 */
	@Override
	public void parserJSONError(int code, String errorDescription)
		{

		}
	}
