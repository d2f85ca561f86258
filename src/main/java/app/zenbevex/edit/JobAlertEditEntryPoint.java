/*
 * JobAlertEditFragmentBase injects its fragment through this view of its component.
 */
package app.zenbevex.edit;

import com.quatetra.core.ui.zenbevex.edit.JobAlertEditFragment;

public interface JobAlertEditEntryPoint {
   void injectJobAlertEditFragment(JobAlertEditFragment fragment);
}
