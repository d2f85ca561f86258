package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.switchmaterial.SwitchMaterial;

import de.quatetra.app.R;

public final class JobTypeSwitchesBinding {
  public final ConstraintLayout rootView;

  public final SwitchMaterial educationSwitch;

  public final SwitchMaterial generalSwitch;

  public final SwitchMaterial studentSwitch;

  /**
   * rootView is filled from singleContainerChips, not from the rootView argument. bind passes the
   * same view for both, and other callers must do the same to keep the real root. tvTxtCategory
   * becomes educationSwitch, tvTxtJobtypeFruit generalSwitch and tvTxtJobtypeGeneral
   * studentSwitch.
   */
  public JobTypeSwitchesBinding(final ConstraintLayout rootView,
      final ConstraintLayout singleContainerChips,
      final SwitchMaterial tvTxtCategory, final SwitchMaterial tvTxtJobtypeFruit,
      final SwitchMaterial tvTxtJobtypeGeneral) {
    this.rootView = singleContainerChips;
    this.educationSwitch = tvTxtCategory;
    this.generalSwitch = tvTxtJobtypeFruit;
    this.studentSwitch = tvTxtJobtypeGeneral;
  }

  /**
   * Checks the education, general and student switches in that order. Only the first missing ID is
   * named in the NullPointerException.
   */
  public static JobTypeSwitchesBinding bind(final View rootView) {
    final int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException before any missing switch is reported.
      final ConstraintLayout singleContainerChips = (ConstraintLayout) rootView;
      final SwitchMaterial tvTxtCategory = rootView.findViewById(R.id.job_type_switch_education);
      if (tvTxtCategory == null) {
        id = R.id.job_type_switch_education;
        break missingId;
      }

      final SwitchMaterial tvTxtJobtypeFruit = rootView.findViewById(R.id.job_type_switch_general);
      if (tvTxtJobtypeFruit == null) {
        id = R.id.job_type_switch_general;
        break missingId;
      }

      final SwitchMaterial tvTxtJobtypeGeneral = rootView.findViewById(R.id.job_type_switch_student);
      if (tvTxtJobtypeGeneral == null) {
        id = R.id.job_type_switch_student;
        break missingId;
      }

      return new JobTypeSwitchesBinding((ConstraintLayout) rootView, singleContainerChips,
          tvTxtCategory, tvTxtJobtypeFruit, tvTxtJobtypeGeneral);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
