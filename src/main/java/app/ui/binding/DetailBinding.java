/*
 * Holds the views of the dashboard screen: a search field and button, a spinner of earlier
 * searches, an offer slider and an offer list, progress and error views, a profile score circle
 * and an overlay. inflate builds fragment_dashboard and passes its root to bind. bind looks each
 * id up through find and casts the result to the type the constructor expects. Five of the
 * looked-up views must exist but are dropped by the constructor, so removing them from the layout
 * still breaks binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.quatetra.core.utils.controls.CircleProgressView;

import de.quatetra.app.R;

public final class DetailBinding {
  public final ConstraintLayout rootView;

  public final MaterialButton searchButton;

  /**
   * Filled from divider_search and kept as a plain View.
   */
  public final View divider;

  public final FrameLayout overlayContainer;

  public final MaterialButton retryButton;

  public final MaterialButton shareButton;

  public final ImageView logoImage;

  public final RecyclerView sliderRecycler;

  public final ProgressBar progressBar;

  /**
   * Filled from overlay_scrim, a plain View that sits beside overlayContainer.
   */
  public final View overlayScrim;

  public final RecyclerView listRecycler;

  /**
   * Custom view from the core controls package, filled from cpv_profile_score.
   */
  public final CircleProgressView circleProgress;

  public final AppCompatSpinner spinner;

  public final AutoCompleteTextView searchField;

  /**
   * Filled from tv_last_searches, a TextView kept separately from the spinner.
   */
  public final TextView lastSearchesCaption;

  /**
   * Filled from tv_offers_error.
   */
  public final TextView errorText;

  public final TextView listTitle;

  public final TextView headline;

  public final TextView sliderTitle;

  public final NestedScrollView scrollView;

  /**
   * Each parameter is named after its view's id. layoutSearch, layoutProfileScore, viewStatusBar,
   * tvProfileScoreTitle and tvProfileScoreHint are taken but not stored. Several TextView
   * arguments sit side by side, so a reordered call compiles and shows text in the wrong views.
   */
  public DetailBinding(final ConstraintLayout rootView,
      final MaterialButton btnSearch,
      final NestedScrollView scrollDashboard,
      final ConstraintLayout layoutSearch,
      final TextView tvHeadline,
      final View dividerSearch,
      final MaterialButton btnRetry,
      final ImageView ivLogo,
      final RecyclerView rvOffersSlider,
      final RecyclerView rvOffersList,
      final ProgressBar progressOffers,
      final FrameLayout overlayContainer,
      final View overlayScrim,
      final CircleProgressView cpvProfileScore,
      final ConstraintLayout layoutProfileScore,
      final View viewStatusBar,
      final AppCompatSpinner spLastSearches,
      final MaterialButton btnShare,
      final TextView tvLastSearches,
      final TextView tvSliderTitle,
      final TextView tvListTitle,
      final TextView tvProfileScoreTitle,
      final TextView tvProfileScoreHint,
      final TextView tvOffersError,
      final AutoCompleteTextView tvWhat) {
    this.rootView = rootView;
    this.searchButton = btnSearch;
    this.scrollView = scrollDashboard;
    this.headline = tvHeadline;
    this.divider = dividerSearch;
    this.retryButton = btnRetry;
    this.logoImage = ivLogo;
    this.sliderRecycler = rvOffersSlider;
    this.listRecycler = rvOffersList;
    this.progressBar = progressOffers;
    this.overlayContainer = overlayContainer;
    this.overlayScrim = overlayScrim;
    this.circleProgress = cpvProfileScore;
    this.spinner = spLastSearches;
    this.shareButton = btnShare;
    this.lastSearchesCaption = tvLastSearches;
    this.sliderTitle = tvSliderTitle;
    this.listTitle = tvListTitle;
    this.errorText = tvOffersError;
    this.searchField = tvWhat;
  }

  /**
   * Binds fragment_dashboard; the arguments follow the constructor's order.
   */
  public static DetailBinding inflate(final LayoutInflater inflater, final ViewGroup parent,
      final boolean attachToParent) {
    // Inflated against parent with attach set to false, so the root still gets parent's layout
    // parameters. Attaching is done by hand when asked, so parent must be non-null in that case.
    final View root = inflater.inflate(R.layout.fragment_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DetailBinding bind(final View rootView) {
    // Lookups run in argument order, left to right, so the first missing id is the one reported. A
    // view of another type fails at its cast with ClassCastException, not with the missing-view
    // message. divider_search, overlay_scrim and view_status_bar need no cast because the
    // constructor takes a plain View for them.
    return new DetailBinding((ConstraintLayout) rootView,
        (MaterialButton) find(rootView, R.id.btn_search),
        (NestedScrollView) find(rootView, R.id.scroll_dashboard),
        (ConstraintLayout) find(rootView, R.id.layout_search),
        (TextView) find(rootView, R.id.tv_headline),
        find(rootView, R.id.divider_search),
        (MaterialButton) find(rootView, R.id.btn_retry),
        (ImageView) find(rootView, R.id.iv_logo),
        (RecyclerView) find(rootView, R.id.rv_offers_slider),
        (RecyclerView) find(rootView, R.id.rv_offers_list),
        (ProgressBar) find(rootView, R.id.progress_offers),
        (FrameLayout) find(rootView, R.id.overlay_container),
        find(rootView, R.id.overlay_scrim),
        (CircleProgressView) find(rootView, R.id.cpv_profile_score),
        (ConstraintLayout) find(rootView, R.id.layout_profile_score),
        find(rootView, R.id.view_status_bar),
        (AppCompatSpinner) find(rootView, R.id.sp_last_searches),
        (MaterialButton) find(rootView, R.id.btn_share),
        (TextView) find(rootView, R.id.tv_last_searches),
        (TextView) find(rootView, R.id.tv_slider_title),
        (TextView) find(rootView, R.id.tv_list_title),
        (TextView) find(rootView, R.id.tv_profile_score_title),
        (TextView) find(rootView, R.id.tv_profile_score_hint),
        (TextView) find(rootView, R.id.tv_offers_error),
        (AutoCompleteTextView) find(rootView, R.id.tv_what));
  }

  private static View find(final View rootView, final int id) {
    // Returns a non-null view or throws. The message carries the full resource name of the id,
    // resolved through the root's resources.
    final View view = rootView.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(id)));
    }
    return view;
  }

}
