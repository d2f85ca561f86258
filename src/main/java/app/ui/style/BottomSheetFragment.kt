package app.ui.style

import android.app.Dialog
import android.os.Bundle
import androidx.annotation.StyleRes
import de.quatetra.app.R
import f.c.a.c.i.d_2
import f.c.a.c.i.e_2

/**
 * Uses one dialog style for the sheet.
 */
open class BottomSheetFragment : e_2() {

    /**
     * N0 and O0 use the same style, so both must change together.
     */
    @StyleRes
    override fun N0() = R.style.Dialog_BottomSheetDialog

    override fun O0(savedInstanceState: Bundle?): Dialog {
        return d_2(y0(), R.style.Dialog_BottomSheetDialog)
    }
}
