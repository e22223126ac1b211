/*
 * Seeds two articles through saveArticle, plus a broken entry with three fields written straight
 * into the preferences. It then drives SavedActivity: listing, opening, clearing all and going
 * back.
 */
package com.bralelin.voxnews

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SavedActivityTest {
    @Test
    fun listsOpensClearsAndGoesBack() {
        val context = RuntimeEnvironment.getApplication()
        saveArticle(context, NewsItem("Rain", "Vox", "World", "en", "09:00", "https://a.example/rain", null))
        saveArticle(context, NewsItem("Bridge", "Post", "City", "nb", "10:30", "https://a.example/bridge"))
        val prefs = context.getSharedPreferences("voxnews_saved", Context.MODE_PRIVATE)
        val broken = "https://a.example/broken"
        // The broken entry has fewer than six fields, so loadSavedArticles skips it and only Rain
        // and Bridge should be listed.
        prefs.edit().putStringSet("saved_urls", prefs.getStringSet("saved_urls", null)!! + broken)
            .putString("article_" + broken.hashCode(), "Broken|||Vox|||World").apply()

        val controller = Robolectric.buildActivity(SavedActivity::class.java).setup()
        Screen.settle()
        val activity = controller.get()
        // The first three texts come before the rows. A set is compared because the load order is
        // not checked.
        assertEquals(setOf("Rain", "Bridge"), Screen.texts(activity).drop(3).toSet())
        Screen.tap(activity, "Rain")
        assertEquals("https://a.example/rain", shadowOf(activity).nextStartedActivity.getStringExtra("url"))

        Screen.tap(activity, "CLEAR ALL SAVED")
        // The same controller is read again after clearing to check its screen now shows the empty
        // message.
        val cleared = controller.get()
        assertTrue("No saved articles yet." in Screen.texts(cleared))
        Screen.tap(cleared, "← BACK")
        assertTrue(cleared.isFinishing)
    }
}
