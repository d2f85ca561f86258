/*
 * Robolectric tests of JobListFragment in its three uses: a search's results, the favourites
 * opened from the drawer, and a saved job alert's jobs. Each test runs against a stub server
 * started in setUp and stopped in tearDown. The helpers scroll the RecyclerView to a position and
 * wait for its view holder before reading a row's TextViews, so companies can read rows that start
 * off screen. Tests chain real UI actions: searching, scrolling to load the next page, toggling
 * the job alarm switch, swiping a card into the favourites and long-pressing to remove it. They
 * then check SugarRecord rows, the stub's requests and subscriptions, and the action bar and
 * drawer titles.
 */
package de.quatetra.jana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.orm.SugarRecord;

import de.quatetra.app.R;
import de.quatetra.jana.activity.EmptyJobAlarmFragment;
import de.quatetra.jana.activity.JobListFragment;
import de.quatetra.jana.activity.MainActivity;
import de.quatetra.jana.activity.NewDetailFragment;
import de.quatetra.jana.activity.NewSearchFragment;
import de.quatetra.jana.database.Djob;
import de.quatetra.jana.database.Dsearches;
import de.quatetra.jana.network.SearchParams;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The result lists (JobListFragment: a search's results, favourites, a job alert's jobs) against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QuatetraApp.class)
public class JobListFragmentTest {

    /**
     * Built per test in setUp; every screen here is shown inside it.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        ClassicBoot.startServer();
        main = ResultScreens.start();
    }

    @After
    public void tearDown() {
        ClassicBoot.stopServer();
    }

    /**
     * count is the number of rows resultList waits for; a null search term gives the stub's
     * larger, paged result set.
     */
    private JobListFragment listOf(String what, int count) throws InterruptedException {
        return ResultScreens.resultList(main, what, count);
    }

