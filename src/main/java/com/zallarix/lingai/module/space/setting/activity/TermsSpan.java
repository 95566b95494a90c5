/*
 * A clickable span for the terms link. A click reads the Push data held by the application. If the
 * data is there, the click opens WebActivity with the activity's terms title and the proxy URL. If
 * not, it only starts the bootstrap task.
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

/**
 * The about screen's "领爱用户服务条款" link: the terms page, whose address comes with the
 * start-up data (as RegisterDytTermsSpan's does).
 */
class TermsSpan extends ClickableSpan {

    final AboutLingaiActivity activity;

    TermsSpan(AboutLingaiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        Push push = LingAiApplication.getInstance2().getPush();
        // When Push is null the click opens nothing. The bootstrap task is started instead, so a
        // later click can find the address.
        if (push != null) {
            Intent intent = new Intent(activity, WebActivity.class);
            // The page title comes from AboutLingaiActivity.termsString. The url is read from
            // push.getLingaiProxy(), which is not null-checked.
            intent.putExtra("title", activity.termsString);
            intent.putExtra("url", push.getLingaiProxy().getUrl());
            activity.startActivity(intent);
        } else {
            RegLoginTaskLauncher.startBootstrapTask();
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // The link style from super is overridden: no underline, and a fixed colour instead of the
        // link colour.
        ds.setUnderlineText(false);
        ds.setColor(Color.parseColor("#616C8F"));
    }
}
