/*
 * Connects a NewBewerbung to two views in its layout, the loading panel and the web view, by
 * storing them in its fields, and unbind clears those fields again.
 */
package de.quatetra.jana.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import de.quatetra.app.R;

/**
 * Viewbinding for {@link NewBewerbung}
 */
public class NewBewerbung_ViewBinding implements Unbinder {
    private NewBewerbung target;

    public NewBewerbung_ViewBinding(NewBewerbung target, View source) {
        this.target = target;

        target.relativeLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.loadingPanel2, "field 'relativeLayout'", RelativeLayout.class);
        target.webView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.jobDetail2, "field 'webView'", WebView.class);
    }

    @Override
    public void unbind() {
        NewBewerbung target = this.target;
        // The target is nulled before the fields are cleared, so a second unbind throws instead of
        // running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.relativeLayout = null;
        target.webView = null;
    }
}
