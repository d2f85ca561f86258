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

  public final FrameLayout container;

  public final TextView itemLabel;

  public final TextView itemSelectedLabel;

  public final TextView itemTitle;

  public final TextView itemValue;

  public final LinearLayout itemArmor;

  public final ImageView itemOverlayImage;

  public final ImageView itemImage;

  public final TextView itemAmount;

  /**
   * Fields are filled by position. actionPlaceholder becomes itemSelectedLabel, armorPlaceholder
   * itemAmount, barLayout itemLabel, barInnerView itemValue, conditionLayout itemArmor and
   * conditionImage itemOverlayImage. The four leading TextView arguments share one type, so
   * swapping any of them still compiles.
   */
  public SkillRowBinding(final ConstraintLayout rootView,
      final TextView actionPlaceholder, final TextView armorPlaceholder,
      final TextView barLayout, final TextView barInnerView,
      final LinearLayout conditionLayout, final ImageView conditionImage,
      final ImageView thumbnail, final TextView title,final FrameLayout frameLayout) {
    this.rootView = rootView;
    this.container = frameLayout;
    this.itemSelectedLabel = actionPlaceholder;
    this.itemValue = barInnerView;
    this.itemAmount = armorPlaceholder;
    this.itemOverlayImage = conditionImage;
    this.itemArmor = conditionLayout;
    this.itemImage = thumbnail;
    this.itemLabel = barLayout;
    this.itemTitle = title;
  }

  /**
   * Inflates item_offer_full and looks up its views in the constructor's order, throwing
   * NullPointerException for the first ID that is missing.
   */
  public static SkillRowBinding inflate(final LayoutInflater inflater, final ViewGroup parent,
      final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.item_offer_full, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    final int[] ids = {R.id.caption_company_name, R.id.caption_location, R.id.caption_offer_date,
        R.id.caption_offer_title, R.id.container_chips, R.id.image_favorite, R.id.logo_image,
        R.id.logo_text, R.id.ripple};
    final View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = root.findViewById(ids[i]);
      if (views[i] == null) {
        final String missingId = root.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    return new SkillRowBinding((ConstraintLayout) root, (TextView) views[0], (TextView) views[1],
        (TextView) views[2], (TextView) views[3], (LinearLayout) views[4], (ImageView) views[5],
        (ImageView) views[6], (TextView) views[7], (FrameLayout) views[8]);
  }
}
