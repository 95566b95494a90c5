/*
 * HTTP POST task for chat history. It sends the app version name, the flag and the time cursor,
 * and turns the reply's "msg" JSON array into messages. It returns a Bundle holding loadType,
 * loadFlag and minTime for the caller. The int stored as direction selects the branch. When
 * direction is 1 or 2 and the reply has messages, the users in "extend" are stored and the list
 * goes to the account's dealWithHistoryChat. minTime is the chat DAO's earliest time in every
 * branch except direction 1 with an empty reply: that branch resets the latest time to -1.0 and
 * reports 0.0.
 */
package com.zallarix.lingai.module.session.chat.request;

import java.math.BigDecimal;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpRequest2.TextPart;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.db.DaoSession;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.common.model.User;
import com.zallarix.lingai.module.session.chat.message.AbstractChatMessage;
import com.zallarix.lingai.module.session.chat.message.MessageFactory;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class HistoryChatTask extends CachedRequest<Void, Object> {
    /**
     * Set from the constructor's contactId argument; parsing handles only the values 1 and 2.
     */
    final int direction;
    final double time;
    final int flag;


    HistoryChatTask(int contactId, int chatType, double timestamp) {
        direction = contactId;
        flag = chatType;
        time = timestamp;
    }

    @Override
    protected HttpRequest2 buildRequest(Void param) {
        // The build part is the versionName read from this package info.
        PackageInfo packageInfo = null;
        try {
            packageInfo = LingAiApplication.getInstance2().getApplicationContext().getPackageManager().
                getPackageInfo(LingAiApplication.getInstance2().getApplicationContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(278);
        request.addPart(new TextPart("build", packageInfo.versionName));
        request.addPart(new TextPart("flag", flag + ""));
        // toPlainString keeps the double free of exponent notation; for example, 1.5E9 is sent as
        // 1500000000.
        request.addPart(new TextPart("time", BigDecimal.valueOf(time).toPlainString()));
        return request;


    }

    @Override
    protected Bundle parseJsonResult(JSONObject data, Map extra) throws JSONException {
        Bundle bundle = new Bundle();
        DaoSession daoSession = LingAiApplication.getInstance2().getDao();
        Account account = Account.getAccount();
        ArrayList<AbstractChatMessage> historyList = MessageFactory.createMessageList(Account.getAccount().getId(), data.getJSONArray("msg"), false);
        int size = historyList.size();
        // An empty reply for direction 2 changes nothing stored and asks for loadType 1 from the
        // earliest stored time.
        if (size <= 0 && direction == 2) {
            bundle.putInt("loadType", 1);
            bundle.putInt("loadFlag", 1);
            bundle.putDouble("minTime", daoSession.getChatDao().queryEarliestTime());
        } else if (size <= 0 && direction == 1) {
            daoSession.getChatDao().setLatestTime(-1.0);

            bundle.putInt("loadType", 0);
            bundle.putInt("loadFlag", flag);
            bundle.putDouble("minTime", 0.0);
        } else {
            // Users are stored whenever the reply is non-empty or the direction is neither 1 nor
            // 2, so "extend" must be present in those cases.
            ArrayList<User> userList = User.toModelList(data.getString("extend"));

            daoSession.getUserDao().insertOrReplaceInTx(userList);
            // The last message in the reply is compared with the DAO's latest time. For example,
            // 100 against 200 gives loadType 1, and 200 or more gives 2. Both branches save the
            // list through dealWithHistoryChat first.
            if (direction == 2) {
                AbstractChatMessage chat = historyList.get(size - 1);
                if (chat.getTime() < daoSession.getChatDao().getLatestTime()) {
                    account.dealWithHistoryChat(historyList);
                    bundle.putInt("loadType", 1);
                    bundle.putInt("loadFlag", 1);
                    bundle.putDouble("minTime", daoSession.getChatDao().queryEarliestTime());
                } else {
                    account.dealWithHistoryChat(historyList);
                    bundle.putInt("loadType", 2);
                    bundle.putInt("loadFlag", 1);
                    bundle.putDouble("minTime", daoSession.getChatDao().queryEarliestTime());
                }
            } else if (direction == 1) {
                account.dealWithHistoryChat(historyList);
                bundle.putInt("loadType", 1);
                bundle.putInt("loadFlag", 1);
                bundle.putDouble("minTime", daoSession.getChatDao().queryEarliestTime());
            }
        }
        return bundle;
    }

    /**
     * Replies are handled as JSON in parseJsonResult; the plain-body path and the empty result
     * both yield null.
     */
    @Override
    protected Bundle parseBody(String body, Map extra) {
        return null;
    }

    @Override
    protected Bundle emptyResult() {
        return null;
    }
}
