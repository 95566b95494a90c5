/*
 * Shows a full-screen advert image from the adImageUrl extra and schedules LoginAdTimerTask to
 * fire once after 4000 ms, while the tips text gets LoginAdCancelListener; both receive this
 * activity. navigateNext picks the next screen from the type extra, and onDestroy cancels the
 * timer so a pending task is dropped.
 */
package com.zallarix.lingai.module.reglogin.activity;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.R;
import com.zallarix.lingai.base.BaseActivity;
import com.zallarix.lingai.calendar.ImageUtils;
import com.zallarix.lingai.module.common.activity.HomeActivity;

import java.util.Timer;

public class LoginAdActivity extends BaseActivity {
    
    private ImageView adImage;
    private TextView tipsText;
    
    private String adImageUrl;
    //1代表跳转登录页，2代表跳转首页
    private int launchType;
    //标记为返回首页Activity
    public static int typeHome = 2;
    
    Timer skipTimer;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title and fullscreen settings come before super.onCreate and setContentView
        // because window features must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_ad);
    }

    @Override
    protected void findViews() {
        super.findViews();
        adImage = (ImageView) findViewById(R.id.advert_image);
        tipsText = (TextView) findViewById(R.id.tips_text);
    }
    
    @Override
    protected void initData() {
        super.initData();
        
        adImageUrl = getIntent().getStringExtra("adImageUrl");
        
        // A missing extra defaults to 1, the login page.
        launchType = getIntent().getIntExtra("type", 1);
        
        LogHelper.info("bindData", "flag= " + launchType);
        ImageUtils.displayImage(adImage, adImageUrl);
        
        skipTimer = new Timer();
        skipTimer.schedule(new LoginAdTimerTask(this), 4000);
        
    }
    
    @Override
    protected void initListeners() {
        super.initListeners();
        tipsText.setOnClickListener(new LoginAdCancelListener(this));
    }
    
    @Override
    protected void onDestroy() {
        if (skipTimer != null) {
            skipTimer.cancel();
        }
        super.onDestroy();
    }
    
    /**
     * Only 1 and typeHome (2) start a screen, so any other type starts nothing; this method does
     * not finish the activity.
     */
    final void navigateNext() {
        if (launchType == 1) {
            startActivity(LoginActivity.createIntent(this));
        } else if (launchType == typeHome) {
            startActivity(HomeActivity.createIntent(this));
        }
        
    }
    
}
