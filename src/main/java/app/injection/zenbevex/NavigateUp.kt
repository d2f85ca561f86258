/*
 * Event asking the screen to navigate up; it carries no data.
 */
package app.injection.zenbevex

object NavigateUp : ZenbeVexEvent()
