package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import de.quatetra.app.R;

public final class AnimatedStatusBinding {
  public final FrameLayout rootView;

  public final ImageView doneImage;

  public final ImageView waitImage;

  /**
   * appGroup is stored as doneImage and icLogo as waitImage. Both are ImageView, so a call that
   * swaps them compiles and exchanges the two images.
   */
  public AnimatedStatusBinding(final FrameLayout rootView,
      final ImageView appGroup, final ImageView icLogo) {
    this.rootView = rootView;
    this.doneImage = appGroup;
    this.waitImage = icLogo;
  }

  public static AnimatedStatusBinding bind(final View rootView) {
    final int id;
    missingId: {
      final ImageView appGroup = rootView.findViewById(R.id.anim_done);
      if (appGroup == null) {
        id = R.id.anim_done;
        break missingId;
      }

      final ImageView icLogo = rootView.findViewById(R.id.anim_wait);
      if (icLogo == null) {
        id = R.id.anim_wait;
        break missingId;
      }

      // The FrameLayout cast runs only after both lookups succeed, so a missing image is reported
      // before a wrong root type.
      return new AnimatedStatusBinding((FrameLayout) rootView, appGroup, icLogo);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
