/*
 * List adapter for the four answer options of a school question, each row showing an option letter
 * and its answer text. The caller sets the user's answer with setAnswerState, then getView
 * inflates or reuses a row and bindData marks the selected option with a right or error icon and
 * gives rows 0 to 3 their own background.
 */
package com.zallarix.lingai.module.find.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.base.BaseListAdapter;
import com.zallarix.lingai.module.find.model.SchoolQuesModel;

public class SchoolAnsOptionAdapter extends BaseListAdapter {

  private boolean rightAnswer;
  /**
   * A 1-based choice where 1 stands for option A; it stays 0 until setAnswerState is called.
   */
  private int selectedIndex;

  public SchoolAnsOptionAdapter(Context context) {
        super(context);
    }

  /**
   * Only stores the state; nothing is redrawn until the list is notified and getView runs again.
   */
  public void setAnswerState(boolean rightAnswer, int selectedIndex) {
    this.rightAnswer = rightAnswer;
    this.selectedIndex = selectedIndex;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    OptionHolder holder;
    if (convertView == null) {
      convertView = View.inflate(context, R.layout.item_la_school_ans, null);
      // Row height is one eighth of getScreenWidth with integer division, e.g. 1080 gives 135.
      AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getScreenWidth()/8);
      convertView.setLayoutParams(layoutParams);
      holder = new OptionHolder();
      holder.findViews(convertView);
      convertView.setTag(holder);
    } else {
      holder = (OptionHolder) convertView.getTag();
    }
    holder.bindData(position);
    return convertView;
  }

  public class OptionHolder {
    private View itemLayout;
    private TextView optionText;
    private TextView answerText;
    private ImageView checkIcon;

    public void findViews(View view) {
      optionText = (TextView) view.findViewById(R.id.tv_option);
      answerText = (TextView) view.findViewById(R.id.tv_answer);
      itemLayout = view.findViewById(R.id.ll_answer_item);
      checkIcon = (ImageView) view.findViewById(R.id.iv_check);
    }

    public void bindData(int position) {
      SchoolQuesModel.AnswersModel model = (SchoolQuesModel.AnswersModel) items.get(position);
      optionText.setText(model.option);
      answerText.setText(model.answer);
      //设置对错图标
      String selected = String.valueOf((char) (64 + selectedIndex));
      // The selected letter comes from 64 + selectedIndex as a char, so 1 gives 'A' and 3 gives
      // 'C'; the icon shows only on the row whose option string equals it.
      if(selected.equals(model.option)){
        checkIcon.setVisibility(View.VISIBLE);
        if (rightAnswer) {
          checkIcon.setBackgroundResource(R.drawable.icon_la_school_right);
        }else{
          checkIcon.setBackgroundResource(R.drawable.icon_la_school_error);
        }
      }else{
        checkIcon.setVisibility(View.GONE);
      }
      //0:A
      switch (position) {
        case 0:
          itemLayout.setBackgroundResource(R.drawable.selecter_learnroom_ans_a);
          break;
        case 1:
          // 1:B
          itemLayout.setBackgroundResource(R.drawable.selecter_learnroom_ans_b);
          break;
        case 2:
          // 2:C
          itemLayout.setBackgroundResource(R.drawable.selecter_learnroom_ans_c);
          break;
        case 3:
          // 3:D
          itemLayout.setBackgroundResource(R.drawable.selecter_learnroom_ans_d);
          break;
        // Positions above 3 leave the background unchanged, so a reused row keeps the one it had
        // before.
        default:
          break;
      }
    }
  }

}
