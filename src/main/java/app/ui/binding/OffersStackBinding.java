/*
 * Gathers every view of the offers card screen into final fields, combining direct views with
 * sub-bindings for the included filter, empty, finale and loading layouts. bind checks ids one at
 * a time in a fixed order and binds each included layout as soon as its container view is found.
 * It builds the finale binding by hand from three ids searched only inside that layout. The shared
 * missing helper formats the exception so all failures read the same.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.yuyakaido.android.cardstackview.CardStackView;

import de.quatetra.app.R;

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

    /**
     * Binding of the layout_filter view, produced by FilterChipsBinding.bind.
     */
    @NonNull
    public final FilterChipsBinding header;

    @NonNull
    public final OffersResultEmptyBinding emptyState;

    /**
     * Built from layout_state_finale rather than from layout_state_empty: bind fills it with the
     * reload button, caption and title found there.
     */
    @NonNull
    public final OffersResultEmptyStubBinding errorState;


    /**
     * Binding of the offers_result_loading view, produced by AnimatedStatusBinding.bind.
     */
    @NonNull
    public final AnimatedStatusBinding footer;

    /**
     * The loading_progressbar view, looked up separately from the offers_result_loading include.
     */
    @NonNull
    public final ProgressBar progressBar;

    /**
     * Positions match the lookup order in bind, so offers_result_filter_bottom_border arrives as
     * contentBarrierTop and offers_result_loading_top_border as contentBarrierBottom. The Barrier
     * arguments share a type, so swapping them compiles without complaint.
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

    /**
     * Binds fragment_offers_cards: looks up each view by ID, the included layouts through their own
     * bindings, and throws NullPointerException naming the first ID that is missing.
     */
    @NonNull
    public static OffersStackBinding bind(@NonNull View rootView) {
        int id = R.id.app_bar;
        AppBarLayout appBar = rootView.findViewById(id);
        if (appBar == null) {
            throw missing(rootView, id);
        }
        // The content layout is looked up by id rather than taken from rootView; findViewById also
        // matches rootView itself when the root carries this id.
        id = R.id.container;
        ConstraintLayout container = rootView.findViewById(id);
        if (container == null) {
            throw missing(rootView, id);
        }
        id = R.id.layout_filter;
        View layoutFilter = rootView.findViewById(id);
        if (layoutFilter == null) {
            throw missing(rootView, id);
        }
        // The sub-binding is created right after its container is found, so a view missing inside
        // the filter include throws before later ids here are checked.
        FilterChipsBinding layoutFilterBinding = FilterChipsBinding.bind(layoutFilter);
        id = R.id.layout_state_empty;
        View layoutStateEmpty = rootView.findViewById(id);
        if (layoutStateEmpty == null) {
            throw missing(rootView, id);
        }
        OffersResultEmptyBinding layoutStateEmptyBinding = OffersResultEmptyBinding.bind(layoutStateEmpty);
        id = R.id.layout_state_finale;
        View layoutStateFinale = rootView.findViewById(id);
        if (layoutStateFinale == null) {
            throw missing(rootView, id);
        }
        // The three finale ids are searched within layoutStateFinale only, so views with the same
        // ids elsewhere under rootView do not satisfy them. The message still resolves names
        // through rootView's resources.
        id = R.id.offers_result_finale_action_reload;
        MaterialButton finaleButton = layoutStateFinale.findViewById(id);
        if (finaleButton == null) {
            throw missing(rootView, id);
        }
        id = R.id.offers_result_finale_caption;
        TextView finaleCaption = layoutStateFinale.findViewById(id);
        if (finaleCaption == null) {
            throw missing(rootView, id);
        }
        id = R.id.offers_result_finale_title;
        TextView finaleTitle = layoutStateFinale.findViewById(id);
        if (finaleTitle == null) {
            throw missing(rootView, id);
        }
        // Casting layoutStateFinale throws ClassCastException if the view at layout_state_finale
        // is not a ConstraintLayout.
        OffersResultEmptyStubBinding layoutStateFinaleBinding = new OffersResultEmptyStubBinding(
                (ConstraintLayout) layoutStateFinale, finaleButton, finaleCaption, finaleTitle);
        id = R.id.loading_progressbar;
        ProgressBar loadingProgressbar = rootView.findViewById(id);
        if (loadingProgressbar == null) {
            throw missing(rootView, id);
        }
        id = R.id.offers_result_cards;
        CardStackView offersResultCards = rootView.findViewById(id);
        if (offersResultCards == null) {
            throw missing(rootView, id);
        }
        id = R.id.offers_result_cards_bottom_border;
        Barrier cardsBottomBorder = rootView.findViewById(id);
        if (cardsBottomBorder == null) {
            throw missing(rootView, id);
        }
        id = R.id.offers_result_filter_bottom_border;
        Barrier filterBottomBorder = rootView.findViewById(id);
        if (filterBottomBorder == null) {
            throw missing(rootView, id);
        }
        id = R.id.offers_result_loading;
        View offersResultLoading = rootView.findViewById(id);
        if (offersResultLoading == null) {
            throw missing(rootView, id);
        }
        AnimatedStatusBinding offersResultLoadingBinding = AnimatedStatusBinding.bind(offersResultLoading);
        id = R.id.offers_result_loading_top_border;
        Barrier loadingTopBorder = rootView.findViewById(id);
        if (loadingTopBorder == null) {
            throw missing(rootView, id);
        }
        id = R.id.toolbar;
        Toolbar toolbar = rootView.findViewById(id);
        if (toolbar == null) {
            throw missing(rootView, id);
        }
        return new OffersStackBinding((ConstraintLayout) rootView, appBar, container, layoutFilterBinding,
                layoutStateEmptyBinding, layoutStateFinaleBinding, loadingProgressbar, offersResultCards,
                cardsBottomBorder, filterBottomBorder, offersResultLoadingBinding, loadingTopBorder, toolbar);
    }

    /**
     * Returns the exception rather than throwing it, so each call site writes throw missing(...)
     * and the compiler sees that branch end. The message carries the resource name of id from
     * rootView's resources.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
