/*
 * Stateless singleton action, so every use shares one instance.
 */
package app.details

object DetailsDismiss : DetailsAction()
