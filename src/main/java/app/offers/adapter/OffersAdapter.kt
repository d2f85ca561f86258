package app.offers.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemDbJobofferAlongBinding
import app.ui.common.firstLetter
import com.bumptech.glide.Glide
import com.quatetra.core.data.ui.OfferItem

class OffersAdapter(private val onItemClick: (OfferItem) -> Unit) :
    RecyclerView.Adapter<OffersAdapter.OfferViewHolder>() {
    /**
     * Assigning a new list here does not notify the adapter.
     */
    var items: List<OfferItem> = listOf()
    /**
     * Set only in onAttachedToRecyclerView; binding before attachment throws on the uninitialized
     * property.
     */
    lateinit var context: Context

    inner class OfferViewHolder(val binding: ItemDbJobofferAlongBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        context = recyclerView.context
    }

    override fun onBindViewHolder(holder: OfferViewHolder, position: Int) {
        items[position].also { offer ->
            holder.binding.run {
                tvTitleItemAlong.text = offer.title
                tvPlaceholderCompanyItemAlong.text = offer.companyName
                tvCompanyplaceItemAlong.text = offer.location

                // A logo URL loads the image; otherwise the company's first letter stands in.
                if (offer.logoUrl != null) {
                    tvLogoPlaceholderItem.visibility = View.GONE
                    ivLogoPlaceholderItem.visibility = View.VISIBLE
                    Glide.with(context).load(offer.logoUrl).into(ivLogoPlaceholderItem)
                } else {
                    // INVISIBLE instead of GONE keeps the logo's space in the row layout.
                    ivLogoPlaceholderItem.visibility = View.INVISIBLE
                    tvLogoPlaceholderItem.visibility = View.VISIBLE
                    tvLogoPlaceholderItem.text = firstLetter(offer.companyName)
                }

                // The listener captures the offer bound now, so a rebound holder reports its new
                // item.
                ripple.setOnClickListener { onItemClick(offer) }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OfferViewHolder {
        return OfferViewHolder(
            ItemDbJobofferAlongBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

}
