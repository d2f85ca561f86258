/*
 * Gives no-op bodies for card dragging, rewind and cancel; being abstract, it leaves any remaining
 * listener methods to subclasses.
 */
package app.ui.snap

import com.yuyakaido.android.cardstackview.CardStackListener
import com.yuyakaido.android.cardstackview.Direction

/**
 * Callback that ignores every event.
 */
abstract class EmptySnapCallback : CardStackListener {

    override fun onCardDragging(direction: Direction?, ratio: Float) = Unit
    override fun onCardRewound() = Unit
    override fun onCardCanceled() = Unit
}
