/*
 * Blocks the calling thread for one second; an interruption is caught and its stack trace printed.
 */
package com.mivaro.tv.ebuy.ui.shoppingcart;

public class NetOperator{
	
	public void operator() {
		try {
			
			Thread.sleep(1000);
			
		} catch (InterruptedException e) {
			
			e.printStackTrace();
		}
		
	}

	
	
}
