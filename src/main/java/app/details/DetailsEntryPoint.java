package app.details;

import com.quatetra.core.ui.details.DetailsFragment;

/**
 * InjectableDetailsFragment casts the result of generatedComponent() to this for DetailsFragment injection.
 */
public interface DetailsEntryPoint {
    void injectDetailsFragment(DetailsFragment fragment);
}
