/*
 * Abstract text task that asks the server's /getappupdate endpoint about a newer build. The
 * constructor builds one GET request carrying the device type, package name and installed version
 * name; buildRequest returns that same request, and parseText turns the reply into an UpdateInfo.
 * Subclasses supply the remaining hooks and may override createUpdateInfo to build a different
 * UpdateInfo.
 */
package com.zallarix.lib.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.text.BaseTextTask;
import com.zallarix.lib.server.ServerConfig;

import lombok.SneakyThrows;

/**
 * Requests the latest app update information from the server.
 */
public abstract class UpdateTask extends BaseTextTask<Void> {

    HttpRequest2 request2;

    public UpdateTask(Context context) {

        PackageInfo info = null;
        try {
            // Looks up this app's own package info so its package name and versionName can be sent
            // with the request.
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        request2 = new HttpRequest2();
        request2.setUrl(ServerConfig.environment.buildUrl("/getappupdate"));
        request2.addPart(new HttpRequest2.TextPart("device", "android"));
        request2.addPart(new HttpRequest2.TextPart("project", info.packageName));
        request2.addPart(new HttpRequest2.TextPart("appver", info.versionName));
        request2.setMethod("GET");
    }

    @Override
    protected HttpRequest2 buildRequest(Void unused) {
        return request2;
    }

    @Override
    protected UpdateInfo parseText(String text, Map<String, String> cache) {
        return parseUpdateInfo(text, cache);
    }

    @SneakyThrows
    protected UpdateInfo parseUpdateInfo(String text, Map cache) {
        JSONObject json = new JSONObject(text);
        int code = json.getInt("code");
        // Only code 1 counts as success and has its msg object parsed; any other code throws, and
        // @SneakyThrows lets that checked exception leave without a throws clause.
        if (code == 1) {
            return createUpdateInfo(json.getJSONObject("msg"), cache);
        } else {
            throw new Exception("\u66f4\u65b0\u4fe1\u606f\u8bf7\u6c42\u5931\u8d25");
        }
    }

    protected UpdateInfo createUpdateInfo(JSONObject json, Map cache) throws JSONException {
        return new UpdateInfo(json);
    }
}
