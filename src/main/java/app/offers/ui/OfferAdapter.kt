package app.offers.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.migration.initials
import app.ui.binding.ItemDbJobofferBinding
import com.bumptech.glide.Glide
import com.quatetra.core.data.ui.OfferItem
import de.quatetra.app.R

class OfferAdapter(private val onItemClick: (OfferItem) -> Unit) : RecyclerView.Adapter<OfferAdapter.OfferViewHolder>() {

    /**
     * Set only in onAttachedToRecyclerView; binding before attachment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    /**
     * Assigning a new list does not notify the adapter.
     */
    var offers: List<OfferItem> = emptyList()

    override fun getItemCount(): Int = offers.size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.context = recyclerView.context
    }

    override fun onBindViewHolder(holder: OfferViewHolder, position: Int) = with(holder) {
        val offer = offers[position]

        binding.tvPlaceholderCompanyItem.text = offer.companyName
        binding.tvTitleItem.text = offer.title
        binding.tvCompanyplaceItem.text = offer.location

        if (offer.logoUrl != null) {
            // Each branch sets both logo views because holders are reused. INVISIBLE keeps the
            // hidden view's space.
            binding.tvLogoPlaceholderItem.visibility = View.INVISIBLE // do not remove!
            binding.ivLogoPlaceholderItem.visibility = View.VISIBLE
            // Glide loads asynchronously into the reused image view.
            Glide.with(context).load(offer.logoUrl).into(binding.ivLogoPlaceholderItem)
        } else {
            binding.ivLogoPlaceholderItem.visibility = View.INVISIBLE // do not remove!
            binding.tvLogoPlaceholderItem.visibility = View.VISIBLE
            // Text initials are the fallback when there is no logo URL.
            binding.tvLogoPlaceholderItem.text = offer.companyName.initials()
        }

        binding.ripple.setOnClickListener {
            onItemClick(offer)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OfferViewHolder {
        val binding = ItemDbJobofferBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return OfferViewHolder(binding)
    }

    inner class OfferViewHolder(val binding: ItemDbJobofferBinding) : RecyclerView.ViewHolder(binding.root)
}
