/*
 * OffersListFragmentBase reaches this injection hook by casting its generated component to this
 * type.
 */
package app.offers.list;

import com.quatetra.core.ui.offerslist.OffersListFragment;

public interface OffersListEntryPoint {
   void injectOffersListFragment(OffersListFragment fragment);
}
