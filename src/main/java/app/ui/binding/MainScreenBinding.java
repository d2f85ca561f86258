/*
 * Holds the views of a coordinator-based main screen: app bar, toolbar, a floating action button,
 * an action button, the list, a progress bar, a group and a nested AnimatedStatusBinding. The
 * constructor only stores references; subTitle, title and barrier are accepted but not kept.
 */
package app.ui.binding;

import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class MainScreenBinding {
  public final CoordinatorLayout rootView;

  public final AppBarLayout appBar;

  public final ConstraintLayout contentLayout;

  /**
   * Set from its own argument, separate from rootView, although both are CoordinatorLayout.
   */
  public final CoordinatorLayout coordinator;

  public final FloatingActionButton fab;

  /**
   * A nested binding, not a view. Its own rootView is the status frame holding the done and wait
   * images.
   */
  public final AnimatedStatusBinding statusLayout;

  public final RecyclerView recycler;

  public final ProgressBar progressBar;

  /**
   * Filled from the actionButton argument, which comes right after fab.
   */
  public final MaterialButton actionButton;

  public final Group group;

  public final Toolbar toolbar;

  public MainScreenBinding(final CoordinatorLayout rootView,
      final AppBarLayout appBar, final ConstraintLayout contentContainer,
      final CoordinatorLayout coordinator, final FloatingActionButton fab,
      final MaterialButton actionButton, final TextView subTitle, final TextView title,
      final Group group, final AnimatedStatusBinding statusLayout,
      final RecyclerView recyclerView, final Barrier barrier,
      final ProgressBar progressBar, final Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.contentLayout = contentContainer;
    this.coordinator = coordinator;
    this.fab = fab;
    this.actionButton = actionButton;
    this.group = group;
    this.statusLayout = statusLayout;
    this.recycler = recyclerView;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }
}
