/*
 * Robolectric tests for the older search screen and its filter screen, running against the stub
 * server. showSearchFragment puts SearchFragment into MainActivity's container. searchAndWait
 * clears the stub's request log, presses search, waits for the result list, and returns the query
 * that was sent. One test checks the changelog popup and a search with a picked title. The other
 * checks that a category and radius chosen in the filter end up in the next search request.
 */
package de.quatetra.jana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.Switch;
import android.widget.TextView;

import de.quatetra.app.R;
import de.quatetra.jana.activity.FilterFragment;
import de.quatetra.jana.activity.InfoPopupPreferences;
import de.quatetra.jana.activity.JobListFragment;
import de.quatetra.jana.activity.MainActivity;
import de.quatetra.jana.activity.SearchFragment;
import de.quatetra.jana.network.response.MetaResult;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The older search screen (SearchFragment) and its filter (FilterFragment). Nothing in the classic app
 * opens SearchFragment; here it is put into MainActivity's container as the app puts its screens there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QuatetraApp.class)
public class OlderSearchScreensTest {

    @Before
    public void setUp() {
        ClassicBoot.startServer();
    }

    @After
    public void tearDown() {
        ClassicBoot.stopServer();
    }

    private static SearchFragment showSearchFragment(MainActivity main) throws Exception {
        // The fragment is added to the back stack in the same way as the app's own screen changes.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.main_container, new SearchFragment()).addToBackStack(null).commit();
        return ClassicUi.awaitScreen(main, SearchFragment.class);
    }

    private static Map<String, String> searchAndWait(MainActivity main, String key) throws Exception {
        // Clearing the log first means the request read at the end belongs to this search.
        ClassicBoot.server.clearRecords();
        main.findViewById(R.id.search_button).performClick();
        JobListFragment results = ClassicUi.awaitScreen(main, JobListFragment.class);
        // The result list is opened in its "SEARCH_RESULT" mode.
        assertEquals("SEARCH_RESULT", results.getArguments().getString("TYPE"));
        // Waits for the search request that carries the given key before reading it back.
        ResultScreens.awaitRequest(key + "=");
        return NewSearchFragmentTest.lastRequest("mobile/search");
    }

    @Test
    public void searchWithPickedTitleOpensTheResultList() throws Exception {
        MainActivity main = ClassicUi.start();
        showSearchFragment(main);

        // the changelog pops up once; "don't show again" switches the popup off
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        // The popup shows the changelog text that InfoPopupPreferences provides.
        assertEquals(InfoPopupPreferences.getChangelog(main), ((TextView) info.findViewById(R.id.info_popup_content)).getText().toString());
        ((CheckBox) info.findViewById(R.id.checkBox_info)).performClick();
        info.findViewById(R.id.info_popup_close).performClick();
        // Ticking the box and then closing the popup stores the popup as disabled.
        assertFalse(InfoPopupPreferences.isPopupEnabled(main));

        AutoCompleteTextView what = main.findViewById(R.id.what);
        ClassicUi.typeAndWaitForSuggestions(what, "Koc");
        ClassicUi.pickSuggestion(what, 0);
        ((TextView) main.findViewById(R.id.where)).setText("Köln");
        // This screen's default radius is "10", while the new search screen's default is "20".
        assertEquals("10", ((TextView) main.findViewById(R.id.radiusText)).getText().toString());

        Map<String, String> sent = searchAndWait(main, "jw_jobname_id");
        assertEquals("Koch", sent.get("jw_jobname"));
        assertEquals(what.getTag(), sent.get("jw_jobname_id"));
        assertEquals("Köln", sent.get("jw_jobort"));
        assertEquals("10", sent.get("jw_ort_distance"));

        // the next time the screen opens, the changelog does not pop up again
        ShadowDialog.reset();
        showSearchFragment(main);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void filterCategoryAndRadiusGoIntoTheNextSearch() throws Exception {
        MainActivity main = ClassicUi.start();
        showSearchFragment(main);
        // The changelog popup appears on this first opening and is closed before the filter menu
        // is used.
        ShadowDialog.getLatestDialog().dismiss();

        shadowOf(main).clickMenuItem(R.id.open_filter);
        ClassicUi.awaitScreen(main, FilterFragment.class);
        // The filter loads its data first; the loading panel is hidden once the data is in.
        ClassicBoot.idleUntil(() -> main.findViewById(R.id.loadingPanel).getVisibility() == View.GONE, ClassicUi.WAIT);
        // The filter starts with job offers switched on and student jobs switched off.
        assertTrue(((Switch) main.findViewById(R.id.Jobangebot)).isChecked());
        assertFalse(((Switch) main.findViewById(R.id.Studentenjob)).isChecked());

        // the categories are the meta result's; a sector of the first one is picked
        ExpandableListView categories = main.findViewById(R.id.expandable_filter);
        MetaResult meta = QuatetraApp.getInstance().getMetaResult();
        // One group per category of the app's meta result.
        assertEquals(meta.getCategories().size(), categories.getExpandableListAdapter().getGroupCount());
        categories.expandGroup(0);
        // Idling lays out the expanded children so that they exist as child views.
        ClassicUi.idle();
        MetaResult.CategoryEntry sector = meta.getCategories().get(0).getEntries().get(0);
        // Once group 0 is expanded, flat position 0 is its header and position 1 is its first
        // child, the sector read just above.
        categories.performItemClick(categories.getChildAt(1), 1, categories.getItemIdAtPosition(1));
        // Picking a sector adds its id to the app's seen items.
        assertTrue(QuatetraApp.getInstance().getSeenItems().contains(sector.getId()));
        ((android.widget.SeekBar) main.findViewById(R.id.radiusBarFilter)).setProgress(2);

        // Accepting the filter returns to the search screen and applies the filter to it.
        shadowOf(main).clickMenuItem(R.id.filter_accepted);
        ClassicUi.awaitScreen(main, SearchFragment.class);
        // Seek bar progress 2 shows as a radius of "30".
        assertEquals("30", ((TextView) main.findViewById(R.id.radiusText)).getText().toString());

        Map<String, String> sent = searchAndWait(main, "jw_categories");
        // The picked sector's id is sent as jw_categories, and the radius set in the filter is
        // sent as well.
        assertEquals(sector.getId(), sent.get("jw_categories"));
        assertEquals("30", sent.get("jw_ort_distance"));
    }
}
