package login

/** Result of fetching the open access token that YY login needs. */
interface InitJob {
    fun onResult(data: String?)

    fun onError(e: Exception?)
}
