/*
 * Robolectric tests of NewFilterFragment, the filter screen opened from the search screen, with a
 * radius seek bar and three offer-type switches. They run against a stub server, with the
 * onboarding step reset to 0 before ClassicUi.start builds the activity in each test. openFilter
 * waits until the accept button has a click listener. acceptAndSearch accepts, returns to the
 * search screen, clears the stub's records, searches and returns the parameters of the last
 * mobile/search request. The tests compare the saved switch states with the jw_categories and
 * jw_ort_distance values that request carried.
 */
package de.quatetra.jana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import de.quatetra.app.R;
import de.quatetra.jana.activity.ActivityHelper;
import de.quatetra.jana.activity.MainActivity;
import de.quatetra.jana.activity.NewDetailFragment;
import de.quatetra.jana.activity.NewFilterFragment;
import de.quatetra.jana.activity.NewSearchFragment;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The classic app's filter (radius and the three offer-type switches) as the search screen opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QuatetraApp.class)
public class NewFilterFragmentTest {

    @Before
    public void setUp() {
        ClassicBoot.startServer();
        // Stores onboarding step 0 before any activity of the test is started.
        ActivityHelper.setOnboardingStep(QuatetraApp.getInstance(), 0);
    }

    @After
    public void tearDown() {
        ClassicBoot.stopServer();
    }

    /** Opens the filter from the search screen and waits until it has the meta result (its buttons work from then on). */
    private static NewFilterFragment openFilter(MainActivity main) throws Exception {
        main.findViewById(R.id.new_open_filter).performClick();
        NewFilterFragment filter = ClassicUi.awaitScreen(main, NewFilterFragment.class);
        // A click before the listener is set would do nothing, so the helper returns only once it
        // exists.
        ClassicBoot.idleUntil(() -> main.findViewById(R.id.new_filter_accept).hasOnClickListeners(), ClassicUi.WAIT);
        return filter;
    }

    private static Switch offerType(MainActivity main, int id) {
        return main.findViewById(id);
    }

    /** Accepts the filter, runs the search from the search screen and returns what the stub was sent. */
    private static Map<String, String> acceptAndSearch(MainActivity main) throws Exception {
        main.findViewById(R.id.new_filter_accept).performClick();
        ClassicUi.awaitScreen(main, NewSearchFragment.class);
        // Clearing the records before searching leaves only this search's requests for lastRequest
        // to read.
        ClassicBoot.server.clearRecords();
        main.findViewById(R.id.new_search_button).performClick();
        ClassicUi.awaitScreen(main, NewDetailFragment.class);
        // Waiting for a request with jw_categories= makes sure the search has reached the stub
        // before it is read.
        ResultScreens.awaitRequest("jw_categories=");
        return NewSearchFragmentTest.lastRequest("mobile/search");
    }

    @Test
    public void switchesChangeTheCategoriesOfTheNextSearch() throws Exception {
        MainActivity main = ClassicUi.start();
        openFilter(main);
        // All three offer types start switched on.
        assertTrue(offerType(main, R.id.new_Jobangebot).isChecked());
        assertTrue(offerType(main, R.id.new_Ausbildung).isChecked());
        assertTrue(offerType(main, R.id.new_Studentenjob).isChecked());

        // With training places and student jobs switched off, only "jobangebot" is sent.
        offerType(main, R.id.new_Ausbildung).performClick();
        offerType(main, R.id.new_Studentenjob).performClick();
        assertEquals("jobangebot", acceptAndSearch(main).get("jw_categories"));

        // the filter shows the switches as saved; now only training places
        ((BottomNavigationView) main.findViewById(R.id.navigationViewNew)).setSelectedItemId(R.id.find_job);
        ClassicUi.awaitScreen(main, NewSearchFragment.class);
        openFilter(main);
        assertTrue(offerType(main, R.id.new_Jobangebot).isChecked());
        assertFalse(offerType(main, R.id.new_Ausbildung).isChecked());
        // Job offers off and training places on leave only "ausbildung" in the request.
        offerType(main, R.id.new_Jobangebot).performClick();
        offerType(main, R.id.new_Ausbildung).performClick();
        assertEquals("ausbildung", acceptAndSearch(main).get("jw_categories"));
    }

    @Test
    public void allOfferTypesOffKeepsJobOffersAndTheRadiusCarriesOver() throws Exception {
        MainActivity main = ClassicUi.start();
        openFilter(main);
        // All three switches off: after accepting, job offers are saved as on again and
        // "jobangebot" is sent.
        offerType(main, R.id.new_Jobangebot).performClick();
        offerType(main, R.id.new_Ausbildung).performClick();
        offerType(main, R.id.new_Studentenjob).performClick();
        ((SeekBar) main.findViewById(R.id.new_radiusBarFilter)).setProgress(4);
        assertEquals("50", ((TextView) main.findViewById(R.id.new_radiusTextFilter)).getText().toString());

        Map<String, String> sent = acceptAndSearch(main);

        assertTrue(ActivityHelper.getJobangebot(main));
        assertFalse(ActivityHelper.getAusbildung(main));
        assertEquals("jobangebot", sent.get("jw_categories"));
        assertEquals("50", sent.get("jw_ort_distance"));
    }

    @Test
    public void declineLeavesTheSavedSwitches() throws Exception {
        MainActivity main = ClassicUi.start();
        openFilter(main);
        offerType(main, R.id.new_Studentenjob).performClick();

        // Declining returns without saving, so student jobs stay switched on.
        main.findViewById(R.id.new_filter_decline).performClick();
        ClassicUi.awaitScreen(main, NewSearchFragment.class);
        // Runs the main looper's queued work so that anything the decline posted has finished
        // before the checks.
        ShadowLooper.idleMainLooper();

        assertTrue(ActivityHelper.getStudentenjob(main));
        // The app's seen-items collection also stays empty after declining.
        assertTrue(QuatetraApp.getInstance().getSeenItems().isEmpty());
    }
}
