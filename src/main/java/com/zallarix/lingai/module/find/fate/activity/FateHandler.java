/*
 * Handler for FindFateActivity that reads today's fate JSON and either starts FateMatchActivity
 * with it or marks the result ready.
 */
package com.zallarix.lingai.module.find.fate.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Today's fate arrives as message 0 with the raw JSON: a fate with a user opens the match screen,
 * anything else leaves the "no fate" view to show.
 */
class FateHandler extends Handler {
    final FindFateActivity activity;

    FateHandler(FindFateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other messages are ignored, and so is a result that arrives after the activity started
        // finishing.
        if (msg.what != 0 || activity.isFinishing()) {
            return;
        }
        String json = (String) msg.obj;
        boolean found = false;
        try {
            JSONObject object = new JSONObject(json);
            // A fate counts only with a user object and a non-empty fateguid.
            found = object.optJSONObject("user") != null && object.optString("fateguid").length() > 0;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        if (found) {
            Intent intent = new Intent(activity, FateMatchActivity.class);
            // The raw JSON goes on unparsed as "todayFate".
            intent.putExtra("todayFate", json);
            activity.startActivity(intent);
            // Finishing the search screen keeps back from returning to it.
            activity.finish();
        } else {
            activity.resultReady = true;
        }
    }
}
