/*
 * Forwards seek bar progress changes, with whether the user caused them, to a single lambda; touch
 * tracking events are ignored.
 */
package app.util

import android.widget.SeekBar

class SeekBarChangeListener(private val onProgressChanged: (Int, Boolean) -> Unit) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        onProgressChanged.invoke(progress, fromUser)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {}

}
