/*
 * Binds offers into ProfileDetailBinding rows for a RecyclerView, showing company name, title and
 * location. Each row also shows either the company logo loaded with Glide or the initials of the
 * company name. offers is a public list read directly by getItemCount and onBindViewHolder. The
 * context Glide uses is captured when the adapter attaches to a RecyclerView.
 */
package app.offers.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.migration.CoroutineUtils
import app.ui.binding.ProfileDetailBinding
import com.bumptech.glide.Glide
import com.quatetra.core.data.ui.OfferItem
import de.quatetra.app.R

class OfferAdapter(private val onItemClick: (OfferItem) -> Unit) : RecyclerView.Adapter<OfferAdapter.OfferViewHolder>() {

    /**
     * The adapter must be attached before any bind, because reading this lateinit throws until
     * onAttachedToRecyclerView sets it.
     */
    private lateinit var context: Context
    var offers: List<OfferItem> = emptyList()

    override fun getItemCount(): Int = offers.size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.context = recyclerView.context
    }

    /**
     * Rows are recycled, so both branches set the visibility of avatar and subtitle to undo the
     * layout left by an earlier offer.
     */
    override fun onBindViewHolder(holder: OfferViewHolder, position: Int) = with(holder) {
        val offer = offers[position]

        binding.detailText.text = offer.companyName
        binding.footerText.text = offer.title
        binding.titleText.text = offer.location

        if (offer.logoUrl != null) {
            // INVISIBLE rather than GONE keeps the view's space, so the row's layout stays the
            // same with or without a logo.
            binding.subtitleText.visibility = View.INVISIBLE // do not remove!
            binding.avatar.visibility = View.VISIBLE
            Glide.with(context).load(offer.logoUrl).into(binding.avatar)
        } else {
            binding.avatar.visibility = View.INVISIBLE // do not remove!
            binding.subtitleText.visibility = View.VISIBLE
            binding.subtitleText.text = CoroutineUtils.initials(offer.companyName)
        }

        // Rebinding replaces the listener, so a click reports the offer currently shown in this
        // row.
        binding.container.setOnClickListener {
            onItemClick(offer)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OfferViewHolder {
        val binding = ProfileDetailBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return OfferViewHolder(binding)
    }

    inner class OfferViewHolder(val binding: ProfileDetailBinding) : RecyclerView.ViewHolder(binding.root)
}
