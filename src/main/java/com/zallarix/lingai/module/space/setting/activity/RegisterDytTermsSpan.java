/*
 * Clickable span that opens the pass service terms in WebActivity, using the URL carried by the
 * application's Push object, and draws itself without an underline in a fixed colour.
 */
package com.zallarix.lingai.module.space.setting.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.module.common.activity.WebActivity;
import com.zallarix.lingai.module.reglogin.model.Push;
import com.zallarix.lingai.module.reglogin.request.RegLoginTaskLauncher;

class RegisterDytTermsSpan extends ClickableSpan {


    RegisterDytActivity activity;
    RegisterDytTermsSpan(RegisterDytActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        Push push = LingAiApplication.getInstance2().getPush();
        // When no Push is loaded yet, nothing opens on this tap and the bootstrap task is started
        // instead.
        if (push != null) {
            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra("title", "星联通行证服务条款");
            intent.putExtra("url", push.getZallarixProxy().getUrl());
            activity.startActivity(intent);
        } else {
            RegLoginTaskLauncher.startBootstrapTask();
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super.updateDrawState runs first so that the two settings below override its link
        // styling.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.setColor(Color.parseColor("#616C8F"));
    }
}
