/*
 * Holds a bottom navigation bar and a divider view under a constraint root. The constructor stores
 * three of its four arguments; mainNav is not kept.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class MainNavBinding {
  public final ConstraintLayout rootView;
  public final View divider;
  public final BottomNavigationView bottomNavigation;

  public MainNavBinding(
      final ConstraintLayout rootView,
      final ConstraintLayout mainNav,
      final View divider,
      final BottomNavigationView bottomNavigation) {
    this.rootView = rootView;
    this.divider = divider;
    this.bottomNavigation = bottomNavigation;
  }

}
