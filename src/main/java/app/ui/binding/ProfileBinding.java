/*
 * Holds the views of a screen with a list, a group, a progress bar, an app bar, a toolbar and a
 * button. The constructor stores eight of its ten arguments; subTitle and title are dropped.
 */
package app.ui.binding;

import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;

public final class ProfileBinding {
  public final ConstraintLayout rootView;

  public final Group group;

  public final AppBarLayout appBar;

  /**
   * Filled from contentContainer, a separate argument from rootView.
   */
  public final ConstraintLayout contentLayout;

  public final RecyclerView recycler;

  /**
   * Filled from the skillAdd argument.
   */
  public final MaterialButton saveButton;

  public final ProgressBar progressBar;

  public final Toolbar toolbar;

  public ProfileBinding(final ConstraintLayout rootView,
      final AppBarLayout appBar, final ConstraintLayout contentContainer,
      final MaterialButton skillAdd, final TextView subTitle, final TextView title,
      final Group group, final RecyclerView recyclerView,
      final ProgressBar progressBar, final Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.contentLayout = contentContainer;
    this.saveButton = skillAdd;
    this.group = group;
    this.recycler = recyclerView;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

}
