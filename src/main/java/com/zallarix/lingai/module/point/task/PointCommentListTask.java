/*
 * Loads the comment list of one point, named by guid, with a GET to page 333 and parses it against
 * that guid. Its local alternative is the stored comments whose pointGuid matches.
 */
package com.zallarix.lingai.module.point.task;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpRequest2.TextPart;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.module.point.dao.PointCommentDao;
import com.zallarix.lingai.module.point.dao.PointPost;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;

final class PointCommentListTask extends CachedRequest<Void, ArrayList> {

    final String guid;
    final int flag;
    final int num;
    final double time;

    PointCommentListTask(String guid, int flag, int num, double time) {
        this.guid = guid;
        this.flag = flag;
        this.num = num;
        this.time = time;
    }

    @Override
    protected HttpRequest2 buildRequest(Void params) {
        AspxRequest request = new AspxRequest();
        request.setMethod("GET");
        request.loadPage(333);
        request.addPart(new TextPart("guid", guid));
        // flag, num and time are sent only when positive, so passing 0 leaves that field out of
        // the query.
        if (flag > 0)
            request.addPart(new TextPart("flag", "" + flag));
        if (num > 0)
            request.addPart(new TextPart("num", "" + num));
        if (time > 0)
            request.addPart(new TextPart("time", BigDecimal.valueOf(time).toPlainString()));
        return request;
    }

    @Override
    protected ArrayList parseResult(String json, Map headers) {
        // The guid goes to the parser along with the JSON, tying each parsed comment to this
        // point.
        return PointPost.parseList(guid, json);
    }

    @Override
    protected ArrayList fallbackResult() {
        // The guid is matched as text against the pointGuid column, across all stored comments for
        // it.
        return (ArrayList) LingAiApplication.getInstance2().getDao().getPointCommentDao().queryBuilder()
                .where(PointCommentDao.Properties.pointGuid.eq("" + guid)).list();
    }
}
