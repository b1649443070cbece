package com.alrario.androd.common.api

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit with the Gson converter over an OkHttp client that carries netWorkInterceptor().
 * The system property api.base.url, when set, takes the place of initBaseUrl().
 */
abstract class BaseRetrofitClient {

    abstract fun initBaseUrl(): String

    abstract fun netWorkInterceptor(): Interceptor?

    fun <S> getService(serviceClass: Class<S>): S {
        val client = OkHttpClient.Builder()
        netWorkInterceptor()?.let { client.addInterceptor(it) }
        return Retrofit.Builder()
            .baseUrl(System.getProperty("api.base.url") ?: initBaseUrl())
            .client(client.build())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(serviceClass)
    }
}
