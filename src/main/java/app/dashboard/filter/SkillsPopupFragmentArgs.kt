/*
 * Reads the skills popup navigation argument from a bundle; the key must be present, but the value
 * it holds may be null.
 */
package app.dashboard.filter

import android.os.Bundle
import androidx.navigation.NavArgs

data class SkillsPopupFragmentArgs(
  val skillsSearch: String?
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SkillsPopupFragmentArgs {
      // Sets the class loader before any read, so the bundle's contents are unparcelled with this
      // class's loader.
      bundle.classLoader = SkillsPopupFragmentArgs::class.java.classLoader
      val __skillsSearch : String?
      if (bundle.containsKey("skillsSearch")) {
        __skillsSearch = bundle.getString("skillsSearch")
      } else {
        // A missing key throws, while a key that is present but mapped to null gives skillsSearch
        // = null.
        throw IllegalArgumentException("Required argument \"skillsSearch\" is missing and does not have an android:defaultValue")
      }
      return SkillsPopupFragmentArgs(__skillsSearch)
    }
  }
}
