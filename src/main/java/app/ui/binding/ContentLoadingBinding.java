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
   * Inflates item_file into parent's layout parameters.
   */
  public static ContentLoadingBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ContentLoadingBinding bind(View rootView) {
    return new ContentLoadingBinding((ConstraintLayout) rootView,
        require(rootView, R.id.file_item_action_remove), require(rootView, R.id.file_item_icon),
        require(rootView, R.id.file_item_action_remove_group),
        require(rootView, R.id.file_item_action_remove_icon), require(rootView, R.id.file_item_done),
        require(rootView, R.id.file_item_divider), require(rootView, R.id.file_item_name),
        require(rootView, R.id.file_item_progress), require(rootView, R.id.file_item_progress_value));
  }

  private static <T extends View> T require(View rootView, int id) {
    T view = rootView.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(id));
    }
    return view;
  }

}
