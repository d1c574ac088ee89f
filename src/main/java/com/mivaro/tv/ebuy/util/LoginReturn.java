/*
 * Callback contract: refresh receives a boolean flag, and isBadPassword takes no arguments.
 */
package com.mivaro.tv.ebuy.util;

public interface LoginReturn {
	void refresh(boolean shouldRefresh);
	void isBadPassword();
}
