package com.gallelor.luci.start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.gallelor.luci.AppStart
import com.gallelor.luci.MainActivity
import java.io.File
import java.time.Duration
import kotlin.system.exitProcess
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The README's start command: the app started as AppStartTest starts it, worked from standard input until its end,
 * one command a line: `show`, `tap <id-or-text>`, `type <id> <text>`, `back`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    private lateinit var activity: MainActivity
    private var shots = 0

    @Test
    fun console() {
        val standIns = AppStart.pointAtStandIns()
        try {
            activity = AppStart.start().get()
            settle()
            println("started; commands: show, tap <id-or-text>, type <id> <text>, back")
            for (line in System.`in`.bufferedReader().lineSequence()) {
                val (command, rest) = (line.trim().split(" ", limit = 2) + "").take(2)
                println("> $line")
                when (command) {
                    "show" -> show()
                    "tap" -> click(rest)
                    "type" -> rest.split(" ", limit = 2).let { type(it[0], it.getOrElse(1) { "" }) }
                    // As Android does on the back key: the dialog on top gets it, else the activity.
                    "back" -> ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.onBackPressed() ?: activity.onBackPressed()
                    "" -> {}
                    else -> println("unknown command: $command")
                }
                settle()
            }
        } finally {
            standIns.stop()
        }
    }

    /**
     * Runs the main looper, its clock following real time, and draws a frame each turn as the screen would (a drawer
     * slides as it is drawn), until the screen stays the same for a second.
     */
    private fun settle() {
        var last = ""
        var since = System.currentTimeMillis()
        val deadline = since + 30_000
        while (System.currentTimeMillis() < deadline && System.currentTimeMillis() - since < 1_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            frame()
            Thread.sleep(20)
            val now = screen().joinToString("\n") { it.first }
            if (now != last) since = System.currentTimeMillis()
            last = now
        }
    }

    /** The windows on screen: the activity's, then any dialog shown over it. */
    private fun windows(): List<View> =
        listOf(activity.window.decorView) + ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }

    /** Each shown view or Compose node with an id name or a text, as a line, with what a tap or typing acts on. */
    private fun screen(): List<Pair<String, Node>> = windows().flatMap { walk(it) }

    private class Node(val names: List<String>, val click: () -> Unit, val type: ((String) -> Unit)?)

    private fun walk(view: View): List<Pair<String, Node>> {
        if (!view.isShown) return emptyList()
        val id = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        // A field shows its text as drawn (a password as dots).
        val text = (view as? TextView)?.let { it.transformationMethod?.getTransformation(it.text, it) ?: it.text }
            ?.let { shown -> (0 until shown.length).map { shown[it] }.joinToString("") }?.takeIf { it.isNotEmpty() }
            ?: view.contentDescription?.toString()
        val own = if (id != null || text != null) {
            val kind = if (view is EditText) " (field, hint \"${view.hint ?: ""}\")" else ""
            val line = listOfNotNull(id?.let { "#$it" }, text?.let { "\"$it\"" }).joinToString(" ") + kind
            listOf(line to Node(listOfNotNull(id, text), { clickable(view).performClick() }, (view as? EditText)?.let { e -> { t: String -> e.setText(t) } }))
        } else emptyList()
        val compose = (view as? ViewRootForTest)?.semanticsOwner?.rootSemanticsNode?.let { semantics(it) } ?: emptyList()
        val children = (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { walk(group.getChildAt(it)) } } ?: emptyList()
        return own + compose + children
    }

    private fun semantics(node: SemanticsNode): List<Pair<String, Node>> {
        val config = node.config
        val tag = config.getOrNull(SemanticsProperties.TestTag)
        val texts = (config.getOrNull(SemanticsProperties.Text) ?: emptyList<AnnotatedString>()).map { it.text } +
            listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text) +
            (config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList())
        val setText = config.getOrNull(SemanticsActions.SetText)?.action
        val onClick = config.getOrNull(SemanticsActions.OnClick)?.action
        val own = if (tag != null || texts.isNotEmpty() || setText != null) {
            val line = (listOfNotNull(tag?.let { "#$it" }) + texts.map { "\"$it\"" }).joinToString(" ") +
                (if (setText != null) " (field)" else "")
            listOf(line to Node(listOfNotNull(tag) + texts, { onClick?.invoke() }, setText?.let { s -> { t: String -> s(AnnotatedString(t)) } }))
        } else emptyList()
        return own + node.children.flatMap { semantics(it) }
    }

    /** A text inside a clickable row or button taps that row or button. */
    private fun clickable(view: View): View {
        var v = view
        while (!v.isClickable && v.parent is View) v = v.parent as View
        return if (v.isClickable) v else view
    }

    /** The topmost (last drawn) thing named exactly [target], else the topmost whose name contains it. */
    private fun find(target: String) = screen().map { it.second }.asReversed().let { nodes ->
        nodes.firstOrNull { target in it.names } ?: nodes.firstOrNull { node -> node.names.any { it.contains(target, ignoreCase = true) } }
    }

    private fun click(target: String) = find(target)?.click?.invoke() ?: println("nothing shown named $target")

    private fun type(target: String, text: String) =
        find(target)?.type?.invoke(text) ?: println("no field shown named $target")

    /** Prints the screen's lines and draws the activity's window into target/screen-N.png. */
    private fun show() {
        screen().forEach { println("  ${it.first}") }
        val bitmap = frame()
        val file = File("target/screen-${++shots}.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  (picture: $file)")
    }

    private fun frame(): Bitmap {
        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        return bitmap
    }

    companion object {
        /** Runs [console] under Robolectric's runner, which gives it the Android of the tests. */
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(StartApp::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
