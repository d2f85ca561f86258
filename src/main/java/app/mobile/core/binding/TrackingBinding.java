/*
 * Holds typed references to the tracking settings screen's views, found once by bind. bind looks
 * up the app bar, then the toolbar, then the tracking switch, and stops at the first one missing.
 * inflate builds the layout with no parent and hands its root to bind. The root, cast to
 * ConstraintLayout, is stored as both root and container.
 */
package app.mobile.core.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.switchmaterial.SwitchMaterial;

import de.quatetra.app.R;

/**
 * Views of fragment_profile_settings_tracking. The root, with id container, is also container.
 */
public final class TrackingBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final SwitchMaterial trackingSwitch;

  public TrackingBinding(@NonNull ConstraintLayout root, @NonNull AppBarLayout appBar,
      @NonNull ConstraintLayout container, @NonNull Toolbar toolbar,
      @NonNull SwitchMaterial trackingSwitch) {
    this.root = root;
    this.appBar = appBar;
    this.container = container;
    this.toolbar = toolbar;
    this.trackingSwitch = trackingSwitch;
  }

  @NonNull
  public static TrackingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given parent layout params; the
    // caller places it.
    return bind(inflater.inflate(R.layout.fragment_profile_settings_tracking, null, false));
  }

  /**
   * Throws on the first view missing, naming its id.
   */
  @NonNull
  public static TrackingBinding bind(@NonNull View rootView) {
    // Each step sets id before its lookup, so the final exception names the failed view; with the
    // toolbar missing, the message names toolbar, not tracking_switch.
    int id = R.id.app_bar;
    AppBarLayout appBar = rootView.findViewById(id);
    if (appBar != null) {
      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar != null) {
        id = R.id.tracking_switch;
        SwitchMaterial trackingSwitch = rootView.findViewById(id);
        if (trackingSwitch != null) {
          // This cast throws ClassCastException when the root view is not a ConstraintLayout.
          ConstraintLayout root = (ConstraintLayout) rootView;
          return new TrackingBinding(root, appBar, root, toolbar, trackingSwitch);
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
