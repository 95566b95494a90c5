/*
 * Builds request URLs for .aspx pages. Each URL starts from the base URL that
 * ServerSwitch.environment.getWyUrl() returns, which both constructors read.
 */
package com.zallarix.lingai.module.find.request;

import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.base2.BaseRequest;
import com.zallarix.lingai.base2.ServerSwitch;

public class AspxPageRequest extends BaseRequest {

    protected String pageName;

    public AspxPageRequest(){
        super();
        this.apiPath = ServerSwitch.environment.getWyUrl();
    }

    public AspxPageRequest(boolean autoAddSid){
        super(autoAddSid);
        this.apiPath = ServerSwitch.environment.getWyUrl();
    }

    public void loadPage(String pageName){
        this.pageName = pageName;
        // Passes the current apiPath plus the page name plus ".aspx" to setApiPath. setUrl then
        // reads the apiPath field again on the next line.
        setApiPath(apiPath+pageName+".aspx");
        setUrl(apiPath);
        LogHelper.info("lxq",getApiPath());
    }
}
