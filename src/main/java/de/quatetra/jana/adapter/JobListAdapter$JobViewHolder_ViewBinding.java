/*
 * Looks up each of the job row's ten child views by id in the source view and stores them in the
 * matching JobViewHolder fields on construction. unbind() later nulls the same fields so the
 * holder no longer keeps the views. The two run once each, in that order.
 */
package de.quatetra.jana.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import de.quatetra.app.R;

public class JobListAdapter$JobViewHolder_ViewBinding implements Unbinder {
  private JobListAdapter.JobViewHolder target;

  public JobListAdapter$JobViewHolder_ViewBinding(JobListAdapter.JobViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so the row layout must contain every one of these ids with these view types.
    target.title = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lv_title, "field 'title'", TextView.class);
    target.company = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lv_advertiser, "field 'company'", TextView.class);
    target.location = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lv_location, "field 'location'", TextView.class);
    target.date = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lv_date, "field 'date'", TextView.class);
    target.icon = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lv_icon, "field 'icon'", ImageView.class);
    target.logo = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'logo'", ImageView.class);
    target.produktType = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.anzeigenTyp, "field 'produktType'", TextView.class);
    target.iconContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.icon_container, "field 'iconContainer'", RelativeLayout.class);
    target.iconText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.icon_text, "field 'iconText'", TextView.class);
    target.iconCircle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.icon_circle, "field 'iconCircle'", ImageView.class);
  }

  @Override
  public void unbind() {
    JobListAdapter.JobViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target before the fields makes any later unbind() hit the null check above and
    // throw instead of clearing twice.
    this.target = null;

    target.title = null;
    target.company = null;
    target.location = null;
    target.date = null;
    target.icon = null;
    target.logo = null;
    target.produktType = null;
    target.iconContainer = null;
    target.iconText = null;
    target.iconCircle = null;
  }
}
