/*
 * Boots the app end to end under Robolectric against ClassicBoot's stub server and checks the
 * first screen. The test wires up the messaging service for binding, launches StartActivity, and
 * waits for the activity it starts. It then draws that activity's window into a bitmap saved as a
 * PNG. Finally it checks that main_container holds NewSearchFragment and that the push token the
 * app stored is the one sent in the register request. The finally block stops the server, which
 * also lets calls in flight settle within this test.
 */
package de.quatetra.jana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import de.quatetra.app.R;
import de.quatetra.jana.activity.ActivityHelper;
import de.quatetra.jana.activity.NewSearchFragment;
import de.quatetra.jana.service.JWFirebaseMessagingService;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The classic app's start (README): QuatetraApp, then StartActivity as the launcher starts it, against
 * the stub server; writes target/classic-start.png and prints the screen shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = QuatetraApp.class, qualifiers = "w360dp-h640dp-xhdpi")
public class ClassicStartTest {

    @Test
    public void start() throws Exception {
        ClassicBoot.startServer();
        try {
            // the host's part: the service firebase-messaging binds its intents (a new token among them) to
            JWFirebaseMessagingService service = Robolectric.setupService(JWFirebaseMessagingService.class);
            // Robolectric delivers bindService only to a registered component. Registering the
            // service's own binder here lets firebase-messaging hand its intents, the new token
            // among them, to JWFirebaseMessagingService as on a device.
            shadowOf(QuatetraApp.getInstance()).setComponentNameAndServiceForBindService(
                    new ComponentName(service, JWFirebaseMessagingService.class), service.onBind(new Intent("com.google.firebase.MESSAGING_EVENT")));
            ClassicBoot.launch();
            // Waits for the activity StartActivity starts and sets it up. ClassicBoot.idleUntil
            // stretches the 20 seconds asked for here to at least a minute.
            Activity shown = ClassicBoot.next(20000);

            View root = shown.getWindow().getDecorView();
            // In NATIVE graphics mode the decor view has real pixel sizes set by the qualifiers in
            // @Config; at xhdpi's factor of 2, 360dp becomes 720 pixels wide.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/classic-start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Fragment screen = ((AppCompatActivity) shown).getSupportFragmentManager().findFragmentById(R.id.main_container);
            System.out.println("classic app shows " + shown.getClass().getSimpleName()
                    + (screen == null ? "" : " with " + screen.getClass().getSimpleName()) + "; screenshot " + png.getPath()
                    + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
            // Checks only that a non-empty file was written, not what the picture shows.
            assertTrue(png.length() > 0);
            assertTrue(screen instanceof NewSearchFragment);

            // a first start: the push token firebase-messaging hands over is stored and registers the device
            ClassicBoot.idleUntil(() -> ActivityHelper.getPushToken(shown) != null
                    && NewSearchFragmentTest.lastRequest("mobile/register") != null, 20000);
            // The token and the register request arrive asynchronously after the first screen,
            // hence the wait just above. Equality proves that the stored token is the one the
            // device registered with.
            assertEquals(ActivityHelper.getPushToken(shown), NewSearchFragmentTest.lastRequest("mobile/register").get("jw_registration_token"));
        } finally {
            ClassicBoot.stopServer();
        }
    }
}