    private static View row(RecyclerView list, int position) throws InterruptedException {
        // A RecyclerView has holders only for bound rows, so scrolling first makes an off-screen
        // row bind before it is looked up.
        list.scrollToPosition(position);
        ClassicBoot.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 0);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Throws if the row has no view with that id; the cast assumes the id belongs to a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Reads each adapter position in order, so the list matches the display order; every row read
     * must carry lv_advertiser.
     */
    private static List<String> companies(RecyclerView list) throws InterruptedException {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(text(row(list, i), R.id.lv_advertiser));
        }
        return names;
    }

    /**
     * performIdentifierAction runs the drawer item's action as a tap would, without opening the
     * drawer.
     */
    private void openFavourites() {
        NavigationView drawer = main.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_savedjobs, 0);
    }

    @Test
    public void searchResultsShowAsAListWithLogos() throws Exception {
        JobListFragment screen = listOf("Koch", 5);
        RecyclerView list = ResultScreens.list(screen, R.id.joblist);

        // The stub serves these five advertisers in this order for the search "Koch".
        assertEquals(List.of("Kantine am Park GmbH", "Gasthaus Zur Linde", "Hotel Elbblick", "Trattoria Sole", "Brauhaus Domblick"), companies(list));
        View first = row(list, 0);
        assertEquals("Koch", text(first, R.id.lv_title));
        assertEquals("Berlin", text(first, R.id.lv_location));
        // In a search's list each row shows the logo and hides the icon container.
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_logo).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.icon_container).getVisibility());
        // Without a place, the title ends in "in" with nothing after it; with a place the place
        // goes to the subtitle, as the second half of the test shows.
        assertEquals("Koch überall in", main.getSupportActionBar().getTitle().toString());
        // A new search has no job alarm, so the switch starts off.
        assertFalse(((Switch) screen.getView().findViewById(R.id.subscribeButton)).isChecked());

        // a search in a place with a radius, as the filter and the search screen open the list: the title names both
        SearchParams params = new SearchParams();
        params.what = "Koch";
        params.where = "Berlin";
        params.radius = "30";
        // openDetail shows a new fragment; the wait compares against the old instance, so it ends
        // only once the new one has a view.
        main.openDetail(params, new JobListFragment());
        ClassicBoot.idleUntil(() -> ResultScreens.shown(main) != screen && ResultScreens.shown(main).getView() != null, 20000);
        // A radius of "30" shows as "30km um" in the title, and "Berlin" goes to the subtitle.
        assertEquals("Koch 30km um", main.getSupportActionBar().getTitle().toString());
        assertEquals("Berlin", main.getSupportActionBar().getSubtitle().toString());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        // With no search term, the first page holds 20 rows.
        JobListFragment screen = listOf(null, 20);
        RecyclerView list = ResultScreens.list(screen, R.id.joblist);
        assertEquals(20, list.getAdapter().getItemCount());

        // Scrolling far past the end reaches the last row, which makes the fragment ask for the
        // next page.
        list.scrollBy(0, 100_000);

        // 20 + 14 = 34: the second page adds 14 rows.
        ClassicBoot.idleUntil(() -> list.getAdapter().getItemCount() == 34, 20000);
        // The next page request starts at index 20 and carries the search id, so the stub
        // continues the same search.
        assertTrue(ClassicBoot.server.requests().stream().anyMatch(r -> r.contains("jw_start_count=20") && r.contains("jw_search_id=")));
        // The flag is still true after the second page has loaded.
        assertTrue(screen.canLoadMore);
    }

    @Test
    public void jobAlarmSwitchSubscribesAndUnsubscribesTheSearchAtTheStub() throws Exception {
        JobListFragment screen = listOf("Koch", 5);
        Switch alarm = screen.getView().findViewById(R.id.subscribeButton);
        TextView label = screen.getView().findViewById(R.id.jobAlarm);
        assertEquals("Jobalarm aktivieren", label.getText().toString());

        // Turning the switch on stores one Dsearches row, and the stub's subscription list then
        // holds that row's id.
        alarm.performClick();
        ClassicBoot.idleUntil(() -> SugarRecord.count(Dsearches.class) == 1, 20000);
        String id = SugarRecord.first(Dsearches.class).getId().toString();
        assertEquals(List.of(id), ResultScreens.stubSubscriptions());
        // trim() is needed because the active label carries surrounding whitespace.
        assertEquals("Jobalarm aktiv!", label.getText().toString().trim());

        // Turning it off sends unsubscribeSearch with that id; settle lets the reply be handled
        // before the checks.
        alarm.performClick();
        ResultScreens.awaitRequest("unsubscribeSearch?jw_subscribed_search=" + id);
        ResultScreens.settle(300);
        assertEquals(List.of(), ResultScreens.stubSubscriptions());
        assertEquals(0, SugarRecord.count(Dsearches.class));
        // After unsubscribing, the label reads "Jobalarm erstellen", not the "Jobalarm aktivieren"
        // shown at first.
        assertEquals("Jobalarm erstellen", label.getText().toString());
    }

    @Test
    public void favouriteSavedOnACardShowsInTheFavouritesAndALongPressDeletesIt() throws Exception {
        // A down swipe on the top card saves it as a favourite; here that is job 1009 from
        // "Kantine am Park GmbH".
        NewDetailFragment cards = ResultScreens.search(main, "Koch", new NewDetailFragment());
        ResultScreens.swipeDown(ResultScreens.awaitItems(cards, R.id.card_stack_view, 5));

        openFavourites();
        ClassicBoot.idleUntil(() -> ResultScreens.shown(main) instanceof JobListFragment, 20000);
        JobListFragment favourites = (JobListFragment) ResultScreens.shown(main);
        RecyclerView list = ResultScreens.awaitItems(favourites, R.id.joblist, 1);
        // Waits until position 0 has view type 1, the type the saved job's row has here, before
        // reading the row.
        ClassicBoot.idleUntil(() -> list.getAdapter().getItemViewType(0) == 1, 20000);
        assertEquals(List.of("Kantine am Park GmbH"), companies(list));
        assertEquals("Favoriten", main.getSupportActionBar().getTitle().toString());
        // The favourites list has no job alarm switch.
        assertNull(favourites.getView().findViewById(R.id.subscribeButton));

        // A long press asks for confirmation, and the positive button removes the favourite.
        row(list, 0).performLongClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ClassicBoot.idleUntil(() -> true, 0);

        // Removing the favourite resets job 1009 to NONE.
        assertEquals(JobState.NONE.ordinal(), SugarRecord.findById(Djob.class, 1009L).state);
        assertEquals(3, list.getAdapter().getItemViewType(0)); // the "no jobs" row
        NavigationView drawer = main.findViewById(R.id.nav_view);
        // With no favourites left, the drawer title loses its count.
        assertEquals(main.getString(R.string.gemerkte_jobs), drawer.getMenu().findItem(R.id.nav_savedjobs).getTitle().toString());
    }

    @Test
    public void noFavouritesShowTheEmptyScreenWhoseButtonStartsASearch() throws Exception {
        openFavourites();
        // With no favourites, EmptyJobAlarmFragment is shown instead of a list.
        ClassicBoot.idleUntil(() -> ResultScreens.shown(main) instanceof EmptyJobAlarmFragment, 20000);
        View empty = ResultScreens.shown(main).getView();
        assertEquals(main.getString(R.string.empty_favorites), text(empty, R.id.empty_text));

        // The empty screen's button leads to the search screen.
        empty.findViewById(R.id.empty_search_button).performClick();
        ClassicBoot.idleUntil(() -> ResultScreens.shown(main) instanceof NewSearchFragment, 20000);
    }

    @Test
    public void aJobAlertShowsItsSearchsJobs() throws Exception {
        JobListFragment search = listOf("Koch", 5);
        // Subscribing first creates the Dsearches row that is opened as an alert below.
        search.getView().findViewById(R.id.subscribeButton).performClick();
        ClassicBoot.idleUntil(() -> SugarRecord.count(Dsearches.class) == 1, 20000);
        Dsearches alarm = SugarRecord.first(Dsearches.class);

        main.onSearchSelected(alarm); // JobAlarmListFragment's call when an alert is tapped
        // Both screens are JobListFragments, so the wait also needs an instance other than the
        // search's list.
        ClassicBoot.idleUntil(() -> ResultScreens.shown(main) instanceof JobListFragment && ResultScreens.shown(main) != search, 20000);
        JobListFragment jobs = (JobListFragment) ResultScreens.shown(main);
        RecyclerView list = ResultScreens.awaitItems(jobs, R.id.joblist, 5);

        assertEquals(List.of("Kantine am Park GmbH", "Gasthaus Zur Linde", "Hotel Elbblick", "Trattoria Sole", "Brauhaus Domblick"), companies(list));
        // A job alert's list has no job alarm switch.
        assertNull(jobs.getView().findViewById(R.id.subscribeButton));
        // The alert's job requests carry its id as jw_subscribed_search, and the test then waits
        // for a request with jw_fetch_new=1.
        assertTrue(ResultScreens.requests("jw_subscribed_search=" + alarm.getId()) > 0);
        ResultScreens.awaitRequest("jw_fetch_new=1");
    }
}
