/*
 * Lets the user find other users through a single label. initData reads the last label saved under
 * key "label" in the "currentLabel" preferences. With no saved label it fetches the account's own
 * labels through LabelMatchCallback; otherwise it searches users by the saved label, and the
 * results go to matchListener. The title-bar text and the add-label button both open
 * SelectLabelActivity with request code 1. A result code of 2 carries the chosen label, which is
 * saved and, if it differs from the current one, triggers a new search. updateCurrentLabel
 * switches between the label header and the empty layout with its tip.
 */
package com.zallarix.lingai.module.find.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import com.zallarix.lib.log.LogHelper;
import com.zallarix.lib.showlargeimage.showimage.DimensionUtils;
import com.zallarix.lingai.R;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.common.relation.RequestLauncher;
import com.zallarix.lingai.module.find.activity.adapter.LabelMatchAdapter;
import com.zallarix.lingai.module.find.request.FindTaskLauncher;
import com.zallarix.lingai.view.xlistview.XListView;

public class LabelMatchActivity extends TitleActivity implements View.OnClickListener {// 标签匹配

    private Context context;
    XListView listView;
    LabelMatchAdapter labelAdapter;
    TextView currentLabelView;
    String currentLabel;

    /**
     * Used as the case label in onActivityResult; onClick launches with the literal 1, which
     * equals this value.
     */
    private final int selectRequestCode = 1;

    private View emptyLayout;
    private TextView tipsText;
    private Button addLabelButton;

    boolean initialized;
    private Account account;

    /**
     * Created when the activity is constructed, so it can be passed to searchUsers from both
     * initData and onActivityResult.
     */
    ErrorToaster matchListener = new LabelListCallback(this, this);

    // 没有找到任何合适的用户
    void setUpContent(boolean hasLabel) {
        emptyLayout.setVisibility(View.VISIBLE);
        if (hasLabel) {
            tipsText.setText("添加个人标签，将为您匹配合适的用户");
            addLabelButton.setVisibility(View.VISIBLE);
        } else {
            tipsText.setText("暂无合适的标签匹配用户，换个标签试试吧");
            addLabelButton.setVisibility(View.GONE);
        }
    }

    /**
     * Null and "" are both treated as no label: the header and the right title text are hidden and
     * the list is cleared. Otherwise the header text is built from the currentLabel field, and the
     * empty layout shows only when the adapter holds no rows.
     */
    final void updateCurrentLabel(String label) {
        if ((label == null) || (label.equals(""))) {
            currentLabelView.setVisibility(View.INVISIBLE);
            titleBar.rightView.setVisibility(View.INVISIBLE);
            // 显示添加标签提示
            labelAdapter.clearItems();
            setUpContent(true);
        } else {
            currentLabelView.setVisibility(View.VISIBLE);
            currentLabelView.setText("当前标签： " + currentLabel + " ");
            if (labelAdapter.getCount() < 1) {
                setUpContent(false);
            } else {
                emptyLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The height is 30 dp converted to pixels; for example, a density of 2.0 gives 60 px. The
     * width -1 is MATCH_PARENT, gravity 17 is Gravity.CENTER, and setTextSize(11) is in sp.
     */
    private void createLabelHeader() {
        currentLabelView = new TextView(this);
        float density = DimensionUtils.getDensity();
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(-1, (int)(30.0F * density));
        currentLabelView.setLayoutParams(layoutParams);
        currentLabelView.setBackgroundColor(Color.parseColor("#ffffff"));
        currentLabelView.setTextColor(Color.parseColor("#333333"));
        currentLabelView.setTextSize(11);
        currentLabelView.setGravity(17);
    }

    @Override
    protected void initData() {
        super.initData();
        initialized = false;
        context = this;
        titleBar.setTitle("标签匹配", this);
        titleBar.show();
        titleBar.setRightText("选标签", this);
        labelAdapter = new LabelMatchAdapter(this);
        listView.setAdapter(labelAdapter);
        LingAiApplication.getInstance2();
        account = LingAiApplication.getAccount();
        LabelMatchCallback listener = new LabelMatchCallback(this, this);

        // This is the same file and key that onActivityResult writes, so the last chosen label
        // survives restarts.
        SharedPreferences sharedPreferences = getSharedPreferences("currentLabel", Context.MODE_PRIVATE);
        currentLabel = sharedPreferences.getString("label", null);
        LogHelper.info("lxq", "currentLabel---" + currentLabel);
        if ((currentLabel == null) || (currentLabel.equals(""))) {
            // 拉取用户个人标签
            RequestLauncher.fetchUserLabels(account.id, listener);
        } else {
            // 如果保存有之前的标签，则使用之前的标签进行查询
            FindTaskLauncher.searchUsers(currentLabel, -1.0, 0, matchListener);
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        listView.setOnItemClickListener(new LabelItemClickListener(this));
        listView.setOnRefreshListener(new LabelRefreshListener(this));
        addLabelButton.setOnClickListener(this);
    }

    @Override
    protected void findViews() {
        super.findViews();
        // The header view must exist before addHeaderView, and the header is added here before
        // initData sets the adapter.
        createLabelHeader();
        listView = ((XListView) findViewById(R.id.listview));
        listView.addHeaderView(currentLabelView);
        emptyLayout = findViewById(R.id.layout_empty);
        tipsText = ((TextView) findViewById(R.id.textview_label_tips));
        addLabelButton = ((Button) findViewById(R.id.button_label_add));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogHelper.info("lxq", "onActivityResult");
        switch (requestCode) {
            case selectRequestCode: // 选择要匹配的标签
                // The picker reports a chosen label with result code 2, not RESULT_OK, so any
                // other code leaves everything unchanged.
                if (resultCode == 2) {
                    String label = data.getStringExtra("label");

                    // 保存标签
                    SharedPreferences sharedPreferences = getSharedPreferences("currentLabel", 0);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("label", label);
                    // commit writes synchronously, so the label is stored before the search below
                    // starts.
                    editor.commit();

                    LogHelper.info("lxq", label + "");
                    // Re-selecting the current label saves it again but starts no new search.
                    // currentLabel is updated only after the new search is launched.
                    if ((label != null) && (!label.equals(currentLabel))) {
                        // 重新加载
                        FindTaskLauncher.searchUsers(label, -1.0, 0, matchListener);
                        currentLabel = label;
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Both buttons open the same picker with request code 1.
        Intent intent = new Intent(this, SelectLabelActivity.class);
        switch (view.getId()) {
            case R.id.tv_right_titlebar:
                startActivityForResult(intent, 1);
                break;
            case R.id.button_label_add:
                Intent addLabelIntent = new Intent(this, SelectLabelActivity.class);
                startActivityForResult(addLabelIntent, 1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_lable_match);
    }
}
