/*
 * Posts the filter values laud, sex, flag and time, plus a num taken from FindTaskLauncher.typeId,
 * to numbered page 211. It parses the reply as a JSON array of VoiceWallModel. On a handled reply,
 * handleResult writes each model and its user into the local database through the shared
 * DaoSession. getFallback reads back the stored models for the requested sex, with users attached.
 * The database is therefore both the cache written by this class and the source of its fallback.
 */
package com.zallarix.lingai.module.find.request;

import java.math.BigDecimal;
import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.http.HttpRequest2.TextPart;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.db.DaoSession;
import com.zallarix.lingai.module.common.dao.UserDao;
import com.zallarix.lingai.module.common.model.User;
import com.zallarix.lingai.module.find.dao.VoiceWallDao;
import com.zallarix.lingai.module.find.model.VoiceWallModel;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

final class VoiceWallRequest extends CachedRequest {

    final int laud;
    final int sex;
    final int flag;
    final double time;

    VoiceWallRequest(int laud, int sex, int flag, double time) {
        this.laud = laud;
        this.sex = sex;
        this.flag = flag;
        this.time = time;
    }
    @Override
    protected HttpRequest2 buildRequest(Object param) {
        AspxRequest aspxRequest = new AspxRequest();
        aspxRequest.setMethod("POST");
        aspxRequest.loadPage(211);
        aspxRequest.addPart(new TextPart("laud", laud+""));
        aspxRequest.addPart(new TextPart("sex", sex+""));
        // num is read from the static field FindTaskLauncher.typeId when the request is built, not
        // taken from the constructor. Requests built at different times can therefore send
        // different values.
        aspxRequest.addPart(new TextPart("num", FindTaskLauncher.typeId));
        aspxRequest.addPart(new TextPart("flag", flag+""));
        // time is sent in plain decimal form with no exponent, as in SocialCircleRequest.
        aspxRequest.addPart(new TextPart("time", BigDecimal.valueOf(time).toPlainString()));

        return aspxRequest;
    }

    /**
     * Each entry and its user are written in separate transactions. A model whose getUser is null
     * is stored without a user.
     */
    @Override
    protected void handleResult(HttpResponse2 message) {
        // Casts the message body to the list type that parseResult returns. This hook relies on
        // the body holding that list.
        ArrayList<VoiceWallModel> result = (ArrayList<VoiceWallModel>)(message.getBody());
        DaoSession session = LingAiApplication.getInstance2().getDao();
        UserDao userdao = session.getUserDao();
        VoiceWallDao voiceWallDao = session.getVoiceWallDao();

        for (VoiceWallModel model : result) {
            // Insert-or-replace keeps one stored row per model key, so reloading the same entries
            // updates them instead of adding duplicates.
            voiceWallDao.insertOrReplaceInTx(model);
            if (model.getUser() != null) {
                userdao.insertOrReplaceInTx(model.getUser());
            }
        }
    }

    protected ArrayList parseResult(String response, Map headers) throws IllegalAccessException,
            InstantiationException, JSONException {
        // The reply must be a top-level JSON array. Item creation errors and JSON errors go to the
        // caller.
        ArrayList<VoiceWallModel> resultInfo = VoiceWallModel.parseToList(new JSONArray(response),
                VoiceWallModel.class);

        return  resultInfo;
    }

    @Override
    protected Object parseResponse(String response, Map headers) throws IllegalAccessException,
            InstantiationException, JSONException {
        return parseResult(response, headers);

    }

    // Stored entries for the requested sex, each with its user attached
    protected ArrayList loadFromDatabase() {
        DaoSession session = LingAiApplication.getInstance2().getDao();
        UserDao dao = session.getUserDao();
        VoiceWallDao model = session.getVoiceWallDao();
        QueryBuilder<VoiceWallModel> builder = model.queryBuilder();
        // Only sex is used as a filter here. The laud, flag, time and num values sent to the
        // server do not narrow the stored rows.
        builder.where(VoiceWallDao.Properties.sexProperty.eq(sex));
        List<VoiceWallModel> models = builder.build().list();
        for (VoiceWallModel mModel :models) {
            QueryBuilder<User> userBuilder = dao.queryBuilder();
            // The user id is compared with getUserid() converted to a string, so the two must
            // match as text.
            userBuilder.where(UserDao.Properties.id.eq(mModel.getUserid()+""));
            List<User> result1 =  userBuilder.build().list();
            // If there are several matches, the first one is attached. A model with no stored user
            // keeps whatever user it had.
            if ((result1!=null)&&(result1.size()>0)) {
                mModel.setUser(result1.get(0));
            }
            LogHelper.info("lxq", mModel.getHaslaud() + "");
        }
        return  (ArrayList<VoiceWallModel>)models;
    }
    @Override
    protected Object getFallback() {
        // With no parsed live reply, callers get the entries last saved by handleResult. The list
        // is empty if none were saved for this sex.
        return loadFromDatabase();
    }
}
