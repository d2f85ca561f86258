/*
 * Spinner adapter for saved searches. The closed spinner shows a freshly inflated
 * item_spinner_last_search view with no item data. Each drop-down row shows the job title and
 * location, uses placeholder strings when either is empty, and forwards a tap on the row's front
 * layout to the callback.
 */
package app.offers.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import app.databinding.ItemLastSearchBinding
import app.databinding.ItemSpinnerLastSearchBinding
import com.quatetra.core.data.ui.SavedSearchItem
import de.quatetra.app.R

internal class SavedSearchAdapter(
    context: Context,
    private val onClickListener: (SavedSearchItem) -> Unit
) : ArrayAdapter<SavedSearchItem>(context, R.layout.item_spinner_last_search) {
    /**
     * Inflates a new row without a parent on every call and ignores cnvtView; a null item leaves
     * the row as inflated.
     */
    override fun getDropDownView(position: Int, cnvtView: View?, parent: ViewGroup): View {
        val layout =
            LayoutInflater.from(context).inflate(R.layout.item_last_search, null, false)
        val binding = ItemLastSearchBinding.bind(layout)
        getItem(position)?.run {
            if (this.jobTitle.name.isNullOrEmpty())
                binding.tvPlaceholderCompanyItem.setText(R.string.dashboard_search_everything)
            else
                binding.tvPlaceholderCompanyItem.text = this.jobTitle.name
            // An empty location name hides the distance even if one is set; otherwise the distance
            // shows only when it is non-null.
            if (this.location.name.isNullOrEmpty()) {
                binding.tvLocationName.setText(R.string.dashboard_search_everywhere)
                binding.tvLocationDistance.visibility = View.GONE
            } else {
                binding.tvLocationName.text = this.location.name
                if (this.location.distance == null) {
                    binding.tvLocationDistance.visibility = View.GONE
                } else {
                    with(binding.tvLocationDistance) {
                        visibility = View.VISIBLE
                        // The distance is formatted into R.string.location_distance_format;
                        // this@run picks the saved item, since plain this here is the TextView.
                        text = resources.getString(
                            R.string.location_distance_format,
                            this@run.location.distance
                        )
                    }
                }
            }

            binding.layoutFront.setOnClickListener {
                onClickListener(this)
            }
        }
        return layout
    }

    @SuppressLint("ViewHolder")
    override fun getView(position: Int, cnvtView: View?, parent: ViewGroup): View {
        val layout = LayoutInflater.from(context)
            .inflate(R.layout.item_spinner_last_search, null, false)
        val binding = ItemSpinnerLastSearchBinding.bind(layout)

        return binding.root
    }
}
