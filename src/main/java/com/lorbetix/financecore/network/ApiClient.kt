package com.lorbetix.financecore.network

import android.content.Context
import com.lorbetix.financecore.utils.SessionManager
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Retrofit for the backend. The base URL is the setting financecore.baseUrl (a system property),
 * which defaults to the backend on this machine; it must end in "/".
 */
object ApiClient {
    private const val DEFAULT_BASE_URL = "http://127.0.0.1:8080/api/"

    private var appContext: Context? = null
    private var service: ApiService? = null
    private var serviceUrl: String? = null

    val baseUrl: String get() = System.getProperty("financecore.baseUrl") ?: DEFAULT_BASE_URL

    fun init(context: Context) {
        appContext = context.applicationContext
    }

    @get:JvmName("apiServiceProperty")
    val apiService: ApiService get() = getApiService()

    @Synchronized
    fun getApiService(): ApiService {
        val url = baseUrl
        service?.takeIf { serviceUrl == url }?.let { return it }
        val client = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                // Sends the token saved at sign-in, once there is one.
                val token = appContext?.let { SessionManager(it).getAuthToken() }
                val request = chain.request().newBuilder()
                if (token != null) request.header("Authorization", "Bearer $token")
                chain.proceed(request.build())
            }
            .build()
        return Retrofit.Builder()
            .baseUrl(url)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
            .also { service = it; serviceUrl = url }
    }
}
