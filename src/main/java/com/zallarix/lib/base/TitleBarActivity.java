/*
 * BaseActivity that connects a BaseTitlebarView, looked up by id in findViews, to click hooks.
 * initListeners registers the activity for the left button, the right icon and the right text
 * button. onClick dispatches by view id: the left button goes back with an exit animation, and the
 * right icon runs onRightButtonClick and then afterRightButtonClick. The text button runs
 * onRightTextButtonClick. Subclasses override these hooks.
 */
package com.zallarix.lib.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zallarix.lib.ui.BaseTitlebarView;
import com.zallarix.res.AppResources;

public class TitleBarActivity
extends BaseActivity
implements View.OnClickListener {
    public BaseTitlebarView titleBar;

    protected void afterRightButtonClick(View view) {
    }

    protected void findViews() {
        super.findViews();
        this.titleBar = (BaseTitlebarView)this.findViewById(AppResources.IdResources.titlebar);
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
    }

    protected void initData() {
        super.initData();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // The layout may have no title bar, and then no listeners are set.
        if (this.titleBar != null) {
            this.titleBar.setLeftButtonClickListener(this);
            this.titleBar.setRightButtonClickListener(this);
            this.titleBar.setRightTextButtonClickListener(this);
        }
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == AppResources.IdResources.back_ll) {
            this.onLeftButtonClick();
            return;
        }
        if (id == AppResources.IdResources.right_iv) {
            this.onRightButtonClick();
            // Receives the clicked view and runs after onRightButtonClick.
            this.afterRightButtonClick(view);
            return;
        }
        if (id == AppResources.IdResources.right_tv) {
            this.onRightTextButtonClick();
            return;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    protected void onLeftButtonClick() {
        this.onBackPressed();
        this.playExitTransition();
    }

    protected void onRightButtonClick() {
    }

    protected void onRightTextButtonClick() {
    }

    protected void setTitleText(String title) {
        // Needs the title bar found by findViews, so it works only after setContentView.
        this.titleBar.setTitle(title);
    }

}
