/*
 * JobAlertOffersResultFragmentBase casts its generated component to this type to inject its
 * fragment.
 */
package app.zenbevex.offersresult;

import com.quatetra.core.ui.zenbevex.offersresult.JobAlertOffersResultFragment;

public interface JobAlertOffersResultEntryPoint {
   void injectJobAlertOffersResultFragment(JobAlertOffersResultFragment fragment);
}
