/*
 * Holds the views of one file row: the name, a progress bar with its value, a done icon, and a
 * remove action with its icon and group. inflate creates the row from item_file and passes it to
 * bind, which resolves every id through require and hands the views to the constructor. The icon
 * and the divider are looked up as well, so a layout lacking either fails to bind, even though
 * neither is kept.
 */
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

  public final FrameLayout removeAction;

  public final Group removeGroup;

  public final ImageView removeIcon;

  public final ImageView doneIcon;

  public final TextView fileNameText;

  public final ProgressBar progressBar;

  public final TextView progressText;

  /**
   * Each parameter is named after its view's id: fileItemIcon and fileItemDivider take their slots
   * but are not stored. fileItemActionRemoveIcon and fileItemDone are both ImageView, so a call
   * that swaps them compiles and silently exchanges removeIcon and doneIcon.
   */
  public ContentLoadingBinding(final ConstraintLayout rootView,
      final FrameLayout fileItemActionRemove, final ImageView fileItemIcon,
      final Group fileItemActionRemoveGroup, final ImageView fileItemActionRemoveIcon,
      final ImageView fileItemDone, final ImageView fileItemDivider, final TextView fileItemName,
      final ProgressBar fileItemProgress, final TextView fileItemProgressValue) {
    this.rootView = rootView;
    this.removeAction = fileItemActionRemove;
    this.removeGroup = fileItemActionRemoveGroup;
    this.removeIcon = fileItemActionRemoveIcon;
    this.doneIcon = fileItemDone;
    this.fileNameText = fileItemName;
    this.progressBar = fileItemProgress;
    this.progressText = fileItemProgressValue;
  }

  /**
   * Inflates item_file into parent's layout parameters.
   */
  public static ContentLoadingBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent only supplies layout parameters here. The view is attached by hand below when asked,
    // so parent must not be null if attachToParent is true.
    View root = inflater.inflate(R.layout.item_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ContentLoadingBinding bind(View rootView) {
    // Arguments are evaluated left to right, so the first missing id in this order is the one
    // reported. The root must be a ConstraintLayout, or the cast throws.
    return new ContentLoadingBinding((ConstraintLayout) rootView,
        require(rootView, R.id.file_item_action_remove), require(rootView, R.id.file_item_icon),
        require(rootView, R.id.file_item_action_remove_group),
        require(rootView, R.id.file_item_action_remove_icon), require(rootView, R.id.file_item_done),
        require(rootView, R.id.file_item_divider), require(rootView, R.id.file_item_name),
        require(rootView, R.id.file_item_progress), require(rootView, R.id.file_item_progress_value));
  }

  private static <T extends View> T require(View rootView, int id) {
    // T is inferred from the constructor parameter at each call. A view of the wrong type
    // therefore fails with ClassCastException at that call, not with the missing-view message
    // here.
    T view = rootView.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(id));
    }
    return view;
  }

}
