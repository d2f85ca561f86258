package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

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

}
