/*
 * A ButterKnife-style binder for JobListFragment. It assigns recyclerView as a required view and
 * textView and subscribeSwitch as optional views, which stay null when the layout lacks them.
 * unbind nulls all three fields and refuses a second call.
 */
package de.quatetra.jana.activity;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.quatetra.app.R;

public class JobListFragment_ViewBinding implements Unbinder {

    private JobListFragment target;


    public JobListFragment_ViewBinding(JobListFragment target, View view) {
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(view, R.id.joblist, "field 'recyclerView'", RecyclerView.class);
        // An optional lookup returns null instead of failing, so the fragment must handle a
        // missing alarm text or subscribe switch.
        target.textView = Utils.findOptionalViewAsType(view, R.id.jobAlarm, "field 'textView'", TextView.class);
        target.subscribeSwitch = Utils.findOptionalViewAsType(view, R.id.subscribeButton, "field 'subscribeSwitch'", Switch.class);
    }

    @Override
    public void unbind() {
        JobListFragment target = this.target;
        if (target != null) {
            this.target = null;
            target.recyclerView = null;
            target.textView = null;
            target.subscribeSwitch = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
