package app.net

/**
 * An API client that the file downloads are handed, such as ApiClient.
 */
interface BaseApi
