/*
 * Base fragment that shows its content in a bottom sheet dialog with one fixed style, which
 * subclasses inherit for both the theme and the dialog.
 */
package app.ui.style

import android.app.Dialog
import android.os.Bundle
import androidx.annotation.StyleRes
import de.quatetra.app.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

open class BottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * getTheme and onCreateDialog use the same style, so both must change together.
     */
    @StyleRes
    override fun getTheme() = R.style.Dialog_BottomSheetDialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // requireContext throws if the fragment is not attached when the dialog is built.
        return BottomSheetDialog(requireContext(), R.style.Dialog_BottomSheetDialog)
    }
}
