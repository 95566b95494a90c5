/*
 * Sends a circle follow or unfollow request for one user. When the response arrives, it copies the
 * outcome into the local relation store and into the relation bits of the passed User.
 * buildRequest posts the user id with type 14 to page 204. parseResult wraps the body in a
 * CircleState. onComplete then sends the response to applyCircleRelation, which updates the DAO
 * and user.relation before handing the response on to the base class. The User object belongs to
 * the caller, so its relation field changes in place.
 */
package com.zallarix.lingai.module.common.relation;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.common.model.User;
import com.zallarix.lingai.module.space.model.CircleState;

import java.util.Map;

public class CircleFollowTask extends CachedRequest {
    /**
     * True joins the circle and false leaves it; the same value drives both the request parts and
     * the local update.
     */
    private boolean follow;
    private User user;

    public CircleFollowTask(boolean follow, User user) {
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
        request.addPart(new HttpRequest2.TextPart("type", "14"));
        // Only removal sends del; a join sends just uid and type.
        if (!follow) {
            request.addPart(new HttpRequest2.TextPart("del", "1"));
        }
        return request;
    }

    @Override
    protected Object parseResult(String body, Map header) {
        return parseCircleState(body, header);
    }

    protected CircleState parseCircleState(String body, Map<String, String> header){
        return new CircleState(body);
    }

    public void applyCircleRelation(HttpResponse2 response) {
        CircleState state = (CircleState) response.getBody();
        if (follow) {
            // A circle join first clears the plain follow bit 2, in the DAO and on the user, so
            // after a join the user never keeps bit 2 set.
            if ((user.relation & 2) > 0) {
                LingAiApplication.getInstance2().getDao().getRelationDao().removeFollow(Account.getAccount().getId(), user.id);
                user.relation &= ~2;
            }
            // mutual == 1 sets 0x120, which is bits 0x100 and 0x20, and stores a mutual circle;
            // any other value sets only 0x20. Example: relation 0x02 with mutual 1 becomes 0x00,
            // then 0x120.
            if (state.mutual == 1) {
                LingAiApplication.getInstance2().getDao().getRelationDao().addMutualCircle(Account.getAccount().getId(), user.id);
                user.relation |= 0x120;
            }
            else {
                LingAiApplication.getInstance2().getDao().getRelationDao().addCircle(Account.getAccount().getId(), user.id);
                user.relation |= 0x20;
            }
        }
        else {
            // Leaving always clears 0x20; the 0x10 bit and its stored request are removed only
            // when that bit is set.
            LingAiApplication.getInstance2().getDao().getRelationDao().removeCircle(Account.getAccount().getId(), user.id);
            user.relation &= ~0x20;
            if ((user.relation & 0x10) > 0) {
                LingAiApplication.getInstance2().getDao().getRelationDao().removeCircleRequest(Account.getAccount().getId(), user.id);
                user.relation &= ~0x10;
            }
        }
        // The base onComplete runs only after both the DAO and user.relation have been updated.
        super.onComplete(response);
    }

    @Override
    protected Object getCachedResult() {
        return getCachedCircleState();
    }

    protected Void getCachedCircleState(){
        return null;
    }

    @Override
    public void onComplete(Object result) {
        // The result must be an HttpResponse2 whose body is the CircleState built by parseResult;
        // any other type fails the casts.
        applyCircleRelation((HttpResponse2) result);
    }
}
