/*
 * Holds the views of one full offer row: title, company, location and date captions, a logo image
 * and logo text, a favourite icon, a chips container and a frame. inflate creates item_offer_full,
 * looks up nine ids in a single loop and passes each result by position, cast to its type, into
 * the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import de.quatetra.app.R;

/**
 * Skill Row Binding
 */
public final class SkillRowBinding {
  public final ConstraintLayout rootView;

  /**
   * Filled from the view with id ripple.
   */
  public final FrameLayout container;

  public final TextView dateText;

  public final TextView companyText;

  /**
   * Filled from logo_text, a TextView kept beside logoImage.
   */
  public final TextView logoInitials;

  public final TextView titleText;

  /**
   * Filled from container_chips.
   */
  public final LinearLayout chipsContainer;

  public final ImageView favoriteImage;

  public final ImageView logoImage;

  public final TextView locationText;

  /**
   * Each parameter is named after its view's id. The four leading TextView arguments share one
   * type, so swapping any of them still compiles.
   */
  public SkillRowBinding(final ConstraintLayout rootView,
      final TextView captionCompanyName, final TextView captionLocation,
      final TextView captionOfferDate, final TextView captionOfferTitle,
      final LinearLayout containerChips, final ImageView imageFavorite,
      final ImageView logoImage, final TextView logoText,final FrameLayout ripple) {
    this.rootView = rootView;
    this.container = ripple;
    this.companyText = captionCompanyName;
    this.titleText = captionOfferTitle;
    this.locationText = captionLocation;
    this.favoriteImage = imageFavorite;
    this.chipsContainer = containerChips;
    this.logoImage = logoImage;
    this.dateText = captionOfferDate;
    this.logoInitials = logoText;
  }

  /**
   * Inflates item_offer_full and looks up its views in the constructor's order, throwing
   * NullPointerException for the first ID that is missing.
   */
  public static SkillRowBinding inflate(final LayoutInflater inflater, final ViewGroup parent,
      final boolean attachToParent) {
    // parent supplies layout parameters only, and must be non-null when attachToParent is true.
    final View root = inflater.inflate(R.layout.item_offer_full, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The order of ids must match the constructor's parameter order, because views[i] is passed by
    // index. For example, views[4] is container_chips and is cast to LinearLayout.
    final int[] ids = {R.id.caption_company_name, R.id.caption_location, R.id.caption_offer_date,
        R.id.caption_offer_title, R.id.container_chips, R.id.image_favorite, R.id.logo_image,
        R.id.logo_text, R.id.ripple};
    final View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      // A missing id ends the loop at once with the throw below, and the views found so far are
      // discarded.
      views[i] = root.findViewById(ids[i]);
      if (views[i] == null) {
        final String missingId = root.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    // A view of the wrong type fails here with ClassCastException, after all nine ids were found.
    // Example: if ripple were a ConstraintLayout, the FrameLayout cast of views[8] would throw.
    return new SkillRowBinding((ConstraintLayout) root, (TextView) views[0], (TextView) views[1],
        (TextView) views[2], (TextView) views[3], (LinearLayout) views[4], (ImageView) views[5],
        (ImageView) views[6], (TextView) views[7], (FrameLayout) views[8]);
  }
}
