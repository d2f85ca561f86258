/*
 * Robolectric tests that drive the new search screen inside MainActivity against a stub HTTP
 * server, which is started before each test and stopped after it. The expected values come from
 * the stub itself: stubTitles asks it for the same suggestions the screen asks for, and
 * lastRequest reads back the query the app actually sent. This lets the tests compare the UI and
 * the outgoing parameters without hard-coding server data. The tests cover picking suggestions,
 * handing search parameters to the result screen, routing to the onboarding or no-connection
 * screen, and the location icon. OlderSearchScreensTest and NewSkillSelectFragmentTest reuse
 * lastRequest.
 */
package de.quatetra.jana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import de.quatetra.app.R;
import de.quatetra.jana.activity.ActivityHelper;
import de.quatetra.jana.activity.MainActivity;
import de.quatetra.jana.activity.NewDetailFragment;
import de.quatetra.jana.activity.NewSearchFragment;
import de.quatetra.jana.activity.NoConnectionFragment;
import de.quatetra.jana.activity.OnboardingFragment;
import de.quatetra.jana.database.SearchHistoryItem;
import de.quatetra.jana.network.SearchParams;

import com.orm.SugarRecord;

import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The classic app's search screen (NewSearchFragment) against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QuatetraApp.class)
public class NewSearchFragmentTest {

    @Before
    public void setUp() {
        // A fresh stub server for each test; ClassicUi.start and every request in the test depend
        // on it running.
        ClassicBoot.startServer();
    }

    @After
    public void tearDown() {
        // JUnit runs @After methods even when the test fails, so the server started in setUp is
        // always stopped.
        ClassicBoot.stopServer();
    }

