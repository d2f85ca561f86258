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
   * Each parameter is named after its view's id. Only four of the twelve arguments are kept:
   * rootView, jobTypeLayout as chipsContainer, seekbarPlace as rangeSeekBar, and the last
   * argument, tvWhereNew, as autoCompleteField. The barrier and the seven TextView arguments are
   * not stored.
   */
  public FilterBarBinding(final FrameLayout rootView,
      final JobTypeSwitchesBinding jobTypeLayout,
      final Barrier jobTypeTopBorder, final SeekBar seekbarPlace,
      final TextView tvDistance01, final TextView tvDistance02,
      final TextView tvDistance03, final TextView tvDistance04,
      final TextView tvDistance04Dummy, final TextView tvPlace,
      final TextView tvRadius,
      final ExtraAutoCompleteTextView tvWhereNew) {
    this.rootView = rootView;
    this.chipsContainer = jobTypeLayout;
    this.autoCompleteField = tvWhereNew;
    this.rangeSeekBar = seekbarPlace;
  }

}
