/*
 * Shows a list of job alerts in a RecyclerView, mixing alert rows with loading and retry rows in
 * one list of Any. ListAdapter diffs each submitted list with JobAlertDiffCallback;
 * getItemViewType picks a view type per item, onCreateViewHolder inflates the matching binding,
 * and onBindViewHolder fills only the alert rows. Alert rows reflect the item's mode through a
 * selection radio or an edit icon, and taps go through JobAlertClickListener to onItemClick, while
 * the retry row calls onRetry.
 */
package app.injection.zenbevex

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.migration.CoroutineUtils
import app.offers.ui.Adapters
import app.offers.ui.LoadingItem
import app.ui.binding.ErrorItemBinding
import app.ui.binding.ListItemBinding
import app.ui.binding.LoadingItemBinding
import app.util.DateUtils
import com.quatetra.core.data.ui.JobAlertItem
import com.quatetra.core.data.ui.JobAlertItemMode
import de.quatetra.app.R
import java.util.Date

class ZenbeVexAdapter(
    private val onItemClick: (JobAlertItem) -> Unit,
    private val onRetry: (() -> Unit)? = null
) : ListAdapter<Any, RecyclerView.ViewHolder>(JobAlertDiffCallback()) {

    private lateinit var context: Context

    override fun getItemViewType(position: Int): Int {
        // Loading and retry rows have their own views; every other row is shown as a job alert row
        return when (getItem(position)) {
            is LoadingItem -> LOADING_ITEM
            is Adapters -> ERROR_ITEM
            else -> OFFER_ITEM
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        context = recyclerView.context
    }

    /**
     * Only job alert rows are bound per position; loading and retry rows are fully set up when
     * they are created.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItem(position)) {
            is JobAlertItem -> {
                // The cast holds because getItemViewType maps any item other than LoadingItem or
                // Adapters to OFFER_ITEM, which inflates a JobAlertViewHolder.
                val viewHolder = holder as JobAlertViewHolder
                val data: JobAlertItem = getItem(position) as JobAlertItem

                // Every visibility and check state is set on each bind, since a recycled holder
                // keeps the values of the item it showed before.
                CoroutineUtils.setVisible(viewHolder.binding.selectRadio, data.mode == JobAlertItemMode.SELECTED)
                viewHolder.binding.selectRadio.isChecked = data.isSelected
                CoroutineUtils.setVisible(viewHolder.binding.editModeIcon, data.mode == JobAlertItemMode.EDIT)

                // A null or empty title shows the generic search-everything text instead.
                data.jobTitle.name.let {
                    if (it.isNullOrEmpty()) {
                        viewHolder.binding.titleText.setText(R.string.dashboard_search_everything)
                    } else {
                        viewHolder.binding.titleText.text = it
                    }
                }

                // The distance is appended only when present; e.g. a named location with distance
                // 10 shows the name, a space, then the bracket format filled with 10.
                data.location.name.let {
                    if (it.isNullOrEmpty()) {
                        viewHolder.binding.locationText.setText(R.string.dashboard_search_everywhere)
                    } else {
                        val sb = StringBuilder()
                        sb.append(data.location.name)
                        data.location.distance?.let {
                            sb.append(" ").append(
                                viewHolder.binding.locationText.context.getString(
                                    R.string.location_distance_brackets_format,
                                    data.location.distance
                                )
                            )
                        }

                        viewHolder.binding.locationText.text = sb.toString()
                    }
                }

                // A timestamp of zero or less hides the date but keeps its space; the other branch
                // makes it visible again for recycled rows.
                if (data.timestamp <= 0) {
                    viewHolder.binding.dateText.visibility = View.INVISIBLE
                } else {
                    val date = Date(data.timestamp)
                    viewHolder.binding.dateText.text = viewHolder.binding.dateText.context.getString(
                        R.string.job_alerts_item_date_format,
                        with(DateUtils) { date.formatShortDate() }
                    )
                    CoroutineUtils.setVisible(viewHolder.binding.dateText, true)
                }

                // The badge shows the number of new offers and is hidden when that number is zero
                // or less.
                CoroutineUtils.setVisible(viewHolder.binding.newOffersBadge, data.newOffersCount > 0)
                viewHolder.binding.newOffersBadge.text = data.newOffersCount.toString()

                // A new listener is set on each bind so a recycled row always reports the item it
                // shows now.
                viewHolder.binding.container.setOnClickListener(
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
        // Unknown view types fall back to a job alert row.
        return when (viewType) {
            OFFER_ITEM -> JobAlertViewHolder(
                ListItemBinding.inflate(inflater, parent, false)
            )

            LOADING_ITEM -> LoadingViewHolder(
                LoadingItemBinding.inflate(inflater, parent, false)
            )

            // The retry row always shows the offers loading error text.
            ERROR_ITEM -> ErrorViewHolder(
                R.string.offers_list_loading_error,
                ErrorItemBinding.inflate(inflater, parent, false)
            )

            else -> JobAlertViewHolder(
                ListItemBinding.inflate(inflater, parent, false)
            )
        }
    }

    class JobAlertViewHolder(
        val binding: ListItemBinding
    ) : RecyclerView.ViewHolder(binding.rootView)

    class LoadingViewHolder(binding: LoadingItemBinding) : RecyclerView.ViewHolder(binding.rootView)

    /**
     * Inner so the retry click can reach the adapter's onRetry; when onRetry is null the click
     * does nothing.
     */
    inner class ErrorViewHolder(
        @StringRes messageRes: Int,
        binding: ErrorItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.captionText.setText(messageRes)
            binding.ripple.setOnClickListener { onRetry?.invoke() }
        }
    }

    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder.
     */
    companion object {
        const val OFFER_ITEM = 0
        const val LOADING_ITEM = 1
        const val ERROR_ITEM = 2
    }
}
