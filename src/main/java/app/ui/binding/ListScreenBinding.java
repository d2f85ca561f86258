/*
 * Holds the views of a list screen: app bar, toolbar, content container, an action button, a
 * group, the list and a progress bar. The constructor only stores references. Its two TextView
 * arguments, errorTextView and bindContext, are accepted but not kept.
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

public final class ListScreenBinding {
  public final ConstraintLayout rootView;

  public final AppBarLayout appBar;

  /**
   * Filled from recipientActionButton.
   */
  public final MaterialButton actionButton;

  /**
   * Filled from contentContainer, which is a separate argument from rootView.
   */
  public final ConstraintLayout contentLayout;

  public final Group group;

  public final RecyclerView recycler;

  public final ProgressBar progressBar;

  public final Toolbar toolbar;

  public ListScreenBinding(final ConstraintLayout rootView,
      final AppBarLayout appBar, final ConstraintLayout contentContainer,
      final MaterialButton recipientActionButton, final TextView errorTextView, final TextView bindContext,
      final Group group, final RecyclerView recyclerView,
      final ProgressBar progressbar, final Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.contentLayout = contentContainer;
    this.actionButton = recipientActionButton;
    this.group = group;
    this.recycler = recyclerView;
    this.progressBar = progressbar;
    this.toolbar = toolbar;
  }

}
