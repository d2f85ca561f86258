/*
 * Binds OfferItem entries to card views in a RecyclerView whose layout manager must be a
 * CardStackLayoutManager, or the cast on attach throws. onAttachedToRecyclerView stores the
 * context that onBindViewHolder hands to Glide, so attaching must come before binding. Each bind
 * fills the text, logo, highlight views and two-line summaries. It also installs an
 * OfferCardClickListener that routes the details button to the constructor's onItemClick.
 */
package app.offers.cards

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.migration.CoroutineUtils.setVisible
import app.ui.binding.FragmentJobsearchResultBinding
import com.bumptech.glide.Glide
import com.quatetra.core.data.ui.ApplyType
import com.quatetra.core.data.ui.OfferItem
import com.yuyakaido.android.cardstackview.CardStackLayoutManager
import de.quatetra.app.R

class OffersCardsAdapter(val onItemClick: (OfferItem) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set only in onAttachedToRecyclerView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    val offerItems: MutableList<OfferItem> = arrayListOf()
    /**
     * Starts as the same list object as offerItems; reassigning items does not change what the
     * adapter counts or binds.
     */
    var items: MutableList<OfferItem> = offerItems

    override fun getItemCount(): Int = offerItems.size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        context = recyclerView.context
        val layoutManager = recyclerView.layoutManager as CardStackLayoutManager
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val offerViewHolder = (holder as OfferViewHolder)
        val offer = offerItems[position]
        offerViewHolder.binding.apply {
            // Background image is picked from the offer's server id
            header.setImageResource(CARD_BACKGROUNDS[((offer.serverId / 10) % CARD_BACKGROUNDS.size).toInt()])
            tvCardviewTitle.text = offer.title
            tvCardviewLocation.text = offer.location
            tvCardviewCompany.text = offer.companyName

            // A null or empty logo URL hides the view rather than loading nothing.
            if (offer.logoUrl.isNullOrEmpty()) {
                ivCardviewLogo.visibility = View.GONE
            } else {
                ivCardviewLogo.visibility = View.VISIBLE
                Glide.with(context).load(offer.logoUrl).into(ivCardviewLogo)
            }

            setVisible(highlightBorder, offer.applyType == ApplyType.EMAIL_CLIENT)
            setVisible(highlightCaption, offer.applyType == ApplyType.EMAIL_CLIENT)

            // Shows at most two entries, each trimmed; any more add a trailing "..." part. A null
            // list shows the fallback string, while an empty list shows empty text.
            tvCardviewTasks.text = offer.tasks?.joinToString(prefix = offerViewHolder.prefix, separator = offerViewHolder.separator, limit = 2, transform = offerViewHolder.transform)
                ?: tvCardviewTasks.context.getString(R.string.offer_card_empty_tasks)
            tvCardviewQualifications.text = offer.qualifications?.joinToString(prefix = offerViewHolder.prefix, separator = offerViewHolder.separator, limit = 2, transform = offerViewHolder.transform)
                ?: tvCardviewQualifications.context.getString(R.string.offer_card_empty_profile)

            // A fresh listener per bind keeps recycled holders pointing at the offer now shown.
            bCardviewDetails.setOnClickListener(OfferCardClickListener(offerViewHolder, offer))
        }
    }

    companion object {
        /**
         * Its size is the modulo divisor in onBindViewHolder, so adding entries changes which
         * background each offer gets.
         */
        val CARD_BACKGROUNDS = listOf(
            R.drawable.card_background_00,
            R.drawable.card_background_01,
            R.drawable.card_background_02,
            R.drawable.card_background_03,
            R.drawable.card_background_04,
            R.drawable.card_background_05,
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return OfferViewHolder(
            FragmentJobsearchResultBinding.inflate(
                LayoutInflater.from(parent.context),
                parent, false
            )
        )
    }

    /**
     * Inner so its adapter property can reach the enclosing adapter's onItemClick, as
     * OfferCardClickListener does.
     */
    inner class OfferViewHolder(val binding: FragmentJobsearchResultBinding) : RecyclerView.ViewHolder(binding.root) {
        val adapter: OffersCardsAdapter get() = this@OffersCardsAdapter
        val prefix = ""
        val separator = "\n"
        val transform: (String) -> CharSequence = { it.trim() }
    }
}
