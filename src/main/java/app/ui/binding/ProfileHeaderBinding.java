package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Matches ProfileDetailBinding field for field, except that the image field is named avatarImage
 * instead of avatar.
 */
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
     * Four TextViews are taken in the order title, subtitle, detail, footer. Swapping any of them
     * still compiles.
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

}
