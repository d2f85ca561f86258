/*
 * Tests StartActivity's three outcomes under Robolectric, with the server started and stopped
 * around each test. With the server's default version list, the start syncs and hands over to
 * MainActivity, which shows NewSearchFragment. With a compatible-version list holding only V_2_0,
 * it shows the update-required alert instead. With no active network, it shows the offline alert.
 */
package de.quatetra.jana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import de.quatetra.app.R;
import de.quatetra.jana.activity.MainActivity;
import de.quatetra.jana.activity.NewSearchFragment;
import de.quatetra.jana.activity.StartActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The classic app's start against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QuatetraApp.class)
public class StartActivityTest {

    @Before
    public void setUp() {
        ClassicBoot.startServer();
    }

    @After
    public void tearDown() {
        ClassicBoot.stopServer();
    }

    @Test
    public void compatibleVersionSyncsAndOpensMainScreen() throws Exception {
        ClassicBoot.launch();
        // The activity the launch leads to, waited for with the same 20000 used by the other
        // waits.
        Activity main = ClassicBoot.next(20000);

        assertTrue(main instanceof MainActivity);
        assertEquals(View.VISIBLE, main.findViewById(R.id.navigationViewNew).getVisibility());
        assertNotNull(main.findViewById(R.id.nav_view));
        assertNotNull(main.findViewById(R.id.drawer_layout));
        // The search screen is expected to be the first fragment placed in main_container.
        assertTrue(((MainActivity) main).getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof NewSearchFragment);
        // the sync leaves the app on the market it had, on a first start the first one
        assertEquals(main.getResources().getStringArray(R.array.jobmarkets)[0], QuatetraApp.getInstance().getJobMarket());
    }

    @Test
    public void incompatibleVersionShowsUpdateDialog() throws Exception {
        // The app's own version is expected to be missing from this one-entry list, which leads to
        // the update alert.
        ClassicBoot.server.setCompatibleVersions("V_2_0");
        StartActivity start = ClassicBoot.launch().get();
        // The alert comes only after the server's answer, so the test polls for it.
        ClassicBoot.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 20000);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(start.getString(R.string.error_start_update_required), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void offlineStartShowsOfflineDialog() {
        Context app = QuatetraApp.getInstance();
        // A null active network makes the device look offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        StartActivity start = ClassicBoot.launch().get();

        // Read right after the launch with no wait: the offline alert is expected at once.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(start.getString(R.string.no_internet_connection), shadowOf(dialog).getMessage().toString());
    }
}
