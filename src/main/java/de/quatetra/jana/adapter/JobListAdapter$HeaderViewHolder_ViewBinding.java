/*
 * Binds a job-list header holder's expansionText field to its view by id on construction, and
 * unbind() clears that field and the held target.
 */
package de.quatetra.jana.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import de.quatetra.app.R;

public class JobListAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private JobListAdapter.HeaderViewHolder target;

  public JobListAdapter$HeaderViewHolder_ViewBinding(JobListAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.expansionText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.expansionText, "field 'expansionText'", TextView.class);
  }

  @Override
  public void unbind() {
    JobListAdapter.HeaderViewHolder target = this.target;
    // A second unbind() finds the target already null and throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.expansionText = null;
  }
}
