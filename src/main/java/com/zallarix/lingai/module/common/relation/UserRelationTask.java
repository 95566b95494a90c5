/*
 * Sends a POST to page 204 that adds or removes the current account's relation with one user, then
 * mirrors the result locally. buildRequest hands off to createRequest, and parseResponse passes
 * the body through transformResponse, which returns it unchanged. onComplete updates the relation
 * table and the user's relation bit before passing the response to the base class.
 */
package com.zallarix.lingai.module.common.relation;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.common.model.User;

import java.util.Map;

/**
 * 添加或删除与指定用户关系的请求
 */
public class UserRelationTask extends CachedRequest {

    /**
     * Set to true to add the relation; false sends del=1 and removes the relation both on the
     * server and locally.
     */
    private boolean isAdd;
    private User user;

    public UserRelationTask(boolean isAdd, User user) {
        this.isAdd = isAdd;
        this.user = user;
    }

    @Override
    protected HttpRequest2 buildRequest(Object params) {
        return createRequest((Void)params);
    }

    protected HttpRequest2 createRequest(Void param) {
        AspxRequest request = new AspxRequest();

        request.setMethod("POST");
        request.loadPage(204);

        // 普通Text参数
        request.addPart(new HttpRequest2.TextPart("uid", user.id + ""));
        request.addPart(new HttpRequest2.TextPart("type", "13"));
        // 删除关系时附加del参数
        if (!isAdd)
            request.addPart(new HttpRequest2.TextPart("del", "1"));

        return request;
    }

    @Override
    protected Object parseResponse(String response, Map headers) {
        String transformedResult = transformResponse(response, headers);
        return transformedResult;
    }

    @Override
    public void onComplete(Object response) {
        applyRelationChange((HttpResponse2) response);
    }

    /**
     * 更新数据库的好友关系
     *
     * @param response 当前请求返回的响应结果
     */
    public void applyRelationChange(HttpResponse2 response) {
        if (isAdd) {
            LingAiApplication.getInstance().getDao().getRelationDao().addRelation(Account.getAccount().getId(), user.id);
            // Bit 0x10 of relation marks this relation, and the other bits are kept: adding to
            // 0x03 gives 0x13, and removing from 0x13 gives 0x03.
            user.relation |= 0x10;
        } else {
            LingAiApplication.getInstance().getDao().getRelationDao().removeRelation(Account.getAccount().getId(), user.id);
            user.relation &= ~0x10;
        }

        // The base completion runs only after the local table and the user object have been
        // updated.
        super.onComplete(response);
    }

    protected Void getNullResult() {
        return null;
    }

    @Override
    protected Object updateLastWriteTime() {
        return getNullResult();
    }

    /**
     * 转换请求的返回结果
     *
     * @param result 请求结果
     * @return 转换过的请求结果
     */
    protected String transformResponse(String result, Map headers) {
        return result;
    }

}
