/*
 * Tests job alarms across the stub server, the app's database and its screens. Most tests pick the
 * last job market, register the device with it, and run and subscribe a search directly at the
 * stub through ApiClient. Only then do they start the app and open the alarm tab, so the alarm the
 * app lists comes from the server's meta result. A helper asks the stub for a subscription's
 * new-job count and returns -1 once the search is no longer listed. Other tests feed
 * JWFirebaseMessagingService a new token and push messages, then check the device registration,
 * the posted notification and where tapping it leads.
 */
package de.quatetra.jana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.RemoteMessage;

import de.quatetra.app.R;
import de.quatetra.jana.activity.ActivityHelper;
import de.quatetra.jana.activity.EmptyJobAlarmFragment;
import de.quatetra.jana.activity.JobAlarmListFragment;
import de.quatetra.jana.activity.JobListFragment;
import de.quatetra.jana.activity.MainActivity;
import de.quatetra.jana.activity.StartActivity;
import de.quatetra.jana.database.Dsearches;
import de.quatetra.jana.network.SearchParams;
import de.quatetra.jana.network.response.MetaResult;
import de.quatetra.jana.service.JWFirebaseMessagingService;

import com.orm.SugarRecord;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The classic app's job alarms (list, open, delete) and the push message that leads to them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QuatetraApp.class)
public class JobAlarmTest {

    @Before
    public void setUp() {
        ClassicBoot.startServer();
    }

    @After
    public void tearDown() {
        ClassicBoot.stopServer();
    }

    /** The market chosen before the start, the last one; StartActivity's sync keeps it. */
    private static void onStartMarket() {
        // Takes the last entry of the jobmarkets array, set before the start so StartActivity's
        // sync finds it already chosen.
        String[] markets = QuatetraApp.getInstance().getResources().getStringArray(R.array.jobmarkets);
        QuatetraApp.getInstance().setJobMarket(markets[markets.length - 1]);
    }

    /** Runs a search for the title at the stub and subscribes this device to it there; returns the search id. */
    private static String subscribeAtStub(String title) throws Exception {
        SearchParams params = new SearchParams();
        params.what = title;
        // Runs the search blocking on the test thread to get the search id the stub assigns. A
        // missing body ends the test with an exception.
        String searchId = ApiClient.getService().search(params.toMap()).execute().body().getSearchId();
        // Once subscribed at the stub, the search appears among the device's subscribed searches
        // in the next meta result.
        assertEquals("SUBSCRIBED", ApiClient.subscribe(searchId).getStatus());
        return searchId;
    }

    private static int newJobs(String searchId) {
        // Fetches a fresh meta result on each call, so the count reflects the stub's current
        // state.
        for (MetaResult.SubscribedSearch s : ApiClient.fetchMetaResult().getSearches()) {
            if (s.getSearchId().equals(searchId)) {
                return s.getNewJobsCount();
            }
        }
        // -1 is a count the stub cannot report; it marks a search that is no longer among the
        // subscribed ones.
        return -1;
    }

    private static JobAlarmListFragment openJobAlarms(MainActivity main) throws Exception {
        ((BottomNavigationView) main.findViewById(R.id.navigationViewNew)).setSelectedItemId(R.id.job_alert);
        return ClassicUi.awaitScreen(main, JobAlarmListFragment.class);
    }

