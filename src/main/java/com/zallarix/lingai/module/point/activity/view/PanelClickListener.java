/*
 * Click handler for the emoticon button that asks its owning PointInputLayout to show or toggle
 * bottom panel 0.
 */
package com.zallarix.lingai.module.point.activity.view;

import android.view.View;

class PanelClickListener implements android.view.View.OnClickListener {

    final PointInputLayout owner;

    PanelClickListener(PointInputLayout pointInputLayout) {
        owner = pointInputLayout;
    }

    @Override
    public void onClick(View view) {
        owner.showFirstPanel();
    }
}
