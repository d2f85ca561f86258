/*
 * Holds typed references to the views of one drop-down row, so an adapter reads fields instead of
 * searching the view tree. The bind method looks up each child by id in a fixed order, stops at
 * the first one it cannot find, and throws with that id's resource name. The root is never looked
 * up; it is cast directly from the view passed in.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import de.quatetra.app.R;

/**
 * View binding of item_last_search, a drop-down row of the last-searches spinner.
 */
public final class ItemLastSearchBinding {

    @NonNull
    public final FrameLayout root;

    @NonNull
    public final ConstraintLayout layoutFront;

    @NonNull
    public final TextView tvLocationDistance;

    @NonNull
    public final TextView tvLocationName;

    @NonNull
    public final TextView tvPlaceholderCompanyItem;

    public ItemLastSearchBinding(@NonNull FrameLayout root, @NonNull ConstraintLayout layoutFront,
            @NonNull TextView tvLocationDistance, @NonNull TextView tvLocationName,
            @NonNull TextView tvPlaceholderCompanyItem) {
        this.root = root;
        this.layoutFront = layoutFront;
        this.tvLocationDistance = tvLocationDistance;
        this.tvLocationName = tvLocationName;
        this.tvPlaceholderCompanyItem = tvPlaceholderCompanyItem;
    }

    @NonNull
    public static ItemLastSearchBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup so that, when a lookup returns null, the exception
        // message names the view that was missing rather than an earlier one.
        int id = R.id.layout_front;
        ConstraintLayout layoutFront = rootView.findViewById(id);
        if (layoutFront != null) {
            id = R.id.tv_location_distance;
            TextView tvLocationDistance = rootView.findViewById(id);
            if (tvLocationDistance != null) {
                id = R.id.tv_location_name;
                TextView tvLocationName = rootView.findViewById(id);
                if (tvLocationName != null) {
                    id = R.id.tv_placeholder_company_item;
                    TextView tvPlaceholderCompanyItem = rootView.findViewById(id);
                    if (tvPlaceholderCompanyItem != null) {
                        // This cast raises ClassCastException if the row's root view is not a
                        // FrameLayout.
                        return new ItemLastSearchBinding((FrameLayout) rootView, layoutFront,
                                tvLocationDistance, tvLocationName, tvPlaceholderCompanyItem);
                    }
                }
            }
        }
        // Reached only when one of the lookups returned null, with id still holding that view's
        // id.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
