package app.details;

import com.quatetra.core.ui.details.DetailsFragment;

/**
 * InjectableDetailsFragment casts the result of g() to this for DetailsFragment injection.
 */
public interface DetailsEntryPoint {
    void inject(DetailsFragment fragment);
}
