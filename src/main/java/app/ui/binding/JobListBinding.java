package app.ui.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.quatetra.core.utils.controls.ExtraTextInputEditText;

public final class JobListBinding {
  public final ConstraintLayout rootView;

  public final MaterialButton applyButton;

  public final AppBarLayout appBar;

  public final ConstraintLayout contentLayout;

  public final ConstraintLayout filterLayout;

  public final ExtraTextInputEditText categoryInput;

  public final ExtraTextInputEditText keywordInput;

  public final ExtraTextInputEditText locationInput;

  public final RecyclerView jobsRecycler;

  public final TextView emptyText;

  public final TextView resultsCountText;

  public final ExtraTextInputEditText salaryInput;

  public final ExtraTextInputEditText radiusInput;

  public final ExtraTextInputEditText searchInput;

  public final NestedScrollView scrollContainer;

  public final Toolbar toolbar;

  /**
   * Fields are filled by argument position, not by parameter name. filterJobtype becomes
   * keywordInput, seekBar becomes salaryInput, textViewPb becomes radiusInput, textViewTitle
   * becomes searchInput and topBar becomes filterLayout. filterTitle, filterButtonImage and
   * searchValue are accepted but not stored. Six arguments share the type ExtraTextInputEditText,
   * so a reordered call still compiles and binds the wrong inputs.
   */
  public JobListBinding(final ConstraintLayout rootView,
      final MaterialButton btnSetFilter, final AppBarLayout appBarLayout,
      final ConstraintLayout contentContainer, final TextView filterTitle,
      final ImageView filterButtonImage, final ExtraTextInputEditText filterCategory,
      final ExtraTextInputEditText filterJobtype, final TextView emptyView,
      final RecyclerView jobLists, final ExtraTextInputEditText filterLocation,
      final NestedScrollView scrollView, final TextView searchValue,
      final ExtraTextInputEditText seekBar, final TextView resultsCount,
      final ExtraTextInputEditText textViewPb, final ExtraTextInputEditText textViewTitle,
      final ConstraintLayout topBar, final Toolbar toolbar) {
    this.rootView = rootView;
    this.applyButton = btnSetFilter;
    this.appBar = appBarLayout;
    this.contentLayout = contentContainer;
    this.filterLayout = topBar;
    this.categoryInput = filterCategory;
    this.keywordInput = filterJobtype;
    this.locationInput = filterLocation;
    this.jobsRecycler = jobLists;
    this.emptyText = emptyView;
    this.resultsCountText = resultsCount;
    this.salaryInput = seekBar;
    this.radiusInput = textViewPb;
    this.searchInput = textViewTitle;
    this.scrollContainer = scrollView;
    this.toolbar = toolbar;
  }

}
