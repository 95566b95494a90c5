/*
 * Request against the base URL whose address is chosen by page number.
 */
package com.zallarix.lingai.base2;

public class AspxRequest extends BaseRequest {

	protected int pageIndex;

	public AspxRequest() {
		setApiPath(ServerSwitch.environment.getBaseUrl());
	}

	public AspxRequest(boolean authentication) {
		super(authentication);

		setApiPath(ServerSwitch.environment.getBaseUrl());
	}

	public void loadPage(int page) {
		pageIndex = page;
		setUrl(apiPath + page + ".aspx");
	}
}
