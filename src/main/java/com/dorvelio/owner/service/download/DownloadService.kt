/*
 * Retrofit interface that fetches a file from a full URL given per call and returns the raw body
 * as an Observable.
 */
package com.dorvelio.owner.service.download

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

interface DownloadService {

    @Streaming
    @GET
    fun download(@Url url: String):Observable<ResponseBody>
}
