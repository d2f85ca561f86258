/*
 * Event asking the screen to go back, emitted by the back handler.
 */
package app.injection.zenbevex

object NavigateBack : ZenbeVexEvent()
