/*
 * Click handler that makes its video publish input box show its first page on each click.
 */
package com.zallarix.lingai.module.circle.activity.view;

import android.view.View;

class PublishVideoInputBoxClickListener implements View.OnClickListener {
      final PublishVideoInputBox box;

      PublishVideoInputBoxClickListener(PublishVideoInputBox box) {
          super();

          this.box = box;

      }

      public void onClick(View view) {
          box.showFirstPage();
      }
  }
