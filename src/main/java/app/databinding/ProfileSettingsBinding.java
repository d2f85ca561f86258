/*
 * Holds the settings screen's views as final fields that are set once, through the constructor.
 * There is no bind method here, so the caller finds every view itself and hands them over
 * positionally. Nothing checks the arguments at runtime; the @NonNull marks only inform tooling.
 */
package app.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Views of fragment_profile_settings. SettingsFragment looks them up itself and passes them in
 * this order; the root, with id container, fills two slots.
 */
public final class ProfileSettingsBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView settingsItemImprint;

  @NonNull
  public final TextView settingsItemLanguage;

  @NonNull
  public final TextView settingsItemPrivacy;

  @NonNull
  public final TextView settingsItemRateApp;

  @NonNull
  public final TextView settingsItemShareApp;

  @NonNull
  public final TextView settingsItemTracking;

  @NonNull
  public final Toolbar toolbar;

  /**
   * All twelve parameters are positional, and seven of them are TextViews. Swapping two settings
   * items therefore still compiles, but it wires the wrong view to each field, so the caller's
   * argument order must match this list exactly.
   */
  public ProfileSettingsBinding(@NonNull ConstraintLayout root, @NonNull AppBarLayout appBar,
      @NonNull ConstraintLayout container, @NonNull NestedScrollView profileContainer,
      @NonNull TextView settingsItemFeedback, @NonNull TextView settingsItemImprint,
      @NonNull TextView settingsItemLanguage, @NonNull TextView settingsItemPrivacy,
      @NonNull TextView settingsItemRateApp, @NonNull TextView settingsItemShareApp,
      @NonNull TextView settingsItemTracking, @NonNull Toolbar toolbar) {
    this.root = root;
    this.appBar = appBar;
    // Per the class note, the caller passes the same root view here, so root and container refer
    // to one ConstraintLayout.
    this.container = container;
    this.settingsItemImprint = settingsItemImprint;
    this.settingsItemLanguage = settingsItemLanguage;
    this.settingsItemPrivacy = settingsItemPrivacy;
    this.settingsItemRateApp = settingsItemRateApp;
    this.settingsItemShareApp = settingsItemShareApp;
    this.settingsItemTracking = settingsItemTracking;
    this.toolbar = toolbar;
  }
}
