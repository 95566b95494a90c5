/*
 * HTTP GET task that fetches messages with a time cursor and parses the whole body as a JSON array
 * of messages. It writes them to the chat DAO and returns a Bundle of loadType, loadFlag and
 * minTime. Its branches on direction 1 and 2 match the history task, but they use the DAO's
 * system-time values. Messages are stored by deleting rows with the same mail ids and then
 * inserting the list in one transaction.
 */
package com.zallarix.lingai.module.session.chat.request;

import java.math.BigDecimal;
import android.os.Bundle;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpRequest2.TextPart;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.db.DaoSession;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.session.chat.message.AbstractChatMessage;
import com.zallarix.lingai.module.session.chat.message.MessageFactory;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

final class NewerChatTask extends CachedRequest<Void, Object> {
    final int direction;
    final double time;
    final int flag;

    NewerChatTask(int contactId, int chatType, double timestamp) {
        direction = contactId;
        flag = chatType;
        time = timestamp;
    }

    @Override
    protected HttpRequest2 buildRequest(Void param) {

        AspxRequest request = new AspxRequest();
        request.setMethod("GET");
        request.loadPage(229);
        // type is fixed at 1 and s at -1. num is Integer.MAX_VALUE (2147483647), the largest count
        // an int can carry.
        request.addPart(new TextPart("type", "1"));
        request.addPart(new TextPart("s", -1 + ""));
        request.addPart(new TextPart("flag", flag + ""));
        request.addPart(new TextPart("num", Integer.MAX_VALUE + ""));
        request.addPart(new TextPart("time", BigDecimal.valueOf(time).toPlainString()));
        return request;
    }

    @Override
    protected Bundle parseBody(String body, Map extra) throws JSONException {
        Bundle bundle = new Bundle();
        DaoSession daoSession = LingAiApplication.getInstance2().getDao();
        ArrayList<AbstractChatMessage> historyList = MessageFactory.createMessageList(Account.getAccount().getId(), new JSONArray(body), true);
        int size = historyList.size();
        if (size <= 0 && direction == 2) {
            bundle.putInt("loadType", 1);
            bundle.putInt("loadFlag", 1);
            bundle.putDouble("minTime", daoSession.getChatDao().querySystemEarliestTime());
        } else if (size <= 0 && direction == 1) {
            // An empty reply for direction 1 resets the latest system time to -1.0 and returns
            // loadType 0 with the caller's flag.
            daoSession.getChatDao().setLatestSystemTime(-1.0);
            bundle.putInt("loadType", 0);
            bundle.putInt("loadFlag", flag);
            bundle.putDouble("minTime", 0.0);

        } else {
            if (direction == 2) {
                AbstractChatMessage chat = historyList.get(size - 1);
                // For example, a last message at time 50 against a latest system time of 80 gives
                // loadType 1, and 80 or more gives 2.
                if (chat.getTime() < daoSession.getChatDao().getLatestSystemTime()) {
                    // Deleting by mail id before the insert stops a re-fetched message from being
                    // stored a second time.
                    daoSession.getChatDao().deleteByMailIds(historyList);
                    daoSession.getChatDao().insertInTx(historyList, true);
                    bundle.putInt("loadType", 1);
                    bundle.putInt("loadFlag", 1);
                    bundle.putDouble("minTime", daoSession.getChatDao().querySystemEarliestTime());
                } else {
                    daoSession.getChatDao().deleteByMailIds(historyList);
                    daoSession.getChatDao().insertInTx(historyList, true);
                    bundle.putInt("loadType", 2);
                    bundle.putInt("loadFlag", 1);
                    bundle.putDouble("minTime", daoSession.getChatDao().querySystemEarliestTime());
                }
            } else if (direction == 1) {
                // A direction other than 1 or 2 with a non-empty reply writes nothing and returns
                // an empty Bundle.
                daoSession.getChatDao().deleteByMailIds(historyList);
                daoSession.getChatDao().insertInTx(historyList, true);
                bundle.putInt("loadType", 1);
                bundle.putInt("loadFlag", 1);
                bundle.putDouble("minTime", daoSession.getChatDao().querySystemEarliestTime());

            }
        }
        return bundle;
    }

    @Override
    protected Bundle emptyResult() {
        return null;
    }
}
