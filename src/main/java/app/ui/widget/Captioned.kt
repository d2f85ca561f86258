/*
 * Contract for items that expose a text caption for display.
 */
package app.ui.widget

interface Captioned {

    val caption: String
}
