/*
 * OffersCardsFragmentBase injects its fragment by casting its generated component to this type.
 */
package app.offers.cards;

import com.quatetra.core.ui.offerscards.OffersCardsFragment;

public interface OffersCardsEntryPoint {
   void injectOffersCardsFragment(OffersCardsFragment fragment);
}
