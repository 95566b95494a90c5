/*
 * Listener for the publish popup's root fade-out animation. When the fade ends, it posts a task to
 * the popup's handler, and that task dismisses the popup.
 */
package com.zallarix.lingai.module.circle.activity.view;

import android.view.animation.Animation;

class DismissAnimationListener implements Animation.AnimationListener {
      final PublishPopupWindow popup;

      DismissAnimationListener(PublishPopupWindow popup) {
          super();

          this.popup = popup;

      }

      public void onAnimationEnd(Animation animation) {
          // The dismiss is posted, not called here, so it runs on the handler's queue after this
          // callback returns.
          popup.handler.post(new DismissPopupTask(this));
      }

      public void onAnimationRepeat(Animation animation) {
      }

      public void onAnimationStart(Animation animation) {
      }
  }
