/*
 * Holds the views of the job alert offers result screen: app bar, toolbar, the offers list, a
 * loading bar and a group for the empty state. inflate creates fragment_job_alert_offers_result,
 * checks each required id in turn and builds the holder; there is no separate bind. The
 * empty-state caption and title must exist, but the constructor does not keep them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import de.quatetra.app.R;

public final class DetailScreenBinding {
  public final ConstraintLayout rootView;

  public final AppBarLayout appBar;

  public final ConstraintLayout contentLayout;

  public final Group group;

  public final RecyclerView recycler;

  public final ProgressBar progressBar;

  public final Toolbar toolbar;

  /**
   * errorTextView and messageView are accepted but not stored. The remaining arguments map one to
   * one onto the fields.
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

  /**
   * The root ConstraintLayout is passed as both rootView and contentContainer.
   */
  public static DetailScreenBinding inflate(final LayoutInflater inflater, final ViewGroup parent,
      final boolean attachToParent) {
    // parent supplies layout parameters only. It must be non-null whenever attachToParent is true,
    // because the view is then added to it by hand.
    final View root = inflater.inflate(R.layout.fragment_job_alert_offers_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // id is assigned once, on whichever lookup fails first, and the break skips to the throw after
    // the block. When all seven views are found, the return inside the block ends the method.
    final int id;
    missingId: {
      final AppBarLayout appBar = root.findViewById(R.id.app_bar);
      if (appBar == null) {
        id = R.id.app_bar;
        break missingId;
      }
      final TextView errorTextView = root.findViewById(R.id.job_alert_offers_result_empty_caption);
      if (errorTextView == null) {
        id = R.id.job_alert_offers_result_empty_caption;
        break missingId;
      }
      final Group group = root.findViewById(R.id.job_alert_offers_result_empty_group);
      if (group == null) {
        id = R.id.job_alert_offers_result_empty_group;
        break missingId;
      }
      final TextView messageView = root.findViewById(R.id.job_alert_offers_result_empty_title);
      if (messageView == null) {
        id = R.id.job_alert_offers_result_empty_title;
        break missingId;
      }
      final RecyclerView recyclerView = root.findViewById(R.id.list_offers);
      if (recyclerView == null) {
        id = R.id.list_offers;
        break missingId;
      }
      final ProgressBar progressBar = root.findViewById(R.id.progressbar_loading);
      if (progressBar == null) {
        id = R.id.progressbar_loading;
        break missingId;
      }
      final Toolbar toolbar = root.findViewById(R.id.toolbar);
      if (toolbar == null) {
        id = R.id.toolbar;
        break missingId;
      }
      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new DetailScreenBinding((ConstraintLayout) root, appBar, (ConstraintLayout) root,
          errorTextView, group, messageView, recyclerView, progressBar, toolbar);
    }
    // Example: if app_bar is present but the empty caption is missing, id becomes
    // job_alert_offers_result_empty_caption and none of the later lookups run.
    final String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
