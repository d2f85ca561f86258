/*
 * Checks, under Robolectric with a fresh server for each test, that MainActivity shows a
 * RatingDialog only on its fifth start, and that a low rating with feedback closes the dialog and
 * logs a "feedback" analytics event. rateAndSend drives the dialog the way a user would.
 * analyticsSent scans the log lines tagged FirebaseAnalytics for an event name. The second test
 * opens the feedback dialog directly and checks that a two-letter text closes it without any
 * event.
 */
package de.quatetra.jana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.codemybrainsout.ratingdialog.RatingDialog;

import de.quatetra.jana.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** MainActivity's rating dialog (every fifth start) and its feedback dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QuatetraApp.class)
public class RatingDialogTest {

    @Before
    public void setUp() {
        ClassicBoot.startServer();
    }

    @After
    public void tearDown() {
        ClassicBoot.stopServer();
    }

    private static boolean analyticsSent(String event) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            // The name must be followed by a space, so a search for "feedback" matches "feedback
            // ..." but not a longer event name such as "feedback_sent".
            if (item.msg.startsWith(event + " ")) {
                return true;
            }
        }
        return false;
    }

    /** Rates with the given stars, writes the feedback into the form that opens and sends it. */
    private static void rateAndSend(RatingDialog dialog, float stars, String feedback) {
        // The form is expected to be visible right after the rating changes. Both callers rate
        // with two stars or fewer.
        dialog.getRatingBarView().setRating(stars);
        EditText form = dialog.findViewById(com.codemybrainsout.ratingdialog.R.id.dialog_rating_feedback);
        assertEquals(View.VISIBLE, form.getVisibility());
        form.setText(feedback);
        dialog.getFormSumbitTextView().performClick();
        // Called before returning so that the callers' isShowing and analytics checks see what the
        // click led to.
        ClassicUi.idle();
    }

    @Test
    public void fifthStartAsksForARatingAndLowRatingsSendFeedback() throws Exception {
        // Starts 1 to 4 must each leave no dialog. The fifth ClassicUi.start below is the first
        // one expected to show the rating dialog.
        for (int start = 1; start < 5; start++) {
            ClassicUi.start();
            assertNull("start " + start, ShadowDialog.getLatestDialog());
        }
        ClassicUi.start();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof RatingDialog);
        assertTrue(shown.isShowing());

        // Two stars and a whole sentence, unlike the two-letter "ok" of the other test, so this
        // feedback is expected to be sent.
        rateAndSend((RatingDialog) shown, 2, "Die Suche ist zu langsam");

        assertFalse(shown.isShowing());
        assertTrue(analyticsSent("feedback"));
    }

    @Test
    public void feedbackDialogShowsAtOnceAndIgnoresVeryShortText() throws Exception {
        // Only one start, so no rating dialog comes up by itself; the dialog checked here comes
        // from showFeedbackDialog.
        MainActivity main = ClassicUi.start();

        main.showFeedbackDialog();

        RatingDialog dialog = (RatingDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        rateAndSend(dialog, 1, "ok");
        assertFalse(dialog.isShowing());
        // "ok" is two characters long: the dialog still closes, but no feedback event is logged.
        assertFalse(analyticsSent("feedback"));
    }
}
