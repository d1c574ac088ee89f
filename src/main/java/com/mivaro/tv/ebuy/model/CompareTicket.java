/*
 * Orders GiftTicket objects by the natural string order of their status names.
 */
package com.mivaro.tv.ebuy.model;

import java.util.Comparator;

public class CompareTicket implements Comparator {
	
		/**
		 * Arguments that are not GiftTicket throw ClassCastException; a null status name throws
		 * NullPointerException.
		 */
		public int compare(Object o1, Object o2) {     
			GiftTicket p1 = (GiftTicket) o1;  
	        GiftTicket p2 = (GiftTicket) o2;  
	        return p1.getStatusName().compareTo(p2.getStatusName());  
		}  
}
