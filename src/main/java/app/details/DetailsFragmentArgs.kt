/*
 * Navigation arguments for the details screen, rebuilt from a Bundle by fromBundle. They hold an
 * optional flag that defaults to false and a required non-null offer, and a missing or null offer
 * is rejected with an exception.
 */
package app.details

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.quatetra.core.data.ui.OfferItem
import java.io.Serializable

data class DetailsFragmentArgs(
    val isApplyAction: Boolean = false,
    val offer: OfferItem
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DetailsFragmentArgs {
            // Set first so that reading the parcelled offer can resolve the OfferItem class
            // through this class loader.
            bundle.classLoader = DetailsFragmentArgs::class.java.classLoader
            val __isApplyAction: Boolean
            // An absent key yields false, so a bundle holding only "offer" gives isApplyAction =
            // false.
            __isApplyAction = if (bundle.containsKey("isApplyAction")) {
                bundle.getBoolean("isApplyAction")
            } else {
                false
            }
            if (!bundle.containsKey("offer")) {
                throw IllegalArgumentException("Required argument \"offer\" is missing and does not have an android:defaultValue")
            } else if (!Parcelable::class.java.isAssignableFrom(OfferItem::class.java) && !Serializable::class.java.isAssignableFrom(
                    OfferItem::class.java
                )
            ) {
                // Reached only if OfferItem is neither Parcelable nor Serializable; the check
                // depends on the type, not on the bundle's contents.
                throw UnsupportedOperationException(OfferItem::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            } else {
                val offer = bundle["offer"] as OfferItem?
                if (offer == null) {
                    throw IllegalArgumentException("Argument \"offer\" is marked as non-null but was passed a null value.")
                } else {
                    return DetailsFragmentArgs(__isApplyAction, offer)
                }
            }
        }
    }
}
