/*
 * Forwards a details-button click to the adapter's onItemClick with the offer captured at bind
 * time.
 */
package app.offers.cards

import android.view.View
import com.quatetra.core.data.ui.OfferItem

class OfferCardClickListener(
    private val holder: OffersCardsAdapter.OfferViewHolder,
    private val offer: OfferItem,
) : View.OnClickListener {

    override fun onClick(v: View?) = holder.adapter.onItemClick(offer)
}
