/*
 * Gathers the views of the fragment_profile layout into final fields, so each is looked up by id
 * only once. inflate builds the layout with no parent and hands its root to bind. bind looks up
 * each required view in a fixed order, fails on the first one that is missing, then casts the
 * views into the constructor. The constructor only stores the references it is given and checks
 * nothing.
 */
package app.base.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;

import de.quatetra.app.R;

/**
 * Views of fragment_profile. The root, with id container, is also container.
 */
public final class FragmentProfileBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView donutProgressValue;

  @NonNull
  public final TextView profileItemDocuments;

  @NonNull
  public final TextView profileItemPersonalData;

  @NonNull
  public final TextView profileItemSettings;

  @NonNull
  public final TextView profileItemSkills;

  @NonNull
  public final TextView profileName;

  @NonNull
  public final ImageView profilePhoto;

  @NonNull
  public final ProgressBar profileProgress;

  @NonNull
  public final Toolbar toolbar;

  public FragmentProfileBinding(@NonNull ConstraintLayout root, @NonNull AppBarLayout appBar,
      @NonNull ConstraintLayout container, @NonNull TextView donutProgressValue,
      @NonNull TextView profileItemDocuments, @NonNull TextView profileItemPersonalData,
      @NonNull TextView profileItemSettings, @NonNull TextView profileItemSkills,
      @NonNull TextView profileName, @NonNull ImageView profilePhoto,
      @NonNull ProgressBar profileProgress, @NonNull Toolbar toolbar) {
    this.root = root;
    this.appBar = appBar;
    this.container = container;
    this.donutProgressValue = donutProgressValue;
    this.profileItemDocuments = profileItemDocuments;
    this.profileItemPersonalData = profileItemPersonalData;
    this.profileItemSettings = profileItemSettings;
    this.profileItemSkills = profileItemSkills;
    this.profileName = profileName;
    this.profilePhoto = profilePhoto;
    this.profileProgress = profileProgress;
    this.toolbar = toolbar;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and attachToRoot false, the inflated layout root comes back detached, and
    // bind's cast then needs that root to be a ConstraintLayout.
    return bind(inflater.inflate(R.layout.fragment_profile, null, false));
  }

  /**
   * Throws on the first view missing, naming its id.
   */
  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // The array order fixes each view's position: views[0] is app_bar and views[9] is toolbar, so
    // any id added or moved here must match the casts below at the same index.
    int[] ids = {
        R.id.app_bar, R.id.donut_progress_value, R.id.profile_item_documents,
        R.id.profile_item_personal_data, R.id.profile_item_settings, R.id.profile_item_skills,
        R.id.profile_name, R.id.profile_photo, R.id.profile_progress, R.id.toolbar
    };
    View[] views = new View[ids.length];
    // Example: if profile_photo is absent, the loop stops at i = 7 and no binding is built, even
    // though later ids were never checked.
    for (int i = 0; i < ids.length; i++) {
      views[i] = rootView.findViewById(ids[i]);
      if (views[i] == null) {
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ids[i]));
      }
    }
    // A root that is not a ConstraintLayout, or a found view of another type, fails here or below
    // with ClassCastException rather than the missing-view message.
    ConstraintLayout root = (ConstraintLayout) rootView;
    return new FragmentProfileBinding(root, (AppBarLayout) views[0], root, (TextView) views[1],
        (TextView) views[2], (TextView) views[3], (TextView) views[4], (TextView) views[5],
        (TextView) views[6], (ImageView) views[7], (ProgressBar) views[8], (Toolbar) views[9]);
  }
}
