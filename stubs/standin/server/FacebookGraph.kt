// Stand-in for Facebook's login and Graph API (a sign-in service): users, their pages and live videos, served over HTTPS through a proxy on 127.0.0.1.
package standin.server

import com.squareup.moshi.Moshi
import java.io.BufferedInputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketAddress
import java.net.URI
import java.net.URLDecoder
import java.nio.file.Files
import java.security.KeyStore
import java.security.SecureRandom
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicLong
import java.util.zip.GZIPInputStream
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket

/**
 * Facebook for the SDK of the app: a person logs in ([logIn]) and gets a user access token; the Graph API answers
 * `/{user}/accounts` (the pages the user has a role on, with a page token where the role may manage the page),
 * `/{page}` (name and picture) and `/me`. The SDK reaches `https://graph.[domain]` (its Facebook domain setting)
 * through the proxy [start] puts into the JVM's proxy selector; nothing else goes through it.
 */
class FacebookGraph(val domain: String = "facebook.test") {
    /** A Facebook page; [liveVideoId] is set while the page streams a live video. */
    class Page(val id: String, val name: String, val pictureUrl: String) {
        @Volatile var liveVideoId: String? = null
    }

    private class Role(val page: Page, val canManage: Boolean)

    private val random = SecureRandom()
    private val ids = AtomicLong(100_000_000_000_000)
    private val json = Moshi.Builder().build().adapter(Any::class.java)
    private val roles: MutableMap<String, MutableList<Role>> = ConcurrentHashMap()
    private val pages: MutableMap<String, Page> = ConcurrentHashMap()
    private val userTokens: MutableMap<String, String> = ConcurrentHashMap()
    private val pageTokens: MutableMap<String, String> = ConcurrentHashMap()
    private lateinit var server: ServerSocket
    private lateinit var tls: SSLContext
    private var previousSelector: ProxySelector? = null

    val host: String get() = "graph.$domain"

    /** A person with a Facebook account; returns the user id. */
    fun addUser(): String = ids.incrementAndGet().toString().also { roles[it] = mutableListOf() }

    /** A page [userId] has a role on; only a role that may manage it gets a page token. */
    fun addPage(userId: String, name: String, canManage: Boolean = true): Page {
        val id = ids.incrementAndGet().toString()
        val page = Page(id, name, "https://$host/$id/picture")
        pages[id] = page
        roles.getValue(userId) += Role(page, canManage)
        return page
    }

    /** The person logs in with Facebook: a user access token for [userId]. */
    fun logIn(userId: String): String {
        require(userId in roles) { "no Facebook user $userId" }
        return token().also { userTokens[it] = userId }
    }

    /** Trades a user token for a long-lived one of the same user (what a server keeps); null for an unknown token. */
    fun exchange(userToken: String?): String? = userTokens[userToken]?.let { user -> token().also { userTokens[it] = user } }

    /** The live video [pageId] streams now, if any. */
    fun liveVideo(pageId: String): String? = pages[pageId]?.liveVideoId

    fun goLive(page: Page): String = ids.incrementAndGet().toString().also { page.liveVideoId = it }

