/*
 * Connects the views of an inflated search layout to a NewSearchFragment's fields and routes their
 * events to its methods; unbind undoes all of it. The constructor looks up each required view by
 * id, casts it to the expected widget type and stores it in the fragment. Touch listeners on the
 * two text inputs forward to clearWhatText and getCurrentLocation, and the search button calls
 * search. The three listener-bearing views are kept so unbind can detach them, and unbind may run
 * only once per binding.
 */
package de.quatetra.jana.activity;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.quatetra.app.R;

public class NewSearchFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind sets it to null and uses that to spot a second
   * call.
   */
  private NewSearchFragment searchFragment;
  /**
   * Views that carry listeners are stored so unbind can remove those listeners without a fresh
   * lookup.
   */
  private View clearWhatView;
  private View whereView;
  private View searchButton;

  @SuppressLint("ClickableViewAccessibility")
  public NewSearchFragment_ViewBinding(final NewSearchFragment fragment, View view) {
    this.searchFragment = fragment;

    // A required lookup raises an error naming the field and method if the layout has no view with
    // this id.
    View view2 = Utils.findRequiredView(view, R.id.new_what_input, "field 'what' and method 'clearWhatText'");
    fragment.what = Utils.castView(view2, R.id.new_what_input, "field 'what'", AutoCompleteTextView.class);
    this.clearWhatView = view2;
    view2.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // The boolean from clearWhatText goes back to Android as the consumed flag, so the
        // fragment decides whether the input still handles the touch itself.
        return fragment.clearWhatText(Utils.castParam(v, "onTouch", 0, "clearWhatText", 0, AutoCompleteTextView.class), event);
      }
    });

    View view3 = Utils.findRequiredView(view, R.id.new_where_input, "field 'where' and method 'getCurrentLocation'");
    fragment.where = Utils.castView(view3, R.id.new_where_input, "field 'where'", AutoCompleteTextView.class);
    this.whereView = view3;
    view3.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return fragment.getCurrentLocation(Utils.castParam(v, "onTouch", 0, "getCurrentLocation", 0, AutoCompleteTextView.class), event);
      }
    });

    fragment.radius = Utils.findRequiredViewAsType(view, R.id.new_radiusText, "field 'radius'", TextView.class);
    fragment.radiusBar = Utils.findRequiredViewAsType(view, R.id.new_radiusBar, "field 'radiusBar'", SeekBar.class);
    fragment.listView = Utils.findRequiredViewAsType(view, R.id.new_searchListView, "field 'listView'", ListView.class);
    fragment.openFilter = Utils.findRequiredViewAsType(view, R.id.new_open_filter, "field 'openFilter'", ImageButton.class);
    fragment.burger = Utils.findRequiredViewAsType(view, R.id.burger_menu, "field 'burger'", ImageButton.class);
    fragment.lastSearchTitle = Utils.findRequiredViewAsType(view, R.id.tv_lastsearch, "field 'lastSearchTitle'", TextView.class);

    View view4 = Utils.findRequiredView(view, R.id.new_search_button, "method 'search'");
    this.searchButton = view4;
    // A debouncing listener drops extra clicks that arrive right after the first one, so a quick
    // double tap starts only one search.
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.search();
      }
    });
  }

  @Override
  public void unbind() {
    NewSearchFragment fragment = this.searchFragment;
    // A second unbind finds the fragment already cleared and throws instead of touching nulled
    // fields.
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.searchFragment = null;
      fragment.what = null;
      fragment.where = null;
      fragment.radius = null;
      fragment.radiusBar = null;
      fragment.listView = null;
      fragment.openFilter = null;
      fragment.burger = null;
      fragment.lastSearchTitle = null;
      // Removing the listeners stops the views from keeping a reference to the unbound fragment.
      this.clearWhatView.setOnTouchListener(null);
      this.clearWhatView = null;
      this.whereView.setOnTouchListener(null);
      this.whereView = null;
      this.searchButton.setOnClickListener(null);
      this.searchButton = null;
    }
  }
}
