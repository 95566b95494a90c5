/*
 * Runnable posted on the chat edit box. It toggles the soft keyboard, then asks it to show for
 * that box.
 */
package com.zallarix.lingai.module.circle.activity.view;

class ShowSoftInputTask implements Runnable{
      final TrendsInputBox box;

      ShowSoftInputTask(TrendsInputBox box) {
          super();

          this.box = box;

      }

      public void run() {
          box.inputMethodManager.toggleSoftInput(0, 2);
          box.inputMethodManager.showSoftInput(box.chatEdit, 2);
      }
  }
