/*
 * Fragment base that runs initView, initData and initListeners, in that order, once the host
 * activity is created, but only when the fragment has a view. onDetach also asks the runtime for a
 * garbage collection before detaching.
 */
package com.zallarix.lib.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

public class BaseFragment
extends Fragment {
    protected void initData() {
    }

    protected void initListeners() {
    }

    protected void initView(View view) {
    }

    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        this.setUpView();
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    public void onDetach() {
        Runtime.getRuntime().gc();
        super.onDetach();
    }

    public void onResume() {
        super.onResume();
    }

    public void setUpView() {
        // A fragment without a view skips all three hooks.
        if (this.getView() != null) {
            this.initView(this.getView());
            this.initData();
            this.initListeners();
        }
    }
}
