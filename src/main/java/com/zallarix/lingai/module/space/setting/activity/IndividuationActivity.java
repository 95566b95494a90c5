/*
 * Personalization screen: skinLayout opens the skin settings, and a switch toggles showing
 * equipment in trends. The per-user stored flag is read into originalState and currentState, and
 * the switch listener is built with this activity. onDestroy saves only when the two values
 * differ, to both the in-memory account and SharedPrefs. Between onCreate and onDestroy the
 * activity also receives skin-change events from EventBus.
 */
package com.zallarix.lingai.module.space.setting.activity;

import android.os.Bundle;
import android.view.View;

import com.zallarix.lingai.R;
import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.calendar.SharedPrefs;
import com.zallarix.lingai.view.LingaiSwitchButton;
import com.zallarix.lingai.view.skin.Skin;

import de.greenrobot.event.EventBus;

public class IndividuationActivity extends TitleActivity {

    View skinLayout;
    LingaiSwitchButton equipmentSwitch;
    boolean originalState;
    boolean currentState;

    private void saveEquipmentSetting() {
        // Writes the flag to the account object and to prefs keyed by the account id, so both hold
        // the same value.
        LingAiApplication.getInstance().getAccount().setShowEquipmentInTrends(currentState);
        SharedPrefs.putUserBoolean(LingAiApplication.getAccount().getId(),SharedPrefs.showEquipment,currentState);
    }

    @Override
    protected void initData() {
        super.initData();
        titleBar.setTitle("个性化", null);
        titleBar.applyStyle();
        // Defaults to false when this user has no stored value.
        originalState = SharedPrefs.getUserBoolean(Account.getAccount().getId(), SharedPrefs.showEquipment, false);
        currentState = originalState;
        // The switch gets the inverse of the stored flag, so a stored true shows the switch in its
        // false state.
        equipmentSwitch.setSwitchState(!currentState);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        skinLayout.setOnClickListener(new IndividuationSkinClickListener(this));
        equipmentSwitch.setOnSwitchListener(new IndividuationSwitchListener(this));
    }

    @Override
    protected void findViews() {
        super.findViews();
        skinLayout = findViewById(R.id.skin_layout);
        equipmentSwitch = (LingaiSwitchButton) findViewById(R.id.equipment_switch_button);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_individuation);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters first so no skin event reaches an activity that is being torn down.
        EventBus.getDefault().unregister(this);
        if (originalState != currentState)
            saveEquipmentSetting();
        super.onDestroy();
    }

    /**
     * 监听皮肤的事件变换
     */
    public void onEventMainThread(AppEvent event) {
        // Only skin changes are handled, and their event data must be a Skin.
        if (event.getCode() == EventType.SKIN_CHANGED) {
            applySkin((Skin) event.getData());
        }
    }


}
