/*
 * Binds the closed spinner's single icon: bind finds it by id under the given root and throws,
 * naming the id, if it is absent. The root itself is cast rather than found.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import de.quatetra.app.R;

/**
 * View binding of item_spinner_last_search, the closed last-searches spinner.
 */
public final class ItemSpinnerLastSearchBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView ivLastSearches;

    public ItemSpinnerLastSearchBinding(@NonNull ConstraintLayout root, @NonNull ImageView ivLastSearches) {
        this.root = root;
        this.ivLastSearches = ivLastSearches;
    }

    @NonNull
    public static ItemSpinnerLastSearchBinding bind(@NonNull View rootView) {
        int id = R.id.iv_last_searches;
        ImageView ivLastSearches = rootView.findViewById(id);
        if (ivLastSearches == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // Because the root is cast and not searched for, rootView must itself be the layout's
        // ConstraintLayout, or this throws ClassCastException.
        return new ItemSpinnerLastSearchBinding((ConstraintLayout) rootView, ivLastSearches);
    }
}
