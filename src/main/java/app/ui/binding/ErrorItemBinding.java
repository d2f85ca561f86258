/*
 * Inflates the error list item and checks that its caption and ripple views exist, failing with
 * the missing id's resource name before any binding object is built.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import de.quatetra.app.R;

/**
 * View binding for the item_error layout.
 */
public final class ErrorItemBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView captionText;
    @NonNull
    public final FrameLayout ripple;

    public ErrorItemBinding(
            @NonNull ConstraintLayout root,
            @NonNull TextView captionError,
            @NonNull FrameLayout ripple
    ) {
        this.root = root;
        this.captionText = captionError;
        this.ripple = ripple;
    }

    @NonNull
    public static ErrorItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params from parent
        // while still returning the item root. Adding the item afterwards keeps the return value
        // as the item rather than the parent.
        View root = inflater.inflate(R.layout.item_error, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        // The single id variable is reused so each exception names the id that was just looked up.
        int id = R.id.caption_error;
        TextView captionError = root.findViewById(id);
        if (captionError == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = R.id.ripple;
        FrameLayout ripple = root.findViewById(id);
        if (ripple == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        // Throws ClassCastException if the item root is not a ConstraintLayout.
        return new ErrorItemBinding((ConstraintLayout) root, captionError, ripple);
    }

}
