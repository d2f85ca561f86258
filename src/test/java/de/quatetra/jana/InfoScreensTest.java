/*
 * Tests the info screens reached from the drawer and the no-connection screen. Each test starts
 * MainActivity through ClassicUi against a fresh stub server that setUp starts and tearDown stops.
 * Screens are opened as a user would open them, by drawer entry or button, and awaited in
 * main_container before any check. The no-connection test switches the reachability address in a
 * system property between a dead port and the stub's port to steer the app's connectivity check,
 * including a retry whose result arrives after the user has gone back.
 */
package de.quatetra.jana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import de.quatetra.app.R;
import de.quatetra.jana.activity.ActivityHelper;
import de.quatetra.jana.activity.ImpressumFragment;
import de.quatetra.jana.activity.LocalWebViewFragment;
import de.quatetra.jana.activity.MainActivity;
import de.quatetra.jana.activity.NewSearchFragment;
import de.quatetra.jana.activity.NoConnectionFragment;
import de.quatetra.jana.activity.PrivacyFragment;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The classic app's about page, imprint, privacy statement and no-connection screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QuatetraApp.class)
public class InfoScreensTest {

    @Before
    public void setUp() {
        // Must run before ClassicUi.start, because the app reads the stub's base URL and
        // reachability address from system properties.
        ClassicBoot.startServer();
    }

    @After
    public void tearDown() {
        // Lets calls still in flight finish within this test before the windows close and the stub
        // stops.
        ClassicBoot.stopServer();
    }

    @Test
    public void aboutShowsTheRawAboutPage() throws Exception {
        MainActivity main = ClassicUi.start();

        ClassicUi.drawer(main, R.id.nav_about);
        ClassicUi.awaitScreen(main, LocalWebViewFragment.class);

        String about;
        // The expected page is the raw resource read as UTF-8, compared with exactly the data the
        // WebView received through loadDataWithBaseURL.
        try (InputStream in = main.getResources().openRawResource(R.raw.about)) {
            about = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        WebView page = main.findViewById(R.id.aboutWebView);
        assertEquals(about, shadowOf(page).getLastLoadDataWithBaseURL().data);
        assertEquals(main.getString(R.string.about_us_title), main.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void imprintLeadsToPrivacyAndNeedsApps() throws Exception {
        MainActivity main = ClassicUi.start();

        ClassicUi.drawer(main, R.id.nav_imprint);
        ClassicUi.awaitScreen(main, ImpressumFragment.class);
        assertEquals("Impressum", main.getSupportActionBar().getTitle().toString());
        // The bottom navigation is hidden while the imprint is shown.
        assertEquals(View.GONE, main.findViewById(R.id.navigationViewNew).getVisibility());

        // no browser and no mail app on this device
        main.findViewById(R.id.Leitung_agb).performClick();
        // The Robolectric device has no browser or mail app to resolve the intents, so each click
        // ends in a toast instead. The expected texts are the German strings the app shows.
        assertEquals("Es ist keine Browser App vorhanden.", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.info_button).performClick();
        assertEquals("Es ist keine E-Mail App vorhanden.", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.Leitung_Datenschutz).performClick();
        ClassicUi.awaitScreen(main, PrivacyFragment.class);
        // The privacy screen reached from the imprint shows the full classic privacy text.
        assertEquals(main.getString(R.string.classic_privacy_text), ((TextView) main.findViewById(R.id.privacy_text)).getText().toString());
    }

    @Test
    public void drawerOpensThePrivacyStatement() throws Exception {
        MainActivity main = ClassicUi.start();

        ClassicUi.drawer(main, R.id.datenschutz);

        ClassicUi.awaitScreen(main, PrivacyFragment.class);
        // Only checks that some text is shown.
        assertTrue(((TextView) main.findViewById(R.id.privacy_text)).getText().length() > 0);
    }

    @Test
    public void noConnectionRetriesUntilTheServerIsReachable() throws Exception {
        // Set before start, so MainActivity comes up with onboarding step 0 stored.
        ActivityHelper.setOnboardingStep(QuatetraApp.getInstance(), 0);
        MainActivity main = ClassicUi.start();
        // Nothing listens on port 1 of localhost, so from here on the reachability check fails and
        // a new search leads to the no-connection screen.
        System.setProperty(ApiClient.REACHABILITY_PROPERTY, "127.0.0.1:1");
        main.findViewById(R.id.new_search_button).performClick();
        ClassicUi.awaitScreen(main, NoConnectionFragment.class);
        assertEquals(View.GONE, main.findViewById(R.id.navigationViewNew).getVisibility());

        main.findViewById(R.id.b_retry).performClick();
        // The retry's check runs off the main thread, so the test waits for the toast instead of
        // reading it at once.
        ClassicBoot.idleUntil(() -> ShadowToast.getLatestToast() != null, ClassicUi.WAIT);
        assertEquals("Verbindung fehlgeschlagen. Bitte prüfen Sie ihre Internetverbindung", ShadowToast.getTextOfLatestToast());

        // With the check pointed back at the stub, the next retry succeeds and returns to the
        // search screen, and the bottom navigation is shown again.
        System.setProperty(ApiClient.REACHABILITY_PROPERTY, "127.0.0.1:" + ClassicBoot.server.port());
        main.findViewById(R.id.b_retry).performClick();
        NewSearchFragment search = ClassicUi.awaitScreen(main, NewSearchFragment.class);
        assertEquals(View.VISIBLE, main.findViewById(R.id.navigationViewNew).getVisibility());

        // a retry whose check ends after the screen was left back opens nothing
        System.setProperty(ApiClient.REACHABILITY_PROPERTY, "127.0.0.1:1");
        main.findViewById(R.id.new_search_button).performClick();
        ClassicUi.awaitScreen(main, NoConnectionFragment.class);
        // Counted before the late retry, so the back press can be shown to pop exactly one entry.
        int backStack = main.getSupportFragmentManager().getBackStackEntryCount();
        System.setProperty(ApiClient.REACHABILITY_PROPERTY, "127.0.0.1:" + ClassicBoot.server.port());
        main.findViewById(R.id.b_retry).performClick();
        // Back is pressed before the retry's check has answered, so the check ends after its
        // screen is gone.
        main.onBackPressed();
        // Lets the pending AsyncTask finish in the background, then runs its result on the main
        // looper, so any screen it opened would be showing by now.
        ClassicBoot.awaitAsyncTasks();
        ClassicUi.idle();
        // The same NewSearchFragment instance is still shown and the back stack is one entry
        // shorter, so the late retry pushed nothing.
        assertEquals(search, ClassicUi.screen(main));
        assertEquals(backStack - 1, main.getSupportFragmentManager().getBackStackEntryCount());
    }
}
