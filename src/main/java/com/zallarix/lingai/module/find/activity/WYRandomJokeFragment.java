/*
 * Shows one joke in a scrollable text view while the user records it. initData clears the text,
 * resets index to 0, shows a loading dialog and requests jokes through FindTaskLauncher.addComment
 * with the account's token. The result goes to RandomJokeCallback, which holds this fragment.
 * showCurrentJoke appends the joke at index and stores its title in the static currentTitle.
 * WYJokeAndSongActivity reads that field when a recording ends. The loading dialog is dismissed in
 * onDestroy.
 */
package com.zallarix.lingai.module.find.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.R;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base.BaseFragment;
import com.zallarix.lingai.birthday.DialogUtils;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.find.model.WYJokeModel;
import com.zallarix.lingai.module.find.request.FindTaskLauncher;

import java.util.ArrayList;

/**
 * 随机笑话的片段
 * 
 */
public class WYRandomJokeFragment extends BaseFragment {
    private WYJokeModel currentJoke;
    private Account account;
    private TextView contentView;

    /**
     * The field is static, so it is shared by every instance and holds the title of the last joke
     * any instance showed.
     */
    public static String currentTitle;

    /**
     * Holds WYJokeModel items and is cast back to that type in showCurrentJoke.
     */
    ArrayList jokes = new ArrayList();

    Dialog dialog;

    BaseHttpTask loadCallback = new RandomJokeCallback(this, this);

    int index = 0;

    final void showCurrentJoke() {
        // Returns while the fragment is detached, because getResources below would throw in that
        // state.
        if (this.getActivity() == null) {
            return;
        }
        // index must be below jokes.size(), or this get throws.
        this.currentJoke = (WYJokeModel) this.jokes.get(index);
        LogHelper.info("笑话", this.currentJoke.title + "     " + this.currentJoke.content);
        contentView.scrollBy(0, 0);
        contentView.setTextColor(this.getResources().getColor(R.color.white));
        // The text is appended rather than replaced, so it relies on initData having cleared the
        // view first. A null title is shown as empty.
        contentView.append(this.currentJoke.title == null ? "" : this.currentJoke.title);
        contentView.append("\n");
        contentView.append("" + this.currentJoke.content);
        // Updates the static field that WYJokeAndSongActivity reads for every voice type except 3.
        this.currentTitle = this.currentJoke.title;
    }

    @Override
    protected void initView(View parent) {
        super.initView(parent);
        contentView = (TextView) parent.findViewById(R.id.joke_tv);
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    public void initData() {
        super.initData();
        this.account = LingAiApplication.getAccount();
        this.contentView.setText("");
        // Scrolls back to the top after clearing the text, so the next joke starts at its first
        // line.
        contentView.scrollTo(0, 0);
        index = 0;
        // This dialog is kept in the field so that onDestroy can dismiss it.
        this.dialog = DialogUtils.showLoadingDialog(this.getActivity(), null);
        FindTaskLauncher.addComment(account.getWytoken(), loadCallback);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.weiyu_taping_joke_view, container, false);
    }

    @Override
    public void onDestroy() {
        DialogUtils.dismissDialog(dialog);
        super.onDestroy();
    }
}
