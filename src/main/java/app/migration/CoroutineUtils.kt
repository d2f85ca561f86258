package app.migration

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Patterns
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import app.ui.widget.EventLiveData
import app.ui.widget.ValueForwarder
import app.util.CutoutLayoutChangeListener
import app.util.KeyboardVisibilityListener
import com.google.android.material.appbar.AppBarLayout
import dagger.hilt.EntryPoints
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking

/**
 * Helpers shared by the screens and by the Hilt-injecting base classes.
 */
object CoroutineUtils {

    // Hilt

    @JvmStatic
    fun check(condition: Boolean, message: String) {
        if (!condition) throw IllegalStateException(message)
    }

    @JvmStatic
    fun checkState(condition: Boolean, message: String) = check(condition, message)

    /**
     * Hilt's view-model factory for the fragment, over the factory a plain fragment would use.
     */
    @JvmStatic
    fun createFactory(fragment: Fragment): ViewModelProvider.Factory =
        DefaultViewModelFactories.getFragmentFactory(
            fragment,
            SavedStateViewModelFactory(fragment.requireActivity().application, fragment, fragment.arguments)
        )

    @JvmStatic
    fun defaultFactory(fragment: Fragment): ViewModelProvider.Factory = createFactory(fragment)

    @JvmStatic
    fun getFragmentFactory(fragment: Fragment): ViewModelProvider.Factory = createFactory(fragment)

    @JvmStatic
    fun <T> getEntryPoint(component: Any, entryPoint: Class<T>): T = EntryPoints.get(component, entryPoint)

    @JvmStatic
    fun provideContext(module: ApplicationContextModule): Context =
        ApplicationContextModule_ProvideContextFactory.provideContext(module)

    @JvmStatic
    fun provideApplication(module: ApplicationContextModule): Application =
        ApplicationContextModule_ProvideApplicationFactory.provideApplication(module)

    // Views

    /**
     * Sizes the app bar to the display cutout, or to the status bar, on the container's next layout.
     */
    fun applyInsets(container: View, window: Window?, appBar: AppBarLayout) {
        container.addOnLayoutChangeListener(CutoutLayoutChangeListener(container, window, appBar))
    }

    fun applyWindowInsets(container: View, window: Window?, appBar: AppBarLayout) = applyInsets(container, window, appBar)

    fun setupInsets(container: View, window: Window?, appBar: AppBarLayout) = applyInsets(container, window, appBar)

    fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun hideKeyboard(fragment: Fragment) {
        fragment.view?.let { view ->
            (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    fun showKeyboard(context: Context, view: View) {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideSoftInput(activity: Activity) {
        val view = activity.currentFocus ?: activity.window.decorView
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Calls onShow or onHide when the keyboard opens or closes over the activity's content.
     */
    fun observeKeyboard(activity: Activity, onShow: () -> Unit, onHide: () -> Unit) {
        val content = activity.findViewById<View>(android.R.id.content)
        content.viewTreeObserver.addOnGlobalLayoutListener(KeyboardVisibilityListener(content, onShow, onHide))
    }

    /**
     * As above while owner lives: a screen's callbacks end with its view (a closed sheet is not called).
     */
    fun observeKeyboard(activity: Activity, owner: LifecycleOwner, onShow: () -> Unit, onHide: () -> Unit) {
        val content = activity.findViewById<View>(android.R.id.content)
        val listener = KeyboardVisibilityListener(content, onShow, onHide)
        content.viewTreeObserver.addOnGlobalLayoutListener(listener)
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) content.viewTreeObserver.removeOnGlobalLayoutListener(listener)
        })
    }

    // Live data

    fun <T> asLiveData(source: MutableLiveData<T>): LiveData<T> = source

    fun <T> toReadOnly(source: MutableLiveData<T>): LiveData<T> = source

    fun <T> readOnly(source: MutableLiveData<T>): LiveData<T> = source

    /**
     * Each value set on the source reaches every observer of the result once.
     */
    fun <T> MutableLiveData<T>.toSingleEvent(): LiveData<T> {
        val events = EventLiveData<T>()
        observeForever(ValueForwarder(events))
        return events
    }

    fun runSuspending(block: suspend CoroutineScope.() -> Unit) = runBlocking(block = block)

    // Text and intents

    /**
     * The letters a logo placeholder shows for a company: the first letter and the one after the
     * first space or dash, or the first two letters when there is neither.
     */
    fun initials(companyName: String): String {
        val separator = companyName.indexOfFirst { it == ' ' || it == '-' }
        val letters = if (separator > 0 && separator + 1 < companyName.length) {
            "${companyName[0]}${companyName[separator + 1]}"
        } else {
            companyName.take(2)
        }
        return letters.uppercase()
    }

    fun toSet(values: Array<String>): Set<String> = values.toSet()

    fun substringTo(text: String, endIndex: Int): String = text.substring(0, endIndex)

    fun isEmail(text: String?): Boolean = text != null && Patterns.EMAIL_ADDRESS.matcher(text).matches()

    fun buildEmailIntent(email: String): Intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email"))

    /** The plain send intent: its callers put it into their own chooser. */
    fun createShareIntent(content: String, subject: String): Intent =
        Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, subject)
            .putExtra(Intent.EXTRA_TEXT, content)
}
