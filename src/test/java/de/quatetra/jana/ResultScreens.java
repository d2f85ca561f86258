package de.quatetra.jana;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import de.quatetra.app.R;
import de.quatetra.jana.activity.ActivityHelper;
import de.quatetra.jana.activity.JobListFragment;
import de.quatetra.jana.activity.MainActivity;
import de.quatetra.jana.activity.NewDetailFragment;
import de.quatetra.jana.network.SearchParams;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.shadows.ShadowDialog;

/** What the tests of the result screens do as the user does: search, swipe a card, tap a menu item. */
final class ResultScreens {

    /**
     * Starts the app as the launcher does and returns MainActivity once its push token (which job alarms are
     * registered with) is stored, as it is long before a user gets to them.
     */
    static MainActivity start() throws InterruptedException {
        ClassicBoot.launch();
        MainActivity main = (MainActivity) ClassicBoot.next(20000);
        ClassicBoot.idleUntil(() -> ActivityHelper.getPushToken(main) != null, 20000);
        return main;
    }

    /** The search form's call: MainActivity.openDetail with the params and the screen that shows them. */
    static <T extends Fragment> T search(MainActivity main, String what, T screen) {
        SearchParams params = new SearchParams();
        params.what = what;
        main.openDetail(params, screen);
        return screen;
    }

    static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    static RecyclerView list(Fragment screen, int listId) {
        return screen.getView().findViewById(listId);
    }

    /** Waits until the screen's list (cards or rows) holds at least count items. */
    static RecyclerView awaitItems(Fragment screen, int listId, int count) throws InterruptedException {
        ClassicBoot.idleUntil(() -> screen.getView() != null && list(screen, listId).getAdapter() != null
                && list(screen, listId).getAdapter().getItemCount() >= count, 20000);
        return list(screen, listId);
    }

    /** A search's cards, then the view switch of the menu to the list, with at least count rows. */
    static JobListFragment resultList(MainActivity main, String what, int count) throws InterruptedException {
        NewDetailFragment cards = search(main, what, new NewDetailFragment());
        awaitItems(cards, R.id.card_stack_view, 1);
        menu(main, R.id.switch1);
        awaitDialogWith(R.id.showaslist).findViewById(R.id.showaslist).performClick();
        ClassicBoot.idleUntil(() -> shown(main) instanceof JobListFragment, 20000);
        JobListFragment list = (JobListFragment) shown(main);
        RecyclerView rows = awaitItems(list, R.id.joblist, count);
        // until the search answers, the list's one row is its progress row (type 0), which takes no tap
        ClassicBoot.idleUntil(() -> rows.getAdapter().getItemViewType(count - 1) != 0, 20000);
        return list;
    }

    /** Waits until the stub has answered a request whose path and query contain the text. */
    static void awaitRequest(String text) throws InterruptedException {
        ClassicBoot.idleUntil(() -> requests(text) > 0, 20000);
    }

    static long requests(String text) {
        return ClassicBoot.server.requests().stream().filter(r -> r.contains(text)).count();
    }

    /** Drags the top card by (dx, dy) pixels and lets go, as a finger does. */
    static void swipe(View cards, float dx, float dy) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        float x = cards.getWidth() / 2f, y = cards.getHeight() / 2f;
        cards.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            cards.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4, 0));
        }
        cards.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        ClassicBoot.idleUntil(() -> true, 0);
    }

    static void swipeLeft(View cards) throws InterruptedException { swipe(cards, -cards.getWidth(), 0); }
    static void swipeRight(View cards) throws InterruptedException { swipe(cards, cards.getWidth(), 0); }
    static void swipeUp(View cards) throws InterruptedException { swipe(cards, 0, -cards.getHeight()); }
    static void swipeDown(View cards) throws InterruptedException { swipe(cards, 0, cards.getHeight()); }

    /** A text (R.id.lv_title, lv_advertiser, ...) of the card in front. */
    static String topCard(RecyclerView cards, int textId) throws InterruptedException {
        ClassicBoot.idleUntil(() -> true, 0);
        int top = ((com.yuyakaido.android.cardstackview.CardStackLayoutManager) cards.getLayoutManager()).getTopPosition();
        return ((android.widget.TextView) cards.getLayoutManager().findViewByPosition(top).findViewById(textId)).getText().toString();
    }

    /** Lets the app's pending network answers and tasks run for a while. */
    static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        ClassicBoot.idleUntil(() -> System.currentTimeMillis() > end, millis + 5000);
    }

    /** Taps an item of the activity's toolbar menu. */
    static void menu(android.app.Activity activity, int itemId) throws InterruptedException {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        ClassicBoot.idleUntil(() -> toolbar.getMenu().findItem(itemId) != null, 0);
        toolbar.getMenu().performIdentifierAction(itemId, 0);
    }

    /** Waits for a popup dialog holding the view viewId and returns it. */
    static Dialog awaitDialogWith(int viewId) throws InterruptedException {
        ClassicBoot.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null, 20000);
        return ShadowDialog.getLatestDialog();
    }

    /** The search ids the stub holds as job alerts of this device (its meta answer's reg/s@id). */
    static List<String> stubSubscriptions() throws IOException {
        URL meta = new URL(ClassicBoot.server.baseUrl() + "mobile/meta?jwUID=" + QuatetraApp.getInstance().getUniqueId());
        String xml;
        try (InputStream in = meta.openStream()) {
            xml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        List<String> ids = new ArrayList<>();
        Matcher reg = Pattern.compile("<reg>(.*)</reg>", Pattern.DOTALL).matcher(xml);
        if (reg.find()) {
            Matcher s = Pattern.compile("<s id=\"(\\d+)\"").matcher(reg.group(1));
            while (s.find()) {
                ids.add(s.group(1));
            }
        }
        return ids;
    }
}
