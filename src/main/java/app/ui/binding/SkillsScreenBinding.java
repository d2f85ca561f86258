/*
 * Binds a popup screen made of an included skills editing section and one separate button. inflate
 * builds a detached tree, and bind finds both views and then delegates the section to
 * SkillsEditBinding.bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import de.quatetra.app.R;

public final class SkillsScreenBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final MaterialButton saveButton;

    @NonNull
    public final SkillsEditBinding skillsSection;

    public SkillsScreenBinding(@NonNull ConstraintLayout root, @NonNull SkillsEditBinding skillsSection, @NonNull MaterialButton saveButton) {
        this.root = root;
        this.skillsSection = skillsSection;
        this.saveButton = saveButton;
    }

    /**
     * Binds fragment_skills_popup: skills_dialog is the included skills section, skip_button the
     * outer button.
     */
    @NonNull
    public static SkillsScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.fragment_skills_popup, null, false));
    }

    @NonNull
    public static SkillsScreenBinding bind(@NonNull View rootView) {
        int id = R.id.skills_dialog;
        // Kept as a plain View because SkillsEditBinding.bind does its own lookups under it and
        // its own cast to ConstraintLayout.
        View skillsDialog = rootView.findViewById(id);
        if (skillsDialog == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.skip_button;
        // skip_button is checked before the section is bound, so a missing skip button is reported
        // even if the section itself is also incomplete.
        MaterialButton skipButton = rootView.findViewById(id);
        if (skipButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // The skipButton local is stored as saveButton, and any view missing inside the section
        // throws from SkillsEditBinding.bind at this point.
        return new SkillsScreenBinding((ConstraintLayout) rootView, SkillsEditBinding.bind(skillsDialog), skipButton);
    }
}
