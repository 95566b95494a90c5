/*
 * Receives QQ share results for the answer-detail screen. Each of cancel, success and error
 * becomes a short toast on the activity, reached through the click listener that created this
 * listener. The completion payload and the error details are ignored.
 */
package com.zallarix.lingai.module.find.activity;

import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class SchoolDetailShareListener implements IUiListener {
    final SchoolDetailShareClickListener clickListener;

    SchoolDetailShareListener(SchoolDetailShareClickListener schoolDetailShareClickListener) {
        this.clickListener = schoolDetailShareClickListener;
    }

    @Override
    public void onCancel() {
        Toast.makeText(this.clickListener.activity, "取消分享 ", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onComplete(Object object) {
        Toast.makeText(this.clickListener.activity, "分享成功 ", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(UiError uiError) {
        Toast.makeText(this.clickListener.activity, "分享失败 ", Toast.LENGTH_SHORT).show();
    }
}
