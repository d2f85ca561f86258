/*
 * Binds the documents screen in two steps. inflate creates the view tree without a parent and
 * hands it to bind, which looks up seven ids in array order and builds the binding from them by
 * position. The app bar, toolbar, list and add-document row are exposed as fields alongside the
 * root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import de.quatetra.app.R;

/**
 * Views of fragment_profile_documents: the add-document row (placeholder) and the file list.
 */
public final class ListScreenBinding2 {

    @NonNull public final ConstraintLayout root;

    @NonNull public final AppBarLayout appBar;
    @NonNull public final Toolbar toolbar;

    @NonNull public final ConstraintLayout content;

    @NonNull public final RecyclerView list;

    @NonNull public final ConstraintLayout placeholder;

    public ListScreenBinding2(
            @NonNull ConstraintLayout root,
            @NonNull AppBarLayout appBar,
            @NonNull ConstraintLayout content,
            @NonNull ConstraintLayout placeholder,
            @NonNull TextView title,
            @NonNull ImageView image,
            @NonNull TextView message,
            @NonNull RecyclerView list,
            @NonNull Toolbar toolbar
    ) {
        this.root = root;
        this.appBar = appBar;
        this.content = content;
        this.placeholder = placeholder;
        this.list = list;
        this.toolbar = toolbar;
    }

    @NonNull
    public static ListScreenBinding2 inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attachToRoot false the returned tree is detached, so the caller
        // must add binding.root to a container itself.
        return bind(inflater.inflate(R.layout.fragment_profile_documents, null, false));
    }

    /**
     * Throws on the first view missing, naming its id. The root, with id container, is also
     * content.
     */
    @NonNull
    public static ListScreenBinding2 bind(@NonNull View rootView) {
        // Array positions decide constructor slots: index 1 becomes the placeholder row and index
        // 5 the RecyclerView. Change the ids and the casts below together.
        int[] ids = {
                R.id.app_bar, R.id.documents_add_document, R.id.documents_add_document_label,
                R.id.documents_add_icon, R.id.documents_info, R.id.documents_list, R.id.toolbar
        };
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            // Only the first absent id in array order is reported; later ids are not looked up.
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ids[i]));
            }
        }
        // If the layout declares another class at any of these ids, its cast throws
        // ClassCastException.
        return new ListScreenBinding2(
                (ConstraintLayout) rootView,
                (AppBarLayout) views[0],
                (ConstraintLayout) rootView,
                (ConstraintLayout) views[1],
                (TextView) views[2],
                (ImageView) views[3],
                (TextView) views[4],
                (RecyclerView) views[5],
                (Toolbar) views[6]
        );
    }
}
