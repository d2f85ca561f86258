/*
 * Binds the retry button of a NoConnectionFragment from its layout by id, and clears it once in
 * unbind.
 */
package de.quatetra.jana.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.quatetra.app.R;

public class NoConnectionFragment_ViewBinding implements Unbinder {
  private NoConnectionFragment target;

  public NoConnectionFragment_ViewBinding(NoConnectionFragment target, View source) {
    this.target = target;

    target.button = Utils.findRequiredViewAsType(source, R.id.b_retry, "field 'button'", Button.class);
  }

  @Override
  public void unbind() {
    NoConnectionFragment target = this.target;
    // A second unbind throws instead of clearing the field again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button = null;
  }
}
