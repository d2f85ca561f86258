/*
 * Sealed root of personal data events, so a when over its subclasses can be exhaustive.
 */
package app.profile.personaldata

sealed class PersonalDataEvent
