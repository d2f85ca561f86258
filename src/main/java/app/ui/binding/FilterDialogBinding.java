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

  public final Button applyButton;

  public final View divider;

  public final AutoCompleteTextView categoryField;

  public final JobTypeSwitchesBinding switchesBinding;

  public final AutoCompleteTextView locationField;

  public final SeekBar rangeSeekBar;

  public final TextView titleText;

  /**
   * Parameter names do not describe the fields they fill. advICaretaker becomes locationField,
   * advICaretakerKrankheit categoryField, fileTypeName titleText, tvTxtJobtypeFruit applyButton,
   * tvDistanceFrom divider, tvTxtCategory rangeSeekBar and svAdverts switchesBinding. The other
   * nine arguments are not stored.
   */
  public FilterDialogBinding(final ConstraintLayout rootView,
      final AutoCompleteTextView advICaretaker,
      final AutoCompleteTextView advICaretakerKrankheit, final TextView fileName,
      final ImageView fileTypeIcon, final TextView fileTypeName,
      final JobTypeSwitchesBinding svAdverts, final Barrier tvDistanceEnd,
      final View tvDistanceFrom, final SeekBar tvTxtCategory,
      final Button tvTxtJobtypeFruit, final TextView tvTxtJobtypeGeneral,
      final TextView txtDistances, final TextView txtDistancesMulti,
      final TextView txtValueJobtypeGeneral, final TextView txtValueJobtypeGeneralAdd,
      final TextView txtValueJobtypeGeneralIntro) {
    this.rootView = rootView;
    this.applyButton = tvTxtJobtypeFruit;
    this.switchesBinding = svAdverts;
    this.titleText = fileTypeName;
    this.locationField = advICaretaker;
    this.categoryField = advICaretakerKrankheit;
    this.divider = tvDistanceFrom;
    this.rangeSeekBar = tvTxtCategory;
  }

  /**
   * Looks the views up in constructor order; only the first missing id is named.
   */
  public static FilterDialogBinding bind(final View rootView) {
    final int id;
    missingId: {
      final AutoCompleteTextView advICaretaker = rootView.findViewById(R.id.edit_job_title);
      if (advICaretaker == null) {
        id = R.id.edit_job_title;
        break missingId;
      }
      final AutoCompleteTextView advICaretakerKrankheit = rootView.findViewById(R.id.edit_location);
      if (advICaretakerKrankheit == null) {
        id = R.id.edit_location;
        break missingId;
      }
      final TextView fileName = rootView.findViewById(R.id.caption_job_title);
      if (fileName == null) {
        id = R.id.caption_job_title;
        break missingId;
      }
      final ImageView fileTypeIcon = rootView.findViewById(R.id.job_alert_edit_icon);
      if (fileTypeIcon == null) {
        id = R.id.job_alert_edit_icon;
        break missingId;
      }
      final TextView fileTypeName = rootView.findViewById(R.id.job_alert_edit_title);
      if (fileTypeName == null) {
        id = R.id.job_alert_edit_title;
        break missingId;
      }
      final View svAdvertsRoot = rootView.findViewById(R.id.job_type_layout);
      if (svAdvertsRoot == null) {
        id = R.id.job_type_layout;
        break missingId;
      }
      final Barrier tvDistanceEnd = rootView.findViewById(R.id.barrier_distance);
      if (tvDistanceEnd == null) {
        id = R.id.barrier_distance;
        break missingId;
      }
      final View tvDistanceFrom = rootView.findViewById(R.id.keyboard_extra_space);
      if (tvDistanceFrom == null) {
        id = R.id.keyboard_extra_space;
        break missingId;
      }
      final SeekBar tvTxtCategory = rootView.findViewById(R.id.seekbar_place);
      if (tvTxtCategory == null) {
        id = R.id.seekbar_place;
        break missingId;
      }
      final Button tvTxtJobtypeFruit = rootView.findViewById(R.id.tb_activate);
      if (tvTxtJobtypeFruit == null) {
        id = R.id.tb_activate;
        break missingId;
      }
      final TextView tvTxtJobtypeGeneral = rootView.findViewById(R.id.caption_location);
      if (tvTxtJobtypeGeneral == null) {
        id = R.id.caption_location;
        break missingId;
      }
      final TextView txtDistances = rootView.findViewById(R.id.caption_distance);
      if (txtDistances == null) {
        id = R.id.caption_distance;
        break missingId;
      }
      final TextView txtDistancesMulti = rootView.findViewById(R.id.caption_distance_min);
      if (txtDistancesMulti == null) {
        id = R.id.caption_distance_min;
        break missingId;
      }
      final TextView txtValueJobtypeGeneral = rootView.findViewById(R.id.caption_distance_max);
      if (txtValueJobtypeGeneral == null) {
        id = R.id.caption_distance_max;
        break missingId;
      }
      final TextView txtValueJobtypeGeneralAdd = rootView.findViewById(R.id.caption_job_types);
      if (txtValueJobtypeGeneralAdd == null) {
        id = R.id.caption_job_types;
        break missingId;
      }
      final TextView txtValueJobtypeGeneralIntro = rootView.findViewById(R.id.caption_job_types_intro);
      if (txtValueJobtypeGeneralIntro == null) {
        id = R.id.caption_job_types_intro;
        break missingId;
      }
      final JobTypeSwitchesBinding svAdverts = JobTypeSwitchesBinding.bind(svAdvertsRoot);
      return new FilterDialogBinding((ConstraintLayout) rootView, advICaretaker,
          advICaretakerKrankheit, fileName, fileTypeIcon, fileTypeName, svAdverts, tvDistanceEnd,
          tvDistanceFrom, tvTxtCategory, tvTxtJobtypeFruit, tvTxtJobtypeGeneral, txtDistances,
          txtDistancesMulti, txtValueJobtypeGeneral, txtValueJobtypeGeneralAdd,
          txtValueJobtypeGeneralIntro);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
