package app.di.module

class ApiEndpoints {
    companion object {
        /**
         * The job-search server's base URL, read at run time from the system property
         * "quatetra.api.url": starts and tests point it at the stub server on this machine.
         */
        val baseUrl: String
            get() = System.getProperty("quatetra.api.url", "http://127.0.0.1:8089/")
    }
}
