/*
 * Checks the Nest structure list for a Nest-federated account. With the cloud running, the first
 * two cells must show Home and Cabin, and clicking Cabin must open the single-structure screen
 * with Cabin's id and index 1. With the cloud stopped, the screen must show the loading error in a
 * toast and hide the busy spinner.
 */
package io.intrepid.febrezehome.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.wellevel.cloud.CloudStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.TestCloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NestStructureActivityTest {

    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        cloud = TestCloud.start();
        NestAccount.setUp(cloud);
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void listsTheCloudsStructuresAndOpensOne() throws Exception {
        NestStructureActivity activity = Robolectric.buildActivity(NestStructureActivity.class).setup().get();
        View b = activity.findViewById(R.id.structures_b_cell);
        // The test waits for the second cell to become visible as its sign that the structures
        // have loaded.
        TestCloud.waitFor(() -> b.getVisibility() == View.VISIBLE);
        assertEquals(NestAccount.HOME, mainText(activity.findViewById(R.id.structures_a_cell)));
        assertEquals(NestAccount.CABIN, mainText(b));

        b.performClick();
        // The click's intent must name NestSingleStructureActivity and carry Cabin's id and index
        // 1, as the second structure.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NestSingleStructureActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(NestAccount.CABIN_ID,
                next.getStringExtra(NestSingleStructureActivity.NEST_STRUCTURE_ID_KEY));
        // The default of -1 makes a missing index extra fail the assertion.
        assertEquals(1, next.getIntExtra(NestSingleStructureActivity.NEST_STRUCTURE_INDEX_KEY, -1));
    }

    @Test
    public void aFailedLoadHidesTheSpinnerAndSaysSo() throws Exception {
        // Stopping the cloud before the screen starts makes the structure load fail.
        cloud.stop();
        NestStructureActivity activity = Robolectric.buildActivity(NestStructureActivity.class).setup().get();
        TestCloud.waitFor(() -> ShadowToast.getLatestToast() != null);
        // startsWith lets the toast carry more text after the error string.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.error_loading_nest_structures)));
        assertEquals(View.GONE, activity.findViewById(R.id.busy).getVisibility());
    }

    /**
     * Reads a cell's main text. It is package-private, so other tests in the package can use it
     * too.
     */
    static String mainText(View cell) {
        return ((TextView) cell.findViewById(R.id.settings_cell_main_text)).getText().toString();
    }
}
