/*
 * Requests a generated code for the signed-in account from an address chosen by the server
 * environment, adds the account token to the query, and returns the reply text unchanged. It
 * builds a plain HttpRequest2 with a full URL rather than an AspxRequest page number. The cache
 * lookup always yields null.
 */
package com.zallarix.lingai.module.common.relation;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.base2.ServerEnvironment;
import com.zallarix.lingai.base2.ServerSwitch;
import com.zallarix.lingai.module.common.model.Account;

import java.util.Map;

final class SecretCodeTask extends CachedRequest {
        @Override
        protected HttpRequest2 buildRequest(Object params) {
            return buildRequest((Void) params);
        }

        protected HttpRequest2 buildRequest(Void none) {
            // No method is set, so the request keeps HttpRequest2's default.
            HttpRequest2 request = new HttpRequest2();
            // LOCAL uses the environment's own base URL. Every environment other than LOCAL and
            // INTERNET shares one fixed test host, and INTERNET has its own fixed host. All three
            // add the same path, act=gencode and the current token.
            if (ServerSwitch.environment == ServerEnvironment.LOCAL) {
                request.setUrl(ServerSwitch.environment.getBaseUrl() + "secret/MobileL.aspx?act=gencode" + "&token=" + Account.getAccount().getToken());
            }
            else if (ServerSwitch.environment != ServerEnvironment.INTERNET) {
                request.setUrl("http://www.test-server.example/secret/MobileL.aspx?act=gencode" + "&token=" + Account.getAccount().getToken());
            }
            else {
                request.setUrl("http://www.server.example/secret/MobileL.aspx?act=gencode" + "&token=" + Account.getAccount().getToken());
            }
            return request;
        }

        @Override
        protected Object parseResult(String result, Map header) {
            return parseSecretCode(result, header);
        }

        protected String parseSecretCode(String result, Map<String, String> header){
            return result;
        }

        @Override
        protected Object getCachedResult() {
            return getCachedSecretCode();
        }

        protected String getCachedSecretCode(){
            return null;
        }
    }
