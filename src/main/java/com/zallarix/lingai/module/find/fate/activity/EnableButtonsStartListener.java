/*
 * Disables a group of FateMatchActivity controls when an animation starts, with the group chosen
 * by the step passed in. It does nothing at the end or on repeat, so the controls stay disabled
 * until other code, such as EnableButtonsEndListener's end handling, enables them. Steps 4 and 5
 * lock the same third-question options. Step 6, and any value outside 1 to 8, changes nothing.
 */
package com.zallarix.lingai.module.find.fate.activity;

import android.view.animation.Animation;

class EnableButtonsStartListener implements Animation.AnimationListener {
    final FateMatchActivity activity;
    /**
     * The step is final, so each instance serves one step and a different step needs a new
     * listener.
     */
    final int step;

    EnableButtonsStartListener(FateMatchActivity activity, int step) {
        this.activity = activity;
        this.step = step;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        switch(step) {
            case 1:
                activity.beginAnswerIcon.setEnabled(false);
                break;

            case 2:
                activity.firstQuestionOptionOne.setEnabled(false);
                activity.firstQuestionOptionTwo.setEnabled(false);
                activity.firstQuestionOptionThree.setEnabled(false);
                break;

            case 3:
                activity.secondQuestionOptionOne.setEnabled(false);
                activity.secondQuestionOptionTwo.setEnabled(false);
                activity.secondQuestionOptionThree.setEnabled(false);
                break;

            case 4:
                activity.thirdQuestionOptionOne.setEnabled(false);
                activity.thirdQuestionOptionTwo.setEnabled(false);
                activity.thirdQuestionOptionThree.setEnabled(false);
                break;

            case 5:
                activity.thirdQuestionOptionOne.setEnabled(false);
                activity.thirdQuestionOptionTwo.setEnabled(false);
                activity.thirdQuestionOptionThree.setEnabled(false);
                break;

            case 7:
                activity.coinGiftIcon.setEnabled(false);
                activity.svipGiftIcon.setEnabled(false);
                break;

            case 8:
                activity.beginTalkIcon.setEnabled(false);
                break;

            default:
                break;
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
