package app.ui.snap

/**
 * Callback that ignores every event.
 */
open class EmptySnapCallback : f.e.a.a.a {

    override fun d(sheet: f.e.a.a.b?, slideOffset: Float) = Unit
    override fun b() = Unit
    override fun f() = Unit
}
