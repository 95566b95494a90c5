/*
 * Runnable for an auto-scroll thread: each run scrolls that thread's pager, with animation, to the
 * item after the current one.
 */
package com.zallarix.lingai.module.circle.activity.view;

class AutoScrollTask implements Runnable {
      final LingaiAdvertiseViewPager.AutoScrollThread thread;

      AutoScrollTask(LingaiAdvertiseViewPager.AutoScrollThread thread) {
          super();
          this.thread = thread;

      }

      public void run() {
          int index = thread.pager.getCurrentItem() + 1;
          thread.pager.scrollToItem(index, true);
      }
  }
