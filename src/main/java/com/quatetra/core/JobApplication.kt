package com.quatetra.core

import android.app.Application
import app.di.AppComponent
import app.di.module.ApiEndpoints
import app.di.module.ApiKeys
import app.di.module.CookieJarHolder
import app.di.module.CookieStore
import app.di.module.SignedUrlClient
import app.di.module.TokenStore
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.internal.GeneratedComponentManager

/**
 * The app's Application. It builds the singleton component itself (no Hilt processor runs), over
 * the application context and the module objects; the Hilt bases of the activity, the fragments
 * and the service reach it through generatedComponent().
 */
class JobApplication : Application(), GeneratedComponentManager<Any> {

    private val component: AppComponent by lazy {
        AppComponent(
            ApiEndpoints(),
            ApplicationContextModule(this),
            ApiKeys(),
            CookieStore(),
            CookieJarHolder(),
            SignedUrlClient(),
            TokenStore(),
            null
        )
    }

    override fun generatedComponent(): Any = component

    override fun onCreate() {
        component.injectApplication(this)
        super.onCreate()
    }
}
