/*
 * The filter calls loadSuggestions from performFiltering, and publishResults then replaces the
 * adapter contents and notifies the list. A null, blank or short query calls onQueryTooShort and
 * returns empty results whose values are null, so publishResults leaves the current suggestions in
 * place. Each row is a single-line text view that shows its item's caption.
 */
package app.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import de.quatetra.app.R

/**
 * Array adapter that loads suggestions for queries of at least three characters and shows
 * their captions in single-line rows.
 */
abstract class SuggestionAdapter<T : Captioned>(context: Context)
  : ArrayAdapter<T>(context, R.layout.item_basic_one_line), Filterable {

    val inflater: LayoutInflater = LayoutInflater.from(context)

    abstract fun loadSuggestions(query: String): List<T>

    override fun getFilter() = object : Filter() {

        public override fun performFiltering(query: CharSequence?): FilterResults {
            // The length check alone rules out empty text; for example, "  ab " trims to "ab",
            // fails the check and falls through to onQueryTooShort.
            query?.toString()?.trim()?.takeIf { it.isNotEmpty() && it.length >= 3 }?.let {
                val suggestions = loadSuggestions(it)
                return FilterResults().apply {
                    values = suggestions
                    count = suggestions.size
                }
            }
            onQueryTooShort()
            return FilterResults()
        }

        @Suppress("UNCHECKED_CAST")
        public override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // Values are set only by a successful load, so this branch runs only for queries that
            // passed the length check.
            results?.values?.let { values ->
                this@SuggestionAdapter.apply {
                    clear()
                    addAll(values as List<T>)
                    notifyDataSetChanged()
                }
            }
        }

        // A picked suggestion puts its caption into the field, the text of its row.
        override fun convertResultToString(resultValue: Any?): CharSequence = (resultValue as Captioned?)?.caption ?: ""
    }

    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A new row is inflated for every position, and convertView is not reused.
        return (inflater.inflate(R.layout.item_basic_one_line, null, false) as TextView).apply {
            text = getItem(position)?.caption
        }
    }

    /**
     * Called from performFiltering on the filter's worker thread, so overrides must not touch
     * views directly.
     */
    open fun onQueryTooShort() {
        /* the default implementation does nothing */
    }
}
