package app.ui.binding;

import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;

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
     * The order of arguments is the contract. Three Buttons and six TextViews share types, so a
     * swapped argument compiles and binds the wrong view. Parameter names mix snake_case and
     * camelCase.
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

        // Each button_* parameter maps one-to-one onto the matching primary, secondary or tertiary
        // field.
        this.primaryButton = button_primary;
        this.secondaryButton = button_secondary;
        this.tertiaryButton = button_tertiary;

        this.toolbar = toolbar;
    }
}