    /** The job titles the stub suggests for a text, as title -> id (its classic XML answer). */
    private static List<String[]> stubTitles(String text) throws Exception {
        // The same areaLive call the screen makes, with format=xml, sent straight to the stub. The
        // text is URL-encoded as UTF-8, so "Verkäufer" goes out as Verk%C3%A4ufer.
        URL url = new URL(ClassicBoot.server.baseUrl() + "search/areaLive?api=12.09&format=xml&text=" + java.net.URLEncoder.encode(text, "UTF-8"));
        String xml;
        try (InputStream in = url.openStream()) {
            xml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        List<String[]> titles = new ArrayList<>();
        // Matches only self-closing p elements whose t attribute comes before id with a single
        // space between them. Attribute values are taken as written, without decoding entities.
        // Matches keep their order in the document, so entry i lines up with suggestion row i.
        Matcher m = Pattern.compile("<p t=\"([^\"]*)\" id=\"([^\"]*)\"/>").matcher(xml);
        while (m.find()) {
            titles.add(new String[]{m.group(1), m.group(2)});
        }
        return titles;
    }

    /** The query of the last stub request to a path, decoded. */
    static Map<String, String> lastRequest(String path) {
        // Walks the recorded requests from the newest back, so the most recent request to the path
        // wins.
        List<String> requests = ClassicBoot.server.requests();
        for (int i = requests.size() - 1; i >= 0; i--) {
            String r = requests.get(i);
            // The prefix includes the '?', so "search/areaLive" does not match a longer path such
            // as "search/areaLiveX?" or a request without a query.
            if (r.startsWith("GET /" + path + "?")) {
                Map<String, String> query = new java.util.LinkedHashMap<>();
                // Only the text after the first '?' is split into key=value pairs on '&'.
                for (String part : r.substring(r.indexOf('?') + 1).split("&")) {
                    // Every pair must contain '='. A bare key gives eq == -1, and substring(0, -1)
                    // throws StringIndexOutOfBoundsException.
                    int eq = part.indexOf('=');
                    // URLDecoder turns "jw_jobort=K%C3%B6ln" into "Köln" and '+' into a space. For
                    // a repeated key the later value replaces the earlier one.
                    query.put(part.substring(0, eq), URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
                }
                return query;
            }
        }
        // Null when no request to the path was recorded. Callers call get on the result at once,
        // so they rely on the request having been made.
        return null;
    }

    private static void onboardingDone() {
        // Step 0 is what a finished onboarding leaves behind (see OnboardingTest). Tests that set
        // it go from the search button straight to the result screen; test firstSearch shows step
        // 2 when it is not set.
        ActivityHelper.setOnboardingStep(ApplicationProvider.getApplicationContext(), 0);
    }

    private static void search(MainActivity main) {
        // Only clicks the button; callers wait for the next screen with ClassicUi.awaitScreen.
        main.findViewById(R.id.new_search_button).performClick();
    }

    @Test
    public void typingTitleListsStubSuggestionsAndPickingOneFillsItsId() throws Exception {
        MainActivity main = ClassicUi.start();
        AutoCompleteTextView what = main.findViewById(R.id.new_what_input);

        ClassicUi.typeAndWaitForSuggestions(what, "Verk");

        // The expected rows are whatever the stub answers for the same text, so the test keeps
        // working when the stub data changes.
        List<String[]> expected = stubTitles("Verk");
        ListView rows = ClassicUi.suggestions(what);
        assertEquals(expected.size(), rows.getCount());
        for (int i = 0; i < expected.size(); i++) {
            // Compares laid-out child views by index, so every suggestion row must have a child
            // view.
            assertEquals(expected.get(i)[0], ((TextView) rows.getChildAt(i)).getText().toString());
        }

        ClassicUi.pickSuggestion(what, 0);
        assertEquals(expected.get(0)[0], what.getText().toString());
        // A pick writes the title into the text and the stub's id into the view's tag.
        assertEquals(expected.get(0)[1], what.getTag());

        // typing on after a pick drops the id: the search then sends the typed text only
        what.append("x");
        assertNull(what.getTag());
    }

    @Test
    public void pickedPlaceFillsTheWhereId() throws Exception {
        MainActivity main = ClassicUi.start();
        AutoCompleteTextView where = main.findViewById(R.id.new_where_input);

        ClassicUi.typeAndWaitForSuggestions(where, "Ham");
        ClassicUi.pickSuggestion(where, 0);

        // The stub's first place for "Ham" is Hamburg.
        assertEquals("Hamburg", where.getText().toString());
        // The locationLive request carries the typed prefix, not the picked place.
        assertEquals("Ham", lastRequest("search/locationLive").get("text"));
        // Only the presence of the place id is checked, not its value.
        assertNotNull(where.getTag());
    }

    @Test
    public void searchWithTitleAndPlaceOpensResultsForThatInput() throws Exception {
        onboardingDone();
        MainActivity main = ClassicUi.start();
        AutoCompleteTextView what = main.findViewById(R.id.new_what_input);
        AutoCompleteTextView where = main.findViewById(R.id.new_where_input);
        ClassicUi.typeAndWaitForSuggestions(what, "Verkäufer");
        // This relies on the stub's first suggestion for "Verkäufer" being that same title, as
        // asserted below.
        ClassicUi.pickSuggestion(what, 0);
        where.setText("Berlin");

        search(main);
        NewDetailFragment results = ClassicUi.awaitScreen(main, NewDetailFragment.class);

        // The result screen receives its SearchParams wrapped with Parceler under the argument key
        // "params".
        SearchParams shown = Parcels.unwrap(results.getArguments().getParcelable("params"));
        assertEquals("Verkäufer", shown.what);
        assertEquals("Berlin", shown.where);
        // The radius was never set in this test, so "20" is the search screen's default.
        assertEquals("20", shown.radius);
        // Waits for the search request that carries the title id before reading it back, so
        // lastRequest does not see an earlier request or none.
        ResultScreens.awaitRequest("jw_jobname_id=");
        Map<String, String> sent = lastRequest("mobile/search");
        assertEquals("Verkäufer", sent.get("jw_jobname"));
        // The id sent is the one the pick stored in the field's tag.
        assertEquals(what.getTag(), sent.get("jw_jobname_id"));
        assertEquals("Berlin", sent.get("jw_jobort"));
        assertEquals("20", sent.get("jw_ort_distance"));
        // the search is the last one and heads the history of the search screen
        assertEquals("Verkäufer", ActivityHelper.getLastSearch(main).what);
        List<SearchHistoryItem> history = QuatetraApp.getInstance().getSearchHistory();
        // The new search is at position 0 of the history, and its stored parameters use the
        // request key names.
        assertEquals("Berlin", history.get(0).getSearchParams().get("jw_jobort"));
    }

    @Test
    public void emptyTitleSearchesAllJobsOfThePlace() throws Exception {
        onboardingDone();
        MainActivity main = ClassicUi.start();
        ((TextView) main.findViewById(R.id.new_where_input)).setText("Hamburg");

        search(main);
        NewDetailFragment results = ClassicUi.awaitScreen(main, NewDetailFragment.class);

        SearchParams shown = Parcels.unwrap(results.getArguments().getParcelable("params"));
        // An empty title is passed on as an empty string, not null.
        assertEquals("", shown.what);
        // Waits until two mobile/search requests have been recorded, then reads the newest one.
        ClassicBoot.idleUntil(() -> ResultScreens.requests("mobile/search") >= 2, ClassicUi.WAIT);
        Map<String, String> sent = lastRequest("mobile/search");
        // With no title, jw_jobname is left out of the request rather than sent empty.
        assertFalse(sent.containsKey("jw_jobname"));
        assertEquals("Hamburg", sent.get("jw_jobort"));
    }

    @Test
    public void firstSearchAndChangedTitleLeadToTheOnboarding() throws Exception {
        // Without onboardingDone, this first search goes to the onboarding instead of the results.
        MainActivity main = ClassicUi.start();
        ((TextView) main.findViewById(R.id.new_what_input)).setText("Koch");

        search(main);
        OnboardingFragment onboarding = ClassicUi.awaitScreen(main, OnboardingFragment.class);
        assertEquals("skill", onboarding.getArguments().getString("target"));
        // Opening the skills page sets the onboarding step to 2.
        assertEquals(2, ActivityHelper.getOnboardingStep(main));

        // after a search, a search for another title asks for the skills again, with the step reset
        SearchParams last = new SearchParams();
        last.what = "Koch";
        // Storing a last search for "Koch" stands for a finished search, so the next search has a
        // changed title.
        ActivityHelper.saveLastSearch(main, last);
        main.onBackPressed();
        ClassicUi.awaitScreen(main, NewSearchFragment.class);
        ((TextView) main.findViewById(R.id.new_what_input)).setText("Erzieher");
        search(main);
        onboarding = ClassicUi.awaitScreen(main, OnboardingFragment.class);
        // The onboarding receives the new title under the "what" argument.
        assertEquals("Erzieher", onboarding.getArguments().getString("what"));
        assertEquals(0, ActivityHelper.getOnboardingStep(main));
    }

    @Test
    public void searchWhileServerUnreachableShowsNoConnection() throws Exception {
        onboardingDone();
        MainActivity main = ClassicUi.start();
        // Points the reachability check at a local port where no server is expected, so the search
        // sees the server as unreachable.
        System.setProperty(ApiClient.REACHABILITY_PROPERTY, "127.0.0.1:1");

        search(main);

        ClassicUi.awaitScreen(main, NoConnectionFragment.class);
    }

    @Test
    public void locationButtonWithoutPlayServicesKeepsThePlace() throws Exception {
        MainActivity main = ClassicUi.start();
        AutoCompleteTextView where = main.findViewById(R.id.new_where_input);
        where.setText("Köln");

        // without the permission a tap on the location icon only asks for it
        tapRightIcon(where);
        // Only the first entry of the last permission request is checked.
        assertTrue(shadowOf(main).getLastRequestedPermission().requestedPermissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION));

        // with it, the fused location client of Play services (missing here) gives no fix: after
        // the wait the field keeps its text and the icon stops turning
        shadowOf(QuatetraApp.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        where.setTag("4");
        tapRightIcon(where);
        // Waits up to 15000 ms of idling for the tag to become null.
        ClassicBoot.idleUntil(() -> where.getTag() == null, 15000);
        assertEquals("Köln", where.getText().toString());
        NewSearchFragment search = (NewSearchFragment) ClassicUi.screen(main);
        // Reads the private field by reflection; null means no spin animation is held any more.
        assertNull(org.robolectric.util.ReflectionHelpers.getField(search, "locationAnimator"));
    }

    private static void tapRightIcon(TextView field) {
        long now = SystemClock.uptimeMillis();
        // One pixel inside the right edge at half the height, which is where the field's right
        // icon is drawn.
        float x = field.getRight() - 1;
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, field.getHeight() / 2f, 0);
        up.setLocation(x, field.getHeight() / 2f);
        // Only an ACTION_UP event is dispatched, with no ACTION_DOWN before it; the test relies on
        // the field reacting to the up event alone.
        field.dispatchTouchEvent(up);
        // Runs the work the tap posted before the caller makes its assertions.
        ClassicUi.idle();
    }
}
