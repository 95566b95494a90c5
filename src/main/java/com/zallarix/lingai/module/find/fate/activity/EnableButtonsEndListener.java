/*
 * Locks a group of FateMatchActivity controls while an animation plays, with the group chosen by
 * the step passed in. When the animation ends, it hides the animated view and unlocks the
 * controls. The start and end cases differ: steps 4 and 7 disable beginTalkIcon at start but
 * nothing re-enables it at end, and step 8 only re-enables it. Step 5 only schedules
 * hideResultTask.
 */
package com.zallarix.lingai.module.find.fate.activity;

import android.view.View;
import android.view.animation.Animation;

class EnableButtonsEndListener implements Animation.AnimationListener {
    final FateMatchActivity activity;
    /**
     * Selects the controls for both callbacks; for a value with no case, only the view is hidden
     * at the end.
     */
    final int step;
    /**
     * The view that is set to GONE once the animation ends.
     */
    final View view;

    EnableButtonsEndListener(FateMatchActivity activity, int step, View view) {
        this.activity = activity;
        this.step = step;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        switch(step) {
            case 1:
                activity.firstQuestionOptionOne.setEnabled(false);
                activity.firstQuestionOptionTwo.setEnabled(false);
                activity.firstQuestionOptionThree.setEnabled(false);
                break;

            case 2:
                activity.secondQuestionOptionOne.setEnabled(false);
                activity.secondQuestionOptionTwo.setEnabled(false);
                activity.secondQuestionOptionThree.setEnabled(false);

                break;

            case 3:
                activity.thirdQuestionOptionOne.setEnabled(false);
                activity.thirdQuestionOptionTwo.setEnabled(false);
                activity.thirdQuestionOptionThree.setEnabled(false);
                break;

            case 4:
                activity.beginTalkIcon.setEnabled(false);
                break;

            case 6:
                activity.coinGiftIcon.setEnabled(false);
                activity.svipGiftIcon.setEnabled(false);
                break;

            case 7:
                activity.beginTalkIcon.setEnabled(false);
                break;

            default:
                break;
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The view is hidden for every step, before any step-specific work.
        view.setVisibility(View.GONE);

        switch(step) {
            case 1:
                activity.firstQuestionOptionOne.setEnabled(true);
                activity.firstQuestionOptionTwo.setEnabled(true);
                activity.firstQuestionOptionThree.setEnabled(true);
                break;

            case 2:
                activity.secondQuestionOptionOne.setEnabled(true);
                activity.secondQuestionOptionTwo.setEnabled(true);
                activity.secondQuestionOptionThree.setEnabled(true);

                break;

            case 3:
                activity.thirdQuestionOptionOne.setEnabled(true);
                activity.thirdQuestionOptionTwo.setEnabled(true);
                activity.thirdQuestionOptionThree.setEnabled(true);
                break;

            case 5:
                // Step 5 waits one more second after the animation, through the activity's
                // handler, before hideResultTask runs.
                activity.handler.postDelayed(activity.hideResultTask, 1000);
                break;

            case 6:
                activity.coinGiftIcon.setEnabled(true);
                activity.svipGiftIcon.setEnabled(true);
                break;

            case 8:
                activity.beginTalkIcon.setEnabled(true);
                break;

            default:
                break;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
