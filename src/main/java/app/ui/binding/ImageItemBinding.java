/*
 * Holds a reference to an item's ConstraintLayout root that the caller has already inflated; it
 * performs no view lookup itself.
 */
package app.ui.binding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ImageItemBinding {

    @NonNull
    public final ConstraintLayout root;

    public ImageItemBinding(
            @NonNull ConstraintLayout root,
            @NonNull ImageView icon
    ) {
        this.root = root;
    }
}
