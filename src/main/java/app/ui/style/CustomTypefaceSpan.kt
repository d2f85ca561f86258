/*
 * Span that sets its typeface on the paint both when text is drawn and when it is measured.
 */
package app.ui.style

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * Applies custom [typeface] to span's text.
 */
class CustomTypefaceSpan(val typeface: Typeface) : MetricAffectingSpan() {

    override fun updateDrawState(paint: TextPaint) {
        paint.typeface = typeface
    }

    /**
     * Setting it here too keeps measured widths in step with the drawn glyphs.
     */
    override fun updateMeasureState(paint: TextPaint) {
        paint.typeface = typeface
    }
}
