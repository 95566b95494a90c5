/*
 * Prefixes for topic names, one for token topics and one for order topics.
 */
package com.zallarix.pushservice;

public interface Topic {

	//token的topic前缀.
	public static final String TOKEN = "token/";
	
	//order的topic
	public static final String ORDER = "order/";
	
}
