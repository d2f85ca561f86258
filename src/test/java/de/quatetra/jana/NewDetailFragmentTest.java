/*
 * Robolectric tests of the card stack NewDetailFragment that a search opens, run against a stub
 * server started and stopped around each test. cardsOf starts a search through ResultScreens and
 * waits for a given number of cards; nextStarted polls the application shadow for the next started
 * activity. Most tests swipe in one direction and check the result: left skips, right opens
 * JobDetailActivity to apply, or shows a popup or the no-connection screen, up shares and down
 * saves a favourite. Others cover the job alert offer after the fourth card, the empty result
 * panel, and paging through 34 cards until all are seen.
 */
package de.quatetra.jana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.orm.SugarRecord;

import de.quatetra.app.R;
import de.quatetra.jana.activity.JobDetailActivity;
import de.quatetra.jana.activity.MainActivity;
import de.quatetra.jana.activity.NewDetailFragment;
import de.quatetra.jana.activity.NoConnectionFragment;
import de.quatetra.jana.database.Djob;
import de.quatetra.jana.database.Dsearches;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The swipe view of a search's results (NewDetailFragment), opened as the search form opens it, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QuatetraApp.class)
public class NewDetailFragmentTest {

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

    private RecyclerView cardsOf(String what, int count) throws InterruptedException {
        // Starts the search with a new NewDetailFragment as the target screen and waits for count
        // cards.
        NewDetailFragment screen = ResultScreens.search(main, what, new NewDetailFragment());
        return ResultScreens.awaitItems(screen, R.id.card_stack_view, count);
    }

    private Intent nextStarted() throws InterruptedException {
        // The lambda cannot assign a local, so a one-element array carries the intent out of it.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // started activity; the poll gives up after 20000 ms.
        ClassicBoot.idleUntil(() -> (started[0] = shadowOf(QuatetraApp.getInstance()).getNextStartedActivity()) != null, 20000);
        return started[0];
    }

    @Test
    public void searchShowsTheOffersAsCardsAndALeftSwipeSkips() throws Exception {
        RecyclerView cards = cardsOf("Koch", 5);

        assertEquals(5, cards.getAdapter().getItemCount());
        assertEquals("Koch", ResultScreens.topCard(cards, R.id.lv_title));
        assertEquals("Kantine am Park GmbH", ResultScreens.topCard(cards, R.id.lv_advertiser));
        assertEquals("Berlin", ResultScreens.topCard(cards, R.id.lv_location));
        // Job 1009 on the top card is READ as soon as it is shown, and a left swipe does not
        // change that.
        assertEquals(JobState.READ.ordinal(), SugarRecord.findById(Djob.class, 1009L).state);

        ResultScreens.swipeLeft(cards);

        assertEquals("Gasthaus Zur Linde", ResultScreens.topCard(cards, R.id.lv_advertiser));
        assertEquals(JobState.READ.ordinal(), SugarRecord.findById(Djob.class, 1009L).state);
        // A left swipe starts no activity.
        assertNull(shadowOf(QuatetraApp.getInstance()).getNextStartedActivity());
    }

