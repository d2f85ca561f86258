/*
 * Inflates a list item layout, optionally attaches it to a parent, and then binds its logo image,
 * ripple frame and four text views by id, failing on the first absent one. bind can also be used
 * alone on a tree that is already inflated. It passes the found views to the constructor strictly
 * in lookup order.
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

public final class ProfileDetailBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView avatar;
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
     * Arguments are taken by position. bind passes tv_companyplace_item as title,
     * tv_logo_placeholder_item as subtitle, tv_placeholder_company_item as detail and
     * tv_title_item as stats, which is stored in footerText.
     */
    public ProfileDetailBinding(
            @NonNull ConstraintLayout root,
            @NonNull ImageView avatar,
            @NonNull FrameLayout card,
            @NonNull TextView title,
            @NonNull TextView subtitle,
            @NonNull TextView detail,
            @NonNull TextView stats
    ) {
        this.root = root;

        this.avatar = avatar;
        this.container = card;

        this.titleText = title;
        this.subtitleText = subtitle;
        this.detailText = detail;
        this.footerText = stats;
    }

    /**
     * Binds item_db_joboffer: the logo, the ripple frame, then the four texts in the order of their ids.
     */
    @NonNull
    public static ProfileDetailBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attachToRoot false gives the item parent-derived layout
        // params while still returning the item. parent must be non-null when attachToParent is
        // true, since addView is then called on it.
        View root = inflater.inflate(R.layout.item_db_joboffer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProfileDetailBinding bind(@NonNull View rootView) {
        // id is kept in one variable so that each exception reports the lookup that just failed.
        // The order of the checks decides which missing id is reported first.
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
        id = R.id.tv_companyplace_item;
        final TextView v2 = rootView.findViewById(id);
        if (v2 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.tv_logo_placeholder_item;
        final TextView v3 = rootView.findViewById(id);
        if (v3 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.tv_placeholder_company_item;
        final TextView v4 = rootView.findViewById(id);
        if (v4 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.tv_title_item;
        final TextView v5 = rootView.findViewById(id);
        if (v5 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
        return new ProfileDetailBinding((ConstraintLayout) rootView, v0, v1, v2, v3, v4, v5);
    }
}
