package app.savedlist;

import com.quatetra.core.ui.savedlist.DeletedFragment;

/**
 * BaseOfferListFragment casts the result of generatedComponent() to this to inject DeletedFragment.
 */
public interface DeletedEntryPoint {
   void injectDeletedFragment(DeletedFragment fragment);
}
