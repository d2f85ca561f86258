package app.di.module

class ApiEndpoints
