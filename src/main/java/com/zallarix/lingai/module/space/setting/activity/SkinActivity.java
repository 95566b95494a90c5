/*
 * The skin picker screen. Each of the three swatches calls onClick, which maps the tapped id to a
 * Skin. The skin is then set on the current Account, stored in SharedPrefs under the account id,
 * posted on the default EventBus as SKIN_CHANGED, and applied to this screen.
 */
package com.zallarix.lingai.module.space.setting.activity;

import android.os.Bundle;
import android.view.View;

import com.zallarix.lingai.R;
import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.calendar.SharedPrefs;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.view.skin.Skin;

import de.greenrobot.event.EventBus;

/**
 * 皮肤: picking a skin keeps it for the account and recolours the open screens (SKIN_CHANGED).
 */
public class SkinActivity extends TitleActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_skin);
    }

    @Override
    protected void initData() {
        super.initData();
        titleBar.setTitle("皮肤", null);
        titleBar.showBackButton();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        findViewById(R.id.skin_blue).setOnClickListener(this);
        findViewById(R.id.skin_pink).setOnClickListener(this);
        findViewById(R.id.skin_green).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only skin_pink and skin_green are tested. Every other id, skin_blue included, gives
        // BLUE.
        Skin skin = v.getId() == R.id.skin_pink ? Skin.PINK : v.getId() == R.id.skin_green ? Skin.GREEN : Skin.BLUE;
        Account account = LingAiApplication.getAccount();
        // The in-memory account is updated first, so code that reads
        // LingAiApplication.getAccount() sees the new skin at once.
        account.setSkin(skin);
        // The skin is keyed by account id, so each account keeps its own choice.
        SharedPrefs.setSkin(account.getId(), skin);
        // Other screens subscribed to the default EventBus recolour from this event. This screen
        // applies the skin itself on the next line.
        EventBus.getDefault().post(new AppEvent(EventType.SKIN_CHANGED, skin));
        applySkin(skin);
    }
}
