package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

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

}
