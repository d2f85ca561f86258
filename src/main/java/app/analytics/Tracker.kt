/*
 * Shared contract for plain, titled and skill-tagged events, plus an enable switch.
 */
package app.analytics

interface Tracker {

    fun logEvent(eventName: String)

    fun logEventWithTitle(eventName: String, title: String?)

    fun logEventWithSkill(eventName: String, title: String?, skillName: String)

    fun setEnabled(enabled: Boolean)

}
