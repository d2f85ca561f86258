/*
 * Holds the views of one job alert row: title, location, date, a new-offers badge, an edit-mode
 * icon, a selection radio button and a container frame. inflate creates item_job_alert and
 * resolves all eight ids in order before building the holder, throwing for the first one that is
 * missing. The indicator frame must exist even though it is not stored.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import de.quatetra.app.R;

/**
 * List item binding
 */
public final class ListItemBinding {
  public final ConstraintLayout rootView;

  /**
   * Filled from job_alert_item_indicator_value.
   */
  public final TextView newOffersBadge;

  /**
   * Filled from the view with id ripple.
   */
  public final FrameLayout container;

  public final TextView dateText;

  public final TextView locationText;

  /**
   * Filled from job_alert_item_edit_mode.
   */
  public final ImageView editModeIcon;

  /**
   * Filled from job_alert_item_selection.
   */
  public final RadioButton selectRadio;

  public final TextView titleText;

  /**
   * newOffersIndicator, the frame around the badge, is taken but not kept. newOffersBadge,
   * locationText and titleText are all TextView, so a call with them reordered compiles and mixes
   * up the fields.
   */
  public ListItemBinding(final ConstraintLayout rootView,
      final TextView newOffersBadge, final ImageView editModeIcon,
      final TextView locationText, final TextView titleText,
      final RadioButton selectRadio, final View newOffersIndicator,
      final TextView dateText, final FrameLayout container) {
    this.rootView = rootView;
    this.newOffersBadge = newOffersBadge;
    this.container = container;
    this.locationText = locationText;
    this.editModeIcon = editModeIcon;
    this.selectRadio = selectRadio;
    this.dateText = dateText;
    this.titleText = titleText;
  }

  public static ListItemBinding inflate(final LayoutInflater inflater, final ViewGroup parent,
      final boolean attachToParent) {
    // Inflated against parent without attaching, so the root keeps parent's layout parameters.
    // parent must be non-null when attachToParent is true.
    final View root = inflater.inflate(R.layout.item_job_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    final int id;
    // Each miss records its id and breaks to the throw after the block. The return inside the
    // block runs only when all eight views were found.
    missingId: {
      final TextView newOffersBadge = root.findViewById(R.id.job_alert_item_indicator_value);
      if (newOffersBadge == null) {
        id = R.id.job_alert_item_indicator_value;
        break missingId;
      }
      final ImageView editModeIcon = root.findViewById(R.id.job_alert_item_edit_mode);
      if (editModeIcon == null) {
        id = R.id.job_alert_item_edit_mode;
        break missingId;
      }
      final TextView locationText = root.findViewById(R.id.job_alert_item_location);
      if (locationText == null) {
        id = R.id.job_alert_item_location;
        break missingId;
      }
      final TextView titleText = root.findViewById(R.id.job_alert_item_title);
      if (titleText == null) {
        id = R.id.job_alert_item_title;
        break missingId;
      }
      final RadioButton selectRadio = root.findViewById(R.id.job_alert_item_selection);
      if (selectRadio == null) {
        id = R.id.job_alert_item_selection;
        break missingId;
      }
      final View newOffersIndicator = root.findViewById(R.id.job_alert_item_indicator);
      if (newOffersIndicator == null) {
        id = R.id.job_alert_item_indicator;
        break missingId;
      }
      final TextView dateText = root.findViewById(R.id.job_alert_item_date);
      if (dateText == null) {
        id = R.id.job_alert_item_date;
        break missingId;
      }
      final FrameLayout container = root.findViewById(R.id.ripple);
      if (container == null) {
        id = R.id.ripple;
        break missingId;
      }
      // The cast throws ClassCastException if item_job_alert's root is not a ConstraintLayout.
      return new ListItemBinding((ConstraintLayout) root, newOffersBadge, editModeIcon,
          locationText, titleText, selectRadio, newOffersIndicator, dateText, container);
    }
    // Example: if only job_alert_item_date is missing, the six lookups before it succeed, ripple
    // is never looked up, and the message names the date id.
    final String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
