/*
 * Turns phrases in the explanation text into colored spans that hold this activity, and fetches
 * the account's info through SpaceRequests.startFetchTimeline into infoCallback.
 * updateCreditStatus decodes a credit-status bitmask into the identity and profile flags. The
 * AppEvent handler sets either flag to 1 when verification or profile completion is reported.
 */
package com.zallarix.lingai.module.space.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lingai.R;
import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.space.api.SpaceRequests;
import com.zallarix.lingai.module.space.model.UserAllInfoModel;

public class CreditImproveExplainActivity extends TitleActivity {

    private TextView explainText;

    /**
     * -1 until a status is known, 0 for not done, 1 for done.
     */
    int profileDone = -1, identityDone = -1;

    BaseHttpTask infoCallback = new InfoCallback(this, this);

    BaseHttpTask profileCallback = new ProfileCallback(this, this);

    BaseHttpTask identityCallback = new IdentityCallback(this, this);

    /**
     * Bit value 1 marks identity and bit value 4 marks profile. For example, status 5 (binary 101)
     * sets both flags to 1, while status 4 gives identity 0 and profile 1. A null model leaves the
     * flags unchanged.
     */
    public void updateCreditStatus(UserAllInfoModel model) {
        if (model == null) {
            return;
        }
        int creditStatus = model.getCreditStatus();
        if ((creditStatus & 1) == 1) {
            identityDone = 1;
        } else {
            identityDone = 0;
        }

        if ((creditStatus & 4) == 4) {
            profileDone = 1;
        } else {
            profileDone = 0;
        }
    }

    @Override
    protected void initData() {
        String text = explainText.getText().toString();
        String buttonText1 = "完成身份认证";
        String buttonText2 = "";
        String buttonText3 = "完善个人资料";
        SpannableString spannableString = new SpannableString(text);
        // Each phrase must occur in the layout text; otherwise indexOf gives -1 and setSpan
        // rejects the negative start.
        int index1 = text.indexOf(buttonText1);
        int index2 = text.indexOf(buttonText2);
        int index3 = text.indexOf(buttonText3);
        spannableString.setSpan(new IdentitySpan(this), index1, index1 + buttonText1.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ExplainSpan(this), index2, index2 + buttonText2.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ProfileSpan(this), index3, index3 + buttonText3.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(0xff19b9ed), index1, index1 + buttonText1.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(0xff19b9ed), index2, index2 + buttonText2.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(0xff19b9ed), index3, index3 + buttonText3.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // A transparent highlight stops a tapped phrase from flashing. LinkMovementMethod delivers
        // touches to clickable spans; without it the phrases would not respond.
        explainText.setHighlightColor(getResources().getColor(R.color.transparent));
        explainText.setText(spannableString);
        explainText.setMovementMethod(LinkMovementMethod.getInstance());

        // Uses the signed-in account's id, not an id passed in an intent.
        SpaceRequests.startFetchTimeline(this, Account.getAccount().getId(), 128, infoCallback);
    }

    @Override
    protected void findViews() {
        super.findViews();
        titleBar.showBackButton();
        titleBar.setTitle("如何提升等级", null);
        explainText = (TextView) findViewById(R.id.tv_credit_improve);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_credit_improve_explain);
    }

    /**
     * Sets the flags directly from events, without waiting for a new status fetch.
     */
    public void onEventMainThread(AppEvent event) {
        int what = event.getCode();
        if (what == EventType.IDENTITY_VERIFIED) {
            identityDone = 1;
        } else if (what == EventType.PROFILE_COMPLETED) {
            profileDone = 1;
        }
    }
}
