/*
 * Retrofit call that fetches the headline list, resolved against ApiClient's base URL.
 */
package com.bralelin.voxnews

import retrofit2.http.GET

interface NewsApi {
    @GET("voxnews/api/headlines.php")
    suspend fun getHeadlines(): List<NewsItem>
}
