/*
 * POSTs to page 353 with no parts, logs the raw reply under the "jt" tag and returns it as the
 * result; defaultResult supplies null.
 */
package com.zallarix.lingai.module.find.fate.task;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;

import java.util.Map;

final class FateFlagTask extends CachedRequest<Void, String> {

	@Override
	protected HttpRequest2 buildRequest(Void p) {
		AspxRequest aspxRequest = new AspxRequest();
		aspxRequest.setMethod("POST");
		aspxRequest.loadPage(353);
		return aspxRequest;
	}

	@Override
	protected String parseResponse(String p1, Map headers) {
		LogHelper.info("jt", p1);
		// No parsing is done, so callers get the reply text exactly as received.
		return p1;
	}

	@Override
	protected String defaultResult() {
		return null;
	}

}
