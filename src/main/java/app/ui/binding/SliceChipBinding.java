/*
 * Wraps a single Chip inflated from slice_chip, whose root is the chip itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import com.google.android.material.chip.Chip;

import de.quatetra.app.R;

import java.util.Objects;

public final class SliceChipBinding {
  public final Chip rootView;

  public SliceChipBinding(final Chip rootView) {
    this.rootView = rootView;
  }

  public static SliceChipBinding inflate(final LayoutInflater inflater) {
    // No parent is given, so the root's layout attributes produce no layout parameters until the
    // chip is added to a parent.
    final View root = inflater.inflate(R.layout.slice_chip, null, false);
    // Throws NullPointerException with the message rootView if inflation returns null.
    Objects.requireNonNull(root, "rootView");
    // The cast throws ClassCastException if the layout root is not a Chip.
    return new SliceChipBinding((Chip) root);
  }

}
