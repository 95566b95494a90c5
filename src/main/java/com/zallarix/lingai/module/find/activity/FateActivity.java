/*
 * Shows a list backed by FateUsersAdapter and starts loading it when data is initialised. The
 * progress bar is shown, then FindTaskLauncher.checkUpdate runs with FateListCallback. initData
 * uses the list and progress bar bound in findViews, so findViews must run first. Clicks and item
 * clicks are received but take no action here.
 */
package com.zallarix.lingai.module.find.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.zallarix.lingai.R;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.find.activity.adapter.FateUsersAdapter;
import com.zallarix.lingai.module.find.request.FindTaskLauncher;

public class FateActivity extends TitleActivity implements OnClickListener, OnItemClickListener {

    private ListView listView;
    FateUsersAdapter adapter;
    View emptyView;
    ProgressBar progressBar;
    private Account account;
    /**
     * Built once at field initialisation with this activity for both arguments, and reused for the
     * request.
     */
    private ErrorToaster callback = new FateListCallback(this, this);

    @Override
    protected void initData() {
        titleBar.setTitleText("", this);
        titleBar.applyDefaultStyle();
        // The adapter is set on the list before the request starts.
        adapter = new FateUsersAdapter(this);
        listView.setAdapter(adapter);
        account = LingAiApplication.getAccount();
        // Made visible before the request is started.
        progressBar.setVisibility(View.VISIBLE);
        FindTaskLauncher.checkUpdate(callback);
    }

    @Override
    protected void initListeners() {
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void findViews() {
        super.findViews();

        progressBar = (ProgressBar) findViewById(R.id.probar_right);
        listView = (ListView) findViewById(R.id.fate_listview);
        emptyView = findViewById(R.id.fate_null_image);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_fate);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Item taps are received here but open nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View clickItem, int arg2, long arg3) {
    }
}
