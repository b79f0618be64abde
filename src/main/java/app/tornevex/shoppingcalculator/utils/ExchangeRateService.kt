/*
 * Declares the Retrofit client that fetches the latest rates for a base currency. Results come
 * back as an RxJava Observable, parsed from JSON by Gson.
 */
package app.tornevex.shoppingcalculator.utils

import io.reactivex.Observable

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path

interface ExchangeRateService {
    /**
     * The leading slash makes this path replace any path part of the base URL.
     */
    @GET("/v4/latest/{currency}")
    fun fetchExchangeRate(@Path("currency") currency: String): Observable<Model.Result>

    companion object {
        // The service's address; the system property points the app at another server
        // (e.g. the stand-in of stubs/ratesserver).
        const val BASE_URL_PROPERTY = "exchangerate.baseurl"

        fun create(): ExchangeRateService {
            // The property is read on each create() call, so it must be set before the service is
            // built.
            val retrofit = Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, "https://api.exchangerate-api.com"))
                .build()
            return retrofit.create(ExchangeRateService::class.java)
        }
    }
}
