/*
 * Keeps XListView's pull-to-refresh and load-more behaviour unchanged and only supplies
 * WhisperRefreshHeader through createHeader, which the XListView constructor calls before this
 * class's constructor body runs.
 */
package com.zallarix.lingai.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The chat list: an XListView with the chat's refresh header.
 */
public class WhisperListView extends XListView {

    public WhisperListView(Context context) {
        super(context);
    }

    public WhisperListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RefreshHeader createHeader(Context context) {
        return new WhisperRefreshHeader(context);
    }
}
