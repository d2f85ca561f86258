/*
 * Tests the classic app's search history under Robolectric against the server. It covers a search
 * made from the search screen and then reopened from the drawer's history screen, and an entry
 * stored before the start that the search screen lists under its last searches. Each rerun happens
 * by clicking the entry. The test then compares the query of the server's latest recorded
 * mobile/search request, read through NewSearchFragmentTest.lastRequest, with the expected values.
 * The empty case checks that the drawer entry only shows a toast and leaves the search screen in
 * place.
 */
package de.quatetra.jana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import de.quatetra.app.R;
import de.quatetra.jana.activity.ActivityHelper;
import de.quatetra.jana.activity.MainActivity;
import de.quatetra.jana.activity.NewDetailFragment;
import de.quatetra.jana.activity.NewSearchFragment;
import de.quatetra.jana.activity.SearchHistoryFragment;
import de.quatetra.jana.database.SearchHistoryItem;
import de.quatetra.jana.network.SearchParams;

import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The classic app's search history (drawer entry and the search screen's last searches). */
@RunWith(RobolectricTestRunner.class)
@Config(application = QuatetraApp.class)
public class SearchHistoryTest {

    @Before
    public void setUp() {
        ClassicBoot.startServer();
        // Runs before any ClassicUi.start, so each test's activity starts at onboarding step 0.
        ActivityHelper.setOnboardingStep(QuatetraApp.getInstance(), 0);
    }

    @After
    public void tearDown() {
        ClassicBoot.stopServer();
    }

    /**
     * Types what and where into the search screen's two inputs and taps search, as a user does,
     * then waits for the results screen.
     */
    private static void searchFor(MainActivity main, String what, String where) throws Exception {
        ((TextView) main.findViewById(R.id.new_what_input)).setText(what);
        ((TextView) main.findViewById(R.id.new_where_input)).setText(where);
        main.findViewById(R.id.new_search_button).performClick();
        ClassicUi.awaitScreen(main, NewDetailFragment.class);
    }

    @Test
    public void historyEntryRerunsItsSearch() throws Exception {
        MainActivity main = ClassicUi.start();
        searchFor(main, "Koch", "Köln");
        // At least two mobile/search requests must have been recorded before the latest one is
        // read as the first search's query.
        ClassicBoot.idleUntil(() -> ResultScreens.requests("mobile/search") >= 2, ClassicUi.WAIT);
        Map<String, String> first = NewSearchFragmentTest.lastRequest("mobile/search");

        ClassicUi.drawer(main, R.id.nav_chronik);
        ClassicUi.awaitScreen(main, SearchHistoryFragment.class);
        ListView list = main.findViewById(R.id.search_history_list);
        assertEquals(1, list.getCount());
        // The entry's text is what and where joined by ", ".
        assertEquals("Koch, Köln", ((TextView) list.getChildAt(0).findViewById(R.id.searchHistoryItemTextView)).getText().toString());

        // Clearing the records means the count awaited after the click covers only the rerun's
        // requests, not those of the first search.
        ClassicBoot.server.clearRecords();
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));

        NewDetailFragment results = ClassicUi.awaitScreen(main, NewDetailFragment.class);
        SearchParams params = Parcels.unwrap(results.getArguments().getParcelable("params"));
        assertEquals("Koch", params.what);
        assertEquals("Köln", params.where);
        ClassicBoot.idleUntil(() -> ResultScreens.requests("mobile/search") >= 2, ClassicUi.WAIT);
        Map<String, String> again = NewSearchFragmentTest.lastRequest("mobile/search");
        // Only the title, place and distance keys are compared between the first run and the
        // rerun.
        for (String key : new String[]{"jw_jobname", "jw_jobort", "jw_ort_distance"}) {
            assertEquals(first.get(key), again.get(key));
        }
    }

    @Test
    public void entryOfTheSearchScreenRerunsWithItsCategories() throws Exception {
        SearchHistoryItem stored = new SearchHistoryItem();
        stored.jobMarket = QuatetraApp.getInstance().getJobMarket(); // the market the app is on, before and after the start
        // No place is given, so the entry's text shows the words for "no place" after the comma.
        stored.saveParams(Map.of("jw_jobname", "Erzieher", "jw_categories", "ausbildung"));
        // Saved before the start so that the search screen lists the entry as soon as MainActivity
        // opens.
        stored.save();
        MainActivity main = ClassicUi.start();
        ListView lastSearches = main.findViewById(R.id.new_searchListView);
        assertEquals("Erzieher, überall in Deutschland", ((TextView) lastSearches.getChildAt(0).findViewById(R.id.searchHistoryItemTextView)).getText().toString());

        lastSearches.performItemClick(lastSearches.getChildAt(0), 0, lastSearches.getItemIdAtPosition(0));

        ClassicUi.awaitScreen(main, NewDetailFragment.class);
        // The stored category "ausbildung" is expected to become the app's only seen item after
        // the click.
        assertEquals(Set.of("ausbildung"), QuatetraApp.getInstance().getSeenItems());
        // Waits until a request that carries jw_categories= has been recorded before its value is
        // read.
        ResultScreens.awaitRequest("jw_categories=");
        assertEquals("ausbildung", NewSearchFragmentTest.lastRequest("mobile/search").get("jw_categories"));
    }

    @Test
    public void emptyHistoryShowsAMessageInstead() throws Exception {
        MainActivity main = ClassicUi.start();

        // No search was made in this test, so the history is empty.
        ClassicUi.drawer(main, R.id.nav_chronik);

        assertEquals("Es sind noch keine Suchen gespeichert.", ShadowToast.getTextOfLatestToast());
        assertTrue(ClassicUi.screen(main) instanceof NewSearchFragment);
    }
}
