/*
 * Holds one public static store code that callers may reassign at runtime.
 */
package com.mivaro.tv.ebuy.config;

public class SuningStoreCode {

	/**门店编码 */
	public static String STORE_CODE = "8727";
}
