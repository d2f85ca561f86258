package app.util2

/**
 * Helper class represents a semantic version number expressed in three integers separated by dots.
 * Equality comparisons will only match if all digits are the exact same.
 */
class Version(
    val major: Int,
    val minor: Int,
    val patch: Int
) : Comparable<Version> {

    init {
        // Keeping each part within 8 bits makes packed ordering match component ordering and keeps
        // compareTo's subtraction from overflowing.
        if (major !in 0..255 || minor !in 0..255 || patch !in 0..255) {
            throw IllegalArgumentException("Version components are out of range: $major.$minor.$patch")
        }
    }

    /**
     * For example, 2.3.5 packs to 2*65536 + 3*256 + 5 = 131845.
     */
    val packed = (major shl 16) + (minor shl 8) + patch

    override fun compareTo(other: Version) = this.packed - other.packed

    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else if (other !is Version) {
            false
        } else {
            packed == other.packed
        }
    }

    override fun hashCode() = packed

    override fun toString() = "$major.$minor.$patch"

    companion object {

        val DEFAULT_VERSION = Version(1, 4, 32)
    }
}
