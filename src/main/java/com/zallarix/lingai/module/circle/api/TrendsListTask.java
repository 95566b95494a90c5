/*
 * Loads a page of trends with a GET request. For list flag 2 it also mirrors the results into the
 * local database, and loadLocal later serves them from there. The request carries the type, the
 * age range, the account's gender, an optional online flag, the list flag, the page size and a
 * time cursor. saveResult forwards the response to handleResult, which converts each TrendsModel
 * into DB rows and writes trends, users and category links in batch transactions.
 */
package com.zallarix.lingai.module.circle.api;

import java.math.BigDecimal;
import android.text.TextUtils;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.db.DaoSession;
import com.zallarix.lingai.module.circle.dao.Trends;
import com.zallarix.lingai.module.circle.dao.TrendsCategory;
import com.zallarix.lingai.module.circle.dao.TrendsCategoryDao;
import com.zallarix.lingai.module.circle.dao.TrendsDao;
import com.zallarix.lingai.module.circle.model.TrendsModel;
import com.zallarix.lingai.module.common.dao.RelationDao;
import com.zallarix.lingai.module.common.dao.UserDao;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.common.model.User;

import java.util.ArrayList;
import java.util.Map;

final class TrendsListTask extends CachedRequest {
    final int trendsType;
    final int minAge;
    final int maxAge;
    final int onlineFlag;
    final int listFlag;
    final int count;
    final double time;

    TrendsListTask(int trendsType, int minAge, int maxAge, int onlineFlag, int listFlag, int count, double time) {
        this.trendsType = trendsType;
        this.minAge = minAge;
        this.maxAge = maxAge;
        this.onlineFlag = onlineFlag;
        this.listFlag = listFlag;
        this.count = count;
        this.time = time;
    }

    @Override
    protected HttpRequest2 buildRequest(Object content) {
        return buildRequest((Void) content);
    }

    protected HttpRequest2 buildRequest(Void content) {
        AspxRequest request = new AspxRequest();
        request.setMethod("GET");
        request.loadPage(200);
        request.addPart(new HttpRequest2.TextPart("type", "" + trendsType));
        request.addPart(new HttpRequest2.TextPart("minage", "" + minAge));
        request.addPart(new HttpRequest2.TextPart("maxage", "" + maxAge));
        // Gender is read from the current Account when the request is built, not passed to the
        // constructor.
        request.addPart(new HttpRequest2.TextPart("sex", "" + Account.getAccount().getGender()));
        // An onlineFlag of 0 or less omits the on part.
        if (onlineFlag > 0) {
            request.addPart(new HttpRequest2.TextPart("on", "" + onlineFlag));
        }
        request.addPart(new HttpRequest2.TextPart("flag", "" + listFlag));
        request.addPart(new HttpRequest2.TextPart("num", "" + count));
        // toPlainString avoids scientific notation: 1.5E12 is sent as 1500000000000 rather than
        // 1.5E12.
        request.addPart(new HttpRequest2.TextPart("time", BigDecimal.valueOf(time).toPlainString()));
        return request;
    }

    @Override
    protected Object parseResponse(String body, Map headers) {
        return parseTrendsList(body, headers);
    }

    protected ArrayList parseTrendsList(String body, Map headers) {
        ArrayList<TrendsModel> models = TrendsModel.toTrendsList(body);
        return models;
    }

    @Override
    protected ArrayList loadLocal() {
        // Only list flag 2 queries the category table by type and age range; other flags get an
        // empty list, never null.
        if (listFlag == 2) {
            TrendsCategoryDao dao = LingAiApplication.getInstance2().getDao().getTrendsCategoryDao();
            return dao.queryTrendsByCategory(trendsType, minAge, maxAge);
        } else {
            return new ArrayList();
        }
    }

    @Override
    protected void handleResult(HttpResponse2 result) {
        // Each model yields a Trends row, its user, and a TrendsCategory linking trendsType, the
        // trend ID and the current account ID.
        if (listFlag == 2) {
            ArrayList<TrendsModel> models = (ArrayList<TrendsModel>) result.getBody();
            //保存在数据库
            ArrayList<Trends> list = new ArrayList<>();
            DaoSession session = LingAiApplication.getInstance2().getDao();
            TrendsDao dao = session.getTrendsDao();
            UserDao userDao = session.getUserDao();
            TrendsCategoryDao categoryDao = session.getTrendsCategoryDao();
            RelationDao rDao = session.getRelationDao();
            ArrayList<User> userList = new ArrayList<>();
            ArrayList<TrendsCategory> categories = new ArrayList<>();
            Account account = Account.getAccount();
            int id = account.getId();

            for (TrendsModel model : models) {
                Trends trends = TrendsModel.trendsToDB(model);
                list.add(trends);
                userList.add(model.user);
                TrendsCategory category = new TrendsCategory(trendsType, trends.getId(), id);
                categories.add(category);
                // Remarks are updated one at a time, outside the batch transactions; an empty
                // remark leaves the stored one unchanged.
                if (!TextUtils.isEmpty(model.getUser().getRemark())) {
                    rDao.updateRemark(model.getUser().getId(), model.getUser().getRemark());
                }
            }
            // Trends are written first, then users, then category rows, each in its own
            // transaction; insertOrReplace replaces rows whose keys already exist instead of
            // duplicating them.
            dao.insertOrReplaceInTx(list);
            userDao.insertOrReplaceInTx(userList);
            categoryDao.insertOrReplaceInTx(categories);
        }
    }

    @Override
    protected void saveResult(Object result) {
        // The saved result must be the HttpResponse2 whose body is the parsed list, or the cast
        // throws.
        handleResult((HttpResponse2) result);
    }
}
