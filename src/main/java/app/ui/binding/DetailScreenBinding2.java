/*
 * Holds typed references to the views of one screen layout, taken from a root that is already
 * inflated. bind walks a fixed id array in order, fails on the first id that finds no view, and
 * hands the found views to the constructor by array index. The root, app bar, toolbar, content
 * layout and three buttons end up as final fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;

import de.quatetra.app.R;

public final class DetailScreenBinding2 {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final ConstraintLayout contentLayout;


    @NonNull
    public final Button primaryButton;
    @NonNull
    public final Button secondaryButton;
    @NonNull
    public final Button tertiaryButton;

    /**
     * Buttons are taken by position: button_primary, button_secondary and button_tertiary become
     * primaryButton, secondaryButton and tertiaryButton in that order.
     */
    public DetailScreenBinding2(
            @NonNull ConstraintLayout root,
            @NonNull AppBarLayout appBar,
            @NonNull ConstraintLayout contentLayout,
            @NonNull Button button_primary,
            @NonNull Button button_secondary,
            @NonNull Button button_tertiary,

            @NonNull TextView detail_info,

            @NonNull TextView title_info,
            @NonNull TextView detail_message,
            @NonNull TextView companyTag,
            @NonNull TextView locationTag,
            @NonNull TextView workModelTag,

            @NonNull NestedScrollView detail_scroller,
            @NonNull Toolbar toolbar
    ) {
        this.root = root;

        this.appBar = appBar;
        this.contentLayout = contentLayout;

        this.primaryButton = button_primary;
        this.secondaryButton = button_secondary;
        this.tertiaryButton = button_tertiary;

        this.toolbar = toolbar;
    }

    /**
     * Looks the views of fragment_profile_settings_imprint up by id and throws on the first one
     * missing. The root, with id container, fills both ConstraintLayout slots.
     */
    @NonNull
    public static DetailScreenBinding2 bind(@NonNull View rootView) {
        // The position of each id decides which constructor slot its view fills in the return
        // below, so ids and casts must be reordered together. For example, index 1 becomes
        // button_primary and index 11 becomes the toolbar.
        int[] ids = {
                R.id.app_bar, R.id.imprint_action_conditions, R.id.imprint_action_email,
                R.id.imprint_action_privacy, R.id.imprint_info_address, R.id.imprint_info_company,
                R.id.imprint_info_contact, R.id.imprint_info_register, R.id.imprint_info_representative,
                R.id.imprint_info_title, R.id.imprint_scroll, R.id.toolbar
        };
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            // Lookup stops at the first null. If both imprint_action_email (index 2) and
            // imprint_scroll (index 10) are absent, only imprint_action_email is reported.
            if (views[i] == null) {
                // getResourceName turns the int id into its package:type/entry name for the
                // message, and throws Resources.NotFoundException if these resources do not know
                // the id.
                throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ids[i]));
            }
        }
        // Each cast throws ClassCastException if the layout declares a different view class at
        // that id, and rootView itself must be a ConstraintLayout.
        return new DetailScreenBinding2(
                (ConstraintLayout) rootView,
                (AppBarLayout) views[0],
                (ConstraintLayout) rootView,
                (Button) views[1],
                (Button) views[2],
                (Button) views[3],
                (TextView) views[4],
                (TextView) views[5],
                (TextView) views[6],
                (TextView) views[7],
                (TextView) views[8],
                (TextView) views[9],
                (NestedScrollView) views[10],
                (Toolbar) views[11]
        );
    }
}
