/*
 * Settings screen for phone binding and the SMS receive time. initData takes the mode the caller
 * passed under "messageReceiveMode", shows it, and starts the account-binding request handled by
 * accountBindCallback, while refreshPhoneText fills the phone row from accountBind. Tapping the
 * phone row opens BindPhoneActivity for a result, and onActivityResult shows the new number.
 * Tapping the time row opens a bottom menu of receive modes, with one NoticeTimeClickListener on
 * all its clickable buttons, and the menu dialog is kept so that onDestroy can dismiss it.
 */
package com.zallarix.lingai.module.space.setting.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lingai.R;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.birthday.DialogUtils;
import com.zallarix.lingai.module.find.activity.BindPhoneActivity;
import com.zallarix.lingai.module.space.api.SpaceRequests;
import com.zallarix.lingai.module.space.model.AccountBindModel;

public class SetNoticeTimeActivity extends TitleActivity
        implements View.OnClickListener
{
    /**
     * Request code for BindPhoneActivity; onActivityResult ignores results that carry any other
     * code.
     */
    private int revcode;
    BaseHttpTask requestCallback;

    @SuppressWarnings("unused")
    AccountBindModel accountBind;

    Dialog dialog;

    BaseHttpTask unbindCallback;

    private final String unbindText="去绑定";
    /**
     * Blue label colour used while no number is bound, and rebindColor is the grey used once one
     * is.
     */
    private final int unbindColor= Color.parseColor("#00AEFF");
    private final String rebindText="更换绑定";
    private final int rebindColor=Color.parseColor("#808080");


    private RelativeLayout phoneAccountLayout;
    private View receiveTimeLayout;
    private TextView phoneNumText;
    private TextView phoneBindText;
    private TextView receiveModeText;

    int receiveMode;
    BaseHttpTask accountBindCallback;

    public SetNoticeTimeActivity()
    {
        revcode = 10;
        receiveMode = 3;
        requestCallback = new NoticeTimeLoadCallback(this,this);
        unbindCallback = new NoticeTimeEventCallback(this,this);
        accountBindCallback = new NoticeTimeAccountBindCallback(this,this);
    }

    /**
     * A null accountBind and a null or empty tel both take the unbound branch, which leaves
     * phoneNumText unchanged.
     */
    final void refreshPhoneText()
    {
        String tel = null;
        if (accountBind != null) {
            tel = accountBind.getTel();
        }
        if (!TextUtils.isEmpty(tel)) {
            phoneNumText.setText(tel);
            phoneBindText.setText(rebindText);
            phoneBindText.setTextColor(rebindColor);
        }
        else {
            phoneBindText.setText(unbindText);
            phoneBindText.setTextColor(unbindColor);
        }
    }

    // 0 = reject, 1 = daytime only, anything else = all day
    public void refreshReceiveModeText(int recvmode)
    {
        // Reads the receiveMode field, which initData sets to the same value just before the call.
        // For example, the default 3 shows the all-day label.
        if (receiveMode == 0) {
            receiveModeText.setText("拒绝接收");
        }
        else if (receiveMode == 1) {
            receiveModeText.setText("9:00-22:30");
        }
        else {
            receiveModeText.setText("全天接收");
        }
    }

    @Override
    protected void initData()
    {
        super.initData();
        // The default 3 applies when the caller sent no extra and gives the all-day label.
        receiveMode = getIntent().getIntExtra("messageReceiveMode", 3);
        refreshReceiveModeText(receiveMode);
        SpaceRequests.startFetchAccountBind(accountBindCallback);
    }

    @Override
    protected void initListeners()
    {
        super.initListeners();
        phoneAccountLayout.setOnClickListener(this);
        receiveTimeLayout.setOnClickListener(this);
    }

    @Override
    protected void findViews()
    {
        super.findViews();
        // The title is set here rather than in initData, so it relies on titleBar being ready
        // after super.findViews.
        titleBar.showBackButton();
        titleBar.setTitle("设置", null);
        phoneAccountLayout = (RelativeLayout)findViewById(R.id.phone_account_layout);
        receiveTimeLayout = findViewById(R.id.ll_receive_time);
        phoneNumText = ((TextView)findViewById(R.id.phone_num_text));
        phoneBindText = ((TextView)findViewById(R.id.phone_bind_text));
        receiveModeText = ((TextView)findViewById(R.id.tv_time_show));
    }

    public void showReceiveModeMenu()
    {

        View contentview=null;
        TextView zeroButton=null;
        TextView firstButton=null;
        TextView secondButton=null;
        TextView thirdButton=null;
        Button forthButton=null;
        Button fifthButton=null;
        NoticeTimeClickListener clickListener;

        clickListener=new NoticeTimeClickListener(this);
        // The layout has a heading slot and five buttons: zero_button becomes a heading that
        // cannot be clicked and forth_button is hidden, leaving three mode choices plus cancel.
        contentview= LayoutInflater.from(this).inflate(R.layout.view_bottom_menu_five2,null);
        zeroButton=(TextView)contentview.findViewById(R.id.zero_button);
        zeroButton.setVisibility(View.VISIBLE);
        zeroButton.setText("设置短信接收时间");
        zeroButton.setClickable(false);
        zeroButton.setTextAppearance(this, R.style.title_bottom_dialog);

        firstButton=(TextView)contentview.findViewById(R.id.first_button);
        firstButton.setBackgroundResource(R.drawable.selector_dialog_mid_button);
        firstButton.setText("全天接收");
        // One NoticeTimeClickListener instance is shared by the three mode buttons and the cancel
        // button.
        firstButton.setOnClickListener(clickListener);

        secondButton=(TextView)contentview.findViewById(R.id.second_button);
        secondButton.setText("夜间免打扰\n(9:00-22:30接收短信)");
        secondButton.setOnClickListener(clickListener);

        thirdButton=(TextView)contentview.findViewById(R.id.third_button);
        thirdButton.setText("关闭短信接收");
        thirdButton.setOnClickListener(clickListener);

        forthButton=(Button)contentview.findViewById(R.id.forth_button);
        forthButton.setVisibility(View.GONE);

        fifthButton=(Button)contentview.findViewById(R.id.fifth_button);
        fifthButton.setText("取消");
        fifthButton.setOnClickListener(clickListener);

        // The full name is needed because the imported DialogUtils is the birthday one used for
        // dismissing. Storing the result lets onDestroy close the menu.
        this.dialog=com.zallarix.lingai.module.common.activity.dialog.DialogUtils.showBottomDialog(this, contentview);
    }

    @Override
    public void onActivityResult(int requestcode, int resultcode, Intent intent)
    {
        String tel = null;
        // super runs first so the base class sees every result, including ones this screen
        // ignores.
        super.onActivityResult(requestcode, resultcode, intent);
        if (requestcode != revcode) return;
        // -1 is Activity.RESULT_OK, so cancelled results and results without extras are dropped.
        if ((resultcode != -1) || (intent == null) || (intent.getExtras() == null)) return;
        tel = intent.getExtras().getString("tel");
        // An empty "tel" leaves the row unchanged; otherwise the label and colour below match the
        // bound state that refreshPhoneText sets.
        if (TextUtils.isEmpty(tel)) return;
        phoneBindText.setText(rebindText);
        phoneBindText.setTextColor(Color.parseColor("#808080"));
        Toast.makeText(this, "绑定成功", 0).show();
        phoneNumText.setText(tel);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.phone_account_layout:
                // revcode tags this launch so that onActivityResult can recognise the reply.
                startActivityForResult(new Intent(this, BindPhoneActivity.class), revcode);
                break;
            case R.id.ll_receive_time:
                showReceiveModeMenu();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentLayout(R.layout.activity_set_notice_time);
    }

    @Override
    protected void onDestroy() {
        // Closes the receive-mode menu held in dialog before the activity is torn down.
        DialogUtils.dismissDialog(dialog);
        super.onDestroy();
    }

}
