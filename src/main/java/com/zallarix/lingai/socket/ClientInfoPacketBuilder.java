/*
 * Builds the client info packet sent through ConnectTask: type 252, the int 250, the request
 * string, then a JSON object with m set to 3 and v set to the app's version name.
 */
package com.zallarix.lingai.socket;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zallarix.lib.net.ByteWriter;
import com.zallarix.lib.net.task.ConnectTask;
import com.zallarix.lingai.app.LingAiApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientInfoPacketBuilder extends ConnectTask {

    @Override
    public ByteWriter buildRequest(Object request) {
        // The request must be a String, or the cast throws ClassCastException.
        return buildClientInfoPacket((String)request);
    }

    public JsonPacketWriter buildClientInfoPacket(String result) {
        JsonPacketWriter writer = new JsonPacketWriter((short) 252);
        writer.writeInt(250);
        writer.writeString(result);
        JSONObject obj = new JSONObject();
        try {
            obj.put("m",3);
            PackageManager manager = LingAiApplication.getInstance2().getPackageManager();
            PackageInfo info = null;
            try {
                // Looks up the app's own package with flags 0 to read versionName.
                info = manager.getPackageInfo(LingAiApplication.getInstance2().getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            obj.put("v",info.versionName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        writer.writeJson(obj);
        return writer;
    }
}
