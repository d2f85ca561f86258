/*
 * Assigns the six ImageButton fields of a PersonalFragment from its inflated layout by resource id
 * and clears them on unbind(), so the fragment's click wiring can use them between onCreateView
 * and onDestroyView.
 */
package de.quatetra.jana.activity;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;

import de.quatetra.app.R;

public class PersonalFragment_ViewBinding implements Unbinder
{
  private PersonalFragment fragment;

  public PersonalFragment_ViewBinding(PersonalFragment fragment, View source)
  {
    this.fragment = fragment;
    // Each lookup fails with an exception if the id is missing or the view is not an ImageButton,
    // naming the field in the message.
    fragment.iButton1 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_skills, "field 'iButton1'",
            ImageButton.class);
    fragment.iButton2 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_earningselect, "field 'iButton2'",
            ImageButton.class);
    fragment.iButton3 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_startdate, "field 'iButton3'",
            ImageButton.class);
    fragment.button1 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ib_edit, "field 'button1'",
            ImageButton.class);
    fragment.button2 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ib_edit2, "field 'button2'",
            ImageButton.class);
    fragment.button3 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ib_edit3, "field 'button3'",
            ImageButton.class);
  }

  @Override
  public void unbind()
  {
    // The binding forgets its fragment before clearing the fields, so any further unbind() call
    // finds null and throws.
    PersonalFragment target = fragment;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    fragment = null;

    target.iButton1 = null;
    target.iButton2 = null;
    target.iButton3 = null;
    target.button1 = null;
    target.button2 = null;
    target.button3 = null;
  }

}
