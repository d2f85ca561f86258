package app.ui.binding;

import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.yuyakaido.android.cardstackview.CardStackView;

/**
 * Only silences an inspection about field count; it has no effect at runtime.
 */
@SuppressWarnings("ClassWithTooManyFields")
public final class OffersStackBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final CardStackView cardStack;

    @NonNull
    public final FilterChipsBinding header;

    /**
     * The empty state provides a static bind, while the error state uses a different binding type
     * that can only be built through its constructor.
     */
    @NonNull
    public final OffersResultEmptyBinding emptyState;

    @NonNull
    public final OffersResultEmptyStubBinding errorState;


    @NonNull
    public final AnimatedStatusBinding footer;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * Arguments are positional and several share a type: two ConstraintLayouts and three Barriers.
     * Swapping same-typed arguments still compiles but binds the wrong views.
     */
    public OffersStackBinding(
            @NonNull ConstraintLayout root,
            @NonNull AppBarLayout appBar,
            @NonNull ConstraintLayout contentLayout,
            @NonNull FilterChipsBinding header,

            @NonNull OffersResultEmptyBinding emptyState,
            @NonNull OffersResultEmptyStubBinding errorState,

            @NonNull ProgressBar progressBar,
            @NonNull CardStackView cardStack,
            @NonNull Barrier cardStackBarrierBottom,
            @NonNull Barrier contentBarrierTop,

            @NonNull AnimatedStatusBinding footer,

            @NonNull Barrier contentBarrierBottom,
            @NonNull Toolbar toolbar
    ) {
        this.root = root;
        this.appBar = appBar;
        this.contentLayout = contentLayout;
        this.header = header;

        this.emptyState = emptyState;
        this.errorState = errorState;

        this.progressBar = progressBar;
        this.cardStack = cardStack;
        this.footer = footer;

        this.toolbar = toolbar;
    }
}
