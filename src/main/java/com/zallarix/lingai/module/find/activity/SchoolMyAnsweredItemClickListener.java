/*
 * Opens SchoolMyAnsweredDetailAvtivity for a tapped row. It passes the adapter's whole question
 * list under "myAnsweredQues" and the tapped index under "select", so the detail screen gets every
 * loaded question plus the position to start from.
 */
package com.zallarix.lingai.module.find.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zallarix.lingai.module.find.model.SchoolQuesModel;

import java.util.ArrayList;

class SchoolMyAnsweredItemClickListener implements AdapterView.OnItemClickListener {
    final SchoolMyAnsweredActivity activity;

    SchoolMyAnsweredItemClickListener(SchoolMyAnsweredActivity schoolMyAnsweredActivity) {
        this.activity = schoolMyAnsweredActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(activity.context, SchoolMyAnsweredDetailAvtivity.class);
        intent.putExtra("myAnsweredQues", (ArrayList<SchoolQuesModel>) activity.adapter.getItems());
        intent.putExtra("select", i);
        activity.startActivity(intent);
    }
}
