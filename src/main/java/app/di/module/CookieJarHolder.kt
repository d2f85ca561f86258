package app.di.module

class CookieJarHolder {
    val cookieJar = j.q0.b()
}
