package mock

import app.mock.json.MockAssetReader
import asset.AssetSource
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * Answers a request from the JSON asset "mock/<url path>" (".json" added when the path has no
 * extension) after [delaySeconds]; a request with no such asset goes on to the network.
 */
class MockInterceptor(private val assets: AssetSource, private val delaySeconds: Int) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var path = "mock" + request.url.encodedPath
        if (!path.substringAfterLast('/').contains('.')) path += ".json"
        val json = MockAssetReader.readAsset(assets, path) ?: return chain.proceed(request)
        Thread.sleep(delaySeconds * 1000L)
        return Response.Builder()
            .request(request)
            .protocol(Protocol.HTTP_1_1)
            .code(200)
            .message("OK")
            .body(json.toResponseBody("application/json".toMediaType()))
            .build()
    }
}
