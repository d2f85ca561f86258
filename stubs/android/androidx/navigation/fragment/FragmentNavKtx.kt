// Stand-in for the Kotlin extensions of navigation-fragment-ktx 2.3.5, which is not served: only the two
// members the app calls, over navigation-fragment's own NavHostFragment.
package androidx.navigation.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.NavArgs
import androidx.navigation.NavController

fun Fragment.findNavController(): NavController = NavHostFragment.findNavController(this)

/**
 * The fragment's arguments read through the Args class's static or companion `fromBundle(Bundle)`.
 */
inline fun <reified Args : NavArgs> Fragment.navArgs(): Lazy<Args> = lazy {
    val type = Args::class.java
    val companion = type.declaredFields.firstOrNull { it.name == "Companion" }?.get(null)
    val fromBundle = (companion?.javaClass ?: type).getMethod("fromBundle", Bundle::class.java)
    fromBundle.invoke(companion, requireArguments()) as Args
}
