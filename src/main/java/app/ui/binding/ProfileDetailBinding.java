package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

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
     * Parameter names differ from the fields: card becomes container, and stats becomes
     * footerText. Callers must follow this position order rather than the field names.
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
}
