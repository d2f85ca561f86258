/*
 * Holds two chip groups, one for distance and one for job type, inside a horizontal scroll root.
 * bind looks both up under the root and throws naming the first missing id, checking distance
 * first.
 */
package app.ui.binding;

import android.view.View;
import android.widget.HorizontalScrollView;

import com.google.android.material.chip.ChipGroup;

import de.quatetra.app.R;

public final class FilterChipsBinding {
  public final HorizontalScrollView rootView;

  public final ChipGroup distanceChips;

  public final ChipGroup jobTypeChips;

  public FilterChipsBinding(final HorizontalScrollView rootView,
      final ChipGroup distanceChipGroup, final ChipGroup jobTypeChipGroup) {
    this.rootView = rootView;
    this.distanceChips = distanceChipGroup;
    this.jobTypeChips = jobTypeChipGroup;
  }

  public static FilterChipsBinding bind(final View rootView) {
    final int id;
    // A miss stores its id and breaks to the throw after the block. Finding both groups returns
    // from inside the block.
    missingId: {
      final ChipGroup distanceChips = rootView.findViewById(R.id.distance_chip_group);
      if (distanceChips == null) {
        id = R.id.distance_chip_group;
        break missingId;
      }

      final ChipGroup jobTypeChips = rootView.findViewById(R.id.job_type_chip_group);
      if (jobTypeChips == null) {
        id = R.id.job_type_chip_group;
        break missingId;
      }

      // The root must be a HorizontalScrollView, or this cast throws ClassCastException.
      return new FilterChipsBinding((HorizontalScrollView) rootView, distanceChips, jobTypeChips);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
