package de.quatetra.jana.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.internal.Utils;

import de.quatetra.app.R;

public class LocalWebViewFragment_ViewBinding extends NewSearchFragment_ViewBinding {

    private LocalWebViewFragment target;

    /**
     * The superclass binds its own fields first.
     */
    public LocalWebViewFragment_ViewBinding(LocalWebViewFragment target, View view) {
        super(target, view);
        this.target = target;
        target.webView = Utils.findRequiredViewAsType(view, R.id.aboutWebView, "field 'webView'", WebView.class);
    }

    @Override
    public void unbind() {
        LocalWebViewFragment target = this.target;
        // This class's field is cleared before the superclass unbinds; a second call throws here
        // before reaching the superclass.
        if (target != null) {
            this.target = null;
            target.webView = null;
            super.unbind();
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
