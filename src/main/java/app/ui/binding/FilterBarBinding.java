package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;

import com.quatetra.core.utils.controls.ExtraAutoCompleteTextView;

public final class FilterBarBinding {
  public final FrameLayout rootView;

  public final ExtraAutoCompleteTextView autoCompleteField;

  public final JobTypeSwitchesBinding chipsContainer;

  public final SeekBar rangeSeekBar;

  /**
   * Only four of the twelve arguments are kept: rootView, singleContainerChips as chipsContainer,
   * sbDistanceFrom as rangeSeekBar, and the last argument, txtValueJobtypeGeneral, as
   * autoCompleteField. The barrier and the seven TextView arguments are not stored.
   */
  public FilterBarBinding(final FrameLayout rootView,
      final JobTypeSwitchesBinding singleContainerChips,
      final Barrier barTxtCategory, final SeekBar sbDistanceFrom,
      final TextView tvDistanceEnd, final TextView tvDistanceFrom,
      final TextView tvTxtCategory, final TextView tvTxtJobtype,
      final TextView tvTxtJobtypeFruit, final TextView tvTxtJobtypeGeneral,
      final TextView txtDistances,
      final ExtraAutoCompleteTextView txtValueJobtypeGeneral) {
    this.rootView = rootView;
    this.chipsContainer = singleContainerChips;
    this.autoCompleteField = txtValueJobtypeGeneral;
    this.rangeSeekBar = sbDistanceFrom;
  }

}
