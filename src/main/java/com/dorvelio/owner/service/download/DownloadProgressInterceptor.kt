/*
 * OkHttp interceptor that lets the request go through and then swaps the response body for a
 * DownloadProgressResponseBody. It hands that body the given listener, so reading the download
 * goes through the wrapper.
 */
package com.dorvelio.owner.service.download

import com.dorvelio.xqwk.network.download.DownloadProgressResponseBody

import okhttp3.Interceptor
import okhttp3.Response

/***
 * 拦截器
 */
class DownloadProgressInterceptor(private val listener: DownloadProgressListener) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        val originalResponse= chain.proceed(chain.request())

        // body()!! throws if the response has no body. Every other part of the response is copied
        // unchanged by newBuilder.
        return  originalResponse.newBuilder().body(DownloadProgressResponseBody(originalResponse.body()!!,listener)).build()
    }
}
