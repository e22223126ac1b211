/*
 * Keeps saved articles in the private "voxnews_saved" preferences. A string set holds the saved
 * URLs, and each URL has one string entry, keyed by "article_" plus its hash code, that holds the
 * six fields joined by "|||". saveArticle writes the set and the entry in one edit.
 * loadSavedArticles walks the set and rebuilds each SavedArticle, skipping any it cannot read.
 */
package com.bralelin.voxnews

import android.content.Context

fun loadSavedArticles(context: Context): List<SavedArticle> {
    val prefs = context.getSharedPreferences("voxnews_saved", Context.MODE_PRIVATE)
    val urls = prefs.getStringSet("saved_urls", emptySet()) ?: emptySet()
    val list = mutableListOf<SavedArticle>()
    for (url in urls) {
        // Each entry's key comes from its URL's hash code.
        val key = "article_" + url.hashCode()
        // A URL that is in the set but has no entry is skipped rather than failing the whole load.
        val raw = prefs.getString(key, null) ?: continue
        val parts = raw.split("|||")
        // Entries with fewer than six fields are skipped; extra fields are ignored.
        if (parts.size < 6) continue
        list.add(SavedArticle(parts[0], parts[1], parts[2], parts[3], parts[4], parts[5]))
    }
    return list.reversed()
}

data class SavedArticle(
    val title: String,
    val source: String,
    val category: String,
    val time: String,
    val url: String,
    val imageUrl: String
)

fun saveArticle(context: Context, item: NewsItem) {
    val prefs = context.getSharedPreferences("voxnews_saved", Context.MODE_PRIVATE)
    // A new set: the one getStringSet returns must not be changed.
    val urls = HashSet(prefs.getStringSet("saved_urls", emptySet()) ?: emptySet())
    urls.add(item.url)
    // The fields in SavedArticle's order, as loadSavedArticles reads them back.
    val raw = listOf(item.title, item.source, item.category, item.time, item.url, item.imageUrl ?: "")
        .joinToString("|||")
    /**
     * Saving a URL again adds nothing new to the set and overwrites its entry, so duplicates
     * collapse into one article.
     */
    prefs.edit()
        .putStringSet("saved_urls", urls)
        .putString("article_" + item.url.hashCode(), raw)
        .apply()
}
