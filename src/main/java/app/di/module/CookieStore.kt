package app.di.module

class CookieStore
