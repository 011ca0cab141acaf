package com.dorvelio.owner.service.download

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.InputStream

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * Downloads a file through the DownloadService Retrofit interface, reporting progress to listener
 * through DownloadProgressInterceptor.
 */
class DownloadAPI(baseUrl: String, listener: DownloadProgressListener) {

    /**
     * Every response through this client passes the interceptor, so listener hears each download
     * made through this instance.
     */
    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(OkHttpClient.Builder().addInterceptor(DownloadProgressInterceptor(listener)).build())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()

    /**
     * Writes url's body to file on an io thread; the stream is emitted (already read and closed)
     * and the end or failure is delivered on the main thread.
     */
    fun downloadAPK(url: String, file: File): Observable<InputStream> =
        retrofit.create(DownloadService::class.java).download(url)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .map { it.byteStream() }
            .doOnNext { input ->
                file.parentFile?.mkdirs()
                // The file is overwritten from the start; a failed mkdirs or write reaches the
                // subscriber as an error on the main thread.
                input.use { file.outputStream().use { output -> input.copyTo(output) } }
            }
            .observeOn(AndroidSchedulers.mainThread())
}
