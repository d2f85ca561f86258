/*
 * Holds the offers list screen's views and creates them from the layout. inflate looks up eleven
 * ids in a fixed order into one array and stops with a NullPointerException naming the first id
 * that is absent. It then passes the array entries by index to the constructor, casting each one
 * or wrapping the filter, empty-state and loading includes in their own bindings. The order of the
 * id array and the indices in the constructor call have to match.
 */
package com.quatetra.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.switchmaterial.SwitchMaterial;

import app.ui.binding.AnimatedStatusBinding;
import app.ui.binding.FilterChipsBinding;
import app.ui.binding.OffersResultEmptyBinding;
import de.quatetra.app.R;

/**
 * View binding for fragment_offers_list.
 */
public final class FragmentOffersListBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final TextView captionJobAlert;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final FilterChipsBinding layoutFilter;
    @NonNull
    public final OffersResultEmptyBinding layoutStateEmpty;
    @NonNull
    public final RecyclerView listOffers;
    @NonNull
    public final AnimatedStatusBinding offersResultLoading;
    @NonNull
    public final ConstraintLayout panelJobAlert;
    @NonNull
    public final ProgressBar progressbarLoading;
    @NonNull
    public final SwitchMaterial switchJobAlert;
    @NonNull
    public final Toolbar toolbar;

    public FragmentOffersListBinding(
            @NonNull ConstraintLayout root,
            @NonNull AppBarLayout appBar,
            @NonNull TextView captionJobAlert,
            @NonNull ConstraintLayout container,
            @NonNull FilterChipsBinding layoutFilter,
            @NonNull OffersResultEmptyBinding layoutStateEmpty,
            @NonNull RecyclerView listOffers,
            @NonNull AnimatedStatusBinding offersResultLoading,
            @NonNull ConstraintLayout panelJobAlert,
            @NonNull ProgressBar progressbarLoading,
            @NonNull SwitchMaterial switchJobAlert,
            @NonNull Toolbar toolbar
    ) {
        this.root = root;
        this.appBar = appBar;
        this.captionJobAlert = captionJobAlert;
        this.container = container;
        this.layoutFilter = layoutFilter;
        this.layoutStateEmpty = layoutStateEmpty;
        this.listOffers = listOffers;
        this.offersResultLoading = offersResultLoading;
        this.panelJobAlert = panelJobAlert;
        this.progressbarLoading = progressbarLoading;
        this.switchJobAlert = switchJobAlert;
        this.toolbar = toolbar;
    }

    /**
     * Inflates the layout without a parent and binds it; throws NullPointerException naming the
     * first ID that is missing.
     */
    @NonNull
    public static FragmentOffersListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated without a parent and not attached; whoever uses the binding places root into
        // the hierarchy.
        View root = inflater.inflate(R.layout.fragment_offers_list, null, false);
        // Index i here is views[i] below. For example, views[5] is list_offers and becomes the
        // RecyclerView, so inserting an id shifts every later index.
        int[] ids = {R.id.app_bar, R.id.caption_job_alert, R.id.container, R.id.layout_filter,
                R.id.layout_state_empty, R.id.list_offers, R.id.offers_result_loading, R.id.panel_job_alert,
                R.id.progressbar_loading, R.id.switch_job_alert, R.id.toolbar};
        View[] views = new View[ids.length];
        // All eleven ids are checked before anything is cast or bound, so a missing view never
        // yields a half-built binding.
        for (int i = 0; i < ids.length; i++) {
            views[i] = root.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ids[i]));
            }
        }
        // Here container is a child with its own id, unlike in FragmentProfileSkillsBinding. A
        // view of the wrong class at any id fails its cast with ClassCastException.
        return new FragmentOffersListBinding((ConstraintLayout) root, (AppBarLayout) views[0],
                (TextView) views[1], (ConstraintLayout) views[2], FilterChipsBinding.bind(views[3]),
                OffersResultEmptyBinding.bind(views[4]), (RecyclerView) views[5],
                AnimatedStatusBinding.bind(views[6]), (ConstraintLayout) views[7], (ProgressBar) views[8],
                (SwitchMaterial) views[9], (Toolbar) views[10]);
    }
}
