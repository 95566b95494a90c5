/*
 * Subclass that adds nothing to ShowCaseBoyRefreshListener, so the girls' list gets the same
 * tab-driven refresh and paging.
 */
package com.zallarix.lingai.module.find.activity;

/**
 * The same paging as ShowCaseBoyRefreshListener: both follow the shown tab.
 */
class ShowCaseGirlRefreshListener extends ShowCaseBoyRefreshListener {

    ShowCaseGirlRefreshListener(ShowCaseActivity activity) {
        super(activity);
    }
}
