/*
 * Click handler for the input-state icon. It swaps the box between text and voice input and logs
 * the bottom panel's visibility. If the panel is then showing, it hides it.
 */
package com.zallarix.lingai.module.circle.activity.view;

import android.view.View;
import android.widget.ViewFlipper;

import com.zallarix.lib.log.LogHelper;

class InputStateClickListener implements View.OnClickListener {
      final TrendsInputBox box;

      InputStateClickListener(TrendsInputBox box) {
          super();

          this.box = box;

      }

      public void onClick(View view) {
          box.toggleInputState();
          LogHelper.info("onClick inputStateIv", (new StringBuilder()).append("visibility= ").append(((ViewFlipper) box.bottomView).getVisibility()).append(" 0").toString());
          if (((ViewFlipper) box.bottomView).getVisibility() == View.VISIBLE)
              box.hideBottomView();
      }
  }
