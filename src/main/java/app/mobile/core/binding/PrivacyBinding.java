/*
 * Holds typed references to the privacy settings screen's views, so callers look them up only
 * once. inflate builds the layout without a parent and passes its root to bind. bind looks up the
 * app bar, then the web view, then the toolbar, and builds the binding only when all three are
 * found. The root, cast to ConstraintLayout, fills both the root slot and the container slot.
 */
package app.mobile.core.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;

import de.quatetra.app.R;

/**
 * Views of fragment_profile_settings_privacy. The root, with id container, is also container.
 */
public final class PrivacyBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final WebView privacyWebview;

  @NonNull
  public final Toolbar toolbar;

  public PrivacyBinding(@NonNull ConstraintLayout root, @NonNull AppBarLayout appBar,
      @NonNull ConstraintLayout container, @NonNull WebView privacyWebview,
      @NonNull Toolbar toolbar) {
    this.root = root;
    this.appBar = appBar;
    this.container = container;
    this.privacyWebview = privacyWebview;
    this.toolbar = toolbar;
  }

  @NonNull
  public static PrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root is not attached and gets no layout params from a parent, so the
    // caller must add it to a view tree.
    return bind(inflater.inflate(R.layout.fragment_profile_settings_privacy, null, false));
  }

  /**
   * Throws on the first view missing, naming its id.
   */
  @NonNull
  public static PrivacyBinding bind(@NonNull View rootView) {
    // id always holds the view being searched for, so the exception below names the one that
    // failed; if the web view is missing, id is still privacy_webview.
    int id = R.id.app_bar;
    AppBarLayout appBar = rootView.findViewById(id);
    if (appBar != null) {
      id = R.id.privacy_webview;
      WebView privacyWebview = rootView.findViewById(id);
      if (privacyWebview != null) {
        id = R.id.toolbar;
        Toolbar toolbar = rootView.findViewById(id);
        if (toolbar != null) {
          // A rootView that is not a ConstraintLayout makes this cast throw ClassCastException.
          ConstraintLayout root = (ConstraintLayout) rootView;
          return new PrivacyBinding(root, appBar, root, privacyWebview, toolbar);
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
