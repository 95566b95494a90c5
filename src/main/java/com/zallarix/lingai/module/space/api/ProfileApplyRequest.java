/*
 * Submits an application form to page 274: star level, name, phone, company, position, an under
 * field, income and a list of image paths. The images are compressed first and then attached as
 * numbered file parts. The server's reply is returned as text, and nothing is cached.
 */
package com.zallarix.lingai.module.space.api;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.calendar.ImageCompressor;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

final class ProfileApplyRequest extends CachedRequest<Void, String> {
    final int star,income;
    final String name,tel,company,under;
    /**
     * The list is raw, and each element is cast to String when attached, so it must hold file
     * paths as strings.
     */
    final ArrayList images;
    final String position;

    ProfileApplyRequest(int star, String name, String tel, String company, String position, String under, int income, ArrayList images) {
        this.star = star;
        this.name = name;
        this.tel = tel;
        this.company = company;
        this.position = position;
        this.under = under;
        this.income = income;
        this.images = images;
    }
    protected HttpRequest2 buildRequest(Void params) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(274);
        request.addPart(new HttpRequest2.TextPart("star",star+""));
        request.addPart(new HttpRequest2.TextPart("name",name));
        // Appending "" leaves a String unchanged, except that a null value becomes the text
        // "null".
        request.addPart(new HttpRequest2.TextPart("tel",tel+""));
        request.addPart(new HttpRequest2.TextPart("company",company));
        request.addPart(new HttpRequest2.TextPart("position",position+""));
        request.addPart(new HttpRequest2.TextPart("under",under));
        request.addPart(new HttpRequest2.TextPart("income",income+""));
        // The list is compressed before the loop reads it, so the loop uploads whatever paths the
        // list holds once compressPathList returns.
        ImageCompressor.compressPathList(images);
        // Part names count from 1. Three images give image1, image2 and image3, and an empty list
        // attaches no files.
        int count = images.size();
        for (int i = 0; i < count; i++)
            request.addPart(new HttpRequest2.FilePart("image" + (i + 1), (String) images.get(i)));
        return request;
    }
    @Override
    protected String parseResult(String msg, Map map) {
        return msg;
    }
    @Override
    protected String parseJsonResult(JSONObject msg, Map map) {
        return msg.toString();
    }
    @Override
    protected String loadCachedResult() {
        return null;
    }

}
