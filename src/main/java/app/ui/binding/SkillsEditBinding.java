/*
 * Binds the skills editing section. bind looks up ten ids one by one under the given root,
 * throwing NullPointerException with the resource name of the first one it cannot find. It then
 * passes the views to the constructor, which keeps the search field, the new-skill field, the chip
 * group and four buttons. SkillsScreenBinding.bind calls it on its skills_dialog view, so this
 * binding also works on a subtree of a larger screen.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.quatetra.core.utils.controls.ExtraTextInputEditText;

import de.quatetra.app.R;

public final class SkillsEditBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ExtraTextInputEditText editSkillsSearch;
    @NonNull
    public final MaterialButton nextButton;
    @NonNull
    public final ChipGroup skillsChipGroup;
    @NonNull
    public final MaterialButton cancelSkillButton;
    @NonNull
    public final MaterialButton saveSkillButton;
    @NonNull
    public final MaterialButton newSkillButton;
    @NonNull
    public final TextInputEditText editNewSkill;

    /**
     * Parameters are in the same order as the lookups in bind, which run alphabetically by id from
     * buttons_end_barrier to text_header. Keep both in step when adding a view.
     */
    public SkillsEditBinding(
            @NonNull ConstraintLayout root,
            @NonNull Barrier buttonsEndBorder,
            @NonNull MaterialButton cancelSkillButton,
            @NonNull TextInputEditText editNewSkill,
            @NonNull ExtraTextInputEditText editSkillsSearch,
            @NonNull MaterialButton newSkillButton,
            @NonNull MaterialButton nextButton,
            @NonNull MaterialButton saveSkillButton,
            @NonNull ChipGroup skillsChipGroup,
            @NonNull ScrollView skillsChipScroll,
            @NonNull TextView textHeader
    ) {
        this.root = root;
        this.cancelSkillButton = cancelSkillButton;
        this.editNewSkill = editNewSkill;
        this.editSkillsSearch = editSkillsSearch;
        this.newSkillButton = newSkillButton;
        this.nextButton = nextButton;
        this.saveSkillButton = saveSkillButton;
        this.skillsChipGroup = skillsChipGroup;
    }

    @NonNull
    public static SkillsEditBinding bind(@NonNull View rootView) {
        // The barrier is checked first, so a layout missing every view reports
        // buttons_end_barrier.
        int id = R.id.buttons_end_barrier;
        Barrier buttonsEndBorder = rootView.findViewById(id);
        if (buttonsEndBorder == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.cancel_skill_button;
        MaterialButton cancelSkillButton = rootView.findViewById(id);
        if (cancelSkillButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.edit_new_skill;
        TextInputEditText editNewSkill = rootView.findViewById(id);
        if (editNewSkill == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.edit_skills_search;
        // The generic findViewById assignment casts implicitly, so a view at edit_skills_search
        // that is not an ExtraTextInputEditText throws ClassCastException here rather than
        // NullPointerException.
        ExtraTextInputEditText editSkillsSearch = rootView.findViewById(id);
        if (editSkillsSearch == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.new_skill_button;
        MaterialButton newSkillButton = rootView.findViewById(id);
        if (newSkillButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.nextButton;
        MaterialButton nextButton = rootView.findViewById(id);
        if (nextButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.save_skill_button;
        MaterialButton saveSkillButton = rootView.findViewById(id);
        if (saveSkillButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.skills_chip_group;
        // The chip group is found by a recursive search, so it may sit anywhere under rootView,
        // including inside the skills_chip_scroll view checked next.
        ChipGroup skillsChipGroup = rootView.findViewById(id);
        if (skillsChipGroup == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.skills_chip_scroll;
        final ScrollView skillsChipScroll = rootView.findViewById(id);
        if (skillsChipScroll == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.text_header;
        final TextView textHeader = rootView.findViewById(id);
        if (textHeader == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // rootView is cast to ConstraintLayout. When it is bound through SkillsScreenBinding, this
        // is the view found at skills_dialog, which must therefore be a ConstraintLayout.
        return new SkillsEditBinding(
                (ConstraintLayout) rootView,
                buttonsEndBorder,
                cancelSkillButton,
                editNewSkill,
                editSkillsSearch,
                newSkillButton,
                nextButton,
                saveSkillButton,
                skillsChipGroup,
                skillsChipScroll,
                textHeader
        );
    }
}
