/*
 * Gathers typed references to the personal data form's views: buttons, text inputs, the birthday
 * row and the toolbar. bind takes an already inflated root, looks up ten ids in a fixed order, and
 * fails on the first one not found. Each found view is then cast by its position in that order.
 * The root, cast to ConstraintLayout, is passed twice, as root and as container.
 */
package app.shared.core.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.quatetra.core.utils.controls.ExtraTextInputEditText;

import de.quatetra.app.R;

/**
 * Views of fragment_profile_personal_data. The root, with id container, is also container.
 */
public final class PersonalDataBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final MaterialButton actionSave;

  @NonNull
  public final ExtraTextInputEditText addressCity;

  @NonNull
  public final ExtraTextInputEditText addressStreet;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TextView birthday;

  @NonNull
  public final LinearLayout birthdayContainer;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ExtraTextInputEditText email;

  @NonNull
  public final ExtraTextInputEditText phone;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ExtraTextInputEditText userName;

  /**
   * Stores the given views as they are; only bind checks that they exist.
   */
  public PersonalDataBinding(@NonNull ConstraintLayout root, @NonNull MaterialButton actionSave,
      @NonNull ExtraTextInputEditText addressCity, @NonNull ExtraTextInputEditText addressStreet,
      @NonNull AppBarLayout appBar, @NonNull TextView birthday,
      @NonNull LinearLayout birthdayContainer, @NonNull ConstraintLayout container,
      @NonNull ExtraTextInputEditText email, @NonNull ExtraTextInputEditText phone,
      @NonNull Toolbar toolbar, @NonNull ExtraTextInputEditText userName) {
    this.root = root;
    this.actionSave = actionSave;
    this.addressCity = addressCity;
    this.addressStreet = addressStreet;
    this.appBar = appBar;
    this.birthday = birthday;
    this.birthdayContainer = birthdayContainer;
    this.container = container;
    this.email = email;
    this.phone = phone;
    this.toolbar = toolbar;
    this.userName = userName;
  }

  /**
   * Throws on the first view missing, naming its id.
   */
  @NonNull
  public static PersonalDataBinding bind(@NonNull View rootView) {
    // The order here fixes each view's index in the constructor call below. Adding a view means
    // adding its id here and its cast at the same index.
    int[] ids = {
        R.id.action_save, R.id.address_city, R.id.address_street, R.id.app_bar, R.id.birthday,
        R.id.birthday_container, R.id.email, R.id.phone, R.id.toolbar, R.id.user_name
    };
    View[] views = new View[ids.length];
    // The loop stops at the first null lookup, so later ids are never searched.
    for (int i = 0; i < ids.length; i++) {
      views[i] = rootView.findViewById(ids[i]);
      if (views[i] == null) {
        // getResourceName turns the numeric id into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ids[i]));
      }
    }
    ConstraintLayout root = (ConstraintLayout) rootView;
    // The container slot takes root rather than an array entry, so the indices skip it. views[5]
    // is birthdayContainer, then root fills container, then views[6] is email. A view whose type
    // differs from its cast throws ClassCastException.
    return new PersonalDataBinding(root, (MaterialButton) views[0],
        (ExtraTextInputEditText) views[1], (ExtraTextInputEditText) views[2],
        (AppBarLayout) views[3], (TextView) views[4], (LinearLayout) views[5], root,
        (ExtraTextInputEditText) views[6], (ExtraTextInputEditText) views[7], (Toolbar) views[8],
        (ExtraTextInputEditText) views[9]);
  }
}