    @Test
    public void rightSwipeAppliesThroughTheAdvertisementsApplyUrl() throws Exception {
        // This search has 6 results. Waiting for the advertisementData request for job 1025, then
        // settling, lets its apply URL arrive before the swipe.
        RecyclerView cards = cardsOf("Softwareentwickler", 6);
        ResultScreens.awaitRequest("advertisementData?id=job%2F1025.html");
        ResultScreens.settle(300);

        ResultScreens.swipeRight(cards);

        // A right swipe starts JobDetailActivity with Source "detailFragment", POSITION 0 and the
        // stub's base URL as BASE_PATH.
        Intent detail = nextStarted();
        assertEquals(JobDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("detailFragment", detail.getStringExtra("Source"));
        assertEquals(0, detail.getIntExtra("POSITION", -1));
        assertEquals(ClassicBoot.server.baseUrl(), detail.getStringExtra("BASE_PATH"));
        // The stack has moved on to the next card.
        assertEquals("Pixelhafen GmbH", ResultScreens.topCard(cards, R.id.lv_advertiser));

        // the detail screen opened from a card applies at once, here in the browser
        Robolectric.buildActivity(JobDetailActivity.class, detail).setup();
        // The apply URL from the advertisement data is opened with ACTION_VIEW.
        Intent apply = nextStarted();
        assertEquals(Intent.ACTION_VIEW, apply.getAction());
        assertEquals(Uri.parse("https://codewerk.example/jobs/1025"), apply.getData());
    }

    @Test
    public void rightSwipeWithoutApplyUrlShowsTheMissingUrlPopup() throws Exception {
        // The stub answers the next advertisementData request with a 500, so the top card gets no
        // apply URL.
        ClassicBoot.server.failNext("mobile/advertisementData", 500);
        RecyclerView cards = cardsOf("Koch", 5);
        ResultScreens.awaitRequest("advertisementData?id=job%2F1009.html");
        ResultScreens.settle(300);

        ResultScreens.swipeRight(cards);

        // Instead of an activity, a popup with an OK button appears; OK closes it and the stack
        // has moved on.
        Dialog popup = ResultScreens.awaitDialogWith(R.id.button_ok);
        assertNull(shadowOf(QuatetraApp.getInstance()).getNextStartedActivity());
        popup.findViewById(R.id.button_ok).performClick();
        assertFalse(popup.isShowing());
        assertEquals("Gasthaus Zur Linde", ResultScreens.topCard(cards, R.id.lv_advertiser));
    }

    @Test
    public void rightSwipeWithoutConnectionShowsTheNoConnectionScreen() throws Exception {
        RecyclerView cards = cardsOf("Koch", 5);
        // Binding port 0 takes a free port; once the socket is closed, nothing listens there.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }
        // With the reachability check pointed at the closed port, the check fails when the swipe
        // runs.
        System.setProperty(ApiClient.REACHABILITY_PROPERTY, "127.0.0.1:" + closedPort);

        ResultScreens.swipeRight(cards);

        // The screen is replaced by NoConnectionFragment, and no activity starts.
        ClassicBoot.idleUntil(() -> ResultScreens.shown(main) instanceof NoConnectionFragment, 20000);
        assertNull(shadowOf(QuatetraApp.getInstance()).getNextStartedActivity());
    }

    @Test
    public void upSwipeSharesTheOfferAndDownSwipeSavesItAsFavourite() throws Exception {
        RecyclerView cards = cardsOf("Koch", 5);

        ResultScreens.swipeUp(cards);

        // An up swipe wraps a share intent in a chooser; its text is the offer's URL on the stub
        // and its subject is the offer's title.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(ClassicBoot.server.baseUrl() + "job/1009.html", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Koch", share.getStringExtra(Intent.EXTRA_SUBJECT));

        // The up swipe also moved the stack on, so the down swipe saves the second card, job 1007,
        // and leaves "Hotel Elbblick" on top.
        ResultScreens.swipeDown(cards);

        assertEquals(JobState.FAV.ordinal(), SugarRecord.findById(Djob.class, 1007L).state);
        NavigationView drawer = main.findViewById(R.id.nav_view);
        assertEquals(main.getString(R.string.gemerkte_jobs) + " (1)", drawer.getMenu().findItem(R.id.nav_savedjobs).getTitle().toString());
        assertEquals("Hotel Elbblick", ResultScreens.topCard(cards, R.id.lv_advertiser));
    }

    @Test
    public void jobAlertOfferAfterTheFourthCardSubscribesTheSearchAtTheStub() throws Exception {
        RecyclerView cards = cardsOf("Koch", 5);
        // Three skips do not yet bring up the offer.
        for (int i = 0; i < 3; i++) {
            ResultScreens.swipeLeft(cards);
        }
        // The expression yields null both when there is no dialog and when the last dialog has no
        // tb_create button.
        assertNull(ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(R.id.tb_create));

        // The fourth skip brings up the job alert offer.
        ResultScreens.swipeLeft(cards);
        Dialog offer = ResultScreens.awaitDialogWith(R.id.tb_create);
        offer.findViewById(R.id.tb_create).performClick();

        ClassicBoot.idleUntil(() -> SugarRecord.count(Dsearches.class) == 1, 20000);
        Dsearches alarm = SugarRecord.first(Dsearches.class);
        // The stored alarm's label is the search term, and its id is what the stub now has
        // subscribed.
        assertEquals("Koch", alarm.label);
        assertEquals(List.of(alarm.getId().toString()), ResultScreens.stubSubscriptions());
        assertFalse(offer.isShowing());
    }

    @Test
    public void emptyResultShowsItsPanelWhoseButtonSubscribesTheSearch() throws Exception {
        // The stub has no results for "Astronaut", so only the no-jobs panel shows.
        NewDetailFragment screen = ResultScreens.search(main, "Astronaut", new NewDetailFragment());
        ClassicBoot.idleUntil(() -> screen.getView() != null && screen.getView().findViewById(R.id.viewNoJobs).getVisibility() == View.VISIBLE, 20000);
        assertEquals(View.GONE, screen.getView().findViewById(R.id.card_stack_view).getVisibility());
        assertEquals(View.GONE, screen.getView().findViewById(R.id.viewAllSeen).getVisibility());

        // The panel's alert button subscribes the search and then hides itself.
        View alert = screen.getView().findViewById(R.id.b_cardview_noresults_alert);
        alert.performClick();

        ClassicBoot.idleUntil(() -> SugarRecord.count(Dsearches.class) == 1, 20000);
        assertEquals(List.of(SugarRecord.first(Dsearches.class).getId().toString()), ResultScreens.stubSubscriptions());
        assertEquals(View.GONE, alert.getVisibility());
    }

    @Test
    public void cardsPageByStartIndexUntilAllAreSeen() throws Exception {
        // With no search term, the stub has 34 results in pages of 20.
        NewDetailFragment screen = ResultScreens.search(main, null, new NewDetailFragment());
        RecyclerView cards = ResultScreens.awaitItems(screen, R.id.card_stack_view, 20);
        assertEquals(20, cards.getAdapter().getItemCount());

        for (int i = 0; i < 20; i++) {
            ResultScreens.swipeLeft(cards);
        }
        // After 20 left swipes, the fragment asks for the page that starts at index 20, and the
        // stack then holds the remaining 14 cards.
        ResultScreens.awaitRequest("jw_start_count=20");
        ClassicBoot.idleUntil(() -> ResultScreens.list(screen, R.id.card_stack_view).getAdapter().getItemCount() == 14, 20000);
        // The list is looked up again from the screen for the remaining swipes.
        cards = ResultScreens.list(screen, R.id.card_stack_view);
        assertTrue(ClassicBoot.server.requests().stream().anyMatch(r -> r.contains("jw_start_count=20") && r.contains("jw_search_id=")));

        for (int i = 0; i < 14; i++) {
            ResultScreens.swipeLeft(cards);
        }
        ClassicBoot.idleUntil(() -> screen.getView().findViewById(R.id.viewAllSeen).getVisibility() == View.VISIBLE, 20000);
        // After the last card, a further request at start 40 is made; the all-seen panel shows and
        // the cards are hidden.
        assertTrue(ResultScreens.requests("jw_start_count=40") > 0);
        assertEquals(View.GONE, cards.getVisibility());

        // "show again" starts the search over from its first card
        screen.getView().findViewById(R.id.b_cardview_allseen).performClick();
        // "Show again" puts a new NewDetailFragment instance in place of this one, holding the
        // first 20 cards again.
        ClassicBoot.idleUntil(() -> ResultScreens.shown(main) instanceof NewDetailFragment && ResultScreens.shown(main) != screen, 20000);
        RecyclerView again = ResultScreens.awaitItems(ResultScreens.shown(main), R.id.card_stack_view, 20);
        assertEquals(20, again.getAdapter().getItemCount());
    }
}