    fun start(): FacebookGraph {
        val dir = Files.createTempDirectory("standin-facebook").toFile().apply { deleteOnExit() }
        // Never begins with "-": keytool's launcher takes an argument beginning with "-J" as a JVM option
        val pass = "p" + token().take(12)
        val keyFile = File(dir, "graph.p12").apply { deleteOnExit() }
        val keytool = File(System.getProperty("java.home"), "bin/keytool").path
        val process = ProcessBuilder(
            keytool, "-genkeypair", "-alias", "graph", "-keyalg", "EC", "-groupname", "secp256r1",
            "-dname", "CN=$host", "-ext", "san=dns:$host", "-validity", "30", "-storetype", "PKCS12",
            "-keystore", keyFile.path, "-storepass", pass, "-keypass", pass,
        ).redirectErrorStream(true).start()
        val output = process.inputStream.bufferedReader().readText()
        check(process.waitFor() == 0) { "keytool failed: $output" }
        val keys = KeyStore.getInstance("PKCS12").apply { keyFile.inputStream().use { load(it, pass.toCharArray()) } }
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, pass.toCharArray()) }
        tls = SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) }
        IdentityServer.trust(keys.getCertificate("graph"), dir)

        server = ServerSocket().apply { bind(InetSocketAddress("127.0.0.1", 0)) }
        val pool = Executors.newCachedThreadPool { Thread(it, "facebook-standin").apply { isDaemon = true } }
        pool.execute {
            while (!server.isClosed) {
                val socket = try { server.accept() } catch (e: IOException) { break }
                pool.execute {
                    try {
                        socket.use { tunnel(it) }
                    } catch (e: IOException) {
                        // The SDK went away.
                    }
                }
            }
        }
        val previous = ProxySelector.getDefault()
        previousSelector = previous
        val proxy = Proxy(Proxy.Type.HTTP, server.localSocketAddress)
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI): List<Proxy> =
                if (uri.host == host) listOf(proxy) else previous?.select(uri) ?: listOf(Proxy.NO_PROXY)

            override fun connectFailed(uri: URI, sa: SocketAddress, ioe: IOException) {
                if (uri.host != host) previous?.connectFailed(uri, sa, ioe)
            }
        })
        return this
    }

    fun stop() {
        ProxySelector.setDefault(previousSelector)
        server.close()
    }

    /** Takes the SDK's CONNECT to [host], then answers the Graph requests that come through the TLS tunnel. */
    private fun tunnel(socket: Socket) {
        val input = BufferedInputStream(socket.getInputStream())
        val connect = headLines(input)
        if (connect.firstOrNull()?.startsWith("CONNECT $host:") != true) {
            socket.getOutputStream().write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n".toByteArray())
            return
        }
        socket.getOutputStream().apply { write("HTTP/1.1 200 Connection established\r\n\r\n".toByteArray()); flush() }
        val secure = tls.socketFactory.createSocket(socket, socket.inetAddress.hostAddress, socket.port, true) as SSLSocket
        secure.useClientMode = false
        secure.use {
            val secureInput = BufferedInputStream(it.inputStream)
            val head = headLines(secureInput)
            val (method, target) = head.firstOrNull()?.split(' ')?.let { parts -> parts[0] to parts[1] } ?: return
            val length = head.firstOrNull { line -> line.startsWith("Content-Length:", ignoreCase = true) }
                ?.substringAfter(':')?.trim()?.toInt() ?: 0
            val raw = secureInput.readNBytes(length)
            val gzip = head.any { line -> line.equals("Content-Encoding: gzip", ignoreCase = true) }
            val body = String(if (gzip && raw.isNotEmpty()) GZIPInputStream(raw.inputStream()).readBytes() else raw)
            val uri = URI(target)
            val params = form(uri.rawQuery.orEmpty()) + if (method == "POST") form(body) else emptyMap()
            val (code, answer) = synchronized(this) { answer(uri.path.split('/').filter { s -> s.isNotEmpty() }, params) }
            val bytes = json.toJson(answer).toByteArray()
            it.outputStream.write(
                ("HTTP/1.1 $code ${if (code == 200) "OK" else "Bad Request"}\r\nContent-Type: application/json; charset=UTF-8\r\n" +
                    "Content-Length: ${bytes.size}\r\nConnection: close\r\n\r\n").toByteArray() + bytes
            )
            it.outputStream.flush()
        }
    }

    /** The Graph API: path segments after the version, and the query (or form) parameters. */
    private fun answer(path: List<String>, params: Map<String, String>): Pair<Int, Any> {
        val segments = if (path.firstOrNull()?.matches(Regex("v\\d+\\.\\d+")) == true) path.drop(1) else path
        val token = params["access_token"].orEmpty()
        val user = userTokens[token]
        if (user == null && token !in pageTokens) return error(190, "OAuthException", "Invalid OAuth access token.")
        return when {
            segments == listOf("me") && user != null -> 200 to mapOf("id" to user)
            segments.size == 2 && segments[1] == "accounts" -> {
                if (segments[0] != user && segments[0] != "me") return error(200, "OAuthException", "Permissions error")
                200 to mapOf("data" to roles.getValue(user!!).map { role ->
                    pageFields(role.page) + (if (role.canManage) mapOf("access_token" to pageToken(role.page)) else emptyMap())
                })
            }
            segments.size == 1 && segments[0] in pages -> 200 to pageFields(pages.getValue(segments[0]))
            else -> error(100, "GraphMethodException", "Unsupported get request. Object with ID '${segments.joinToString("/")}' does not exist.")
        }
    }

    private fun pageFields(page: Page) =
        mapOf("id" to page.id, "name" to page.name, "picture" to mapOf("data" to mapOf("url" to page.pictureUrl)))

    private fun pageToken(page: Page) =
        pageTokens.entries.firstOrNull { it.value == page.id }?.key ?: token().also { pageTokens[it] = page.id }

    private fun error(code: Int, type: String, message: String) =
        400 to mapOf("error" to mapOf("message" to message, "type" to type, "code" to code))

    private fun token() = ByteArray(24).also(random::nextBytes).let { Base64.getUrlEncoder().withoutPadding().encodeToString(it) }

    private fun headLines(input: InputStream): List<String> {
        val lines = mutableListOf<String>()
        val line = StringBuilder()
        while (true) {
            val c = input.read()
            if (c < 0) return lines
            if (c == '\n'.code) {
                if (line.isEmpty()) return lines
                lines += line.toString(); line.clear()
            } else if (c != '\r'.code) line.append(c.toChar())
        }
    }

    private fun form(text: String): Map<String, String> = text.split('&').filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
    }
}
