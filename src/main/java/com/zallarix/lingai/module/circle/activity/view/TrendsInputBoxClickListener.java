/*
 * Click handler for the emoticon button; each click asks the input box to toggle its default
 * emoticon panel.
 */
package com.zallarix.lingai.module.circle.activity.view;

import android.view.View;

class TrendsInputBoxClickListener implements View.OnClickListener{
      final TrendsInputBox box;

      TrendsInputBoxClickListener(TrendsInputBox box) {
          super();

          this.box = box;

      }

      public void onClick(View view) {
          box.showDefaultPanel();
      }
  }
