/*
 * Follows or unfollows one user and keeps the local relation store and the User's relation bits in
 * line with that choice. The request posts uid with type 0 to page 204, plus del=1 for an
 * unfollow. The local update runs inside parseResult, so it happens when the response body is
 * parsed, and the body is then returned unchanged.
 */
package com.zallarix.lingai.module.common.relation;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.common.model.User;

import java.util.Map;

public class FollowTask extends CachedRequest {
    private boolean follow;
    private User user;

    public FollowTask(boolean follow,User user) {
        this.follow = follow;
        this.user = user;
    }

    @Override
    protected HttpRequest2 buildRequest(Object params) {
        return buildRequest((Void) params);
    }

    protected HttpRequest2 buildRequest(Void none) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(204);
        request.addPart(new HttpRequest2.TextPart("uid", "" + user.id));
        request.addPart(new HttpRequest2.TextPart("type", "0"));
        if(!follow){
            request.addPart(new HttpRequest2.TextPart("del", "1"));
        }
        return request;

    }

    @Override
    protected Object parseResult(String body, Map header) {
        return applyRelation(body, header);
    }

    /**
     * Following sets bit 2 and then clears 0x10 and 0x20 along with their stored records, so a
     * plain follow replaces any pending circle request or circle membership. Example: 0x30 becomes
     * 0x32, then 0x22, then 0x02. Unfollowing clears only bit 2.
     */
    protected String applyRelation(String body, Map<String, String> header){
        boolean isMutual;
        if (follow) {
            LingAiApplication.getInstance2().getDao().getRelationDao().addFollow(Account.getAccount().getId(), user.id);
            user.relation |= 2;
            // isMutual is reused for two separate bit tests and carries no value from the first to
            // the second.
            isMutual = (user.relation & 0x10) > 0;
            if (isMutual) {
                LingAiApplication.getInstance2().getDao().getRelationDao().removeCircleRequest(Account.getAccount().getId(), user.id);
                user.relation &= ~0x10;
            }
            isMutual = (user.relation & 0x20) > 0;
            if (isMutual) {
                LingAiApplication.getInstance2().getDao().getRelationDao().removeCircle(Account.getAccount().getId(), user.id);
                user.relation &= ~0x20;
            }
        } else {
            LingAiApplication.getInstance2().getDao().getRelationDao().removeFollow(Account.getAccount().getId(), user.id);
            user.relation &= ~2;
        }
        return body;
    }

    @Override
    protected Object getCachedResult() {
        return getCachedRelation();
    }

    protected Void getCachedRelation(){
        return null;
    }
}
