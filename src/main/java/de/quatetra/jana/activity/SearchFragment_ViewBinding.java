package de.quatetra.jana.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b_2;

// Generated code from Butter Knife. Do not modify!
public class SearchFragment_ViewBinding<T extends SearchFragment> implements Unbinder {
  protected T target;

  private View whatTouchView;

  private View whereTouchView;

  private View searchButtonView;

  /**
   * Binds the views, and routes touches on what and where to clearWhatText and getCurrentLocation
   * and clicks on the search button to search().
   */
  public SearchFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = b_2.a(source, de.quatetra.app.R.id.what, "field 'what' and method 'clearWhatText'");
    target.what = b_2.a(view, de.quatetra.app.R.id.what, "field 'what'", AutoCompleteTextView.class);
    whatTouchView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View touchedView, MotionEvent event) {
        b_2.a(touchedView, "onTouch", 0, "clearWhatText", 0);
        // The method's return value decides whether the touch is consumed.
        return target.clearWhatText((AutoCompleteTextView) touchedView, event);
      }
    });
    view = b_2.a(source, de.quatetra.app.R.id.where, "field 'where' and method 'getCurrentLocation'");
    target.where = b_2.a(view, de.quatetra.app.R.id.where, "field 'where'", AutoCompleteTextView.class);
    whereTouchView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View touchedView, MotionEvent event) {
        b_2.a(touchedView, "onTouch", 0, "getCurrentLocation", 0);
        return target.getCurrentLocation((AutoCompleteTextView) touchedView, event);
      }
    });
    target.title = b_2.c(source, de.quatetra.app.R.id.title, "field 'title'", TextView.class);
    target.radius = b_2.c(source, de.quatetra.app.R.id.radiusText, "field 'radius'", TextView.class);
    target.radiusBar = b_2.c(source, de.quatetra.app.R.id.radiusBar, "field 'radiusBar'", SeekBar.class);
    target.listView = b_2.c(source, de.quatetra.app.R.id.searchListView, "field 'listView'", ListView.class);
    view = b_2.a(source, de.quatetra.app.R.id.search_button, "method 'search'");
    searchButtonView = view;
    view.setOnClickListener(new butterknife.a.a_2() {
      @Override
      public void a(View clickedView) {
        target.search();
      }
    });
  }

  @Override
  public void a() {
    T target = this.target;
    // A second call throws, because target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.what = null;
    target.where = null;
    target.title = null;
    target.radius = null;
    target.radiusBar = null;
    target.listView = null;

    whatTouchView.setOnTouchListener(null);
    whatTouchView = null;
    whereTouchView.setOnTouchListener(null);
    whereTouchView = null;
    searchButtonView.setOnClickListener(null);
    searchButtonView = null;

    this.target = null;
  }
}
