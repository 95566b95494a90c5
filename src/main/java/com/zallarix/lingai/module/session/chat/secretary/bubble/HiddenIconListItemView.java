/*
 * Incoming sender bubble without an avatar: the base constructor builds the views, then iconView
 * is removed from layout.
 */
package com.zallarix.lingai.module.session.chat.secretary.bubble;

import android.content.Context;
import android.view.View;

public class HiddenIconListItemView extends SecretaryListItemView {

    public HiddenIconListItemView(Context context) {
        super(context,true);
        iconView.setVisibility(View.GONE);
    }
}
