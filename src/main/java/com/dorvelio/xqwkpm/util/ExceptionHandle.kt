package com.dorvelio.xqwkpm.util

import com.dorvelio.owner.mvp.ApiException
import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import retrofit2.HttpException

/**
 * Turns a failed request into the message to show. errorCode is set on each call: the HTTP status
 * for an HTTP error, otherwise one of the codes below.
 */
object ExceptionHandle {

    const val UNKNOWN_ERROR = 1002
    const val NETWORK_ERROR = 1003
    const val PARSE_ERROR = 1004
    const val API_ERROR = 1005

    /**
     * One shared value: it holds the code of the latest call only.
     */
    var errorCode = UNKNOWN_ERROR

    fun handleException(e: Throwable): String {
        e.printStackTrace()
        // The first matching branch wins.
        return when (e) {
            is SocketTimeoutException -> {
                errorCode = NETWORK_ERROR
                "网络连接超时，请稍后重试"
            }
            is UnknownHostException, is ConnectException -> {
                errorCode = NETWORK_ERROR
                "网络连接异常，请检查网络"
            }
            is HttpException -> {
                // An HTTP status, 100 to 599, cannot clash with the codes above.
                errorCode = e.code()
                "网络请求错误（${e.code()}）"
            }
            is JsonParseException, is MalformedJsonException -> {
                errorCode = PARSE_ERROR
                "数据解析异常"
            }
            is ApiException -> {
                errorCode = API_ERROR
                // The Throwable constructor keeps the text in its cause; the message-only one in
                // the message.
                e.cause?.message ?: e.message ?: "请求失败"
            }
            else -> {
                errorCode = UNKNOWN_ERROR
                "未知错误，请稍后重试"
            }
        }
    }
}
