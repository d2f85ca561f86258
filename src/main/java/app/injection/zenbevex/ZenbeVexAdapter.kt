package app.injection.zenbevex

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.migration.setVisible
import app.ui.binding.ItemErrorBinding
import app.ui.binding.ItemJobAlertBinding
import app.ui.binding.ItemLoadingBinding
import app.util.DateUtils
import com.quatetra.core.data.ui.JobAlertItem
import com.quatetra.core.data.ui.JobAlertItemMode
import com.quatetra.core.data.ui.OfferItem
import de.quatetra.app.R
import java.util.Date

/**
 * Adapter for job alert rows. onRetry is reached only from the error row and may be null.
 */
class ZenbeVexAdapter(
    private val onItemClick: (JobAlertItem) -> Unit,
    private val onRetry: (() -> Unit)? = null
) : ListAdapter<Any, RecyclerView.ViewHolder>(JobAlertDiffCallback()) {

    private lateinit var context: Context

    override fun getItemViewType(position: Int): Int {
        // Every row is shown as a job alert row
        return if (getItem(position) is OfferItem) OFFER_ITEM else OFFER_ITEM
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        context = recyclerView.context
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItem(position)) {
            is JobAlertItem -> {
                val viewHolder = holder as JobAlertViewHolder
                val data: JobAlertItem = getItem(position) as JobAlertItem

                // The checkbox shows only in SELECTED mode and the edit marker only in EDIT mode.
                // Both are set on every bind because holders are recycled.
                viewHolder.binding.jobAlertItemSelection.setVisible(data.mode == JobAlertItemMode.SELECTED)
                viewHolder.binding.jobAlertItemSelection.isChecked = data.isSelected
                viewHolder.binding.jobAlertItemEditMode.setVisible(data.mode == JobAlertItemMode.EDIT)

                // A null or empty title falls back to the catch-all text.
                data.jobTitle.name.let {
                    if (it.isNullOrEmpty()) {
                        viewHolder.binding.jobAlertItemTitle.setText(R.string.dashboard_search_everything)
                    } else {
                        viewHolder.binding.jobAlertItemTitle.text = it
                    }
                }

                data.location.name.let {
                    if (it.isNullOrEmpty()) {
                        viewHolder.binding.jobAlertItemLocation.setText(R.string.dashboard_search_everywhere)
                    } else {
                        // Text is the name, then a space and the formatted distance when a
                        // distance is set. Without a distance only the name shows.
                        val sb = StringBuilder()
                        sb.append(data.location.name)
                        data.location.distance?.let {
                            sb.append(" ").append(
                                viewHolder.binding.jobAlertItemLocation.context.getString(
                                    R.string.location_distance_brackets_format,
                                    data.location.distance
                                )
                            )
                        }

                        viewHolder.binding.jobAlertItemLocation.text = sb.toString()
                    }
                }

                // A zero or negative timestamp hides the date but keeps its space (INVISIBLE, not
                // GONE).
                if (data.timestamp <= 0) {
                    viewHolder.binding.jobAlertItemDate.visibility = View.INVISIBLE
                } else {
                    val date = Date(data.timestamp)
                    viewHolder.binding.jobAlertItemDate.text = viewHolder.binding.jobAlertItemDate.context.getString(
                        R.string.job_alerts_item_date_format,
                        DateUtils.formatShortDate(date)
                    )
                    // The date must be made visible again here, because a recycled holder may
                    // still be invisible.
                    viewHolder.binding.jobAlertItemDate.setVisible(true)
                }

                // The badge hides at zero new offers, but its text is still set.
                viewHolder.binding.jobAlertItemIndicatorValue.setVisible(data.newOffersCount > 0)
                viewHolder.binding.jobAlertItemIndicatorValue.text = data.newOffersCount.toString()

                // A new listener is set on every bind, so a click always reports the item
                // currently bound to this row.
                viewHolder.binding.ripple.setOnClickListener(
                    JobAlertClickListener(
                        viewHolder,
                        data,
                        onItemClick
                    )
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            OFFER_ITEM -> JobAlertViewHolder(
                ItemJobAlertBinding.inflate(inflater, parent, false)
            )

            LOADING_ITEM -> LoadingViewHolder(
                ItemLoadingBinding.inflate(inflater, parent, false)
            )

            ERROR_ITEM -> ErrorViewHolder(
                R.string.offers_list_loading_error,
                ItemErrorBinding.inflate(inflater, parent, false)
            )

            else -> JobAlertViewHolder(
                ItemJobAlertBinding.inflate(inflater, parent, false)
            )
        }
    }

    class JobAlertViewHolder(
        val binding: ItemJobAlertBinding
    ) : RecyclerView.ViewHolder(binding.root)

    class LoadingViewHolder(binding: ItemLoadingBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Declared inner so the retry click can reach the adapter's onRetry.
     */
    inner class ErrorViewHolder(
        @StringRes messageRes: Int,
        binding: ItemErrorBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.captionText.setText(messageRes)
            binding.ripple.setOnClickListener { onRetry?.invoke() }
        }
    }

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    companion object {
        const val OFFER_ITEM = 0
        const val LOADING_ITEM = 1
        const val ERROR_ITEM = 2
    }
}
