/*
 * Test helpers that find the Compose roots in an activity's view tree, read their text-bearing
 * semantics nodes and fire their click actions. Each tap is followed by settle, so posted work
 * runs before the next read. Feed starts a local HTTP server that answers the app's headlines
 * call.
 */
package com.bralelin.voxnews

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/** Reads and taps the Compose texts of an activity's screen under Robolectric. */
object Screen {
    /**
     * Depth-first, each parent before its children, so the decor view is always first.
     */
    fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /** Lays the roots out first, as no frame is drawn here: lazy lists compose their rows then. */
    @OptIn(ExperimentalComposeUiApi::class)
    fun nodes(activity: Activity): List<SemanticsNode> =
        views(activity.window.decorView).filterIsInstance<RootForTest>().onEach { it.measureAndLayoutForTest() }
            .flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }.filter { SemanticsProperties.Text in it.config }

    /**
     * A node with several text parts is joined with ", ".
     */
    fun text(node: SemanticsNode) = node.config[SemanticsProperties.Text].joinToString()

    fun texts(activity: Activity) = nodes(activity).map { text(it) }

    fun tappable(node: SemanticsNode) = SemanticsActions.OnClick in node.config

    /**
     * The index picks among nodes with equal text in screen order. Asking for more matches than
     * exist throws.
     */
    fun tap(activity: Activity, text: String, index: Int = 0) = tap(nodes(activity).filter { text(it) == text }[index])

    fun tap(node: SemanticsNode) {
        // A node without OnClick makes this lookup throw.
        node.config[SemanticsActions.OnClick].action!!()
        settle()
    }

    /** Runs the main looper, until [until] holds or five seconds have passed, e.g. for the feed's answer. */
    fun settle(until: () -> Boolean = { true }) {
        val end = System.currentTimeMillis() + 5000
        while (true) {
            // Advances the looper's clock 100 ms and runs what is due. The sleep lets real
            // threads, such as the HTTP call, make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // At least one step always runs, so the default condition means a single 100 ms step.
            if (until() || System.currentTimeMillis() > end) return
            Thread.sleep(20)
        }
    }
}

/** The tests' feed server on 127.0.0.1: answers [body], or an error while it is null. */
object Feed {
    var body: String? = null
    /**
     * Port 0 lets the system pick a free port.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/voxnews/api/headlines.php") { exchange ->
            val bytes = body?.toByteArray() ?: ByteArray(0)
            // While body is null the answer is a 500 with an empty body.
            exchange.sendResponseHeaders(if (body == null) 500 else 200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        start()
    }

    init {
        // Properties run in order, so the server has started before this publishes its address.
        // Feed is set up on first use, so setting Feed.body starts it before the activity is
        // built.
        System.setProperty("voxnews.feed", "http://127.0.0.1:${server.address.port}/")
    }
}