    @Test
    public void alarmSubscribedAtTheStubListsWithItsCountAndLongPressRemovesIt() throws Exception {
        onStartMarket();
        // Registers with a fixed token, so the stub knows the device before the subscription is
        // made.
        QuatetraApp.getInstance().registerMarket(QuatetraApp.getInstance().getJobMarket(), "stub-push-token");
        String searchId = subscribeAtStub("Koch");
        int count = newJobs(searchId);
        // The stub must report several new jobs, so the row text below is checked against a real
        // count.
        assertTrue(count > 1);

        MainActivity main = ClassicUi.start();
        openJobAlarms(main);
        ListView list = main.findViewById(R.id.job_alarm_list);
        assertEquals(1, list.getCount());
        // Each row is the label built from the search id, followed by a second line with the
        // stub's new-job count, as Dsearches.toString renders it.
        assertEquals(main.getString(R.string.job_alarm_label, searchId) + "\nEs wurden " + count + " neue Jobs gefunden.",
                ((TextView) list.getChildAt(0)).getText().toString());

        // A long press only asks for confirmation; nothing is removed yet.
        list.getChildAt(0).performLongClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.confirm_delete_subscription, main.getString(R.string.job_alarm_label, searchId)),
                shadowOf(confirm).getMessage().toString());
        // Confirming unsubscribes at the stub and deletes the local record. With no alarm left,
        // the empty-alarms screen replaces the list.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        ClassicUi.awaitScreen(main, EmptyJobAlarmFragment.class);
        // The local record is keyed by the search id parsed as a long, and it is gone. The stub no
        // longer lists the search (-1) and received the unsubscribe request for this id.
        assertNull(SugarRecord.findById(Dsearches.class, Long.parseLong(searchId)));
        assertEquals(-1, newJobs(searchId));
        assertEquals(searchId, NewSearchFragmentTest.lastRequest("mobile/unsubscribeSearch").get("jw_subscribed_search"));
    }

    @Test
    public void openingAnAlarmRunsItsSubscribedSearch() throws Exception {
        onStartMarket();
        QuatetraApp.getInstance().registerMarket(QuatetraApp.getInstance().getJobMarket(), "stub-push-token");
        String searchId = subscribeAtStub("Pflegekraft");

        MainActivity main = ClassicUi.start();
        openJobAlarms(main);
        ListView list = main.findViewById(R.id.job_alarm_list);
        // A tap on the only row opens its results.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));

        JobListFragment results = ClassicUi.awaitScreen(main, JobListFragment.class);
        // The result screen is told to run a subscribed search rather than a free-text one, and
        // the request it sends carries the subscription's id.
        assertEquals("SUBSCRIBED_SEARCH", results.getArguments().getString("TYPE"));
        // Waits until a search request with the subscribed-search parameter has reached the stub
        // before reading it.
        ResultScreens.awaitRequest("jw_subscribed_search=");
        assertEquals(searchId, NewSearchFragmentTest.lastRequest("mobile/search").get("jw_subscribed_search"));
    }

    @Test
    public void deleteRefusedByTheStubKeepsTheAlarm() throws Exception {
        onStartMarket();
        QuatetraApp.getInstance().registerMarket(QuatetraApp.getInstance().getJobMarket(), "stub-push-token");
        String searchId = subscribeAtStub("Erzieher");
        MainActivity main = ClassicUi.start();
        openJobAlarms(main);
        ListView list = main.findViewById(R.id.job_alarm_list);

        // The stub answers the next unsubscribe request with HTTP 500.
        ClassicBoot.server.failNext("mobile/unsubscribeSearch", 500);
        list.getChildAt(0).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ClassicBoot.idleUntil(() -> NewSearchFragmentTest.lastRequest("mobile/unsubscribeSearch") != null, ClassicUi.WAIT);
        // The failure callback runs after the stub has recorded the request; the short pause and
        // the idle let it reach the screen before the checks.
        Thread.sleep(300);
        ClassicUi.idle();

        // Nothing was removed: the list stays, the local record remains and the stub still reports
        // the subscription.
        assertTrue(ClassicUi.screen(main) instanceof JobAlarmListFragment);
        assertNotNull(SugarRecord.findById(Dsearches.class, Long.parseLong(searchId)));
        assertTrue(newJobs(searchId) >= 0);
    }

    @Test
    public void newTokenRegistersAndPushNotificationOpensTheJobAlarms() throws Exception {
        onStartMarket();
        JWFirebaseMessagingService service = Robolectric.setupService(JWFirebaseMessagingService.class);

        // a new push token registers the device with the market
        service.onNewToken("token-42");
        // Checked right after onNewToken with no wait, so the register request has reached the
        // stub by the time the call returns. The token is also stored where ActivityHelper reads
        // it.
        assertEquals("token-42", NewSearchFragmentTest.lastRequest("mobile/register").get("jw_registration_token"));
        assertNotNull(QuatetraApp.getInstance().getUniqueId());
        assertEquals("token-42", ActivityHelper.getPushToken(service));
        String searchId = subscribeAtStub("Lagerhelfer");

        // a message with new offers posts the notification
        service.onMessageReceived(new RemoteMessage.Builder("jobs@push").addData("countOfNewAds", "3").build());
        // The push carries countOfNewAds 3, and that number must appear in the notification text
        // through the push_message string.
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // One message yields exactly one notification.
        assertEquals(1, posted.size());
        assertEquals(service.getString(R.string.push_message, 3), shadowOf(posted.get(0)).getContentText().toString());

        // tapping it starts the app on its job alarms
        Intent tapped = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        // The notification opens StartActivity rather than MainActivity. Its saved intent is
        // replayed here the way Android would replay it on a tap.
        assertEquals(StartActivity.class.getName(), tapped.getComponent().getClassName());
        Robolectric.buildActivity(StartActivity.class, tapped).setup();
        Activity next = ClassicBoot.next(ClassicUi.WAIT);
        MainActivity main = (MainActivity) next;
        // StartActivity passes the JOB_ALARM flag on to MainActivity, which then opens the alarm
        // list.
        assertTrue(main.getIntent().getBooleanExtra("JOB_ALARM", false));
        ClassicUi.awaitScreen(main, JobAlarmListFragment.class);
        ListView list = main.findViewById(R.id.job_alarm_list);
        // The alarm subscribed after registration is listed. Only the start of the row is
        // compared, because the new-job line after the label depends on the stub.
        assertTrue(((TextView) list.getChildAt(0)).getText().toString().startsWith(main.getString(R.string.job_alarm_label, searchId)));
    }

    @Test
    public void pushWithoutCountPostsNothing() {
        JWFirebaseMessagingService service = Robolectric.setupService(JWFirebaseMessagingService.class);

        // This message has no countOfNewAds entry.
        service.onMessageReceived(new RemoteMessage.Builder("jobs@push").addData("text", "hallo").build());

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a count, the service posts no notification at all.
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }
}
