/*
 * Lets the user pick one option from a list passed in the intent and submits it. onCreate reads
 * the title, type, param and option array, and initData fills UserInfoOptionAdapter, which tracks
 * the selection. On submit, customType decides whether a converted position or the option text is
 * sent through startPublish. On status 1, saveCallback returns the text with result code 2,
 * finishes and posts PHOTOS_CHANGED.
 */
package com.zallarix.lingai.module.space.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lingai.R;
import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.module.common.model.NormalOp;
import com.zallarix.lingai.module.space.activity.adapter.UserInfoOptionAdapter;
import com.zallarix.lingai.module.space.api.ModifyCircleContentRequest;
import com.zallarix.lingai.module.space.api.SpaceRequests;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

public class UserInfoHalfCustomActivity extends TitleActivity implements View.OnClickListener {
    UserInfoOptionAdapter optionAdapter;

    private ListView optionList;
    private String[] optionArray;
    String selectedValue;

    private String titleText;

    private int customType = 0;

    /**
     * Overwritten on each submit, and converted in place for types 1 and 4.
     */
    private int currentValue; //  记录当前选中的位置
    private String paramValue;

    BaseHttpTask saveCallback = new BaseHttpTask<ModifyCircleContentRequest, NormalOp>(UserInfoHalfCustomActivity.this){
        @Override
        protected void onTaskSuccess(ModifyCircleContentRequest request, NormalOp result,boolean fromCache) {
            // A null result or a status other than 1 re-enables submit; the type 2 path never
            // disabled it.
            if (result != null) {
                if (result.getStatus() == 1) {
                    // Callers receive result code 2, not RESULT_OK, with the chosen option text
                    // under "result".
                    setResult(2, new Intent().putExtra("result", selectedValue));
                    UserInfoHalfCustomActivity.this.finish();
                    showTip("提交成功");
                    EventBus.getDefault().post(new AppEvent(EventType.PHOTOS_CHANGED));

                }else{
                    titleBar.rightView.setEnabled(true);
                    showTip(result.getError());
                }

            }else{
                titleBar.rightView.setEnabled(true);
            }

        }

        @Override
        protected void onTaskFailure(ModifyCircleContentRequest request) {
            titleBar.rightView.setEnabled(true);
        }
    };

    @Override
    protected void initData() {
        super.initData();

        titleBar.setTitle(titleText, this);
        titleBar.showLeftBack();
        titleBar.setRightText("提交", this);

        ArrayList<String> dataList = new ArrayList<String>();
        // optionArray must be non-null. Its order defines the positions that are converted on
        // submit.
        for (String text : optionArray) {
            dataList.add(text);
        }

        optionAdapter = new UserInfoOptionAdapter(this, dataList);
        optionList.setAdapter(optionAdapter);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        optionList.setOnItemClickListener(new HalfCustomItemClickListener(this));
    }

    @Override
    protected void findViews() {
        super.findViews();
        optionList = (ListView) findViewById(R.id.list);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right_titlebar:
                selectedValue = optionAdapter.getSelectedOption();
                currentValue = optionAdapter.getSelectedPosition();

                // Type 0 sends the position as is, 1 adds one (position 0 sends "1") and 3
                // subtracts one (position 0 sends "-1"). Any type without a case sends nothing.
                switch (customType) {
                    case 0:
                        titleBar.rightView.setEnabled(false);
                        // The type argument is always 1 here, whatever customType holds.
                        SpaceRequests.startPublish(this, paramValue, "" + currentValue, null, null, 1, saveCallback);
                        break;
                    case 1:
                        titleBar.rightView.setEnabled(false);
                        currentValue = currentValue + 1;
                        SpaceRequests.startPublish(this, paramValue, "" + currentValue, null, null, 1, saveCallback);
                        break;
                    case 2:
                        // Sends the option text instead, skipping the "请选择" placeholder, and
                        // leaves the button enabled.
                        if (!selectedValue.equals("请选择")) {
                            SpaceRequests.startPublish(this, paramValue,
                                    selectedValue, null, null, 1, saveCallback);
                        }
                        break;
                    case 3:
                        titleBar.rightView.setEnabled(false);
                        SpaceRequests.startPublish(this, paramValue, "" + (currentValue - 1), null, null, 1, saveCallback);
                        break;
                    case 4: // 选中位置换算为提交的取值
                    titleBar.rightView.setEnabled(false);
                    // Remaps 2 to 3, 3 to 6 and 5 to 4. Any other position, such as 4, is sent
                    // unchanged.
                    switch (currentValue) {
                        case 2:
                            currentValue =3;
                            break;
                        case 3:
                            currentValue =6;
                            break;
                        case 5:
                            currentValue =4;
                            break;
                    }
                    SpaceRequests.startPublish(this, paramValue, "" + (currentValue), null, null, 1, saveCallback);
                    break;
                }

                break;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "type" reads as 0, the send-position-as-is path. "titleArray" is read with
        // getStringArrayExtra rather than from the extras Bundle.
        titleText = getIntent().getExtras().getString("title");
        customType = getIntent().getExtras().getInt("type");
        paramValue = getIntent().getExtras().getString("param");
        optionArray = getIntent().getStringArrayExtra("titleArray");
        setContentLayout(R.layout.activity_user_info_half_custom);
    }
}
