/*
 * Robolectric tests that drive the real MainActivity to a search's result list, tap one row and
 * check the JobDetailActivity it starts. A stub HTTP server is started before each test and
 * stopped after it. tapRow runs the search through ResultScreens, waits for the row's view holder,
 * clicks it and takes the next started activity from ClassicBoot. The first test checks the loaded
 * page, the title, the injected script and the favourite toggle stored through SugarRecord. The
 * second checks that applying by mail starts nothing until a mail handler is registered with the
 * shadow package manager.
 */
package de.quatetra.jana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.orm.SugarRecord;

import de.quatetra.app.R;
import de.quatetra.jana.activity.JobDetailActivity;
import de.quatetra.jana.activity.MainActivity;
import de.quatetra.jana.database.Djob;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/** The offer's page (JobDetailActivity), opened from a tapped row of a search's result list, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QuatetraApp.class)
public class JobDetailActivityTest {

    /**
     * Built by ResultScreens.start in setUp; tapRow searches through it, and the favourite test
     * reads its drawer.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The server is started before the activity, since every search these tests run goes to
        // it.
        ClassicBoot.startServer();
        main = ResultScreens.start();
    }

    @After
    public void tearDown() {
        // Stopped after each test so the next setUp can start it again.
        ClassicBoot.stopServer();
    }

    /** Searches, switches the cards to the list and taps the row; returns the detail activity MainActivity starts. */
    private JobDetailActivity tapRow(String what, int position) throws InterruptedException {
        // resultList is asked for position + 1 rows so the tapped row exists; for position 1 it
        // waits for two rows.
        RecyclerView list = ResultScreens.list(ResultScreens.resultList(main, what, position + 1), R.id.joblist);
        // Rows bind after the data arrives, so the test polls for up to 20000 ms to keep the click
        // below from hitting a null holder.
        ClassicBoot.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 20000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The cast holds only if the click starts JobDetailActivity; ClassicBoot.next waits up to
        // 20000 ms for the started activity.
        return (JobDetailActivity) ClassicBoot.next(20000);
    }

    /**
     * Reads an asset through the app's AssetManager as UTF-8 text; try-with-resources closes the
     * stream, and a missing asset throws out of the test.
     */
    private static String asset(String name) throws Exception {
        try (InputStream in = QuatetraApp.getInstance().getAssets().open(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void loadsTheOffersPageAndItsFavouriteButtonStoresIt() throws Exception {
        // Row 1 is the second of five results, which is why the title below reads "Job 2 von 5"
        // and the page is job 1007.
        JobDetailActivity detail = tapRow("Koch", 1);

        WebView page = detail.findViewById(R.id.jobDetail);
        ShadowWebView shadowPage = shadowOf(page);
        // The URL is built from the stub's base URL, so the check does not depend on the port the
        // stub was given.
        assertEquals(ClassicBoot.server.baseUrl() + "job/1007.html", shadowPage.getLastLoadedUrl());
        assertEquals("Job 2 von 5", detail.getSupportActionBar().getTitle().toString());
        assertTrue(page.getSettings().getJavaScriptEnabled());
        View apply = detail.findViewById(R.id.application);
        // The application button is shown only after later work finishes, so the test waits for it
        // instead of asserting at once.
        ClassicBoot.idleUntil(() -> apply.getVisibility() == View.VISIBLE, 20000);

        // a finished page gets jQuery and mobile-apply.js from the app's assets, then jam_auto() runs
        shadowPage.getWebViewClient().onPageFinished(page, shadowPage.getLastLoadedUrl());
        // ShadowWebView renders nothing, so onPageFinished is called by hand above; the last
        // evaluated script must then be the jam_auto() call.
        assertEquals("jam_auto();", shadowPage.getLastEvaluatedJavascript());
        assertTrue(asset("jquery-3.5.1.min.js").startsWith("/*! jQuery v3.5.1"));
        assertTrue(asset("mobile-apply.js").contains("function jam_auto()"));

        // The first mark_fav sets job 1007 to FAV, and the drawer's saved-jobs title gains " (1)".
        ResultScreens.menu(detail, R.id.mark_fav);
        assertEquals(JobState.FAV.ordinal(), SugarRecord.findById(Djob.class, 1007L).state);
        NavigationView drawer = main.findViewById(R.id.nav_view);
        assertEquals(main.getString(R.string.gemerkte_jobs) + " (1)", drawer.getMenu().findItem(R.id.nav_savedjobs).getTitle().toString());

        ResultScreens.menu(detail, R.id.mark_fav);
        // The second mark_fav switches it off again, and the state lands on READ, not NONE.
        assertEquals(JobState.READ.ordinal(), SugarRecord.findById(Djob.class, 1007L).state);
    }

    @Test
    public void applyByMailNeedsAMailApp() throws Exception {
        // Row 0 is a different offer, whose mail address is checked at the end.
        JobDetailActivity detail = tapRow("Koch", 0);
        View apply = detail.findViewById(R.id.application);
        ClassicBoot.idleUntil(() -> apply.getVisibility() == View.VISIBLE, 20000);

        apply.performClick();
        ClassicBoot.idleUntil(() -> true, 0);
        // No activity resolves a mail intent yet, so the click starts nothing.
        assertNull(shadowOf(QuatetraApp.getInstance()).getNextStartedActivity());

        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "example.mail";
        mailApp.activityInfo.name = "example.mail.Compose";
        // Registers a handler for ACTION_SEND with type message/rfc822; after that the same click
        // starts an intent, and the intent it starts is a SENDTO with a mailto URI.
        shadowOf(detail.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("message/rfc822"), mailApp);
        ResultScreens.settle(500);
        apply.performClick();

        Intent mail = shadowOf(QuatetraApp.getInstance()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The address is the row 0 offer's contact as the stub serves it.
        assertEquals(Uri.parse("mailto:ausbildung@kantine-am-park.example"), mail.getData());
    }
}
