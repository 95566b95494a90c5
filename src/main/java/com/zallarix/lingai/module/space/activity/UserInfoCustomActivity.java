/*
 * Edits one text value configured by intent extras read in onCreate. The title string decides both
 * the input length limit set in initData and which check and request run on submit. Nickname,
 * weight and other fields go through startPublish and saveCallback, which on status 1 posts
 * PHOTOS_CHANGED, returns the trimmed text under "result" and finishes. Album names go through
 * startSaveSpace and saveInfoCallback, which finishes on any non-null result. The submit button is
 * disabled while a publish request runs and enabled again when it fails or is refused.
 */
package com.zallarix.lingai.module.space.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lingai.R;
import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.module.common.model.NormalOp;
import com.zallarix.lingai.module.space.api.ModifyCircleContentRequest;
import com.zallarix.lingai.module.space.api.SaveSpaceRequest;
import com.zallarix.lingai.module.space.api.SpaceRequests;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import de.greenrobot.event.EventBus;

/**
 * 描述:  用户信息软自定义页面，用于修改用户名称、备注昵称等
 */
public class UserInfoCustomActivity extends TitleActivity implements View.OnClickListener {
    private EditText inputEdit;
    private String titleText;
    private String paramValue;
    /**
     * Forwarded unchanged to every startPublish call; a missing extra reads as 0.
     */
    private int customType = 0;
    private String initialContent;
    /**
     * Only used by the album rename request.
     */
    private int itemId;

    /**
     * Kept as a field so saveCallback can return the submitted text to the caller.
     */
    String inputText;

    /**
     * 检查内容长度，并过滤网址、联系方式关键词和长串数字
     */
    public static boolean checkContentValid(Context context, String content, int maxLength) {
        // Length here counts UTF-16 chars, not the double-width units used by
        // DoubleWidthLengthFilter.
        if (content.length() > maxLength) {
            return false;
        } else {
            // Keyword checks are plain, case-sensitive substring matches against two resource
            // arrays; any hit rejects the content.
            String[] filterContens = context.getResources().getStringArray(R.array.web_warming_keyword);
            for (String text : filterContens) {
                if (content.contains(text))
                    return false;
            }

            String[] phonerContents = context.getResources().getStringArray(R.array.contact_warming_keyword);
            for (String text : phonerContents) {
                if (content.contains(text))
                    return false;
            }

            // 长数字
            String contentRegex = "\\d{8,}?";
            // With find(), the reluctant quantifier still needs eight digits in a row somewhere.
            // So "ab12345678" fails, while "1234567" and "1234 5678" pass.
            Pattern numberPattern = Pattern.compile(contentRegex);
            Matcher numberMatcher = numberPattern.matcher(content);
            if (numberMatcher.find()) {
                return false;
            }
        }

        return true;
    }

