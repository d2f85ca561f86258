/*
 * RecyclerView adapter that shows offer items in profile-header rows and forwards row taps to the
 * supplied callback. Each row shows a logo or, when there is none, a text fallback. The adapter
 * reads the list straight from items, and it captures the context for image loading when it is
 * attached to a RecyclerView, so attachment must come before binding.
 */
package app.offers.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.migration.CoroutineUtils
import app.ui.binding.ProfileHeaderBinding
import com.bumptech.glide.Glide
import com.quatetra.core.data.ui.OfferItem

class OffersAdapter(private val onItemClick: (OfferItem) -> Unit) :
    RecyclerView.Adapter<OffersAdapter.OfferViewHolder>() {
    /**
     * Replacing this list does not notify the adapter by itself; the item count and binding read
     * it directly.
     */
    var items: List<OfferItem> = listOf()
    lateinit var context: Context

    inner class OfferViewHolder(val binding: ProfileHeaderBinding) :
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
                footerText.text = offer.title
                detailText.text = offer.companyName
                titleText.text = offer.location

                if (offer.logoUrl != null) {
                    subtitleText.visibility = View.GONE
                    avatarImage.visibility = View.VISIBLE
                    Glide.with(context).load(offer.logoUrl).into(avatarImage)
                } else {
                    // INVISIBLE keeps the avatar's space in the layout, while the logo branch
                    // hides the fallback text with GONE.
                    avatarImage.visibility = View.INVISIBLE
                    subtitleText.visibility = View.VISIBLE
                    subtitleText.text = CoroutineUtils.initials(offer.companyName)
                }

                container.setOnClickListener { onItemClick(offer) }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OfferViewHolder {
        return OfferViewHolder(
            ProfileHeaderBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

}
