/*
 * Builds a Retrofit client for the given base URL that returns RxJava2 types and converts bodies
 * with Moshi, including Kotlin reflection support. Request logging is added only when the context
 * reports a develop build and the caller has not turned it off.
 */
package pl.norririo.framework.core_database.staticFactory

import android.content.Context
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import pl.norririo.library.android_utils_library.isDevelop
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

fun createDefaultRetrofit(
    baseUrl: String,
    context: Context,
    enableRetrofitLogging: Boolean = true
): Retrofit {
    val loggingInterceptor = HttpLoggingInterceptor().apply {
        // BODY level logs headers and full request and response bodies.
        level = HttpLoggingInterceptor.Level.BODY
    }
    val httpClientBuilder = OkHttpClient.Builder()

    // Both conditions must hold, so passing false keeps develop builds quiet, and a non-develop
    // build never logs whatever the flag says.
    if (context.isDevelop && enableRetrofitLogging)
        httpClientBuilder.addInterceptor(loggingInterceptor)

    val httpClient = httpClientBuilder.build()

    // Moshi here adds KotlinJsonAdapterFactory so Kotlin classes can be parsed reflectively
    // through their constructors.
    return Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(httpClient)
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(
            MoshiConverterFactory.create(
                Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build()
            )
        ).build()
}
