/*
 * Holds the skill profile screen's views. inflate only inflates the layout and hands it to bind,
 * so bind also works on a view inflated elsewhere. bind finds nine children by id in array order,
 * throws on the first missing one, then casts them by index. container is not in the id array.
 */
package com.quatetra.core.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.quatetra.core.utils.controls.ExtraTextInputEditText;

import de.quatetra.app.R;

/**
 * Views of fragment_profile_skills. The root, with id container, is also container.
 */
public final class FragmentProfileSkillsBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final MaterialButton cancelSkillButton;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextInputEditText editNewSkill;

  @NonNull
  public final ExtraTextInputEditText editSkillsSearch;

  @NonNull
  public final MaterialButton newSkillButton;

  @NonNull
  public final MaterialButton nextButton;

  @NonNull
  public final MaterialButton saveSkillButton;

  @NonNull
  public final ChipGroup skillsChipGroup;

  @NonNull
  public final Toolbar toolbar;

  public FragmentProfileSkillsBinding(@NonNull ConstraintLayout root,
      @NonNull AppBarLayout appBar, @NonNull MaterialButton cancelSkillButton,
      @NonNull ConstraintLayout container, @NonNull TextInputEditText editNewSkill,
      @NonNull ExtraTextInputEditText editSkillsSearch, @NonNull MaterialButton newSkillButton,
      @NonNull MaterialButton nextButton, @NonNull MaterialButton saveSkillButton,
      @NonNull ChipGroup skillsChipGroup, @NonNull Toolbar toolbar) {
    this.root = root;
    this.appBar = appBar;
    this.cancelSkillButton = cancelSkillButton;
    this.container = container;
    this.editNewSkill = editNewSkill;
    this.editSkillsSearch = editSkillsSearch;
    this.newSkillButton = newSkillButton;
    this.nextButton = nextButton;
    this.saveSkillButton = saveSkillButton;
    this.skillsChipGroup = skillsChipGroup;
    this.toolbar = toolbar;
  }

  @NonNull
  public static FragmentProfileSkillsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given and nothing is attached; the caller places root.
    return bind(inflater.inflate(R.layout.fragment_profile_skills, null, false));
  }

  /**
   * Throws on the first view missing, naming its id.
   */
  @NonNull
  public static FragmentProfileSkillsBinding bind(@NonNull View rootView) {
    // Nine ids, read back by index below: views[0] is app_bar and views[8] is toolbar, so moving
    // or adding an id shifts every later index.
    int[] ids = {
        R.id.app_bar, R.id.cancel_skill_button, R.id.edit_new_skill, R.id.edit_skills_search,
        R.id.new_skill_button, R.id.nextButton, R.id.save_skill_button, R.id.skills_chip_group,
        R.id.toolbar
    };
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = rootView.findViewById(ids[i]);
      if (views[i] == null) {
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ids[i]));
      }
    }
    // The cast needs rootView to be a ConstraintLayout, else ClassCastException; the same object
    // is then passed for both layout parameters.
    ConstraintLayout root = (ConstraintLayout) rootView;
    // Each cast checks the found view's class, so a view of another class at one of these ids
    // throws here, after all lookups have succeeded.
    return new FragmentProfileSkillsBinding(root, (AppBarLayout) views[0],
        (MaterialButton) views[1], root, (TextInputEditText) views[2],
        (ExtraTextInputEditText) views[3], (MaterialButton) views[4], (MaterialButton) views[5],
        (MaterialButton) views[6], (ChipGroup) views[7], (Toolbar) views[8]);
  }
}
