/*
 * Pages through a list of school questions, one detail page per question, and reuses page views
 * that were destroyed earlier. destroyItem keeps each removed view as a weak reference.
 * instantiateItem takes the oldest one that still exists or else inflates a new layout with an
 * AnswerPageHolder in its tag. Every page, new or reused, is then bound to its question: this
 * resets the option list, the expert-advice line and the explanation, and starts a request through
 * FindTaskLauncher that reports to the holder's SchoolAnsDetailCallback. Tapping a user in the
 * page's grid opens that user's space.
 */
package com.zallarix.lingai.module.find.activity.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lingai.R;
import com.zallarix.lingai.calendar.ImageUtils;
import com.zallarix.lingai.module.common.model.User;
import com.zallarix.lingai.module.find.model.SchoolCommonAnswerUserModel;
import com.zallarix.lingai.module.find.model.SchoolQuesModel;
import com.zallarix.lingai.module.find.request.FindTaskLauncher;
import com.zallarix.lingai.module.space.activity.UserSpaceActivity;
import com.zallarix.lingai.view.gridview.WrapHeightGridView;
import com.zallarix.lingai.view.xlistview.WrapHeightListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SchoolAnsDetailPagerAdapter extends PagerAdapter {

    private ArrayList questions;

    private Activity activity;

    /**
     * Queue of WeakReferences to removed pages; a reference whose view has been collected is
     * dropped when it is reached.
     */
    private List recycledViews;

    public SchoolAnsDetailPagerAdapter(Activity activity, ArrayList questions) {
        this.questions = questions;
        this.activity = activity;
        recycledViews = new ArrayList();
    }

    /**
     * A recycled view must carry an AnswerPageHolder tag, and only views created here have one.
     */
    private View createPageView(View recycledView, int position) {
        View view = null;
        AnswerPageHolder holder = null;
        if (recycledView == null) {
            view = activity.getLayoutInflater().inflate(R.layout.view_shcool_que_detail_page, null);
            holder = new AnswerPageHolder();
            holder.initViews(view);
            view.setTag(holder);
        } else {
            view = recycledView;
            holder = (AnswerPageHolder) view.getTag();
        }

        holder.bindQuestion((SchoolQuesModel) questions.get(position), position);

        return view;
    }

    private void openUserSpace(User user) {
        UserSpaceActivity.startUserSpace(activity, user.getId());
    }

    /**
     * Reads the question at the pager's current item, so the pager must be the one this adapter
     * drives; an index past the list throws.
     */
    public String getBrguidAt(ViewPager pager) {
        int index = pager.getCurrentItem();
        SchoolQuesModel que = (SchoolQuesModel) questions.get(index);
        return que.brguid;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // A weak reference lets the parked view be collected if nothing else holds it.
        recycledViews.add(new WeakReference((View) object));
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return questions == null ? 0 : questions.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // The default is POSITION_UNCHANGED, so notifyDataSetChanged leaves existing pages bound
        // to their old questions.
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        if (recycledViews.size() > 0) {
            // remove(0) takes the oldest parked view; if its reference has been cleared, a fresh
            // page is inflated instead.
            WeakReference ref = (WeakReference) recycledViews.remove(0);
            View rv = null;
            if (ref != null && (rv = (View) ref.get()) != null) {
                view = createPageView(rv, position);
            } else {
                view = createPageView(null, position);
            }
        } else {
            view = createPageView(null, position);
        }
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    class AnswerPageHolder implements android.widget.AdapterView.OnItemClickListener {

        ScrollView scrollView;
        ImageView questionImage;        //问题图片
        TextView questionText;            //问题内容
        WrapHeightListView answerList;    //列表
        TextView explainText;            //解答文本

        TextView suggestText;
        WrapHeightGridView userGrid;    //表格用户列表
        SchoolQuesModel question;
        int position;

        SchoolAnsOptionAdapter answerAdapter;
        SchoolCommonAnsUserAdapter userAdapter;

        /**
         * One callback per holder, so a reused page reports every new request to the same object.
         */
        private BaseHttpTask loadListener = new SchoolAnsDetailCallback(this, activity);

        private void bindQuestion(SchoolQuesModel que, int position) {
            this.question = que;
            this.position = position;

            ImageUtils.displayBlurredImage(que.brimg, questionImage, false, 0);
            questionText.setText(que.bricon);
            // Passes whether my vote matches the correct answer, along with my vote.
            answerAdapter.setAnswerState(que.mypoll == que.answer, que.mypoll);

            // answer is 1-based: (char)(answer+64) turns 1 into 'A' and 2 into 'B', and
            // models.get(answer-1) is that option; an answer of 0 would read index -1 and throw.
            suggestText.setText("专家建议：" + (char) (que.answer + 64) + "  " + ((SchoolQuesModel.AnswersModel) (que.models.get(que.answer - 1))).answer);
            // Visibility is set in both branches because a reused page may have been hidden for an
            // earlier question.
            if (que.brbody == null || que.brbody.equals("")) {
                explainText.setVisibility(View.GONE);
            } else {
                explainText.setVisibility(View.VISIBLE);
                explainText.setText(que.brbody);
            }
            // The grid's adapter is attached again here, but this method gives it no items.
            userGrid.setAdapter(userAdapter);
            answerList.setAdapter(answerAdapter);
            answerAdapter.setItems(que.models);
            // The request is keyed by the question's brguid and my vote, and its result goes to
            // loadListener.
            FindTaskLauncher.addTag(que.brguid, que.mypoll, loadListener);
        }

        protected void initViews(View view) {
            scrollView = (ScrollView) view.findViewById(R.id.scroll_view);
            questionImage = (ImageView) view.findViewById(R.id.iv_question);
            questionText = (TextView) view.findViewById(R.id.tv_question);
            answerList = (WrapHeightListView) view.findViewById(R.id.answer_list);
            suggestText = (TextView) view.findViewById(R.id.suggest_text);
            // Disabled so the option rows ignore taps; the list only shows the answer state.
            answerList.setEnabled(false);
            explainText = (TextView) view.findViewById(R.id.explain_text);
            userGrid = (WrapHeightGridView) view.findViewById(R.id.user_list);
            userGrid.setOnItemClickListener(this);

            answerAdapter = new SchoolAnsOptionAdapter(activity);
            userAdapter = new SchoolCommonAnsUserAdapter(activity);
        }

        @Override
        public void onItemClick(android.widget.AdapterView<?> parent, View view, int position,
                                long id) {
            // position here is the grid row, not the holder's page position.
            SchoolCommonAnswerUserModel model = (SchoolCommonAnswerUserModel) userAdapter.getItems().get(position);
            openUserSpace(model.user);
        }

    }


}
