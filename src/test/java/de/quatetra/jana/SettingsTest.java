/*
 * Tests the classic app's two settings switches under Robolectric. The statistics switch, stored
 * in a single PrivacySettings row, decides whether trackUiAction events reach the
 * FirebaseAnalytics log. Each toggle of the job-alert switch is stored, readable through
 * ActivityHelper, and sends a jAlert_popup_preferences event. sentEvents collects the logged
 * messages and sent matches one of them by name. openSettings reaches SettingsFragment through the
 * drawer. The statistics test starts MainActivity again to check that the choice holds after a new
 * start.
 */
package de.quatetra.jana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Switch;

import de.quatetra.app.R;
import de.quatetra.jana.activity.ActivityHelper;
import de.quatetra.jana.activity.MainActivity;
import de.quatetra.jana.activity.SettingsFragment;
import de.quatetra.jana.database.PrivacySettings;

import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** The classic app's settings: the statistics switch (analytics) and the job-alert switch. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QuatetraApp.class)
public class SettingsTest {

    @Before
    public void setUp() {
        ClassicBoot.startServer();
    }

    @After
    public void tearDown() {
        ClassicBoot.stopServer();
    }

    /** Analytics events that went out (the Firebase Analytics stand-in logs each one it sends). */
    private static List<String> sentEvents() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            events.add(item.msg);
        }
        return events;
    }

    private static boolean sent(String event) {
        for (String e : sentEvents()) {
            // The trailing space makes "ui_action" match only that event name, not a longer one
            // such as "ui_action_done".
            if (e.startsWith(event + " ")) {
                return true;
            }
        }
        return false;
    }

    private static SettingsFragment openSettings(MainActivity main) throws Exception {
        ClassicUi.drawer(main, R.id.settings);
        return ClassicUi.awaitScreen(main, SettingsFragment.class);
    }

    @Test
    public void statisticsSwitchTurnsAnalyticsOffAndOn() throws Exception {
        MainActivity main = ClassicUi.start();
        openSettings(main);
        Switch statistics = main.findViewById(R.id.privacy_button);
        // On a first start statistics are on.
        assertTrue(statistics.isChecked());

        statistics.performClick();
        assertFalse(SugarRecord.first(PrivacySettings.class).sendStatistics);
        // The toggle updates the one stored row instead of adding another, so the count stays 1.
        assertEquals(1, SugarRecord.count(PrivacySettings.class));
        // Clearing the log leaves only what is logged after the switch-off, so an earlier
        // ui_action event cannot make the check below fail.
        ShadowLog.clear();
        QuatetraApp.getInstance().trackUiAction("probe_off", true);
        // If the check fails, its message lists every event sent.
        assertFalse(sentEvents().toString(), sent("ui_action"));

        // a new start keeps them off
        MainActivity again = ClassicUi.start();
        QuatetraApp.getInstance().trackUiAction("probe_restart", true);
        // The log was not cleared after the restart, so this check covers everything since the
        // switch-off, including the new start.
        assertFalse(sent("ui_action"));

        openSettings(again);
        statistics = again.findViewById(R.id.privacy_button);
        assertFalse(statistics.isChecked());
        statistics.performClick();
        assertTrue(SugarRecord.first(PrivacySettings.class).sendStatistics);
        QuatetraApp.getInstance().trackUiAction("probe_on", true);
        assertTrue(sent("ui_action"));
    }

    @Test
    public void jobAlertSwitchStoresTheChoiceAndReportsTheFirstDeactivation() throws Exception {
        MainActivity main = ClassicUi.start();
        openSettings(main);
        Switch jobAlert = main.findViewById(R.id.jalert_switch);
        assertTrue(jobAlert.isChecked());

        // Three clicks in turn: off, on, off. Each click is expected to send its own report.
        jobAlert.performClick();
        assertFalse(ActivityHelper.isJobAlertEnabled(main));
        jobAlert.performClick();
        assertTrue(ActivityHelper.isJobAlertEnabled(main));
        jobAlert.performClick();

        List<String> reports = new ArrayList<>();
        for (String e : sentEvents()) {
            if (e.startsWith("jAlert_popup_preferences ")) {
                reports.add(e);
            }
        }
        // The reports come in click order: the first deactivation, the reactivation, then a later
        // deactivation labelled as a repeated one.
        assertEquals(3, reports.size());
        assertTrue(reports.get(0), reports.get(0).contains("firstDeact=first deactivation"));
        assertTrue(reports.get(1), reports.get(1).contains("Act_Deact=reactivation"));
        assertTrue(reports.get(2), reports.get(2).contains("firstDeact=multiple deactivation"));
        // An odd number of clicks leaves the job alert off.
        assertFalse(ActivityHelper.isJobAlertEnabled(main));
    }
}
