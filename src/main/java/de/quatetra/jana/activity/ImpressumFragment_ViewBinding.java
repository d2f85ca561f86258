/*
 * Connects ImpressumFragment's three button fields to their views by id when constructed, failing
 * immediately if a view is missing or has the wrong type. unbind nulls those fields again and
 * accepts only one call.
 */
package de.quatetra.jana.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import de.quatetra.app.R;

public class ImpressumFragment_ViewBinding implements Unbinder {
    private ImpressumFragment target;

    public ImpressumFragment_ViewBinding(ImpressumFragment target, View source) {
        this.target = target;

        // The description string names the field in the exception that is thrown when the view
        // cannot be found or cast.
        target.agb = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.Leitung_agb, "field 'agb'", Button.class);
        target.datenschutz = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.Leitung_Datenschutz, "field 'datenschutz'", Button.class);
        target.info = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.info_button, "field 'info'", Button.class);
    }

    @Override
    public void unbind() {
        ImpressumFragment target = this.target;
        // Clearing target first is what makes a second unbind fail instead of silently running
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.agb = null;
        target.datenschutz = null;
        target.info = null;
    }
}
