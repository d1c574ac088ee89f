/*
 * String-keyed HashMap of beans behind the IBeanStore calls; putting under an existing key
 * replaces that bean, and an absent key returns null.
 */
package com.mivaro.tv.ebuy.model.persistent;

import java.util.HashMap;

public class BeansStore extends HashMap<String, Bean> implements IBeanStore {

	private static final long serialVersionUID = 5215002396672220343L;

	public void putBean(String key, Bean bean) {
		put(key, bean);
	}

	public Bean getBean(Object key) {
		return get(key);
	}

}
