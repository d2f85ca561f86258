/*
 * A ButterKnife-style binder for JobDetailActivity. The constructor assigns the webView field and
 * routes clicks on the apply view to target.apply() through a debouncing listener. unbind clears
 * the field and the listener and releases the target.
 */
package de.quatetra.jana.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.quatetra.app.R;

public class JobDetailActivity_ViewBinding implements Unbinder {
    private JobDetailActivity target;
    private View applyButton;


    public JobDetailActivity_ViewBinding(final JobDetailActivity target, View view) {
        this.target = target;
        target.webView = Utils.findRequiredViewAsType(view, R.id.jobDetail, "field 'webView'", WebView.class);
        // Both views are looked up as required views, unlike the optional lookups used for some
        // fields elsewhere.
        view = Utils.findRequiredView(view, R.id.application, "method 'apply'");
        this.applyButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.apply();
            }
        });
    }

    @Override
    public void unbind() {
        JobDetailActivity target = this.target;
        if (target != null) {
            this.target = null;
            target.webView = null;
            this.applyButton.setOnClickListener(null);
            this.applyButton = null;
        } else {
            // A second unbind call throws, because the target was cleared by the first one.
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
