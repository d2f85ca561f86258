package app.shared.core.ui.migration

/**
 * Short apply goes by e-mail: the offer's apply URL is a mailto: link.
 */
fun String?.isShortApplyUrl(): Boolean = this?.startsWith("mailto:") == true
