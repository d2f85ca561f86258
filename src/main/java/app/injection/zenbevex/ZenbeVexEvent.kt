/*
 * Base type for the one-off events the job alert screen emits.
 */
package app.injection.zenbevex

sealed class ZenbeVexEvent
