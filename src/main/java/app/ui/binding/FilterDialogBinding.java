/*
 * Holds the job alert edit form: job title and location fields, a distance seek bar, nested job
 * type switches, a title and an apply button. bind checks sixteen ids under the root in the
 * constructor's order and binds the nested switches layout only after that. A missing outer view
 * is therefore reported before any problem inside the switches. Eight values reach fields. The
 * captions, the icon and the barrier must exist but are dropped.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import de.quatetra.app.R;

public final class FilterDialogBinding {
  public final ConstraintLayout rootView;

  /**
   * Filled from tb_activate.
   */
  public final Button applyButton;

  /**
   * Filled from keyboard_extra_space, not from a view with a divider id.
   */
  public final View divider;

  public final AutoCompleteTextView locationField;

  /**
   * A nested binding for the switches inside job_type_layout, not a single view.
   */
  public final JobTypeSwitchesBinding switchesBinding;

  public final AutoCompleteTextView jobTitleField;

  public final SeekBar rangeSeekBar;

  /**
   * Filled from job_alert_edit_title.
   */
  public final TextView titleText;

  /**
   * Each parameter is named after its view's id. The other nine arguments are not stored.
   */
  public FilterDialogBinding(final ConstraintLayout rootView,
      final AutoCompleteTextView editJobTitle,
      final AutoCompleteTextView editLocation, final TextView captionJobTitle,
      final ImageView jobAlertEditIcon, final TextView jobAlertEditTitle,
      final JobTypeSwitchesBinding jobTypeLayout, final Barrier barrierDistance,
      final View keyboardExtraSpace, final SeekBar seekbarPlace,
      final Button tbActivate, final TextView captionLocation,
      final TextView captionDistance, final TextView captionDistanceMin,
      final TextView captionDistanceMax, final TextView captionJobTypes,
      final TextView captionJobTypesIntro) {
    this.rootView = rootView;
    this.applyButton = tbActivate;
    this.switchesBinding = jobTypeLayout;
    this.titleText = jobAlertEditTitle;
    this.jobTitleField = editJobTitle;
    this.locationField = editLocation;
    this.divider = keyboardExtraSpace;
    this.rangeSeekBar = seekbarPlace;
  }

  /**
   * Looks the views up in constructor order; only the first missing id is named.
   */
  public static FilterDialogBinding bind(final View rootView) {
    final int id;
    missingId: {
      final AutoCompleteTextView editJobTitle = rootView.findViewById(R.id.edit_job_title);
      if (editJobTitle == null) {
        id = R.id.edit_job_title;
        break missingId;
      }
      final AutoCompleteTextView editLocation = rootView.findViewById(R.id.edit_location);
      if (editLocation == null) {
        id = R.id.edit_location;
        break missingId;
      }
      final TextView captionJobTitle = rootView.findViewById(R.id.caption_job_title);
      if (captionJobTitle == null) {
        id = R.id.caption_job_title;
        break missingId;
      }
      final ImageView jobAlertEditIcon = rootView.findViewById(R.id.job_alert_edit_icon);
      if (jobAlertEditIcon == null) {
        id = R.id.job_alert_edit_icon;
        break missingId;
      }
      final TextView jobAlertEditTitle = rootView.findViewById(R.id.job_alert_edit_title);
      if (jobAlertEditTitle == null) {
        id = R.id.job_alert_edit_title;
        break missingId;
      }
      // Only the root of the switches layout is found here. Its switches are resolved later by
      // JobTypeSwitchesBinding.bind.
      final View jobTypeLayoutRoot = rootView.findViewById(R.id.job_type_layout);
      if (jobTypeLayoutRoot == null) {
        id = R.id.job_type_layout;
        break missingId;
      }
      // Checked for presence only; the constructor does not keep the barrier.
      final Barrier barrierDistance = rootView.findViewById(R.id.barrier_distance);
      if (barrierDistance == null) {
        id = R.id.barrier_distance;
        break missingId;
      }
      final View keyboardExtraSpace = rootView.findViewById(R.id.keyboard_extra_space);
      if (keyboardExtraSpace == null) {
        id = R.id.keyboard_extra_space;
        break missingId;
      }
      final SeekBar seekbarPlace = rootView.findViewById(R.id.seekbar_place);
      if (seekbarPlace == null) {
        id = R.id.seekbar_place;
        break missingId;
      }
      final Button tbActivate = rootView.findViewById(R.id.tb_activate);
      if (tbActivate == null) {
        id = R.id.tb_activate;
        break missingId;
      }
      final TextView captionLocation = rootView.findViewById(R.id.caption_location);
      if (captionLocation == null) {
        id = R.id.caption_location;
        break missingId;
      }
      final TextView captionDistance = rootView.findViewById(R.id.caption_distance);
      if (captionDistance == null) {
        id = R.id.caption_distance;
        break missingId;
      }
      final TextView captionDistanceMin = rootView.findViewById(R.id.caption_distance_min);
      if (captionDistanceMin == null) {
        id = R.id.caption_distance_min;
        break missingId;
      }
      final TextView captionDistanceMax = rootView.findViewById(R.id.caption_distance_max);
      if (captionDistanceMax == null) {
        id = R.id.caption_distance_max;
        break missingId;
      }
      final TextView captionJobTypes = rootView.findViewById(R.id.caption_job_types);
      if (captionJobTypes == null) {
        id = R.id.caption_job_types;
        break missingId;
      }
      final TextView captionJobTypesIntro = rootView.findViewById(R.id.caption_job_types_intro);
      if (captionJobTypesIntro == null) {
        id = R.id.caption_job_types_intro;
        break missingId;
      }
      // Runs only after all sixteen lookups succeed. It throws its own missing-view error naming a
      // switch id, or ClassCastException if job_type_layout is not a ConstraintLayout.
      final JobTypeSwitchesBinding jobTypeLayout = JobTypeSwitchesBinding.bind(jobTypeLayoutRoot);
      // The root must be a ConstraintLayout, or this cast throws.
      return new FilterDialogBinding((ConstraintLayout) rootView, editJobTitle,
          editLocation, captionJobTitle, jobAlertEditIcon, jobAlertEditTitle, jobTypeLayout, barrierDistance,
          keyboardExtraSpace, seekbarPlace, tbActivate, captionLocation, captionDistance,
          captionDistanceMin, captionDistanceMax, captionJobTypes,
          captionJobTypesIntro);
    }
    // Example: if edit_location is missing, id is edit_location and the message holds its full
    // resource name. None of the captions after it are looked up.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
