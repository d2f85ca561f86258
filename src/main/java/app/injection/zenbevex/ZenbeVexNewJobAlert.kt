/*
 * A ZenbeVexEvent carrying only a tag string; equality compares the tag.
 */
package app.injection.zenbevex

data class ZenbeVexNewJobAlert(val tag: String) : ZenbeVexEvent()
