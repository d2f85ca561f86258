/*
 * Holds the onboarding layout's views and builds them in one pass. inflate creates the layout,
 * then fetches each child by id through require, which fails at once with the missing id's
 * resource name. Steps one and two are wrapped by their own bind methods, and step three's binding
 * is put together here. require is package-visible and is also used by SplashscreenStep01Binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import de.quatetra.app.R;

/**
 * The onboarding (fragment_splashscreen): its three steps and the skip button.
 */
public final class FragmentSplashscreenBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final MaterialButton skipButton;
    @NonNull
    public final SplashscreenStep01Binding layoutStep01;
    @NonNull
    public final SkillsEditBinding layoutStep02;
    @NonNull
    public final SkillChipsBinding layoutStep03;

    public FragmentSplashscreenBinding(
            @NonNull ConstraintLayout root,
            @NonNull MaterialButton skipButton,
            @NonNull SplashscreenStep01Binding layoutStep01,
            @NonNull SkillsEditBinding layoutStep02,
            @NonNull SkillChipsBinding layoutStep03
    ) {
        this.root = root;
        this.skipButton = skipButton;
        this.layoutStep01 = layoutStep01;
        this.layoutStep02 = layoutStep02;
        this.layoutStep03 = layoutStep03;
    }

    @NonNull
    public static FragmentSplashscreenBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the caller decides where root goes.
        View root = inflater.inflate(R.layout.fragment_splashscreen, null, false);
        // Step three's chips, group, button and header are searched only under this container, so
        // an id that also occurs elsewhere in the layout still resolves to step three's view.
        View step03 = require(root, R.id.layout_step03);
        return new FragmentSplashscreenBinding(
                (ConstraintLayout) root,
                require(root, R.id.skip_button),
                SplashscreenStep01Binding.bind(require(root, R.id.layout_step01)),
                SkillsEditBinding.bind(require(root, R.id.layout_step02)),
                new SkillChipsBinding(
                        (ConstraintLayout) step03,
                        require(step03, R.id.interval_chip_1),
                        require(step03, R.id.interval_chip_2),
                        require(step03, R.id.interval_chip_3),
                        require(step03, R.id.interval_chip_4),
                        require(step03, R.id.interval_chip_5),
                        require(step03, R.id.intervals_chip_group),
                        require(step03, R.id.intervals_next_button),
                        require(step03, R.id.intervals_header)));
    }

    /**
     * The view with this id, or a NullPointerException naming the missing id.
     */
    @NonNull
    static <T extends View> T require(@NonNull View rootView, int id) {
        // T is inferred from where the result is used, so a view of the wrong class surfaces as a
        // ClassCastException at the caller, not here.
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
