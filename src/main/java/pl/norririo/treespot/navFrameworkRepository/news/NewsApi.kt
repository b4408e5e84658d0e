/*
 * Declares Retrofit endpoints for the news list, a news article and an item's news. Each puts a
 * language segment first in the path and returns the raw body for callers to parse.
 */
package pl.norririo.treespot.navFrameworkRepository.news

import okhttp3.ResponseBody

import pl.norririo.framework.core_database.language.LanguageManager

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface NewsApi {

    @GET("{lang}/api/news")
    fun getNews(@Path("lang") lang: String = LanguageManager.currentLocale.toString()): Call<ResponseBody>

    @GET("{lang}/api/article/{id}")
    fun getNewsDetail(
        @Path("id") id: Int?,
        @Path("lang") lang: String = LanguageManager.currentLocale.toString(),
    ): Call<ResponseBody>

    @GET("{lang}/api/item/{id}")
    fun getItemNewsDetail(
        @Path("id") id: Int?,
        @Path("lang") lang: String = LanguageManager.currentLocale.toString(),
    ): Call<ResponseBody>
}
