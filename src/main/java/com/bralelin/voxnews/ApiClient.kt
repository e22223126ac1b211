/*
 * Builds one shared Retrofit client whose base URL comes from the voxnews.feed system property, or
 * a fixed default when unset.
 */
package com.bralelin.voxnews

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {
    /**
     * Lazy, so the property is read and the client built only on first access to api.
     */
    val api: NewsApi by lazy {
        Retrofit.Builder()
            .baseUrl(System.getProperty("voxnews.feed", "https://newsfeed.example/"))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(NewsApi::class.java)
    }
}
