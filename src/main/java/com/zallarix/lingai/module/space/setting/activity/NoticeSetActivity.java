/*
 * Shows and edits the user's notification preferences: seven switches mirror boolean flags held by
 * NoticeSettings, and a receive-time row shows the SMS receive mode and opens
 * SetNoticeTimeActivity to change it. initData reads each flag into its switch and starts a server
 * request handled by settingsCallback, and onSwitchChanged writes each toggle straight back to
 * NoticeSettings. A new mode arrives later as an EventBus RECEIVE_MODE_CHANGED event, which
 * updates receiveMode and the label, so registering in onCreate and unregistering in onDestroy
 * bracket that flow.
 */
package com.zallarix.lingai.module.space.setting.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lingai.R;
import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.birthday.DialogUtils;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.space.api.SpaceRequests;
import com.zallarix.lingai.module.space.setting.notice.NoticeSettings;
import com.zallarix.lingai.view.LingaiSwitchButton;

import de.greenrobot.event.EventBus;

public class NoticeSetActivity extends TitleActivity
  implements View.OnClickListener, LingaiSwitchButton.SwitchListener
{

    /**
     * Current SMS receive mode. It starts at 3, which the label code treats as all day, until an
     * event replaces it, and it is handed to SetNoticeTimeActivity on click.
     */
    int receiveMode;

    @SuppressWarnings("unused")
    private Account account;

    BaseHttpTask settingsCallback;

    BaseHttpTask receiveModeCallback;

    @SuppressWarnings("unused")
    private Dialog dialog;

    public NoticeSetActivity()
    {
        receiveMode = 3;
        // Both callbacks are built in the constructor with this activity, so they exist before
        // initData starts the request that uses settingsCallback.
        settingsCallback = new NoticeSetLoadCallback(this,this);
        receiveModeCallback = new NoticeSetSaveCallback(this,this);
    }

    // 0 = reject, 1 = daytime only, anything else = all day
    public void refreshReceiveModeText(int i_recvmode) {
        // Branches on the receiveMode field rather than on the argument; every caller here passes
        // that same field, so both hold one value. For example, 2 or 3 falls through to the
        // all-day label.
        if (receiveMode == 0) {
            timeShowText.setText("拒绝接收");
        }
        else if (receiveMode == 1) {
            timeShowText.setText("9:00-22:30");
        }
        else {
            timeShowText.setText("全天接收");
        }
    }

    @Override
    public void onSwitchChanged(LingaiSwitchButton sb_arg, boolean isON)
    {
        // Each switch id maps to exactly one NoticeSettings setter, and a change reported for any
        // other id is ignored.
        switch (sb_arg.getId()) {
            case R.id.sb_voice_notice:
                NoticeSettings.setVoiceNotice(isON);
                break;
            case R.id.sb_vibrate_notice:
                NoticeSettings.setVibrateNotice(isON);
                break;
            case R.id.sb_whisper_notice:
                NoticeSettings.setWhisperNotice(isON);
                break;
            case R.id.sb_secretary_notice:
                NoticeSettings.setSecretaryNotice(isON);
                break;
            case R.id.sb_comment_notice:
                NoticeSettings.setCommentNotice(isON);
                break;
            case R.id.sb_trends_notice:
                NoticeSettings.setTrendsNotice(isON);
                break;
            case R.id.sb_visitor_notice:
                NoticeSettings.setVisitorNotice(isON);
                break;
        }
    }

    @Override
    protected void initData()
    {
        super.initData();
        titleBar.setTitle("提醒设置", this);
        titleBar.showBackButton();
        // Switch states come from NoticeSettings, so the screen shows what onSwitchChanged last
        // stored. These calls need findViews to have filled the switch fields first.
        whisperSwitch.setSwitchState(NoticeSettings.isWhisperNotice());
        secretarySwitch.setSwitchState(NoticeSettings.isSecretaryNotice());
        visitorSwitch.setSwitchState(NoticeSettings.isVisitorNotice());
        trendsSwitch.setSwitchState(NoticeSettings.isTrendsNotice());
        commentSwitch.setSwitchState(NoticeSettings.isCommentNotice());
        voiceSwitch.setSwitchState(NoticeSettings.isVoiceNotice());
        vibrateSwitch.setSwitchState(NoticeSettings.isVibrateNotice());
        account = LingAiApplication.getAccount();

        // Starts the network request with -1, and its response goes to settingsCallback.
        SpaceRequests.startDeleteItem(-1,settingsCallback);
    }

    @Override
    protected void initListeners()
    {
        super.initListeners();
        whisperSwitch.setOnSwitchListener(this);
        trendsSwitch.setOnSwitchListener(this);
        commentSwitch.setOnSwitchListener(this);
        voiceSwitch.setOnSwitchListener(this);
        vibrateSwitch.setOnSwitchListener(this);
        secretarySwitch.setOnSwitchListener(this);
        visitorSwitch.setOnSwitchListener(this);
        // The receive-time row is the only view routed to onClick; the switches report through
        // onSwitchChanged instead.
        receiveTimeLayout.setOnClickListener(this);
    }

    @Override
    protected void findViews()
    {
        super.findViews();
        whisperSwitch = (LingaiSwitchButton)findViewById(R.id.sb_whisper_notice);
        trendsSwitch = (LingaiSwitchButton)findViewById(R.id.sb_trends_notice);
        commentSwitch = (LingaiSwitchButton)findViewById(R.id.sb_comment_notice);
        visitorSwitch = (LingaiSwitchButton)findViewById(R.id.sb_visitor_notice);
        secretarySwitch = (LingaiSwitchButton)findViewById(R.id.sb_secretary_notice);

        timeShowText = ((TextView)findViewById(R.id.tv_time_show));
        voiceSwitch = (LingaiSwitchButton)findViewById(R.id.sb_voice_notice);
        vibrateSwitch = (LingaiSwitchButton)findViewById(R.id.sb_vibrate_notice);
        receiveTimeLayout = findViewById(R.id.ll_receive_time);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.ll_receive_time:
                Intent i=new Intent(this,SetNoticeTimeActivity.class);
                // SetNoticeTimeActivity reads this extra under the same key with a default of 3,
                // so the key must match on both sides.
                i.putExtra("messageReceiveMode", receiveMode);
                startActivity(i);
                break;
        }
        return;
    }
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentLayout(R.layout.activity_notice_tips);
        // Registration lets onEventMainThread receive the mode change; without it the label would
        // keep its old value after the time screen changes the mode.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        DialogUtils.dismissDialog(dialog);
        super.onDestroy();
        // Unregistering stops events from reaching a destroyed activity whose views are gone.
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(AppEvent appEvent) {
        if (appEvent.getCode() == EventType.RECEIVE_MODE_CHANGED) {
            // The event payload must be an Integer, because any other type throws
            // ClassCastException here.
            receiveMode = ((Integer)appEvent.getData()).intValue();
            refreshReceiveModeText(receiveMode);
        }
    }


    /**
     * View fields are filled in findViews and stay null until then.
     */
    LingaiSwitchButton whisperSwitch;

    LingaiSwitchButton trendsSwitch;

    LingaiSwitchButton commentSwitch;

    LingaiSwitchButton voiceSwitch;

    LingaiSwitchButton vibrateSwitch;

    LingaiSwitchButton secretarySwitch;

    LingaiSwitchButton visitorSwitch;

    TextView timeShowText;

    View receiveTimeLayout;

}