    BaseHttpTask saveCallback = new BaseHttpTask<ModifyCircleContentRequest, NormalOp>(UserInfoCustomActivity.this){
        @Override
        protected void onTaskSuccess(ModifyCircleContentRequest request, NormalOp result,boolean fromCache) {
            // A null result or a status other than 1 re-enables submit so the user can retry. Only
            // status 1 closes the screen.
            if (result != null) {
                if (result.getStatus() == 1) {
                    showTip("提交成功");
                    EventBus.getDefault().post(new AppEvent(EventType.PHOTOS_CHANGED));
                    // The result is set before finish, so the caller receives the trimmed text
                    // under "result".
                    setResult(RESULT_OK, new Intent().putExtra("result", inputText));
                    UserInfoCustomActivity.this.finish();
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

    BaseHttpTask saveInfoCallback = new BaseHttpTask<SaveSpaceRequest, NormalOp>() {
        @Override
        protected void onTaskSuccess(SaveSpaceRequest request, NormalOp result,boolean fromCache) {
            // A null result keeps the screen open. The album path never disabled the submit
            // button, so nothing needs re-enabling here.
            if (result == null) {
                return;
            }
            UserInfoCustomActivity.this.finish();
        }
    };

    @Override
    protected void initData() {
        super.initData();

        titleBar.setTitle(titleText, this);
        titleBar.showLeftBack();
        titleBar.setRightText("提交", this);

        if (!TextUtils.isEmpty(initialContent)) {
            inputEdit.setText(initialContent);
        }

        // Limits are in width units where each common CJK character counts as two. A nickname's 14
        // allows 7 such characters or 14 Latin ones; album names get 10 and everything else 40.
        // The "title" extra must be present, since equals is called on it.
        if (titleText.equals("昵称") || titleText.equals("备注昵称")) {
            InputFilter[] filters = {new DoubleWidthLengthFilter(14)};
            inputEdit.setFilters(filters);

            inputEdit.setHint("昵称不能为纯数字，否则修改无效");
            inputEdit.setHintTextColor(getResources().getColor(R.color.transparent_gray2));
        } else if (titleText.equals("新建相册") || titleText.equals("修改相册名称")) {
            InputFilter[] filters = {new DoubleWidthLengthFilter(10)};
            inputEdit.setFilters(filters);
        } else {
            InputFilter[] filters = {new DoubleWidthLengthFilter(40)};
            inputEdit.setFilters(filters);
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
    }

    @Override
    protected void findViews() {
        super.findViews();
        inputEdit = (EditText) findViewById(R.id.edit_text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right_titlebar:
                inputText = inputEdit.getText().toString().trim();

                if (titleText.equals("昵称")
                        || titleText.equals("备注昵称")) {
                    // Nicknames get no check on submit beyond the input filter.
                    SpaceRequests.startPublish(this, paramValue,
                            inputText, null, null, customType, saveCallback);
                    titleBar.rightView.setEnabled(false);

                } else if (titleText.equals("体重(KG)")) {
                    // isNumericText accepts only one to three digits. "75" is published, "25" and
                    // "200" fail the range check, and "7.5" or empty text fail outright.
                    if (!isNumericText(inputText) || TextUtils.isEmpty(inputText)) {
                        Toast.makeText(this, "只能填写30-150内的纯数字", Toast.LENGTH_SHORT).show();
                    } else {
                        int weightValue = Integer.valueOf(inputText);
                        if (weightValue < 30 || weightValue > 150) {
                            Toast.makeText(this, "只能填写30-150内的纯数字", Toast.LENGTH_SHORT).show();
                        } else {
                            SpaceRequests.startPublish(this, paramValue,
                                    inputText, null, null, customType, saveCallback);
                            titleBar.rightView.setEnabled(false);
                        }
                    }
                } else if (titleText.equals("新建相册") || titleText.equals("修改相册名称")) {
                    // A new album sends 1 with id 0, and a rename sends 2 with itemId. Neither
                    // disables the submit button.
                    if (titleText.equals("新建相册")) {
                        SpaceRequests.startSaveSpace(1, 0, inputText, saveInfoCallback);
                    } else {
                        SpaceRequests.startSaveSpace(2, itemId, inputText, saveInfoCallback);
                    }
                } else {
                    // This path caps at 20 characters on top of the filter's 40 width units, and
                    // adds the keyword and long-digit checks.
                    if (checkContentValid(this, inputText, 20)) {
                        SpaceRequests.startPublish(this, paramValue,
                                inputText, null, null, customType, saveCallback);
                        titleBar.rightView.setEnabled(false);
                    } else {
                        showTip("输入内容违规");
                    }
                }
                break;
            default:
        }
    }

    /**
     * 判断是否为数字
     */
    private boolean isNumericText(String text) {
        // At most three characters keeps Integer.valueOf within 0..999. matches() requires the
        // whole string to be digits, so "7a" fails.
        if (!TextUtils.isEmpty(text) && text.length() < 4) {
            Pattern p;
            Matcher m = null;
            p = Pattern.compile("[0-9]*");
            m = p.matcher(text);
            return m.matches();
        } else {
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras() must return a non-null Bundle. Missing "content" or "param" leave null, and
        // missing "type" or "id" read as 0.
        titleText = getIntent().getExtras().getString("title");
        paramValue = getIntent().getExtras().getString("param");
        customType = getIntent().getExtras().getInt("type");
        initialContent = getIntent().getExtras().getString("content");
        itemId = getIntent().getExtras().getInt("id");
        setContentLayout(R.layout.activity_user_info_custom);
    }

    /**
     * When the weighted result would exceed maxLength, it rejects the whole insertion rather than
     * truncating it.
     */
    public class DoubleWidthLengthFilter implements InputFilter {
        int maxLength = 0;
        String chineseCharPattern = "[\\u4e00-\\u9fa5]";

        public DoubleWidthLengthFilter(int maxLength) {
            this.maxLength = maxLength;
        }

        /**
         * The pattern matches a single character, so groupCount() is 0 and the inner loop adds
         * exactly one per match. The result is the number of characters in the range.
         */
        private int countChineseChars(String text) {
            Pattern pattern = Pattern.compile(chineseCharPattern);
            Matcher matcher = pattern.matcher(text);
            int count = 0;
            while (matcher.find()) {
                for (int i = 0; i <= matcher.groupCount(); i++)
                    count++;
            }
            return count;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The current text is measured without the range being replaced.
            String kept = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length()).toString();
            // Weight is length plus CJK count, so those characters count twice. Example: with max
            // 10, kept "相册" weighs 4 and inserting "abcdefg" adds 7, giving 11, so the tip shows
            // and nothing is inserted. The whole source is measured, not only start..end.
            if (kept.length() + countChineseChars(kept)
                    + source.toString().length() + countChineseChars(source.toString()) > maxLength)
            {
                UserInfoCustomActivity.this.showTip("输入字数超过限制");
                return "";
            }
            return source;
        }
    }

}
