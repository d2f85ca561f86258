package app.ui.binding;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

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

}
