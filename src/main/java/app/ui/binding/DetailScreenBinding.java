package app.ui.binding;

import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public final class DetailScreenBinding {
  public final ConstraintLayout rootView;

  public final AppBarLayout appBar;

  public final ConstraintLayout contentLayout;

  public final Group group;

  public final RecyclerView recycler;

  public final ProgressBar progressBar;

  public final Toolbar toolbar;

  /**
   * errorTextView and messageView must fill their slots but are not stored. They are the only
   * TextView arguments, so swapping them compiles and changes no field.
   */
  public DetailScreenBinding(final ConstraintLayout rootView,
      final AppBarLayout appBar, final ConstraintLayout contentContainer,
      final TextView errorTextView, final Group group,
      final TextView messageView, final RecyclerView recyclerView,
      final ProgressBar progressBar, final Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.contentLayout = contentContainer;
    this.group = group;
    this.recycler = recyclerView;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

}
