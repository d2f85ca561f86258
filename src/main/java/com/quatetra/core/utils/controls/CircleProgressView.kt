/*
 * Draws a filled circle with a progress ring inside it, with colours and line sizes taken from
 * styled XML attributes. onSizeChanged computes the centre and radii from the view size, the
 * progress setter turns a percentage into a sweep angle, and onDraw paints the circle and then the
 * arc.
 */
package com.quatetra.core.utils.controls

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import de.quatetra.app.R
import kotlin.properties.Delegates

@SuppressLint("Recycle")
class CircleProgressView(context: Context?, attrs: AttributeSet?) : View(context, attrs) {
    /**
     * -1 marks "not measured yet"; onDraw draws nothing until onSizeChanged replaces it.
     */
    var centerX = -1f
    var centerY = -1f
    var radius = -1f
    var arcRadius = -1f

    /**
     * Assigned only in init from the styled attributes; reading them before that throws.
     */
    private var lineStroke by Delegates.notNull<Int>()
    private var lineOffset by Delegates.notNull<Int>()
    /**
     * Canvas angles run clockwise from three o'clock, so -180 starts the arc at the leftmost point
     * of the ring.
     */
    private val startAngle = -180f
    private lateinit var paintBackground: Paint
    private lateinit var paintLine: Paint

    /**
     * The stored value is left unclamped, but the sweep is clamped to 0..100 percent; for example
     * 25 gives 0.25 and a 90 degree arc, while 150 gives a full 360.
     */
    var progress: Float = 0f
        set(value) {
            field = value
            val progressPercent = when {
                value < 0 -> 0f
                value > 100 -> 1f
                else -> value / 100f
            }
            sweepAngle = 360 * progressPercent
            invalidate()
        }
    private var sweepAngle = 0f

    init {
        attrs?.let { attrs ->
            context?.let { context ->
                context.obtainStyledAttributes(attrs, R.styleable.CircleProgressView, 0, 0)?.let { attrArray ->
                    paintBackground = Paint().apply {
                        // Attributes are read by styleable index: 0 background colour, 1 line
                        // colour, 2 line offset, 3 line stroke width.
                        color = attrArray.getColor(0, 0x808080) // Gray as default color.
                        isAntiAlias = true
                        style = Paint.Style.FILL
                    }
                    lineStroke = attrArray.getDimensionPixelSize(3, 1)
                    lineOffset = attrArray.getDimensionPixelOffset(2, 0)
                    paintLine = Paint().apply {
                        color = attrArray.getColor(1, 0)
                        strokeWidth = lineStroke.toFloat()
                        isAntiAlias = true
                        style = Paint.Style.STROKE
                    }
                    attrArray.recycle()
                }
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        centerX = w / 2f
        centerY = h / 2f
        // The circle fits the shorter side; a 200 x 100 view gives centre (100, 50) and radius 50.
        val radius = if (centerX > centerY) centerY else centerX
        this.radius = radius

        // The stroke is centred on the arc path, so subtracting half the stroke keeps the ring
        // inside the circle; radius 50, offset 2 and stroke 4 give an arc radius of 46.
        arcRadius = radius - lineOffset - (lineStroke / 2f)
    }

    override fun onDraw(canvas: Canvas?) {
        canvas?.let {
            if (centerX != -1f) {
                it.drawCircle(centerX, centerY, radius, paintBackground)
                // With no progress, only the background circle is drawn.
                if (sweepAngle == 0f) return

                // useCenter is false, so only the ring segment is stroked and no pie wedge is
                // filled in.
                it.drawArc(centerX-arcRadius, centerY-arcRadius, centerX+arcRadius, centerY+arcRadius, startAngle, sweepAngle, false, paintLine)
            }
        }
    }
}
