/*
 * When a job title suggestion is picked, the adapter's item at that position becomes the view
 * model's jobTitle.
 */
package app.splashscreen

import android.view.View
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import com.quatetra.core.data.ui.JobTitleItem
import com.quatetra.core.ui.splashscreen.SplashscreenFragment

class JobTitleItemClickListener(
    private val fragment: SplashscreenFragment,
    view: AutoCompleteTextView
) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        // The adapter must hold JobTitleItem rows; a null row is skipped.
        val item = parent.adapter.getItem(position) as JobTitleItem?
        if (item != null) {
            val viewModel = fragment.viewModel
            viewModel.jobTitle.value = item
        }
    }

}
