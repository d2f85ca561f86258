/*
 * Fills the nine @BindView fields of NewFilterFragment from its inflated layout and empties them
 * on unbind. The fragment gets this binding from ButterKnife.bind in onCreateView and calls unbind
 * in onDestroyView, where it catches the IllegalStateException that unbind throws on a repeated
 * call.
 */
package de.quatetra.jana.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import de.quatetra.app.R;

public class NewFilterFragment_ViewBinding implements Unbinder {
    private NewFilterFragment target;

    public NewFilterFragment_ViewBinding(NewFilterFragment target, View source) {
        this.target = target;

        // Each id and type here must match the layout; a missing view or a view of another type
        // throws, and the quoted field name appears in the message.
        target.jobangebot = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.new_Jobangebot, "field 'jobangebot'", Switch.class);
        target.ausbildung = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.new_Ausbildung, "field 'ausbildung'", Switch.class);
        target.studentenjob = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.new_Studentenjob, "field 'studentenjob'", Switch.class);
        target.radiusTextFilter = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.new_radiusTextFilter, "field 'radiusTextFilter'", TextView.class);
        target.radiusBarFilter = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.new_radiusBarFilter, "field 'radiusBarFilter'", SeekBar.class);
        target.resetFilterButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.new_resetFilterButton, "field 'resetFilterButton'", Button.class);
        target.toolbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.Filtertoolbar, "field 'toolbar'", Toolbar.class);
        target.accept = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.new_filter_accept, "field 'accept'", ImageButton.class);
        target.decline = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.new_filter_decline, "field 'decline'", ImageButton.class);
    }

    @Override
    public void unbind() {
        NewFilterFragment target = this.target;
        // The target is nulled before the fields are cleared, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the fragment's view fields are null, so code that runs later, such as the
        // meta callback, must check getView() before touching them.
        target.jobangebot = null;
        target.ausbildung = null;
        target.studentenjob = null;
        target.radiusTextFilter = null;
        target.radiusBarFilter = null;
        target.resetFilterButton = null;
        target.toolbar = null;
        target.accept = null;
        target.decline = null;
    }
}
