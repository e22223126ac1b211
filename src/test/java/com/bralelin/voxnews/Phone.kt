/*
 * Keeps a stack of activity controllers that acts as the back stack. The top activity is settled,
 * printed and drawn. A tap that starts an activity pushes a controller built from the started
 * intent. A finishing activity is torn down and the one below it resumed, and the run stops when
 * the stack empties.
 */
package com.bralelin.voxnews

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.webkit.WebView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode

/**
 * Robolectric doing the phone's part for ./start; a plain mvn test does not run it. Shows each
 * screen's numbered texts and saves it as target/screen-N.png, then taps the number read from
 * standard input; the end of input ends the run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Phone {
    @Test
    fun run() {
        val stack = mutableListOf<ActivityController<out Activity>>(Robolectric.buildActivity(MainActivity::class.java).setup())
        var shown = 0
        while (stack.isNotEmpty()) {
            val activity = stack.last().get()
            // Settled once the texts stay the same for 1.5 s: the feed's answer has come.
            var texts = emptyList<String>()
            var since = 0L
            Screen.settle {
                val now = Screen.texts(activity)
                // Each change restarts the 1.5 s clock, and settle's own five-second limit still
                // caps the wait.
                if (now != texts) texts = now.also { since = System.currentTimeMillis() }
                activity.isFinishing || System.currentTimeMillis() - since > 1500
            }
            if (activity.isFinishing) {
                // This mirrors going back: the finished activity is destroyed and the one below is
                // restarted and resumed.
                stack.removeLast().pause().stop().destroy()
                stack.lastOrNull()?.restart()?.resume()
                continue
            }
            val nodes = Screen.nodes(activity)
            println("\n== ${activity.javaClass.simpleName}")
            nodes.forEachIndexed { i, node -> println("${i + 1}. ${Screen.text(node)}" + if (Screen.tappable(node)) "  [tap]" else "") }
            val views = Screen.views(activity.window.decorView)
            views.filterIsInstance<WebView>().forEach { println("web page: ${shadowOf(it).lastLoadedUrl}") }
            // views[0] is the decor view, so the bitmap holds the whole window.
            val bitmap = Bitmap.createBitmap(views[0].width, views[0].height, Bitmap.Config.ARGB_8888)
            views[0].draw(Canvas(bitmap))
            File("target/screen-${++shown}.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("(target/screen-$shown.png) number to tap:")
            // Input "2" taps nodes[1]. Blank, non-numeric or out-of-range input falls to continue
            // and shows the same screen again, and end of input returns.
            Screen.tap(nodes.getOrNull((readLine() ?: return).trim().toIntOrNull()?.minus(1) ?: -1) ?: continue)
            // A tap that starts nothing just redraws the current screen.
            val intent = shadowOf(activity).nextStartedActivity ?: continue
            // The current activity is paused and stopped before the new one is pushed, as when it
            // goes to the background.
            stack.last().pause().stop()
            @Suppress("UNCHECKED_CAST")
            stack.add(Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup())
        }
    }
}
