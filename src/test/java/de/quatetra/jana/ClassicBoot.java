package de.quatetra.jana;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import butterknife.internal.DebouncingOnClickListener;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FcmBroadcastProcessor;

import com.quatetra.core.Windows;

import de.quatetra.jana.activity.StartActivity;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import retrofit2.Retrofit;

import stubserver.JobSearchStubServer;

/**
 * The host's part of starting the classic app under Robolectric: the stub job-search server on
 * 127.0.0.1, the app's settings pointed at it (base URL and reachability check), then StartActivity
 * and whatever activity it starts.
 */
final class ClassicBoot {
    static JobSearchStubServer server;

    static void startServer() {
        // Butter Knife's @OnClick ignores taps until its re-enabling post runs on the main looper; a test
        // ending right after a tap leaves it pending, Robolectric drops it, and every later click would be ignored.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        server = JobSearchStubServer.start(0);
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.baseUrl());
        System.setProperty(ApiClient.REACHABILITY_PROPERTY, "127.0.0.1:" + server.port());
    }

    /**
     * Ends a test: the app's calls still under way answer and their callbacks run in this test (else they would
     * run in the next one, on this test's closed database and screens), then its windows close and the stub stops.
     */
    static void stopServer() {
        Retrofit retrofit = ReflectionHelpers.getStaticField(ApiClient.class, "retrofit");
        if (retrofit != null) {
            Dispatcher calls = ((OkHttpClient) retrofit.callFactory()).dispatcher();
            try {
                idleUntil(() -> calls.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle(), 20000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        Windows.closeAll();
        server.stop();
    }

    /** Runs the main looper until the condition holds; the app's network calls answer on other threads meanwhile. */
    static void idleUntil(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        // at least a minute: on a loaded machine the stub server and Robolectric's threads are slow
        long end = System.currentTimeMillis() + Math.max(timeoutMillis, 60_000);
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the AsyncTasks started so far are done in the background; their results wait on the main looper. */
    static void awaitAsyncTasks() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await(60, TimeUnit.SECONDS);
    }

    /**
     * StartActivity as the launcher starts it, as on a fresh install: Robolectric keeps library statics between
     * tests, so the FirebaseApp and firebase-messaging's service connection of an earlier test are dropped.
     */
    static ActivityController<StartActivity> launch() {
        FirebaseApp.clearInstancesForTest();
        FcmBroadcastProcessor.reset();
        return Robolectric.buildActivity(StartActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
    }

    /** Waits for the activity the given one starts and starts it the way Android would. */
    static Activity next(long timeoutMillis) throws InterruptedException {
        final Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(QuatetraApp.getInstance()).getNextStartedActivity()) != null, timeoutMillis);
        try {
            Class<? extends Activity> type = Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, started[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
