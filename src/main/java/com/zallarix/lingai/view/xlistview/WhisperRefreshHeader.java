/*
 * RefreshHeader variant with its own layout and a simpler setState. Each of states 0, 1 and 2 sets
 * a fixed prompt text, and the progress image shows only while loading.
 */
package com.zallarix.lingai.view.xlistview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarix.lingai.R;

public class WhisperRefreshHeader extends RefreshHeader {

    public WhisperRefreshHeader(Context context) {
        super(context);
    }

    @Override
    protected void initView(Context context) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0);
        this.context = context;
        headerLayout = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.view_whisper_refresh_list_head, null);
        addView(headerLayout, lp);
        setGravity(Gravity.BOTTOM);
        progressBar = (ImageView) headerLayout
                .findViewById(R.id.head_progressBar);
        timeText = (TextView) headerLayout.findViewById(R.id.header_hint_time);
    }


    @Override
    public void setState(int state) {
        switch (state) {
            case 0:
                progressBar.setVisibility(View.GONE);
                timeText.setText("下拉即可刷新");
                break;
            case 1:
                progressBar.setVisibility(View.GONE);
                timeText.setText("松开即可刷新");
                break;
            case 2:
                progressBar.setVisibility(View.VISIBLE);
                timeText.setText("正在加载中");
                break;
            default:
                break;
        }
        this.state = state;
    }
}
