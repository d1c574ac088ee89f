/*
 * Loads the products of an order and their thumbnail images, keeping them by order id for a
 * Handler-driven screen. loadProduct posts an OrderDisplayRequest. When the reply is parsed, the
 * list under the given key goes to loadImage, which builds one OrderProduct per entry into a new
 * Vector, starts one thumbnail request per product and stores the Vector in productList under the
 * order id. Each arriving thumbnail is set on its product by index and announced with message
 * 1001. getOrderProduct reads the stored Vector as the bitmaps fill in, and destroy releases every
 * stored product.
 */
package com.mivaro.tv.ebuy.logical.myebuy;

import android.graphics.Bitmap;
import android.os.Handler;

import com.mivaro.tv.ebuy.model.OrderProduct;
import com.mivaro.tv.ebuy.net.bridge.DefaultImageListener;
import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.parser.img.IImageParseOverListener;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser.JSONDataHolder;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.img.DefaultImageRequest;
import com.mivaro.tv.ebuy.net.request.img.ImageURIBuilder;
import com.mivaro.tv.ebuy.net.request.json.order.OrderDisplayRequest;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Descritption:加载订单内的产品
 */

public class OrderProductProcessor {
	/**
	 * Maps an order id to its products; loading the same order again replaces the earlier Vector.
	 */
	private final Map<String, Vector<OrderProduct>> productList = new HashMap<String, Vector<OrderProduct>>();
	private final Handler handler;

	/**
	 * 初始加载构造器
	 * 
	 * @param handler
	 *            发送通知
	 */
	public OrderProductProcessor(final Handler handler) {
		this.handler = handler;
	}

	/**
	 * 加载产品图片
	 * 
	 * @param orderId
	 *            订单编号
	 * @param userId
	 *            --- 用户编号 ---
	 * @param storeId
	 *            --- 商店编号 ---
	 * @param key
	 *            --- 加载的属性 ---
	 */
	public synchronized void loadProduct(final String orderId,
			final String userId, final String storeId, final String key) {
		IJSONParseOverListener json = new IJSONParseOverListener() {

			@Override
			public void parserJSONError(int errorCode, String why) {
			}

			@Override
			public void onParseOver(Map<String, JSONDataHolder> jsonParcel) {
				JSONDataHolder holder = jsonParcel.get(key);
				loadImage(holder, orderId);
			}
		};
		DefaultJSONListener listener = new DefaultJSONListener(json);
		OrderDisplayRequest request = new OrderDisplayRequest(listener);
		request.setParams(userId, storeId, orderId);
		request.httpPost();
	}

	/**
	 * 获取改订单号对应的产品列表
	 * 
	 * @param orderId
	 *            订单号
	 * @return 产品列表
	 * 
	 * @see Vector
	 */
	public final Vector<OrderProduct> getOrderProduct(final String orderId) {
		// Returns null for an order that was never loaded or whose reply has not been parsed yet.
		synchronized (productList) {
			return productList.get(orderId);
		}
	}

	/** 加载商品的图片 */
	private synchronized void loadImage(final JSONDataHolder holder,
			final String orderId) {
		List<Map<String, JSONDataHolder>> list = holder.getList();
		final Vector<OrderProduct> vector = new Vector<OrderProduct>();
		IImageParseOverListener listenter = new IImageParseOverListener() {

			@Override
			public void parserImageError(int errorCode, String why,
					Object... bindObj) {
			}

			@Override
			public void onParseOver(Bitmap bitmap, Object... bindObj) {
				// bindObj[0] is the list index passed to bindData for this image, so the bitmap
				// lands on the product built from the same entry; for example, the third entry's
				// thumbnail sets vector.get(2).
				int i = (Integer) bindObj[0];
				vector.get(i).setBitmap(bitmap);
				handler.sendEmptyMessage(1001);
			}

		};

		// One DefaultImageListener is shared by every thumbnail request of this call, and the
		// requests are told apart only by their bound index.
		DefaultImageListener mImageListener = new DefaultImageListener(
				listenter, 1);

		for (int i = 0; i < list.size(); i++) {
			OrderProduct product = new OrderProduct();
			product.setOrderId(orderId);
			product.setOrderItemId(list.get(i).get("orderItemId").getString());
			product.setProductCode(list.get(i).get("productCode").getString());
			product.setProductId(list.get(i).get("productId").getString());
			product.setProductName(list.get(i).get("productName").getString());
			product.setQuantityInIntValue(list.get(i)
					.get("quantityInIntValue").getString());
			product.setTotalProduct(list.get(i).get("totalProduct").getString());
			product.setPosOrderNumber(list.get(i).get("posOrderNumber")
					.getString());
			product.setVerificationCode(list.get(i).get("verificationCode")
					.getString());
			product.setCurrentShipModeType(list.get(i)
					.get("currentShipModeType").getString());
			product.setTaxType(list.get(i).get("taxType").getString());
			product.setItemPlacerName(list.get(i).get("itemPlacerName")
					.getString());
			product.setItemMobilePhone(list.get(i).get("itemMobilePhone")
					.getString());
			product.setAddress(list.get(i).get("address").getString());
			product.setInvoice(list.get(i).get("invoice").getString());
			product.setInvoiceDescriptio(list.get(i).get("invoiceDescription")
					.getString());
			// The product is added at index i before its image request starts, so the bound index
			// already points at it when the bitmap returns.
			vector.add(i, product);
			DefaultImageRequest imgRequest = new DefaultImageRequest(
					mImageListener, ImageURIBuilder.buildThumbImgURI(list.get(
							i).get("productCode").getString()));

			imgRequest.bindData(i);
			imgRequest.httpGet();
		}
		// The Vector is stored only after every thumbnail request has been started.
		productList.put(orderId, vector);
	}

	/** 销毁图片 */
	public void destroy() {
		Iterator<String> it = productList.keySet().iterator();

		while (it.hasNext()) {
			// Each product's destroy is called, but the map entries are left in place.
			Vector<OrderProduct> v = productList.get(it.next());
			for (int i = 0; i < v.size(); i++) {
				v.get(i).destroy();
			}
		}
	}
}
