/*
 * Holds the root and action button of a result state layout. It does no lookup itself;
 * OffersStackBinding.bind builds it from the views it finds under layout_state_finale.
 */
package app.ui.binding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

public final class OffersResultEmptyStubBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final MaterialButton button;

    public OffersResultEmptyStubBinding(
            @NonNull ConstraintLayout root,
            @NonNull MaterialButton button,
            @NonNull TextView caption,
            @NonNull TextView header
    ) {
        this.root = root;
        this.button = button;
    }
}
