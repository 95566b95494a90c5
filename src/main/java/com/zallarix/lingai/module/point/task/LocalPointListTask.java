/*
 * Fetches a page of point items for one category with a POST to page 331 and parses the reply into
 * a list, or builds that list from the local Point table instead. The five constructor values
 * drive both paths. category, flag, num and time become request fields. category also picks the
 * parse mode and the local query. local decides whether the local read happens at all.
 */
package com.zallarix.lingai.module.point.task;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpRequest2.TextPart;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.module.point.dao.Point;
import com.zallarix.lingai.module.point.dao.PointDao;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;

final class LocalPointListTask extends CachedRequest<Void, ArrayList> {

    /**
     * Sent as the category field; 0 also switches both parsing and the local query to the isChoice
     * filter.
     */
    final int category;
    final int flag;
    final int num;
    final long time;
    /**
     * When false, fallbackResult queries nothing and returns null.
     */
    final boolean local;

    LocalPointListTask(int category, int flag, int num, long time, boolean local) {
        this.category = category;
        this.flag = flag;
        this.num = num;
        this.time = time;
        this.local = local;
    }

    @Override
    protected HttpRequest2 buildRequest(Void params) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(331);
        // Numbers go out as decimal text through string concatenation, so num 20 is sent as "20".
        request.addPart(new TextPart("category", "" + category));
        request.addPart(new TextPart("flag", "" + flag));
        request.addPart(new TextPart("num", "" + num));
        request.addPart(new TextPart("time", "" + time));
        return request;
    }

    @Override
    protected ArrayList parseResult(String json, Map headers) throws JSONException {
        // The second argument is true only for category 0, the same case whose local query filters
        // on isChoice instead of category.
        ArrayList list = Point.parseList(json, category == 0);
        LogHelper.verbose("test generateResultByMsg", list.size() + " ");
        return list;
    }

    @Override
    protected ArrayList fallbackResult() {
        // 仅在 local 为 true 时读取本地数据
        ArrayList localList = null;
        // With local false the switch is skipped and localList stays null.
        if (local) {
            switch (category) {
                // Category 0 takes every stored point whose isChoice column equals the string
                // "true", with no draft filter.
                case 0:
                    localList = (ArrayList) LingAiApplication.getInstance2().getDao().getPointDao().queryBuilder()
                            .where(PointDao.Properties.isChoice.eq("true"))
                            .list();
                    break;
                // Categories 1 to 5 each take stored points of that category whose isDraft column
                // is the string "false"; the five cases differ only in that number.
                case 1:
                    localList = (ArrayList) LingAiApplication.getInstance2().getDao().getPointDao().queryBuilder()
                            .where(PointDao.Properties.category.eq(1), PointDao.Properties.isDraft.eq("false"))
                            .list();
                    break;
                case 2:
                    localList = (ArrayList) LingAiApplication.getInstance2().getDao().getPointDao().queryBuilder()
                            .where(PointDao.Properties.category.eq(2),PointDao.Properties.isDraft.eq("false"))
                            .list();
                    break;
                case 3:
                    localList =  (ArrayList) LingAiApplication.getInstance2().getDao().getPointDao().queryBuilder()
                            .where(PointDao.Properties.category.eq(3),PointDao.Properties.isDraft.eq("false"))
                            .list();
                    break;
                case 4:
                    localList = (ArrayList) LingAiApplication.getInstance2().getDao().getPointDao().queryBuilder()
                            .where(PointDao.Properties.category.eq(4),PointDao.Properties.isDraft.eq("false"))
                            .list();
                    break;
                case 5:
                    localList = (ArrayList) LingAiApplication.getInstance2().getDao().getPointDao().queryBuilder()
                            .where(PointDao.Properties.category.eq(5),PointDao.Properties.isDraft.eq("false"))
                            .list();
                    break;
                // Any other category, such as 6 or -1, yields an empty list rather than null.
                default:
                    localList = new ArrayList();
                    break;
            }
        }
        return localList;
    }
}
