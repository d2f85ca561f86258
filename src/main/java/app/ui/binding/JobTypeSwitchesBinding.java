/*
 * Holds the three job type switches, for education, general and student, of a constraint layout
 * that other bindings nest. bind looks each switch up under the given root and throws naming the
 * first one that is missing. FilterDialogBinding calls it with its job_type_layout view.
 */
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
   * rootView is filled from rootLayout, not from the rootView argument. bind passes the same view
   * for both, and other callers must do the same to keep the real root.
   */
  public JobTypeSwitchesBinding(final ConstraintLayout rootView,
      final ConstraintLayout rootLayout,
      final SwitchMaterial educationSwitch, final SwitchMaterial generalSwitch,
      final SwitchMaterial studentSwitch) {
    this.rootView = rootLayout;
    this.educationSwitch = educationSwitch;
    this.generalSwitch = generalSwitch;
    this.studentSwitch = studentSwitch;
  }

  public static JobTypeSwitchesBinding bind(final View rootView) {
    final int id;
    missingId: {
      // The cast comes before any lookup, so a root of another type throws ClassCastException even
      // when every switch exists.
      final ConstraintLayout rootLayout = (ConstraintLayout) rootView;
      final SwitchMaterial educationSwitch = rootView.findViewById(R.id.job_type_switch_education);
      if (educationSwitch == null) {
        id = R.id.job_type_switch_education;
        break missingId;
      }

      final SwitchMaterial generalSwitch = rootView.findViewById(R.id.job_type_switch_general);
      if (generalSwitch == null) {
        id = R.id.job_type_switch_general;
        break missingId;
      }

      final SwitchMaterial studentSwitch = rootView.findViewById(R.id.job_type_switch_student);
      if (studentSwitch == null) {
        id = R.id.job_type_switch_student;
        break missingId;
      }

      return new JobTypeSwitchesBinding((ConstraintLayout) rootView, rootLayout,
          educationSwitch, generalSwitch, studentSwitch);
    }
    // Example: if job_type_switch_general is missing, the education switch was already found, the
    // student switch is never looked up, and the message names the general switch.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
