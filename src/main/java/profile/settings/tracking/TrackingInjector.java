/*
 * Implemented by the fragment component; TrackingBaseFragment.inject() calls it.
 */
package profile.settings.tracking;

import com.quatetra.core.ui.profile.settings.tracking.TrackingFragment;

public interface TrackingInjector {
	void injectTrackingFragment(TrackingFragment trackingFragment);
}
