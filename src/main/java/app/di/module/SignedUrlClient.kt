/*
 * Builds the Retrofit clients for the configured base URL. It also signs job-search requests: the
 * interceptor sorts the query, computes an HMAC-SHA1 over the path and the encoded query, and
 * sends a rebuilt URL with the signature as the last parameter. Only the job-search client carries
 * the interceptor and the shared cookie jar.
 */
package app.di.module

import android.util.Base64
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.CookieJar
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.JavaNetCookieJar
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.simplexml.SimpleXmlConverterFactory
import java.net.CookieManager
import java.net.URLEncoder
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class SignedUrlClient() {

    val cookieJar: CookieJar = JavaNetCookieJar(CookieManager())

    fun provideGson(): Gson = GsonBuilder().create()

    /** SuggestionService */
    fun provideRetrofit(gson: Gson): Retrofit = Retrofit.Builder()
        .baseUrl(ApiEndpoints.baseUrl)
        .client(OkHttpClient())
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()

    /** JobSearchService: every request signed by [interceptor] */
    fun provideJobSearchRetrofit(gson: Gson): Retrofit = Retrofit.Builder()
        .baseUrl(ApiEndpoints.baseUrl)
        .client(OkHttpClient.Builder().cookieJar(cookieJar).addInterceptor(interceptor).build())
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()

    /** MobileService and SubscribeSearchService, which answer in XML */
    fun provideDefaultRetrofit(): Retrofit = Retrofit.Builder()
        .baseUrl(ApiEndpoints.baseUrl)
        .client(OkHttpClient())
        .addConverterFactory(SimpleXmlConverterFactory.create())
        .build()

    val interceptor = Interceptor { chain ->
        val request = chain.request()

        val sb = StringBuilder()
        val sbHash = StringBuilder()

        // Sorting makes the signed string independent of the order in which callers added
        // parameters; only the first value of a repeated name is used.
        for (key in request.url.queryParameterNames.sorted()) {

            var value = request.url.queryParameterValues(key)[0]

            // Form encoding, so "a b" becomes "a+b".
            val encodedValue = URLEncoder.encode(value, "UTF-8")

            if (sb.isNotEmpty()) {
                sb.append("&")
                sbHash.append("&")
            }

            // sb is the text the HMAC covers, while sbHash becomes the query that is actually
            // sent.
            sb.append("$key=$encodedValue")

            sbHash.append(key)
            sbHash.append("=")

            // These parameters go into the signed string without URL encoding
            when (key) {
                "jw_presearch_ids",
                "jw_product_types",
                    -> Unit

                else ->
                    value = encodedValue
            }
            // For the two exempt keys the raw value goes into the sent query, while sb still signs
            // the encoded value.
            sbHash.append(value)
        }

        val path = request.url.encodedPath
        val url = "$path?$sb"

        sbHash.append("&signature=")

        // HMAC-SHA1 over path and encoded query, URL-safe Base64 without padding
        val salt = "JDJhJDEwJDJiVFZ5YkpPRU9ZVEk2b3VRWWVla3VscnVmaUxjZi9kVUhpbjg3dEhaam9DYndrb1hVcUhD"
        val AUTH_SECRET_KEY_BASE64 = Base64.decode(salt, Base64.DEFAULT)
        val signingKey = SecretKeySpec(AUTH_SECRET_KEY_BASE64, "HmacSHA1")
        val mac = Mac.getInstance("HmacSHA1")
        mac.init(signingKey)
        val rawHmac = mac.doFinal(url.toByteArray())
        var result = Base64.encodeToString(rawHmac, Base64.URL_SAFE)
        // URL_SAFE alone wraps output, so a newline follows. A 20-byte HMAC encodes to 28 chars
        // ending in one '=', and cutting at '=' keeps 27 and drops the newline.
        val equalsIndex = result.indexOf('=')
        if (equalsIndex > 0) {
            result = result.substring(0, equalsIndex)
        }

        sbHash.append(result)

        // The port is always written out, for example :443 for https. The signature covers only
        // path and query, not scheme, host or port.
        val sourceUrl = "${request.url.scheme}://${request.url.host}:${request.url.port}$path?$sbHash"

        chain.proceed(
            request.newBuilder()
                .url(sourceUrl.toHttpUrl())
                .build()
        )
    }
}
