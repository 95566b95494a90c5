/*
 * Runnable posted when the exit fade ends; it dismisses the popup reached through its listener.
 */
package com.zallarix.lingai.module.circle.activity.view;

class DismissPopupTask implements Runnable {
      final DismissAnimationListener listener;

      DismissPopupTask(DismissAnimationListener listener) {
          super();
          this.listener = listener;

      }

      public void run() {
          listener.popup.dismiss();
      }
  }
