/*
 * Binds the first onboarding step to a view that already exists: bind casts the given view to the
 * root and fetches the header, the two autocomplete fields and the next button by id. The lookups
 * go through FragmentSplashscreenBinding.require, so a missing view throws with its id name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import de.quatetra.app.R;

/**
 * The onboarding's first step (splashscreen_step01): job title and location.
 */
public final class SplashscreenStep01Binding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final TextView textHeader;
    @NonNull
    public final AutoCompleteTextView editJobTitle;
    @NonNull
    public final AutoCompleteTextView editLocation;
    @NonNull
    public final MaterialButton nextButton;

    public SplashscreenStep01Binding(
            @NonNull ConstraintLayout root,
            @NonNull TextView textHeader,
            @NonNull AutoCompleteTextView editJobTitle,
            @NonNull AutoCompleteTextView editLocation,
            @NonNull MaterialButton nextButton
    ) {
        this.root = root;
        this.textHeader = textHeader;
        this.editJobTitle = editJobTitle;
        this.editLocation = editLocation;
        this.nextButton = nextButton;
    }

    @NonNull
    public static SplashscreenStep01Binding bind(@NonNull View rootView) {
        // rootView must itself be a ConstraintLayout, as it is when FragmentSplashscreenBinding
        // passes the layout_step01 view; any other root fails this cast.
        return new SplashscreenStep01Binding(
                (ConstraintLayout) rootView,
                FragmentSplashscreenBinding.require(rootView, R.id.splash_text_header),
                FragmentSplashscreenBinding.require(rootView, R.id.edit_job_title),
                FragmentSplashscreenBinding.require(rootView, R.id.edit_location),
                FragmentSplashscreenBinding.require(rootView, R.id.splash_next_button));
    }
}
