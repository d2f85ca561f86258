/*
 * A ButterKnife-style binder for LocalWebViewFragment. The constructor assigns webView as a
 * required view, and unbind nulls the field and drops the target.
 */
package de.quatetra.jana.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.quatetra.app.R;

public class LocalWebViewFragment_ViewBinding implements Unbinder {

    private LocalWebViewFragment target;

    public LocalWebViewFragment_ViewBinding(LocalWebViewFragment target, View view) {
        this.target = target;
        // The view is required, so the layout must contain the aboutWebView id.
        target.webView = Utils.findRequiredViewAsType(view, R.id.aboutWebView, "field 'webView'", WebView.class);
    }

    @Override
    public void unbind() {
        LocalWebViewFragment target = this.target;
        // A second call throws.
        if (target != null) {
            this.target = null;
            target.webView = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
