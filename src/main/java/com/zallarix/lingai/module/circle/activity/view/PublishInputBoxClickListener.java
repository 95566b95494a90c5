/*
 * Click handler that makes its publish input box show its first page on every click.
 */
package com.zallarix.lingai.module.circle.activity.view;

import android.view.View;

class PublishInputBoxClickListener implements View.OnClickListener{
      final PublishInputBox box;

      PublishInputBoxClickListener(PublishInputBox box) {
          super();

          this.box = box;

      }

      public void onClick(View view) {
          box.showFirstPage();
      }
  }
