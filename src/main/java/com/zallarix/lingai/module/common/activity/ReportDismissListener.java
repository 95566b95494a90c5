/*
 * Dismisses the report screen's dialog on click; while the dialog field is null, the click does
 * nothing.
 */
package com.zallarix.lingai.module.common.activity;

import android.view.View;

class ReportDismissListener
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        if (activity.dialog != null)
        {
            activity.dialog.dismiss();
        }
    }

    ReportDismissListener(ReportActivity reportactivity)
    {
        activity = reportactivity;
    }

    final ReportActivity activity;
}
