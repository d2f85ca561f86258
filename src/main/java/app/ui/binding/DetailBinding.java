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

  public final MaterialButton applyButton;

  public final View divider;

  public final FrameLayout mapContainer;

  public final MaterialButton favoriteButton;

  public final MaterialButton shareButton;

  public final ImageView logoImage;

  public final RecyclerView photosRecycler;

  public final ProgressBar progressBar;

  public final View mapOverlay;

  public final RecyclerView tagsRecycler;

  public final CircleProgressView circleProgress;

  public final AppCompatSpinner spinner;

  public final AutoCompleteTextView searchField;

  public final TextView companyText;

  public final TextView dateText;

  public final TextView locationText;

  public final TextView salaryText;

  public final TextView titleText;

  public final NestedScrollView scrollView;

  /**
   * Fields follow argument position, not parameter names. jobtype becomes scrollView, tvDervice
   * salaryText, scrim divider, jobList photosRecycler, textMeta companyText, textViewSubtitle
   * titleText, textViewSubtitleJobRate locationText, textViewSubtitlejob dateText and
   * textViewTitle searchField. btnHolder, circleProgressLayout, scrimInsets,
   * textViewSubtitleJobTitle and textViewSubtitleJobTitleAdd are taken but not stored. Several
   * TextView arguments sit side by side, so a reordered call compiles and shows text in the wrong
   * views.
   */
  public DetailBinding(final ConstraintLayout rootView,
      final MaterialButton apply,
      final NestedScrollView jobtype,
      final ConstraintLayout btnHolder,
      final TextView tvDervice,
      final View scrim,
      final MaterialButton fav,
      final ImageView logoImage,
      final RecyclerView jobList,
      final RecyclerView recyclerView,
      final ProgressBar progressBar,
      final FrameLayout mapContainer,
      final View overlay,
      final CircleProgressView circleProgress,
      final ConstraintLayout circleProgressLayout,
      final View scrimInsets,
      final AppCompatSpinner spinner,
      final MaterialButton share,
      final TextView textMeta,
      final TextView textViewSubtitle,
      final TextView textViewSubtitleJobRate,
      final TextView textViewSubtitleJobTitle,
      final TextView textViewSubtitleJobTitleAdd,
      final TextView textViewSubtitlejob,
      final AutoCompleteTextView textViewTitle) {
    this.rootView = rootView;
    this.applyButton = apply;
    this.scrollView = jobtype;
    this.salaryText = tvDervice;
    this.divider = scrim;
    this.favoriteButton = fav;
    this.logoImage = logoImage;
    this.photosRecycler = jobList;
    this.tagsRecycler = recyclerView;
    this.progressBar = progressBar;
    this.mapContainer = mapContainer;
    this.mapOverlay = overlay;
    this.circleProgress = circleProgress;
    this.spinner = spinner;
    this.shareButton = share;
    this.companyText = textMeta;
    this.titleText = textViewSubtitle;
    this.locationText = textViewSubtitleJobRate;
    this.dateText = textViewSubtitlejob;
    this.searchField = textViewTitle;
  }

  /**
   * Binds fragment_dashboard; the arguments follow the constructor's order.
   */
  public static DetailBinding inflate(final LayoutInflater inflater, final ViewGroup parent,
      final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.fragment_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DetailBinding bind(final View rootView) {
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
    final View view = rootView.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(id)));
    }
    return view;
  }

}
