/*
 * Creates and binds a list item. inflate optionally attaches the new view to a parent and
 * delegates to bind, which checks six ids in order and hands the found views to the constructor by
 * position. The ids iv_logo_placeholder_item, ripple and tv_logo_placeholder_item are the same
 * ones ProfileDetailBinding looks up, while the other three carry an _along suffix.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import de.quatetra.app.R;

public final class ProfileHeaderBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView avatarImage;
    @NonNull
    public final FrameLayout container;

    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView detailText;
    @NonNull
    public final TextView footerText;
    /**
     * Positional mapping from bind: tv_companyplace_item_along becomes titleText,
     * tv_logo_placeholder_item becomes subtitleText, tv_placeholder_company_item_along becomes
     * detailText and tv_title_item_along becomes footerText.
     */
    public ProfileHeaderBinding(
            @NonNull ConstraintLayout root,
            @NonNull ImageView avatarImage,
            @NonNull FrameLayout container,
            @NonNull TextView titleText,
            @NonNull TextView subtitleText,
            @NonNull TextView detailText,
            @NonNull TextView footerText
    ) {
        this.root = root;
        this.avatarImage = avatarImage;
        this.container = container;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
        this.footerText = footerText;
    }


    /**
     * Binds item_db_joboffer_along: the logo, the ripple frame, then the four texts in the order of their ids.
     */
    @NonNull
    public static ProfileHeaderBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The item is inflated against parent only for its layout params; addView then attaches it
        // if asked. A null parent with attachToParent true fails on that call.
        View root = inflater.inflate(R.layout.item_db_joboffer_along, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProfileHeaderBinding bind(@NonNull View rootView) {
        // The reused id variable always holds the id under test, so the exception names exactly
        // the view that was not found, and checks stop at the first miss.
        int id;
        id = R.id.iv_logo_placeholder_item;
        final ImageView v0 = rootView.findViewById(id);
        if (v0 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.ripple;
        final FrameLayout v1 = rootView.findViewById(id);
        if (v1 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.tv_companyplace_item_along;
        final TextView v2 = rootView.findViewById(id);
        if (v2 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.tv_logo_placeholder_item;
        final TextView v3 = rootView.findViewById(id);
        if (v3 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.tv_placeholder_company_item_along;
        final TextView v4 = rootView.findViewById(id);
        if (v4 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.tv_title_item_along;
        final TextView v5 = rootView.findViewById(id);
        if (v5 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // rootView must be a ConstraintLayout or the cast throws ClassCastException.
        return new ProfileHeaderBinding((ConstraintLayout) rootView, v0, v1, v2, v3, v4, v5);
    }
}
