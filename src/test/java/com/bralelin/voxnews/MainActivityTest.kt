/*
 * Robolectric tests of the headline screen, run against the Feed test server. headlines sets
 * Feed.body, starts MainActivity and waits until a given text appears. The tests check the rows
 * and the failure line, that a title tap starts ArticleActivity with the article's URL, which URL
 * the article's WebView loads, and that SAVE keeps every field.
 */
package com.bralelin.voxnews

import android.content.Intent
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * The first item has no image_url, so its saved imageUrl comes back as "".
     */
    private val feed = """[
        {"title":"Rain in Oslo","source":"Vox","category":"World","language":"en","time":"09:00",
         "url":"https://a.example/rain"},
        {"title":"Bridge opens","source":"Post","category":"City","language":"nb","time":"10:30",
         "url":"https://a.example/bridge","image_url":"https://a.example/bridge.png"}]"""

    private fun headlines(body: String?, shown: String): MainActivity {
        // With a null body, Feed answers 500, which the screen shows as the failure line.
        Feed.body = body
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Screen.settle { shown in Screen.texts(activity) }
        return activity
    }

    @Test
    fun showsHeadlinesOrTheFailure() {
        val texts = Screen.texts(headlines(feed, "Bridge opens"))
        assertTrue(texts.containsAll(listOf("Rain in Oslo", "Vox · World · en · 09:00",
            "Bridge opens", "Post · City · nb · 10:30")))
        val failed = "The headlines could not be loaded."
        // An exact list, so after a failure no rows may appear below the message.
        assertEquals(listOf("VOXNEWS", "SAVED", failed), Screen.texts(headlines(null, failed)))
    }

    @Test
    fun titleOpensTheArticle() {
        val activity = headlines(feed, "Bridge opens")
        Screen.tap(activity, "Bridge opens")
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ArticleActivity::class.java.name, intent.component?.className)
        assertEquals("https://a.example/bridge", loaded(intent))
        assertEquals("https://newsfeed.example", loaded(Intent().putExtra("url", "javascript:alert(1)")))
        assertEquals("https://newsfeed.example", loaded(Intent()))
    }

    private fun loaded(intent: Intent): String? {
        val article = Robolectric.buildActivity(ArticleActivity::class.java, intent).setup().get()
        return shadowOf(Screen.views(article.window.decorView).filterIsInstance<WebView>()[0]).lastLoadedUrl
    }

    @Test
    fun saveKeepsEveryField() {
        val activity = headlines(feed, "Bridge opens")
        // The index picks the first or second SAVE label in screen order, which is the feed's row
        // order.
        Screen.tap(activity, "SAVE", 0)
        Screen.tap(activity, "SAVE", 1)
        assertEquals(setOf(
            SavedArticle("Rain in Oslo", "Vox", "World", "09:00", "https://a.example/rain", ""),
            SavedArticle("Bridge opens", "Post", "City", "10:30", "https://a.example/bridge",
                "https://a.example/bridge.png")), loadSavedArticles(activity).toSet())
    }
}
