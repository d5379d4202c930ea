/*
 * Wraps suspend network calls so that any Exception they throw becomes a failure value instead of
 * propagating. Both helpers sort the exception the same way. Unknown host, connect, TLS handshake,
 * cancellation, timeout and other socket or I/O errors are only logged. JSON syntax errors,
 * Retrofit HTTP errors and every other Exception are also sent through AccountLogReport. The
 * failure carries meta code -1 and a localized request-error string; one helper returns it as an
 * AccountApiResult and the other serializes it to JSON.
 */
package com.renvozo.library.account.api

import android.app.Application
import com.google.gson.JsonSyntaxException
import com.renvozo.library.account.R
import com.renvozo.library.account.bean.AccountApiResult
import com.renvozo.library.account.open.AccountLogReport
import com.renvozo.library.account.util.AccountSdkLog
import com.renvozo.library.account.util.JsonUtil
import retrofit2.HttpException
import java.io.IOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import javax.net.ssl.SSLHandshakeException

/**
 * block runs in the caller's coroutine, and its result is returned unchanged when it does not
 * throw.
 */
suspend fun <T> handleHttpException(
    application: Application,
    tag: String,
    zhMode: Boolean = false,
    block: suspend () -> AccountApiResult<T>
): AccountApiResult<T> {
    return try {
        block()
    } catch (e: Exception) {
        // Only the report flag depends on the exception type; the returned failure is the same in
        // every branch.
        val report = when (e) {
            is UnknownHostException, is ConnectException, is SSLHandshakeException, is CancellationException, is SocketTimeoutException -> {
                false
            }
            is JsonSyntaxException,
            is HttpException,
            -> {
                true
            }
            is SocketException, is IOException -> {
                false
            }
            else -> {
                true
            }
        }
        AccountSdkLog.errorWithException(
            "$tag $e",
            e
        )
        if (report) {
            AccountLogReport.report(
                AccountLogReport.Level.E,
                AccountLogReport.Sense.REGISTER,
                AccountLogReport.Field.ERROR_INFO,
                tag,
                AccountLogReport.convert2String(e)
            )
        }
        // zhMode selects the _zh variant of the error string, and both branches use meta code -1.
        if (zhMode) {
            AccountApiResult(AccountApiResult.MetaBean(-1, application.getString(R.string.accountsdk_login_request_error_zh)))
        } else {
            AccountApiResult(AccountApiResult.MetaBean(-1, application.getString(R.string.accountsdk_login_request_error)))
        }
    }
}

suspend fun handleHttpExceptionToJson(
    application: Application,
    tag: String,
    block: suspend () -> String
): String {
    return try {
        block()
    } catch (e: Exception) {
        val report = when (e) {
            is UnknownHostException, is ConnectException, is SSLHandshakeException, is CancellationException, is SocketTimeoutException -> {
                false
            }
            is JsonSyntaxException,
            is HttpException,
            -> {
                true
            }
            is SocketException, is IOException -> {
                false
            }
            else -> {
                true
            }
        }
        // Unlike handleHttpException, this logs at warning level without passing the throwable,
        // and it has no zhMode, so it always uses the non-_zh string.
        AccountSdkLog.warning("$tag $e")
        if (report) {
            AccountLogReport.report(
                AccountLogReport.Level.E,
                AccountLogReport.Sense.REGISTER,
                AccountLogReport.Field.ERROR_INFO,
                tag,
                AccountLogReport.convert2String(e)
            )
        }
        // Because block yields a String, the failure is returned as JSON text built from the same
        // AccountApiResult shape rather than as an object.
        JsonUtil.toJson(
            AccountApiResult<Any>(
                AccountApiResult.MetaBean(
                    -1,
                    application.getString(R.string.accountsdk_login_request_error)
                )
            )
        )
    }
}
