/*
 * Tests the labels screen and the credit screen. The label tests tick labels by finding them by
 * name in freshly built group and grid rows. They save, and then reopen the screen to read what
 * the server kept, or they check the toast that enforces the ten-label limit. The credit test
 * waits for the credit view's private currentPoint field to reach the server's value. It then
 * follows the two explanation rows by reading the intents they start.
 */
package com.zallarix.lingai.module.space.activity;

import static com.zallarix.lingai.module.space.SpaceTesting.open;
import static com.zallarix.lingai.module.space.SpaceTesting.row;
import static com.zallarix.lingai.module.space.SpaceTesting.started;
import static com.zallarix.lingai.module.space.SpaceTesting.text;
import static com.zallarix.lingai.module.space.SpaceTesting.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.Servers;
import com.zallarix.lingai.module.space.activity.view.CreditPointView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

/** My labels (MyLabelsActivity_New, chosen from the catalogue) and my credit (MyCreditActivity and its explanations). */
@RunWith(RobolectricTestRunner.class)
public class LabelsCreditTest {

    @BeforeClass
    public static void servers() throws Exception {
        Servers.start();
    }

    static MyLabelsActivity_New myLabels() throws Exception {
        MyLabelsActivity_New labels = open(MyLabelsActivity_New.class);
        // allLabels being set means the catalogue has loaded, so tap can find labels in the
        // groups.
        assertTrue(until(() -> labels.allLabels != null));
        return labels;
    }

    /** taps the label with this name in the screen's groups */
    static void tap(MyLabelsActivity_New screen, String name) {
        ListView groups = (ListView) screen.findViewById(R.id.listview_mylable);
        // Each group row is built afresh and has its own grid and adapter. The grid's item
        // listener comes from that row's getView.
        for (int g = 0; g < groups.getAdapter().getCount(); g++) {
            GridView grid = (GridView) row(groups, g).findViewById(R.id.gridview_lables);
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                View label = row(grid, i);
                // Every label with the name is clicked, so a name that appears in more than one
                // group is tapped more than once.
                if (text(label, R.id.tv_lable).equals(name)) grid.performItemClick(label, i, i);
            }
        }
    }

    @Test
    public void labelsAreTickedAndUntickedThenSaved() throws Exception {
        Servers.login(Servers.TEL2);
        MyLabelsActivity_New labels = myLabels();
        tap(labels, "美食");
        tap(labels, "靠谱");
        labels.findViewById(R.id.tv_right_titlebar).performClick();
        // Saving finishes the screen only after the server answers, so the toast checked next is
        // the save's toast.
        assertTrue(until(labels::isFinishing));
        assertEquals("标签已保存", ShadowToast.getTextOfLatestToast());
        ArrayList<?> saved = myLabels().selectedLabels;
        // A fresh screen's selectedLabels reflects what the server kept. The expected list shows
        // that one tap ticked a new label, which was appended last, and the other unticked one
        // already chosen.
        assertEquals(java.util.Arrays.asList("运动", "美食"), new ArrayList<>(saved));
    }

    @Test
    public void noMoreThanTenLabelsAreTicked() throws Exception {
        Servers.login(Servers.TEL1);
        MyLabelsActivity_New labels = myLabels();
        for (String name : new String[] {"温柔", "开朗", "幽默", "靠谱", "运动", "美食", "电影", "摄影"}) tap(labels, name);
        // After eight taps there is still no toast, so none of them hit the limit.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        tap(labels, "教师");
        // The ninth tap is refused because the count already stands at ten. So the account's saved
        // labels plus the eight new ones make ten.
        assertEquals("最多只能选择十个标签！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myCreditShowsTheServersPointsAndOpensItsExplanations() throws Exception {
        Servers.login(Servers.TEL1);
        MyCreditActivity credit = open(MyCreditActivity.class, MyCreditActivity.newIntent(RuntimeEnvironment.getApplication(), 0, null));
        CreditPointView point = (CreditPointView) credit.findViewById(R.id.view_credit_point);
        // currentPoint is private, so ReflectionHelpers reads it. 38 is the point value the TEL1
        // account is expected to reach.
        assertTrue(until(() -> (int) ReflectionHelpers.getField(point, "currentPoint") == 38));
        credit.findViewById(R.id.rl_credit_explain_item).performClick();
        assertEquals(CreditLevelExplainActivity.class.getName(), started().getComponent().getClassName());
        credit.findViewById(R.id.rl_credit_improve_item).performClick();
        // started consumed the first row's intent, so this one is the second row's own.
        assertEquals(CreditImproveExplainActivity.class.getName(), started().getComponent().getClassName());
    }
}
