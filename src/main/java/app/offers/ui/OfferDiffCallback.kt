/*
 * Tells the list differ how to compare offer rows, loading placeholders and error rows. Offers
 * match as the same item by full equality and as the same contents by serverId. Two placeholders
 * of the same kind always match, and mixed kinds never do.
 */
package app.offers.ui

import androidx.recyclerview.widget.DiffUtil
import com.quatetra.core.data.ui.OfferItem

class OfferDiffCallback : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean =
            if (oldItem is OfferItem && newItem is OfferItem)
                oldItem == newItem
            else
                oldItem is LoadingItem && newItem is LoadingItem ||
                        oldItem is Adapters && newItem is Adapters

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean =
            if (oldItem is OfferItem && newItem is OfferItem)
                oldItem.serverId == newItem.serverId
            else
                oldItem is LoadingItem && newItem is LoadingItem ||
                        oldItem is Adapters && newItem is Adapters
}
