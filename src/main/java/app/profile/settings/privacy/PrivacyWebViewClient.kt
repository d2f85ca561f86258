/*
 * Watches link loads in the privacy WebView. A mailto link becomes a PrivacyEvent.Email posted on
 * the view model's actionEvent, and every other scheme, null included, loads in the WebView as
 * usual.
 */
package app.profile.settings.privacy

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.migration.CoroutineUtils.buildEmailIntent
import com.quatetra.core.ui.profile.settings.privacy.PrivacyFragment

class PrivacyWebViewClient(private val fragment: PrivacyFragment) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        return with(fragment.viewModel) {
            var success = false
            with(request.url) {
                when (this?.scheme) {
                    "mailto" -> {
                        // Strip the "mailto:" prefix to get the address
                        val email = request.url.toString()?.substring(7) ?: ""
                        val emailIntent = buildEmailIntent(email)
                        actionEvent.value = PrivacyEvent.Email(emailIntent)
                        success = true
                    }
                    else -> {
                    }
                }
            }
            super.shouldOverrideUrlLoading(view, request) || success
        }
    }
}
