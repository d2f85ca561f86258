/*
 * Binds FilterFragment's view fields for ButterKnife. The constructor looks up each view by id in
 * the inflated layout, and unbind sets those fields to null and drops the target. A second unbind
 * throws IllegalStateException, which FilterFragment.onDestroyView catches.
 */
package de.quatetra.jana.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.quatetra.app.R;

public class FilterFragment_ViewBinding<T extends FilterFragment> implements Unbinder {
  protected T target;

  public FilterFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Optional lookups leave a field null when the layout lacks that id, instead of failing.
    target.listView = Utils.findOptionalViewAsType(source, R.id.expandable_filter, "field 'listView'", ExpandableListView.class);
    target.jobangebot = Utils.findOptionalViewAsType(source, R.id.Jobangebot, "field 'jobangebot'", Switch.class);
    target.studentenjob = Utils.findOptionalViewAsType(source, R.id.Studentenjob, "field 'studentenjob'", Switch.class);
    target.radiusTextFilter = Utils.findOptionalViewAsType(source, R.id.radiusTextFilter, "field 'radiusTextFilter'", TextView.class);
    target.radiusBarFilter = Utils.findOptionalViewAsType(source, R.id.radiusBarFilter, "field 'radiusBarFilter'", SeekBar.class);
    target.resetFilterButton = Utils.findOptionalViewAsType(source, R.id.resetFilterButton, "field 'resetFilterButton'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Clearing target at the end makes a repeated unbind fail here rather than touch the fragment
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;
    target.jobangebot = null;
    target.studentenjob = null;
    target.radiusTextFilter = null;
    target.radiusBarFilter = null;
    target.resetFilterButton = null;

    this.target = null;
  }
}
