/*
 * One headline as decoded by Gson from JSON. The JSON key image_url fills imageUrl, which ends up
 * null when the key is absent.
 */
package com.bralelin.voxnews

import com.google.gson.annotations.SerializedName

data class NewsItem(
    val title: String,
    val source: String,
    val category: String,
    val language: String,
    val time: String,
    val url: String,
    @SerializedName("image_url") val imageUrl: String? = ""
)
