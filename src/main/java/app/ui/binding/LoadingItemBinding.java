/*
 * Wraps the item_loading row, whose constraint root holds a loading progress bar. inflate creates
 * the row, requires progressbar_loading to exist and builds the holder, which keeps only the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import de.quatetra.app.R;

public final class LoadingItemBinding {
  public final ConstraintLayout rootView;

  public LoadingItemBinding(final ConstraintLayout rootView, final ProgressBar progressBar) {
    this.rootView = rootView;
  }

  public static LoadingItemBinding inflate(final LayoutInflater inflater,
      final ViewGroup parent, final boolean attachToParent) {
    // parent supplies layout parameters only, and must be non-null when attachToParent is true.
    final View root = inflater.inflate(R.layout.item_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A layout without the bar fails here, even though the constructor drops the bar.
    final ProgressBar progressBar = (ProgressBar) root.findViewById(R.id.progressbar_loading);
    if (progressBar == null) {
      final String missingId = root.getResources().getResourceName(R.id.progressbar_loading);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast throws ClassCastException if the root is not a ConstraintLayout.
    return new LoadingItemBinding((ConstraintLayout) root, progressBar);
  }

}
