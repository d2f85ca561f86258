/*
 * Connects a NewSkillSelectFragment's chip group, skill list, back and apply buttons and search
 * bar to views looked up by id in the inflated layout. unbind clears those fields once.
 */
package de.quatetra.jana.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.chip.ChipGroup;

import de.quatetra.app.R;

public class NewSkillSelectFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the bindings as cleared.
   */
  private NewSkillSelectFragment target;

  public NewSkillSelectFragment_ViewBinding(NewSkillSelectFragment target, View source) {
    this.target = target;

    // Each required lookup raises an error naming the field if its id is missing from the layout.
    target.selected = Utils.findRequiredViewAsType(source, R.id.chipGroup, "field 'selected'", ChipGroup.class);
    target.available = Utils.findRequiredViewAsType(source, R.id.selectableSkillListView, "field 'available'", ListView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.skillselect_back, "field 'back'", ImageButton.class);
    target.apply = Utils.findRequiredViewAsType(source, R.id.skillselect_apply, "field 'apply'", Button.class);
    target.searchbar = Utils.findRequiredViewAsType(source, R.id.skillselect_search, "field 'searchbar'", EditText.class);
  }

  @Override
  public void unbind() {
    NewSkillSelectFragment target = this.target;
    // A second unbind throws rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selected = null;
    target.available = null;
    target.back = null;
    target.apply = null;
    target.searchbar = null;
  }
}
