package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import de.quatetra.app.R;

public final class ContentLoadingBinding {
  public final ConstraintLayout rootView;

  public final FrameLayout container;

  public final Group emptyStateGroup;

  public final ImageView iconFirst;

  public final ImageView iconSecond;

  public final TextView messageText;

  public final ProgressBar progressBar;

  public final TextView titleText;

  /**
   * Arguments are positional: iconDone and iconWait take their slots but are not stored. iconFirst
   * and iconSecond are both ImageView, so a call that swaps them compiles and silently exchanges
   * the two fields.
   */
  public ContentLoadingBinding(final ConstraintLayout rootView,
      final FrameLayout container, final ImageView iconDone, final Group emptyStateGroup,
      final ImageView iconFirst, final ImageView iconSecond, final ImageView iconWait,
      final TextView messageText, final ProgressBar progressBar, final TextView titleText) {
    this.rootView = rootView;
    this.container = container;
    this.emptyStateGroup = emptyStateGroup;
    this.iconFirst = iconFirst;
    this.iconSecond = iconSecond;
    this.messageText = messageText;
    this.progressBar = progressBar;
    this.titleText = titleText;
  }

  /**
   * Inflates item_file and looks up its views in the constructor's order, throwing
   * NullPointerException for the first ID that is missing.
   */
  public static ContentLoadingBinding inflate(final LayoutInflater inflater,
      final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.item_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    final int[] ids = {R.id.file_item_action_remove, R.id.file_item_action_remove_background,
        R.id.file_item_action_remove_group, R.id.file_item_action_remove_icon, R.id.file_item_done,
        R.id.file_item_icon, R.id.file_item_name, R.id.file_item_progress,
        R.id.file_item_progress_value};
    final View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = root.findViewById(ids[i]);
      if (views[i] == null) {
        final String missingId = root.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    return new ContentLoadingBinding((ConstraintLayout) root, (FrameLayout) views[0],
        (ImageView) views[1], (Group) views[2], (ImageView) views[3], (ImageView) views[4],
        (ImageView) views[5], (TextView) views[6], (ProgressBar) views[7], (TextView) views[8]);
  }
}
