/*
 * Builds a Gson-backed Retrofit client whose every request passes through HeaderInterceptor and
 * shares this holder's single cookie jar.
 */
package app.di.module

import android.content.Context
import com.google.gson.Gson
import okhttp3.CookieJar
import okhttp3.JavaNetCookieJar
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.net.CookieManager

class CookieJarHolder {
    /**
     * Backed by a new CookieManager, so cookies stay in memory only and are shared by every client
     * this holder builds.
     */
    val cookieJar: CookieJar = JavaNetCookieJar(CookieManager())

    /** InternalTrackerService: browser-like headers, cookies kept between calls */
    fun provideApiRetrofit(context: Context, gson: Gson): Retrofit = Retrofit.Builder()
        .baseUrl(ApiEndpoints.baseUrl)
        .client(OkHttpClient.Builder().cookieJar(cookieJar).addInterceptor(HeaderInterceptor(context)).build())
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()
}
