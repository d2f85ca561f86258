package app.ui.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Has no bind method, so every view comes from the caller.
 */
public final class ListScreenBinding2 {

    @NonNull public final ConstraintLayout root;

    @NonNull public final AppBarLayout appBar;
    @NonNull public final Toolbar toolbar;

    @NonNull public final ConstraintLayout content;

    @NonNull public final RecyclerView list;

    @NonNull public final ConstraintLayout placeholder;

    /**
     * root, content and placeholder are all ConstraintLayouts, and title and message are both
     * TextViews. A mix-up in their positions still compiles.
     */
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
}
