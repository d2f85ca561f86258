/*
 * Binds the statistics and job alert switches of a SettingsFragment by resource id and clears both
 * on unbind(), which may run only once per binding.
 */
package de.quatetra.jana.activity;

import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;

import de.quatetra.app.R;

public class SettingsFragment_ViewBinding implements Unbinder
{
  private SettingsFragment fragment;

  public SettingsFragment_ViewBinding(SettingsFragment fragment, View source)
  {
    this.fragment = fragment;

    // Each lookup fails with an exception if the id is missing or the view is not a Switch.
    fragment.sendStatisticsButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.privacy_button, "field 'sendStatisticsButton'", Switch.class);
    fragment.jalertSwitch = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.jalert_switch, "field 'jalertSwitch'", Switch.class);
  }

  @Override public void unbind()
  {
    SettingsFragment target = fragment;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    fragment = null;

    target.sendStatisticsButton = null;
    target.jalertSwitch = null;
  }
}
