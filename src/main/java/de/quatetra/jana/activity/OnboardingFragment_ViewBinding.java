/*
 * Connects the views of an OnboardingFragment layout to fourteen of the fragment's fields and
 * later clears them again, as a ButterKnife Unbinder. The constructor looks up each view by
 * resource id in the given root view and assigns it, so it must run on the inflated onboarding
 * layout. unbind() then sets the same fields to null. One instance serves a single bind and unbind
 * cycle, because unbind() drops its fragment reference and refuses a second call.
 */
package de.quatetra.jana.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.google.android.material.chip.ChipGroup;

import de.quatetra.app.R;

public class OnboardingFragment_ViewBinding implements Unbinder
{
  /**
   * Fragment whose fields are filled; it becomes null once unbind() has run, which is how a
   * repeated unbind is detected.
   */
  private OnboardingFragment fragment;

  public OnboardingFragment_ViewBinding(OnboardingFragment fragment, View source)
  {
    this.fragment = fragment;

    // findRequiredViewAsType fails with an exception when the id is absent from the layout or the
    // view is not of the given class; the quoted field name appears in that message.
    fragment.back = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.b_onboarding_back, "field 'back'", Button.class);
    fragment.skip = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.b_onboarding_skip, "field 'skip'", Button.class);
    fragment.earninglayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.id_earningselect, "field 'earninglayout'", ConstraintLayout.class);
    fragment.skillLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.id_skillsearch, "field 'skillLayout'", ScrollView.class);
    fragment.startLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.id_starttime, "field 'startLayout'", ConstraintLayout.class);
    fragment.skillsearchText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.skill_search_text, "field 'skillsearchText'", TextView.class);
    fragment.skillChipView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.chipGroup, "field 'skillChipView'", ChipGroup.class);
    fragment.weiter = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.weiter, "field 'weiter'", Button.class);
    fragment.newSkillButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.b_new_skill, "field 'newSkillButton'", Button.class);
    fragment.newSkillText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_new_skill, "field 'newSkillText'", EditText.class);
    fragment.earningText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.earning_text, "field 'earningText'", EditText.class);
    fragment.weiter2 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.weiter2, "field 'weiter2'", Button.class);
    fragment.weiter3 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.weiter3, "field 'weiter3'", Button.class);
    fragment.chipGroupTime = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.chipGroupTime, "field 'chipGroupTime'", ChipGroup.class);
  }

  @Override public void unbind()
  {
    // Reading the reference into a local before clearing the field lets the method mark the
    // binding as cleared first and still null the fragment's views afterwards.
    OnboardingFragment fragment = this.fragment;
    if (fragment == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    // Nulling the fields keeps the fragment from holding on to the destroyed view tree after its
    // view is gone.
    fragment.back = null;
    fragment.skip = null;
    fragment.earninglayout = null;
    fragment.skillLayout = null;
    fragment.startLayout = null;
    fragment.skillsearchText = null;
    fragment.skillChipView = null;
    fragment.weiter = null;
    fragment.newSkillButton = null;
    fragment.newSkillText = null;
    fragment.earningText = null;
    fragment.weiter2 = null;
    fragment.weiter3 = null;
    fragment.chipGroupTime = null;
  }
}
