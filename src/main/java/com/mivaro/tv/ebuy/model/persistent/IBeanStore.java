/*
 * Contract for a keyed bean store, with a shared key constant for the user bean.
 */
package com.mivaro.tv.ebuy.model.persistent;

public interface IBeanStore{
	public static final String USER_BEAN = "userBean";
	void putBean(String key, Bean bean);
	Bean getBean(Object key);
}
