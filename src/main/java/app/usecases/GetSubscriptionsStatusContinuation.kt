package app.usecases

class GetSubscriptionsStatusContinuation(
    private val searchUseCase: SubscribeSearchUseCase,
    private val userId: String
) {

    /**
     * Integer division truncates milliseconds, so 1700000000999 is sent as 1700000000.
     */
    suspend operator fun invoke(): Any {
        // The timestamp is sent in seconds
        return searchUseCase.subscribeSearchService.getSubscriptionsStatus(
            "YzFjMGM0ZWUtYjNmOS00OGQ0LThlMjgtMGRiNTg5MmI4NTcx",
            userId,
            System.currentTimeMillis() / 1000L
        )
    }
}
