package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * List item binding
 */
public final class ListItemBinding {
  public final ConstraintLayout rootView;

  public final TextView companyText;

  public final FrameLayout container;

  public final TextView dateText;

  public final TextView locationText;

  public final ImageView logoImage;

  public final RadioButton selectRadio;

  public final TextView titleText;

  /**
   * typeText is stored as dateText, and selectedRadio is taken but not kept. companyText,
   * locationText and titleText are all TextView, so a call with them reordered compiles and mixes
   * up the fields.
   */
  public ListItemBinding(final ConstraintLayout rootView,
      final TextView companyText, final ImageView logoImage,
      final TextView locationText, final TextView titleText,
      final RadioButton selectRadio, final View selectedRadio,
      final TextView typeText, final FrameLayout container) {
    this.rootView = rootView;
    this.companyText = companyText;
    this.container = container;
    this.locationText = locationText;
    this.logoImage = logoImage;
    this.selectRadio = selectRadio;
    this.dateText = typeText;
    this.titleText = titleText;
  }

}
