/*
 * Opens HomeActivity as TEL1 and switches to the find tab with tab_more, then waits for one
 * entry's text. It then clicks the row titled 领爱学堂 in the FindAdapter and requires SchoolActivity
 * to open next.
 */
package com.zallarix.lingai.module.find.activity;

import static com.zallarix.lingai.module.find.FindJobs.assertShows;
import static com.zallarix.lingai.module.find.FindJobs.opened;
import static com.zallarix.lingai.module.find.FindJobs.start;

import android.widget.ListView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.Servers;
import com.zallarix.lingai.module.common.activity.HomeActivity;
import com.zallarix.lingai.module.find.activity.adapter.FindAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The find tab: its entries, the notes the server adds to them, and what a tap opens. */
@RunWith(RobolectricTestRunner.class)
public class FindFragmentTest {

    @BeforeClass
    public static void servers() throws Exception {
        Servers.start();
    }

    @Test
    public void theFindTabShowsItsEntriesWithTheServersNotesAndOpensTheOneTapped() throws Exception {
        Servers.login(Servers.TEL1);
        HomeActivity home = start(HomeActivity.class, null);
        home.findViewById(R.id.tab_more).performClick();
        assertShows(home, "每天三道题");
        ListView list = (ListView) home.findViewById(R.id.list);
        FindAdapter adapter = (FindAdapter) list.getAdapter();
        int row = 0;
        while (!"领爱学堂".equals(adapter.getFindModel(row).title)) row++;
        // The child at the same index is that row's view as long as the list shows from its first
        // row.
        list.performItemClick(list.getChildAt(row), row, row);
        opened(SchoolActivity.class);
    }
}
