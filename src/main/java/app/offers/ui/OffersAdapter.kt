/*
 * Renders a mixed list of offers, a loading placeholder and an error row in a RecyclerView, and
 * updates it by diffing submitted lists with OfferDiffCallback. getItemViewType picks a row kind
 * from the item's class, and onCreateViewHolder inflates the matching binding. onBindViewHolder
 * fills only offer rows, because loading and error rows carry no per-item data. The context and
 * inflater used while binding are set in onAttachedToRecyclerView, so binding relies on that call
 * having come first. Taps on an offer row go to onItemClick, and taps on the error row go to
 * onRetry.
 */
package app.offers.ui

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ErrorItemBinding
import app.ui.binding.LoadingItemBinding
import app.ui.binding.SkillRowBinding
import app.util.DateUtils
import com.bumptech.glide.Glide
import com.quatetra.core.data.ui.OfferItem
import com.quatetra.core.data.ui.OfferState
import com.quatetra.core.data.ui.mapToStringId
import de.quatetra.app.R

class OffersFullAdapter(private val onItemClick: (item: OfferItem) -> Unit,
                    private val onRetry: (() -> Unit)?)
    : ListAdapter<Any, androidx.recyclerview.widget.RecyclerView.ViewHolder>(OfferDiffCallback()) {

    /**
     * getItemViewType returns these keys and onCreateViewHolder reads them back, so the two must
     * stay in agreement.
     */
    companion object {
        private const val VIEW_TYPE_OFFER = 0
        private const val VIEW_TYPE_LOADING = 1
        private const val VIEW_TYPE_ERROR = 2
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // Items of any other class fall back to the offer type. onCreateViewHolder then builds an
        // offer row for them, and onBindViewHolder leaves that row unfilled.
        return when {
            item is OfferItem -> VIEW_TYPE_OFFER
            item is LoadingItem -> VIEW_TYPE_LOADING
            item is Adapters -> VIEW_TYPE_ERROR
            else -> VIEW_TYPE_OFFER
        }
    }

    /**
     * Both are lateinit and assigned in onAttachedToRecyclerView, so reading them before the
     * adapter is attached throws.
     */
    private lateinit var context: Context
    private lateinit var inflater: LayoutInflater

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        context = recyclerView.context
        inflater = LayoutInflater.from(context)
    }

    inner class OfferViewHolder(val binding: SkillRowBinding) : androidx.recyclerview.widget.RecyclerView.ViewHolder(binding.rootView)
    inner class LoadingViewHolder(loadingItemBinding: LoadingItemBinding) : androidx.recyclerview.widget.RecyclerView.ViewHolder(loadingItemBinding.rootView)
    /**
     * The message and the retry listener are set once, when the holder is created. With a null
     * onRetry, a tap does nothing.
     */
    inner class ErrorViewHolder(@StringRes messageResource: Int, val binding: ErrorItemBinding) : androidx.recyclerview.widget.RecyclerView.ViewHolder(binding.root) {
        init {
            binding.captionText.setText(messageResource)
            binding.ripple.setOnClickListener { onRetry?.invoke() }
        }
    }

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        if (item is OfferItem) {
            holder as OfferViewHolder
            item.apply {
                holder.binding.titleText.text = title
                holder.binding.companyText.text = companyName

                if (location.isEmpty()) {
                    holder.binding.locationText.visibility = View.GONE
                } else {
                    holder.binding.locationText.visibility = View.VISIBLE
                    holder.binding.locationText.text = location
                }
                // When parseDate returns null the text is set to an empty string, so a recycled
                // row never keeps an earlier offer's date.
                holder.binding.dateText.text = DateUtils.parseDate(date)?.let { with(DateUtils) { it.formatShortDate() } } ?: ""

                // A recycled holder still holds the chips from its previous offer, so the
                // container is cleared before this offer's work times are added.
                holder.binding.chipsContainer.removeAllViews()
                workTimes?.let { workTimes ->
                    workTimes.forEach { workTime ->
                        val textView = inflater.inflate(R.layout.slice_text_info, null, false) as TextView
                        // A work time that has no string id is skipped, and its inflated view is
                        // never added.
                        workTime.mapToStringId()?.let { workTimeString ->
                            textView.setText(workTimeString)
                            holder.binding.chipsContainer.addView(textView, FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT))
                            // Converts 6 dp to pixels using the system density. For example, a
                            // density of 2.5 gives an end margin of 15 px.
                            textView.setMargins(end = (6 * Resources.getSystem().displayMetrics.density).toInt())
                        }
                    }
                }
                holder.binding.favoriteImage.setImageResource(if (state == OfferState.FAVORITE) R.drawable.ic_heart_big else R.drawable.ic_heart_bottomnav)
                // Both visibilities are set on every bind because the holder may be reused.
                // Without a logo URL, the text from initials() is shown in place of the image.
                if (logoUrl.isNullOrEmpty()) {
                    holder.binding.logoImage.visibility = View.GONE
                    holder.binding.logoInitials.visibility = View.VISIBLE
                    holder.binding.logoInitials.text = companyName.initials()
                } else {
                    holder.binding.logoInitials.visibility = View.GONE
                    holder.binding.logoImage.visibility = View.VISIBLE
                    Glide.with(context).load(logoUrl).into(holder.binding.logoImage)
                }

                // The listener captures the current OfferItem, so a rebound holder reports the
                // offer it now shows.
                holder.binding.container.setOnClickListener {
                    onItemClick(this)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            when (viewType) {
                VIEW_TYPE_LOADING -> {
                    val inflater = LayoutInflater.from(parent.context)
                    val binding = LoadingItemBinding.inflate(inflater, parent, false)
                    LoadingViewHolder(binding)
                }
                VIEW_TYPE_ERROR -> {
                    val inflater = LayoutInflater.from(parent.context)
                    val binding = ErrorItemBinding.inflate(inflater, parent, false)
                    // Every error row shows the same offers-loading message.
                    ErrorViewHolder(R.string.offers_list_loading_error, binding)
                }
                else -> {
                    val binding: SkillRowBinding = SkillRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                    OfferViewHolder(binding)
                }
            }

}
