package app.ui.binding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

public final class SkillsScreenBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final MaterialButton saveButton;

    @NonNull
    public final SkillsEditBinding skillsSection;

    /**
     * skillsSection comes before saveButton here, unlike the field order. The nested binding has
     * to exist first, for example from SkillsEditBinding.bind.
     */
    public SkillsScreenBinding(@NonNull ConstraintLayout root, @NonNull SkillsEditBinding skillsSection, @NonNull MaterialButton saveButton) {
        this.root = root;
        this.skillsSection = skillsSection;
        this.saveButton = saveButton;
    }
}
