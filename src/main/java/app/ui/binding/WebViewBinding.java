package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;

import de.quatetra.app.R;

public final class WebViewBinding {
  public final ConstraintLayout rootView;

  public final AppBarLayout appBar;

  public final ConstraintLayout bottomLayout;

  public final ConstraintLayout contentLayout;

  public final TextView subtitleText;

  public final MaterialButton primaryButton;

  public final TextView titleText;

  public final Toolbar toolbar;

  public final MaterialButton secondaryButton;

  public final TextView footerText;

  public final MaterialButton tertiaryButton;

  public final TextView bodyText;

  public final WebView webView;

  /**
   * Parameter names do not match the fields they fill. btnInvite becomes appBar, btnMail
   * primaryButton, btnPlace secondaryButton, btnWeb tertiaryButton, textConnection titleText,
   * textInfo subtitleText, textPermissionInfo bodyText and textError footerText. btnKeyboard is
   * not stored. The three buttons, and the four text views, are each interchangeable to the
   * compiler.
   */
  public WebViewBinding(final ConstraintLayout rootView,
      final AppBarLayout btnInvite, final View btnKeyboard,
      final MaterialButton btnMail, final MaterialButton btnPlace,
      final MaterialButton btnWeb, final TextView textConnection,
      final TextView textInfo, final TextView textPermissionInfo,
      final TextView textError, final ConstraintLayout contentContainer,
      final WebView webView, final ConstraintLayout bottomContainer,
      final Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = btnInvite;
    this.bottomLayout = bottomContainer;
    this.contentLayout = contentContainer;
    this.subtitleText = textInfo;
    this.primaryButton = btnMail;
    this.titleText = textConnection;
    this.toolbar = toolbar;
    this.secondaryButton = btnPlace;
    this.footerText = textError;
    this.tertiaryButton = btnWeb;
    this.bodyText = textPermissionInfo;
    this.webView = webView;
  }

  /**
   * Inflates fragment_offer_details, unattached.
   */
  public static WebViewBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.fragment_offer_details, null, false));
  }

  /**
   * The layout's root is also its container.
   */
  public static WebViewBinding bind(View rootView) {
    return new WebViewBinding((ConstraintLayout) rootView,
        require(rootView, R.id.app_bar), require(rootView, R.id.details_divider),
        require(rootView, R.id.button_apply), require(rootView, R.id.button_favorite),
        require(rootView, R.id.button_share), require(rootView, R.id.caption_company_name),
        require(rootView, R.id.caption_date), require(rootView, R.id.caption_title),
        require(rootView, R.id.caption_work_time), (ConstraintLayout) rootView,
        require(rootView, R.id.details_preview), require(rootView, R.id.panel_bottom),
        require(rootView, R.id.toolbar));
  }

  private static <T extends View> T require(View rootView, int id) {
    T view = rootView.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(id));
    }
    return view;
  }

}
