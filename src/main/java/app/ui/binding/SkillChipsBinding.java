/*
 * Holds references to a skill chips section's root, chip group and button, all supplied by the
 * caller from an already inflated tree. There is no inflate or bind method, so whoever creates it
 * must find the views first.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

public final class SkillChipsBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ChipGroup chipGroup;
    @NonNull
    public final Button button;

    public SkillChipsBinding(
            @NonNull ConstraintLayout root,
            @NonNull Chip chipA,
            @NonNull Chip chipB,
            @NonNull Chip chipC,
            @NonNull Chip chipD,
            @NonNull Chip chipE,
            @NonNull ChipGroup chipGroup,
            @NonNull Button button,
            @NonNull TextView text
    ) {
        this.root = root;
        this.chipGroup = chipGroup;
        this.button = button;
    }
}
