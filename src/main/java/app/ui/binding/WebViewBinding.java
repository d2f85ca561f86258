/*
 * Holds the views of the offer details screen: app bar, toolbar, a web view preview, title,
 * company, date and work-time captions, three buttons and a bottom panel. inflate creates
 * fragment_offer_details with no parent and passes it to bind. bind resolves each id through
 * require in argument order. The details divider must exist even though it is not stored.
 */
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

  /**
   * Filled from panel_bottom.
   */
  public final ConstraintLayout bottomLayout;

  public final ConstraintLayout contentLayout;

  /**
   * Filled from caption_date.
   */
  public final TextView subtitleText;

  /**
   * Filled from button_apply.
   */
  public final MaterialButton primaryButton;

  public final TextView companyText;

  public final Toolbar toolbar;

  /**
   * Filled from button_favorite.
   */
  public final MaterialButton secondaryButton;

  /**
   * Filled from caption_work_time.
   */
  public final TextView footerText;

  /**
   * Filled from button_share.
   */
  public final MaterialButton tertiaryButton;

  public final TextView offerTitleText;

  /**
   * Filled from details_preview.
   */
  public final WebView webView;

  /**
   * Each parameter is named after its view's id; container is the root itself. detailsDivider is
   * not stored. The three buttons, and the four text views, are each interchangeable to the
   * compiler.
   */
  public WebViewBinding(final ConstraintLayout rootView,
      final AppBarLayout appBar, final View detailsDivider,
      final MaterialButton buttonApply, final MaterialButton buttonFavorite,
      final MaterialButton buttonShare, final TextView captionCompanyName,
      final TextView captionDate, final TextView captionTitle,
      final TextView captionWorkTime, final ConstraintLayout container,
      final WebView detailsPreview, final ConstraintLayout panelBottom,
      final Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.bottomLayout = panelBottom;
    this.contentLayout = container;
    this.subtitleText = captionDate;
    this.primaryButton = buttonApply;
    this.companyText = captionCompanyName;
    this.toolbar = toolbar;
    this.secondaryButton = buttonFavorite;
    this.footerText = captionWorkTime;
    this.tertiaryButton = buttonShare;
    this.offerTitleText = captionTitle;
    this.webView = detailsPreview;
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
    // Arguments are evaluated left to right, so app_bar is checked first and toolbar last, and the
    // first missing id is the one reported. The root must be a ConstraintLayout, or both of its
    // casts throw.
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
    // T is inferred from the matching constructor parameter. A view of another type therefore
    // throws ClassCastException at the call site instead of the missing-view error.
    T view = rootView.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(id));
    }
    return view;
  }

}
