/*
 * Rebuilds every outgoing OkHttp request with a fixed set of browser-style headers, then passes it
 * down the chain. header() replaces any value the request already had under the same name.
 */
package app.di.module

import android.content.Context
import android.webkit.WebSettings
import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor(val appContext: Context) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        return chain.proceed(request.newBuilder().apply {

            // Reads the device WebView's default agent string, which needs a Context.
            header("User-Agent", WebSettings.getDefaultUserAgent(appContext))
            header("Accept", "*/*")
            header("Accept-Language", "de, en")
            header("Accept-Encoding", "gzip, deflate, br")
            header("Connection", "close")
            header("Upgrade-Insecure-Requests", "1")
            header("Cache-Control", "no-cache")
            header("Dnt", "0")
            header("Host", request.url.host)
            header("Referer", request.url.toString())
        }.build())
    }
}
