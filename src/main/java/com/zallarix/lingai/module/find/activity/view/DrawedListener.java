/*
 * One-shot callback that a view fires after it finishes a draw pass.
 */
package com.zallarix.lingai.module.find.activity.view;

interface DrawedListener {
    void onDrawed2();
}
