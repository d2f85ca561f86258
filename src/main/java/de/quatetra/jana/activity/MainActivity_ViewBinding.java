/*
 * Fills MainActivity's three view fields from the inflated layout when ButterKnife.bind runs, and
 * clears them again on unbind.
 */
package de.quatetra.jana.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import de.quatetra.app.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * findRequiredViewAsType throws, naming the field, when an id is missing or the view has a
   * different type.
   */
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.loadingPanel = Utils.findRequiredViewAsType(source, R.id.loadingPanelMain, "field 'loadingPanel'", RelativeLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
    target.nav = Utils.findRequiredViewAsType(source, R.id.navigationViewNew, "field 'nav'", BottomNavigationView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingPanel = null;
    target.navigationView = null;
    target.nav = null;
  }
}
