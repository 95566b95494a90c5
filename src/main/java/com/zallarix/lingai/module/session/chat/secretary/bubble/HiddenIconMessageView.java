/*
 * List-item bubble with the sender icon gone; it depends on iconView being assigned during the
 * base constructor.
 */
package com.zallarix.lingai.module.session.chat.secretary.bubble;

import android.content.Context;
import android.view.View;

public class HiddenIconMessageView extends SecretaryListItemView {
    public HiddenIconMessageView(Context context) {
        super(context,true);
        iconView.setVisibility(View.GONE);
    }

}
