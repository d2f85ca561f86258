/*
 * Looks up the search button, caption and title under a given root and throws on the first that is
 * absent; the root must be a ConstraintLayout. OffersStackBinding.bind calls it for the view it
 * finds at layout_state_empty.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import de.quatetra.app.R;

/**
 * View binding for the empty offers result view.
 */
public final class OffersResultEmptyBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final MaterialButton searchButton;

    public OffersResultEmptyBinding(
            @NonNull ConstraintLayout root,
            @NonNull MaterialButton searchButton,
            @NonNull TextView captionText,
            @NonNull TextView titleText
    ) {
        this.root = root;
        this.searchButton = searchButton;
    }

    @NonNull
    public static OffersResultEmptyBinding bind(@NonNull View rootView) {
        // Ids are checked in this order (search action, caption, title), so a layout missing both
        // the caption and the title reports the caption.
        int id = R.id.offers_result_empty_action_search;
        MaterialButton searchButton = rootView.findViewById(id);
        if (searchButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.offers_result_empty_caption;
        TextView captionText = rootView.findViewById(id);
        if (captionText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.offers_result_empty_title;
        TextView titleText = rootView.findViewById(id);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // Throws ClassCastException if rootView is not a ConstraintLayout.
        return new OffersResultEmptyBinding((ConstraintLayout) rootView, searchButton, captionText, titleText);
    }
}
