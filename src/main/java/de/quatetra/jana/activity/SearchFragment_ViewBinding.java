/*
 * Connects SearchFragment's view fields and handlers to the inflated layout. The constructor looks
 * up what, where and the search button as required views, forwarding touches to clearWhatText and
 * getCurrentLocation and clicks to search(), and fills the remaining fields through optional
 * lookups. unbind reverses all of this in one pass and can run only once.
 */
package de.quatetra.jana.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

// Generated code from Butter Knife. Do not modify!
public class SearchFragment_ViewBinding<T extends SearchFragment> implements Unbinder {
  /**
   * Set to null by unbind; a second unbind throws IllegalStateException.
   */
  protected T target;

  /**
   * Kept so unbind can detach the listener from the view.
   */
  private View whatTouchView;

  private View whereTouchView;

  private View searchButtonView;

  public SearchFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, de.quatetra.app.R.id.what, "field 'what' and method 'clearWhatText'");
    target.what = Utils.castView(view, de.quatetra.app.R.id.what, "field 'what'", AutoCompleteTextView.class);
    whatTouchView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View touchedView, MotionEvent event) {
        return target.clearWhatText(Utils.castParam(touchedView, "onTouch", 0, "clearWhatText", 0, AutoCompleteTextView.class), event);
      }
    });
    view = Utils.findRequiredView(source, de.quatetra.app.R.id.where, "field 'where' and method 'getCurrentLocation'");
    target.where = Utils.castView(view, de.quatetra.app.R.id.where, "field 'where'", AutoCompleteTextView.class);
    whereTouchView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View touchedView, MotionEvent event) {
        return target.getCurrentLocation(Utils.castParam(touchedView, "onTouch", 0, "getCurrentLocation", 0, AutoCompleteTextView.class), event);
      }
    });
    // Optional lookups yield null when the layout lacks the id, where required lookups would
    // throw.
    target.title = Utils.findOptionalViewAsType(source, de.quatetra.app.R.id.title, "field 'title'", TextView.class);
    target.radius = Utils.findOptionalViewAsType(source, de.quatetra.app.R.id.radiusText, "field 'radius'", TextView.class);
    target.radiusBar = Utils.findOptionalViewAsType(source, de.quatetra.app.R.id.radiusBar, "field 'radiusBar'", SeekBar.class);
    target.listView = Utils.findOptionalViewAsType(source, de.quatetra.app.R.id.searchListView, "field 'listView'", ListView.class);
    view = Utils.findRequiredView(source, de.quatetra.app.R.id.search_button, "method 'search'");
    searchButtonView = view;
    // The debouncing listener drops rapid repeated clicks, so a double tap does not run search()
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.search();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.what = null;
    target.where = null;
    target.title = null;
    target.radius = null;
    target.radiusBar = null;
    target.listView = null;

    // Listeners are removed so the views no longer call back into the fragment after unbinding.
    whatTouchView.setOnTouchListener(null);
    whatTouchView = null;
    whereTouchView.setOnTouchListener(null);
    whereTouchView = null;
    searchButtonView.setOnClickListener(null);
    searchButtonView = null;

    this.target = null;
  }
}
