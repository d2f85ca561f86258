package de.quatetra.jana;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewRootImpl;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import de.quatetra.app.R;
import de.quatetra.jana.activity.MainActivity;

import org.robolectric.util.ReflectionHelpers;

/** Driving the classic app's MainActivity the way a user does, on top of ClassicBoot's start. */
final class ClassicUi {
    static final long WAIT = 20000;

    private ClassicUi() {
    }

    /**
     * The app started as the launcher starts it, up to MainActivity with its push token stored
     * ({@link ResultScreens#start}), its window shown and focused.
     */
    static MainActivity start() throws InterruptedException {
        MainActivity main = ResultScreens.start();
        // Robolectric leaves the window invisible and unfocused; a device shows and focuses it
        // (drop-downs of AutoCompleteTextView open only then).
        ViewRootImpl root = main.getWindow().getDecorView().getViewRootImpl();
        root.dispatchAppVisibility(true);
        root.windowFocusChanged(true);
        idle();
        return main;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Fragment screen(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /** Waits until the fragment in main_container is of the given type. */
    static <T extends Fragment> T awaitScreen(MainActivity main, Class<T> type) throws InterruptedException {
        ClassicBoot.idleUntil(() -> type.isInstance(screen(main)) && screen(main).isResumed(), WAIT);
        return type.cast(screen(main));
    }

    /** Picks a drawer entry as NavigationView does on a tap. */
    static void drawer(MainActivity main, int itemId) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    /** Types text into a suggestion field and waits for its drop-down. */
    static void typeAndWaitForSuggestions(AutoCompleteTextView field, String text) throws InterruptedException {
        field.requestFocus();
        field.setText(text);
        ClassicBoot.idleUntil(field::isPopupShowing, WAIT);
    }

    /** The rows of a suggestion field's open drop-down. */
    static ListView suggestions(AutoCompleteTextView field) {
        ListPopupWindow popup = ReflectionHelpers.getField(field, "mPopup");
        return popup.getListView();
    }

    /** Taps a row of the open drop-down. */
    static void pickSuggestion(AutoCompleteTextView field, int position) {
        ListView list = suggestions(field);
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
        idle();
    }
}
