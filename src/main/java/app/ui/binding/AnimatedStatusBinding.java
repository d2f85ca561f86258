/*
 * Holds the views of a status layout: a frame root with two images, one for the done state and one
 * for the wait state. bind looks both images up under the given root and builds the holder, or
 * throws naming the first id it cannot find.
 */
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
   * doneImage and waitImage are both ImageView, so a call that swaps them compiles and exchanges
   * the two images.
   */
  public AnimatedStatusBinding(final FrameLayout rootView,
      final ImageView doneImage, final ImageView waitImage) {
    this.rootView = rootView;
    this.doneImage = doneImage;
    this.waitImage = waitImage;
  }

  public static AnimatedStatusBinding bind(final View rootView) {
    final int id;
    // In this labelled block, a failed lookup records its id and breaks out to the throw below.
    // The success path returns from inside the block, so the code after it runs only on a miss.
    missingId: {
      final ImageView doneImage = rootView.findViewById(R.id.anim_done);
      if (doneImage == null) {
        id = R.id.anim_done;
        break missingId;
      }

      final ImageView waitImage = rootView.findViewById(R.id.anim_wait);
      if (waitImage == null) {
        id = R.id.anim_wait;
        break missingId;
      }

      // The root must itself be a FrameLayout, or this cast throws ClassCastException.
      return new AnimatedStatusBinding((FrameLayout) rootView, doneImage, waitImage);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
