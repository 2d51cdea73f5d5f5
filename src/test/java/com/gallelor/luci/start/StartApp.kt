package com.gallelor.luci.start

import android.app.Activity
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.webkit.WebView
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.test.core.app.ApplicationProvider
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.FacebookActivity
import com.facebook.login.LoginClient
import com.gallelor.luci.AppStart
import com.gallelor.luci.MainActivity
import com.gallelor.luci.api.models.common.OrderFulfillmentMethod
import com.gallelor.luci.ui.barcode.BarcodeScanningFragment
import com.gallelor.luci.ui.orders.TrackingNumberScanningFragment
import com.gallelor.luci.ui.replyToBuy.ShadowGraphConnection
import com.google.android.material.chip.Chip
import com.google.android.material.textfield.TextInputLayout
import com.google.mlkit.vision.barcode.common.Barcode
import java.io.File
import java.time.Duration
import java.util.Date
import kotlin.system.exitProcess
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import standin.device.camera.BarcodeFrame
import unnamed.BarcodeScanResultListener
import unnamed.CarrierChipListener

/**
 * The README's start command: the app started as AppStartTest starts it, with the world outside it ([Outside]),
 * worked from standard input until its end, one command a line (see [COMMANDS]).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp", shadows = [ShadowGraphConnection::class], instrumentedPackages = ["com.facebook"])
class StartApp {
    /**
     * Replaced when MainActivity is started again with FLAG_ACTIVITY_CLEAR_TASK.
     */
    private lateinit var controller: ActivityController<MainActivity>
    /**
     * A getter, so it always follows the current controller.
     */
    private val activity get() = controller.get()
    private lateinit var outside: Outside
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val notifications = app.getSystemService(NotificationManager::class.java)

    /** What the app handed to other apps since the last `show`. */
    private val handedOut = mutableListOf<String>()
    private var shots = 0

    @Test
    fun console() {
        val standIns = AppStart.pointAtStandIns()
        // Outside is built before AppStart.start, so management's gateway and Facebook settings,
        // the cloud URLs and both readers are in place when the app first reads them.
        outside = Outside(standIns, app)
        try {
            controller = AppStart.start()
            settle()
            println("started; commands:\n$COMMANDS")
            for (line in System.`in`.bufferedReader().lineSequence()) {
                // Appending "" guarantees two parts: "show" → ["show", ""], and "tap Save order" →
                // ["tap", "Save order"].
                val (command, rest) = (line.trim().split(" ", limit = 2) + "").take(2)
                val words = rest.split(" ")
                println("> $line")
                when (command) {
                    "show" -> show()
                    "tap" -> click(rest)
                    "type" -> (Regex("\"([^\"]*)\" ?(.*)").matchEntire(rest)?.groupValues?.drop(1) ?: rest.split(" ", limit = 2))
                        .let { type(it[0], it.getOrElse(1) { "" }) }
                    // As Android does on the back key: the dialog on top gets it, else the activity.
                    "back" -> ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.onBackPressed() ?: activity.onBackPressed()
                    "product" -> rest.split(" ", limit = 4).let { println(outside.product(it[0], it[1].toDouble(), it[2].toDouble(), it[3])) }
                    "wholesale" -> println(outside.wholesale(words[0], words.drop(1).associate { it.substringBefore(":") to it.substringAfter(":").toInt() }))
                    "online" -> println(outside.online(words[0], OrderFulfillmentMethod.valueOf(words[1]), words.drop(2).associate { it.substringBefore(":") to it.substringAfter(":").toInt() }))
                    "swipe" -> rest.split(" ", limit = 3).let { outside.swipe(it[0], it[1], it[2]) }
                    "insert" -> rest.split(" ", limit = 3).let { outside.insert(it[0], it[1], it[2]) }
                    "pin" -> outside.pin(rest)
                    "account" -> outside.account(rest.toInt())
                    "sign" -> sign(rest)
                    "scroll" -> scroll(if (rest == "up") -1 else 1)
                    "scan" -> scan(rest)
                    "push" -> outside.push(fields(rest))
                    "submit" -> submit(fields(rest))
                    "facebook" -> if (rest == "live") println(outside.goLive()) else facebookLogin()
                    "wait" -> repeat(rest.toInt() * 50) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(20) }
                    "", "#" -> {}
                    else -> println("unknown command: $command")
                }
                // The app settles after every line, including remarks and unknown commands.
                settle()
            }
        } finally {
            // The servers are stopped even when a command throws.
            outside.stop()
            standIns.stop()
        }
    }

    /** `key=value; key=value`. */
    private fun fields(text: String) = text.split(";").map { it.trim() }.filter { it.isNotEmpty() }
        .associate { it.substringBefore("=").trim() to it.substringAfter("=", "").trim() }

    /**
     * Runs the main looper, its clock following real time, and draws a frame each turn as the screen would (a drawer
     * slides as it is drawn), until the screen stays the same for a second. Android opens the app's own activity
     * when something starts it; what goes to other apps is kept for `show`.
     */
    private fun settle() {
        var last = ""
        var since = System.currentTimeMillis()
        // The loop ends once the screen text has been unchanged for a second, or after 30 seconds
        // at most.
        val deadline = since + 30_000
        while (System.currentTimeMillis() < deadline && System.currentTimeMillis() - since < 1_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            frame()
            Thread.sleep(20)
            // Every activity started during the turn is drained before the screen is compared.
            while (true) started(shadowOf(app).nextStartedActivity ?: break)
            // Only the text lines are compared; a change that shows only in the picture does not
            // count.
            val now = screen().joinToString("\n") { it.first }
            if (now != last) since = System.currentTimeMillis()
            last = now
        }
    }

    private fun started(intent: Intent) {
        // A chooser is unwrapped to the intent it offers; without EXTRA_INTENT the chooser itself
        // is used.
        val inner = if (intent.action == Intent.ACTION_CHOOSER) intent.getParcelableExtra(Intent.EXTRA_INTENT) ?: intent else intent
        when (inner.component?.className) {
            MainActivity::class.java.name ->
                if (inner.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) {
                    controller.pause().stop().destroy()
                    controller = Robolectric.buildActivity(MainActivity::class.java, inner).setup()
                } else {
                    // Otherwise the running activity receives the intent through onNewIntent.
                    controller.newIntent(inner)
                }
            FacebookActivity::class.java.name -> handedOut += "Facebook's login screen (answer: facebook login)"
            else -> handedOut += listOfNotNull(
                inner.action, inner.dataString, inner.getStringArrayExtra(Intent.EXTRA_EMAIL)?.joinToString(),
                inner.getStringExtra(Intent.EXTRA_SUBJECT), "(custom tab)".takeIf { inner.hasExtra("android.support.customtabs.extra.SESSION") },
            ).joinToString(" ")
        }
    }

    /** The windows on screen, bottom first: the activity's, then the dialogs, menus and drop-down lists over it. */
    private fun windows(): List<View> = WindowManagerGlobal.getInstance().let { windows -> windows.viewRootNames.map { windows.getRootView(it) } }

    /**
     * Each shown view or Compose node with an id name or a text, as a line, with what a tap or typing acts on; then
     * the notifications posted, as the notification shade shows them over the app.
     */
    private fun screen(): List<Pair<String, Node>> = windows().flatMap { walk(it) } + shade()

    private class Node(val names: List<String>, val click: () -> Unit, val type: ((String) -> Unit)?)

    private fun walk(view: View): List<Pair<String, Node>> {
        if (!view.isShown) return emptyList()
        // NO_ID and ids without a resource entry (made at runtime) give no name.
        val id = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        // A field shows its text as drawn (a password as dots).
        val text = (view as? TextView)?.let { it.transformationMethod?.getTransformation(it.text, it) ?: it.text }
            ?.let { shown -> (0 until shown.length).map { shown[it] }.joinToString("") }?.takeIf { it.isNotEmpty() }
            ?: view.contentDescription?.toString()
        // A Material text field types into the EditText it holds.
        val field = view as? EditText ?: (view as? TextInputLayout)?.editText
        val own = if (id != null || text != null) {
            val kind = when {
                field != null -> " (field, hint \"${(view as? TextInputLayout)?.hint ?: field.hint ?: ""}\")"
                // A Chip is a CompoundButton; only a checkable chip shows on/off.
                view is CompoundButton && (view !is Chip || view.isCheckable) -> if (view.isChecked) " (on)" else " (off)"
                view is WebView -> " (web page ${shadowOf(view).lastLoadedUrl})"
                else -> ""
            } + if (view.isClickable && !view.isEnabled) " (not enabled)" else ""
            val line = listOfNotNull(id?.let { "#$it" }, text?.let { "\"$it\"" }).joinToString(" ") + kind
            listOf(line to Node(listOfNotNull(id, text), { tap(view) }, field?.let { e -> { t: String -> e.requestFocus(); e.setText(t) } }))
        } else emptyList()
        // A Compose host's nodes are listed after the host view itself and before its child views.
        val compose = (view as? ViewRootForTest)?.semanticsOwner?.rootSemanticsNode?.let { semantics(view, it) } ?: emptyList()
        val children = (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { walk(group.getChildAt(it)) } } ?: emptyList()
        return own + compose + children
    }

    private fun semantics(root: View, node: SemanticsNode): List<Pair<String, Node>> {
        val config = node.config
        val tag = config.getOrNull(SemanticsProperties.TestTag)
        val texts = (config.getOrNull(SemanticsProperties.Text) ?: emptyList<AnnotatedString>()).map { it.text } +
            listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text) +
            (config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList())
        val setText = config.getOrNull(SemanticsActions.SetText)?.action
        // ToggleableState is used first; otherwise Selected, as tabs report it.
        val on = config.getOrNull(SemanticsProperties.ToggleableState)?.let { it == ToggleableState.On }
            ?: config.getOrNull(SemanticsProperties.Selected)
        val own = if (tag != null || texts.isNotEmpty() || setText != null || on != null) {
            // A node with neither tag nor text still gets a line, "(switch)", so it can be found
            // by its state.
            val line = (listOfNotNull(tag?.let { "#$it" }) + texts.map { "\"$it\"" }).joinToString(" ").ifEmpty { "(switch)" } +
                (if (setText != null) " (field)" else "") + when (on) { true -> " (on)"; false -> " (off)"; null -> "" } +
                (if (config.getOrNull(SemanticsProperties.Disabled) != null) " (not enabled)" else "")
            listOf(line to Node(listOfNotNull(tag) + texts, { touch(root, node) }, setText?.let { s -> { t: String -> s(AnnotatedString(t)) } }))
        } else emptyList()
        return own + node.children.flatMap { semantics(root, it) }
    }

    /** A finger's tap on the middle of [node] where it is drawn in its window. */
    private fun touch(root: View, node: SemanticsNode) {
        val (x, y) = node.boundsInWindow.center.let { it.x to it.y }
        val t = SystemClock.uptimeMillis()
        // boundsInWindow and the root view's touch events share window coordinates.
        root.rootView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        // The up event comes 50 ms after the down, well short of a long press.
        root.rootView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    /** The notifications posted: tapping one sends its content intent (and clears it if it cancels itself). */
    private fun shade(): List<Pair<String, Node>> = notifications.activeNotifications.flatMap { posted ->
        val n = posted.notification
        val texts = listOfNotNull(n.extras.getCharSequence(Notification.EXTRA_TITLE), n.extras.getCharSequence(Notification.EXTRA_TEXT)).map { it.toString() }
        listOf("notification " + texts.joinToString(" ") { "\"$it\"" } to Node(texts, {
            n.contentIntent?.send()
            // Only a notification that cancels itself is cleared.
            if (n.flags and Notification.FLAG_AUTO_CANCEL != 0) notifications.cancel(posted.tag, posted.id)
        }, null)) + n.actions.orEmpty().map { action ->
            "notification action \"${action.title}\"" to Node(listOf(action.title.toString()), { action.actionIntent.send() }, null)
        }
    }

    /** A text inside a clickable row or button taps that row or button; one in a list's row picks that row. */
    private fun tap(view: View) {
        var v = view
        // Climbs to the first clickable ancestor. A view inside an AdapterView instead picks its
        // row through performItemClick, and stops there.
        while (!v.isClickable && v.parent is View) {
            (v.parent as? AdapterView<*>)?.let { list -> list.getPositionForView(v).let { list.performItemClick(v, it, list.getItemIdAtPosition(it)) }; return }
            v = v.parent as View
        }
        // With no clickable ancestor, the view itself gets the click.
        if (!v.isClickable) v = view
        if (v.isEnabled) v.performClick() else println("not enabled")
    }

    /**
     * The topmost (last drawn) thing named exactly [target], else the topmost whose name contains it; `<target> @n`
     * is the n-th of those named exactly so, in the order `show` lists them.
     */
    private fun find(target: String): Node? {
        val nodes = screen().map { it.second }
        // "Save @2" → the second node named exactly "Save", counted bottom first as show lists
        // them. There is no substring fallback here.
        Regex("(.*) @(\\d+)").matchEntire(target)?.destructured?.let { (name, n) -> return nodes.filter { name in it.names }.getOrNull(n.toInt() - 1) }
        // Reversed so the topmost is first. An exact name wins over a case-insensitive substring
        // match.
        return nodes.asReversed().let { top ->
            top.firstOrNull { target in it.names } ?: top.firstOrNull { node -> node.names.any { it.contains(target, ignoreCase = true) } }
        }
    }

    private fun click(target: String) = find(target)?.click?.invoke() ?: println("nothing shown named $target")

    /** Types into the field named [target] (`<id>@n`: the n-th so named), or the [target]-th field `show` numbers. */
    private fun type(target: String, text: String) =
        (target.toIntOrNull()?.let { n -> screen().map { it.second }.filter { it.type != null }.getOrNull(n - 1) }
            ?: find(target.replace(Regex("(?<=\\S)@(\\d+)$"), " @$1")))?.type?.invoke(text) ?: println("no field shown named $target")

    private fun views(view: View): List<View> =
        if (!view.isShown) emptyList() else listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun webView() = windows().flatMap { views(it) }.filterIsInstance<WebView>().lastOrNull()

    /** The page a web view shows as a browser fetches it (the stand-ins' pages, on this machine): its text and fields. */
    private fun page(webView: WebView): String {
        val url = shadowOf(webView).lastLoadedUrl ?: return "no page"
        // Only local pages are fetched; any other URL is shown as it is.
        if (!url.startsWith("http://127.0.0.1")) return url
        val html = http.newCall(Request.Builder().url(url).build()).execute().use { it.body!!.string() }
        // Only inputs whose name attribute comes directly after "<input " are listed as form
        // fields.
        val fields = Regex("<input name=\"([^\"]*)\"[^>]*>").findAll(html).map { it.groupValues[1] }.toList()
        // Tags become spaces and runs of whitespace collapse to one, so the page reads as a single
        // line.
        return "\"" + html.replace(Regex("<input[^>]*>"), " ").replace(Regex("<[^>]*>"), " ").replace(Regex("\\s+"), " ").trim() +
            "\"" + (if (fields.isEmpty()) "" else " form: " + fields.joinToString("; ") { "$it=" })
    }

    /** The web view's form filled in and sent as a browser sends it; the page it is sent on to starts in the web view. */
    private fun submit(fields: Map<String, String>) {
        val webView = webView() ?: return println("no web page shown")
        val form = FormBody.Builder().apply { fields.forEach { (name, value) -> add(name, value) } }.build()
        // The client does not follow redirects, so the Location header is read here; a response
        // without one means the page stays.
        val next = http.newCall(Request.Builder().url(shadowOf(webView).lastLoadedUrl).post(form).build()).execute()
            .use { it.header("Location") } ?: return println("the page stays")
        println("the page sends the web view on to $next")
        // The app's WebViewClient sees the next URL as a page starting, which is where it reacts
        // to the redirect.
        shadowOf(webView).webViewClient.onPageStarted(webView, next, null)
    }

    /** A finger's swipe that scrolls the topmost list or page (view or Compose node) that can go further ([direction] 1: down). */
    private fun scroll(direction: Int) {
        // Windows are listed bottom first and views parent first, so lastOrNull picks the topmost
        // scrollable.
        val scrollable = windows().flatMap { views(it) }.flatMap { view ->
            val compose = (view as? ViewRootForTest)?.semanticsOwner?.rootSemanticsNode?.let { scrollables(it) } ?: emptyList()
            // Down only while the value is below its maximum; up only while it is above 0.
            compose.filter { node -> node.config[SemanticsProperties.VerticalScrollAxisRange].let { if (direction > 0) it.value() < it.maxValue() else it.value() > 0 } }
                .map { node -> { node.config[SemanticsActions.ScrollBy].action!!(0f, direction * node.size.height / 2f); Unit } } +
                listOfNotNull(view.takeIf { it !is ViewRootForTest && it.canScrollVertically(direction) }?.let { v ->
                    { if (v is AbsListView) v.scrollListBy(direction * v.height / 2) else v.scrollBy(0, direction * v.height / 2) }
                })
        }.lastOrNull() ?: return println("nothing shown scrolls further")
        scrollable()
    }

    private fun scrollables(node: SemanticsNode): List<SemanticsNode> =
        listOfNotNull(node.takeIf { SemanticsActions.ScrollBy in it.config && it.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange) != null }) +
            node.children.flatMap { scrollables(it) }

    /** A finger's stroke across the view with id [id], as a signature is drawn on a pad. */
    private fun sign(id: String) {
        // The last match is the topmost view with that id.
        val pad = windows().flatMap { views(it) }.lastOrNull { v -> v.id > 0 && runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() == id }
            ?: return println("nothing shown named $id")
        val at = IntArray(2).also(pad::getLocationInWindow)
        val t = SystemClock.uptimeMillis()
        fun touch(action: Int, i: Int) = pad.rootView.dispatchTouchEvent(MotionEvent.obtain(
            t, t + i * 16, action, at[0] + pad.width * (0.1f + 0.08f * i), at[1] + pad.height * (0.5f + 0.1f * (i % 3 - 1)), 0))
        touch(MotionEvent.ACTION_DOWN, 0)
        for (i in 1..9) touch(MotionEvent.ACTION_MOVE, i)
        touch(MotionEvent.ACTION_UP, 10)
    }

    /** The scanning screen's camera sees [code]; the decoder reads it as the code such a label carries. */
    private fun scan(code: String) {
        val scanner = fragments(activity.supportFragmentManager).lastOrNull {
            it.isResumed && (it is BarcodeScanningFragment || it is TrackingNumberScanningFragment)
        } ?: return println("no scanning screen shown")
        val format = when {
            // 12 digits read as UPC-A (e.g. "012345678905"), 13 digits as EAN-13, anything else as
            // Code 128.
            code.length == 12 && code.all(Char::isDigit) -> Barcode.FORMAT_UPC_A
            code.length == 13 && code.all(Char::isDigit) -> Barcode.FORMAT_EAN_13
            else -> Barcode.FORMAT_CODE_128
        }
        val frame = BarcodeFrame(code, format)
        // As each screen's analyzer hands the decoder's answer on.
        if (scanner is BarcodeScanningFragment) BarcodeScanResultListener(scanner, frame).onSuccess(frame.barcodes)
        else CarrierChipListener(scanner, 0, frame).onSuccess(frame.barcodes)
    }

    /**
     * Child managers are searched recursively, so scanning screens nested in other fragments are
     * found.
     */
    private fun fragments(manager: FragmentManager): List<Fragment> = manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /** Facebook's login screen, which the app started, answered by the start user with a token Facebook issued. */
    private fun facebookLogin() {
        // This consumes the activity's last start for a result, and only answers it when that
        // start was Facebook's login screen.
        val started = shadowOf(activity).nextStartedActivityForResult?.takeIf { it.intent.component?.className == FacebookActivity::class.java.name }
            ?: return println("no Facebook login shown")
        val request = started.intent.getBundleExtra("com.facebook.LoginFragment:Request")!!.getParcelable<LoginClient.Request>("request")!!
        val token = AccessToken(
            outside.facebook.logIn(outside.facebookUser), request.applicationId, outside.facebookUser, request.permissions, null, null,
            AccessTokenSource.WEB_VIEW, Date(System.currentTimeMillis() + 3_600_000), Date(), null,
        )
        val result = Intent().putExtra("com.facebook.LoginFragment:Result", LoginClient.Result.createTokenResult(request, token))
        // Delivered as RESULT_OK, with the result under the key the login screen uses.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result)
    }

    /** Prints the screen's lines, the web page shown and what went to other apps, and draws the activity's window into target/screen-N.png. */
    private fun show() {
        var fields = 0
        // Fields are numbered from 1 in screen order, the numbering `type <n>` uses.
        screen().forEach { (line, node) -> println("  " + if (node.type != null) line.replaceFirst("(field", "(field ${++fields}") else line) }
        webView()?.let { println("  web page: ${page(it)}") }
        handedOut.forEach { println("  handed to another app: $it") }
        // Cleared after each show, so the next show lists only what was handed out since.
        handedOut.clear()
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
        /**
         * Redirects are not followed, so submit can read a page's Location header.
         */
        private val http = OkHttpClient.Builder().followRedirects(false).build()

        val COMMANDS = """
            show                                  what the screen shows, notifications, the web page, what went to other apps
            tap <id-or-text> [@n]                 taps a view, Compose node, notification or its action (the n-th so named)
            type <id>[@n] <text>                  types into a field ("<label>" for a name with spaces, <n>: show's field n)
            back / scroll [up] / wait <seconds>   the back key / scrolls the topmost list down (up) / lets time pass
            product <sku> <price> <cost> <name>   the back office adds a product to the catalog
            wholesale <order-id> <sku>:<qty> ...  the back office ships a wholesale order to the store
            online <email> Pickup|Shipping <sku>:<qty> ...   a customer orders on the web store and pays there
            swipe <pan> <yymm> <name>             a card swiped on the G4x reader
            insert <pan> <yymm> <name>            a chip card inserted into the BBPOS reader
            pin <digits> / account <1|2>          the cardholder enters a PIN / picks checking or savings on it
            sign <id>                             a finger draws a stroke across it (a signature pad)
            scan <code>                           the scanning screen's camera sees a code
            push title=..; body=..; key=value     a message of the store's push service
            submit name=value; name=value         the web page's form filled in and sent
            facebook login / facebook live        the start user logs in to Facebook / the page goes live
            # ...                                 a remark
        """.trimIndent()

        /** Runs [console] under Robolectric's runner, which gives it the Android of the tests. */
        @JvmStatic
        fun main(args: Array<String>) {
            // Running through JUnit lets Robolectric's runner set up the Android that console
            // needs.
            val result = JUnitCore.runClasses(StartApp::class.java)
            result.failures.forEach { println(it.trace) }
            // Exits 0 on success and 1 on failure; exitProcess ends the JVM even if server or SDK
            // threads are still running.
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
