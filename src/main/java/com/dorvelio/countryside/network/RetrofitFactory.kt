package com.dorvelio.countryside.network

import com.dorvelio.countryside.utils.Constant
import com.dorvelio.countryside.utils.SPreference

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * One Retrofit for the app's API. The base is Constant.BASE_URL, or the JVM system property
 * countryside.api.url when it is set (read once, when the factory is first used).
 */
class RetrofitFactory private constructor() {

    companion object {
        private val factory: RetrofitFactory by lazy { RetrofitFactory() }

        fun getInstance(): RetrofitFactory = factory
    }

    /**
     * Read on every request, so a login or logout takes effect on the next call.
     */
    private val token: String by SPreference("token", "")

    /**
     * Retrofit rejects a base URL without a trailing slash, so the property value must end with
     * '/'.
     */
    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(System.getProperty("countryside.api.url") ?: Constant.BASE_URL)
        .client(
            OkHttpClient.Builder()
                .addInterceptor { chain ->
                    chain.proceed(chain.request().newBuilder().header("token", token).build())
                }
                .build()
        )
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()

    fun <T> create(service: Class<T>): T = retrofit.create(service)
}
