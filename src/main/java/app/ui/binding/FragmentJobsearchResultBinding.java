/*
 * Holds typed references to one offer card's views: its details button, header and logo images,
 * highlight border and caption, and five text fields. inflate builds the card against a parent,
 * optionally attaches it, then looks up ten ids in a fixed order and stops at the first missing
 * one. The found views are cast by their position in that order and passed with the root to the
 * constructor, which only stores them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import de.quatetra.app.R;

/**
 * View binding for fragment_jobsearch_result, one offer card of the offers cards stack.
 */
public final class FragmentJobsearchResultBinding {

    /**
     * The card's root view as inflated, cast to ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final MaterialButton bCardviewDetails;
    @NonNull
    public final ImageView header;
    /**
     * Kept as a plain View, so no cast is applied to it.
     */
    @NonNull
    public final View highlightBorder;
    @NonNull
    public final TextView highlightCaption;
    @NonNull
    public final ImageView ivCardviewLogo;
    @NonNull
    public final TextView tvCardviewCompany;
    @NonNull
    public final TextView tvCardviewLocation;
    @NonNull
    public final TextView tvCardviewQualifications;
    @NonNull
    public final TextView tvCardviewTasks;
    @NonNull
    public final TextView tvCardviewTitle;

    /**
     * Takes the views in the same order as the id array in inflate, after the root.
     */
    public FragmentJobsearchResultBinding(
            @NonNull ConstraintLayout root,
            @NonNull MaterialButton bCardviewDetails,
            @NonNull ImageView header,
            @NonNull View highlightBorder,
            @NonNull TextView highlightCaption,
            @NonNull ImageView ivCardviewLogo,
            @NonNull TextView tvCardviewCompany,
            @NonNull TextView tvCardviewLocation,
            @NonNull TextView tvCardviewQualifications,
            @NonNull TextView tvCardviewTasks,
            @NonNull TextView tvCardviewTitle
    ) {
        this.root = root;
        this.bCardviewDetails = bCardviewDetails;
        this.header = header;
        this.highlightBorder = highlightBorder;
        this.highlightCaption = highlightCaption;
        this.ivCardviewLogo = ivCardviewLogo;
        this.tvCardviewCompany = tvCardviewCompany;
        this.tvCardviewLocation = tvCardviewLocation;
        this.tvCardviewQualifications = tvCardviewQualifications;
        this.tvCardviewTasks = tvCardviewTasks;
        this.tvCardviewTitle = tvCardviewTitle;
    }

    /**
     * Inflates the card and looks up its views; throws NullPointerException naming the first ID
     * that is missing.
     */
    @NonNull
    public static FragmentJobsearchResultBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false sizes the card by the parent's layout params
        // without adding it; attaching is left to the next step.
        View root = inflater.inflate(R.layout.fragment_jobsearch_result, parent, false);
        // When attachToParent is true, parent must not be null.
        if (attachToParent) {
            parent.addView(root);
        }
        // Index order matters: views[0] becomes bCardviewDetails and views[9] becomes
        // tvCardviewTitle in the constructor call.
        int[] ids = {R.id.b_cardview_details, R.id.header, R.id.highlight_border, R.id.highlight_caption,
                R.id.iv_cardview_logo, R.id.tv_cardview_company, R.id.tv_cardview_location,
                R.id.tv_cardview_qualifications, R.id.tv_cardview_tasks, R.id.tv_cardview_title};
        View[] views = new View[ids.length];
        // Stops at the first lookup that returns null; getResourceName turns that id into its name
        // for the message.
        for (int i = 0; i < ids.length; i++) {
            views[i] = root.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ids[i]));
            }
        }
        // A root that is not a ConstraintLayout, or a found view of another type, throws
        // ClassCastException here.
        return new FragmentJobsearchResultBinding((ConstraintLayout) root, (MaterialButton) views[0],
                (ImageView) views[1], views[2], (TextView) views[3], (ImageView) views[4], (TextView) views[5],
                (TextView) views[6], (TextView) views[7], (TextView) views[8], (TextView) views[9]);
    }
}
