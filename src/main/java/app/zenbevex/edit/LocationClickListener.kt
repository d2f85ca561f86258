/*
 * Handles a tap in the location suggestion list by writing the picked item's name into the
 * location field and storing the item on the fragment.
 */
package app.zenbevex.edit

import android.view.View
import android.widget.AdapterView
import com.quatetra.core.ui.zenbevex.edit.JobAlertEditFragment
import com.quatetra.core.data.ui.LocationItemBasic

/**
 * Puts the picked location suggestion into the field and remembers it in the fragment.
 */
class LocationClickListener(private val fragment: JobAlertEditFragment) : AdapterView.OnItemClickListener {
    
    override fun onItemClick(
        parent: AdapterView<*>,
        view: View?,
        position: Int,
        id: Long
    ) {
        // A null item leaves both the field and the selection unchanged.
        val locationItemBasic = parent.adapter.getItem(position) as LocationItemBasic?
        if (locationItemBasic != null) {
            fragment.binding!!.locationField.setText(locationItemBasic.name)
            fragment.selectedLocation = locationItemBasic
        }
    }
}
