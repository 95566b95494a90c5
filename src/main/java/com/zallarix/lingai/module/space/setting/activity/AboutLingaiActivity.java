/*
 * Shows the installed app version and a tappable terms line on the About screen. initData reads
 * this app's own versionName and shows it with a "V" prefix. It then wraps the whole terms string
 * in a TermsSpan, and LinkMovementMethod routes taps to that span. Both TextViews must already be
 * filled by findViews.
 */
package com.zallarix.lingai.module.space.setting.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.base.TitleActivity;

public class AboutLingaiActivity extends TitleActivity implements View.OnClickListener{

    String termsString = "领爱用户服务条款";
    TextView versionText;
    TextView termsView;

    /**
     * Sets the title with this activity as the title bar's listener and applies the title bar
     * style; initData calls it once.
     */
    private void trackPageView() {
        titleBar.setTitle("关于领爱",this);
        titleBar.applyStyle();
    }

    @Override
    protected void initData() {
        super.initData();
        trackPageView();

        //设置版本号
        PackageManager manager = getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // Looks up this app's own package, so the version is the one the running build was
            // installed with, e.g. versionName "1.2.0" is shown as "V1.2.0".
            packageInfo = manager.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String version = packageInfo.versionName;
        versionText.setText("V"+version);


        SpannableString spanString = new SpannableString(termsString);
        // The span runs from 0 to the string's length, so the whole text is the clickable region.
        spanString.setSpan(new TermsSpan(this),0,termsString.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A transparent highlight keeps the pressed link from flashing a colored background.
        termsView.setHighlightColor(getResources().getColor(R.color.transparent));
        termsView.setText(spanString);
        // Without LinkMovementMethod the TextView would not pass touches on to the span.
        termsView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void initListeners() {
        super.initListeners();
    }

    @Override
    protected void findViews() {
        super.findViews();
        versionText = (TextView) findViewById(R.id.current_version);
        termsView = (TextView) findViewById(R.id.lingai_text);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_about_lingai);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
        }
    }

}
