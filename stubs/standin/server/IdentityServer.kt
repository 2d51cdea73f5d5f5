// Stand-in for the identity (sign-in) server: OpenID discovery, login form, authorize redirect, tokens, end session, password reset.
package standin.server

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.file.Files
import java.security.KeyStore
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

/**
 * Accepts the one user [username] / [password] of store [storeId] in tenant [tenantId]. Serves HTTPS on 127.0.0.1
 * (AppAuth talks to https issuers only) with a certificate made at start, which [start] adds to the JVM's trust.
 */
class IdentityServer(
    val username: String,
    private val password: String,
    val tenantId: Int,
    val storeId: Int,
) {
    private class CodeGrant(
        val clientId: String, val redirectUri: String, val codeChallenge: String, val method: String,
        val nonce: String?, val scope: String, val expires: Long,
    )

    private class RefreshGrant(val clientId: String, val scope: String)

    /** Claims of a valid access token. */
    class Claims(val subject: String, val tenantId: Int, val storeId: Int, val scope: String)

    private val random = SecureRandom()
    private val key = ByteArray(32).also(random::nextBytes)
    private val moshi = Moshi.Builder().build()
    private val json = moshi.adapter(Any::class.java)
    private val sessions = ConcurrentHashMap<String, String>()
    private val codes = ConcurrentHashMap<String, CodeGrant>()
    private val refreshTokens = ConcurrentHashMap<String, RefreshGrant>()
    private lateinit var server: HttpServer

    /** Lifetime of issued access and id tokens. */
    var tokenLifetimeSeconds = 3600L

    /** Addresses the password-reset endpoint has sent an email to. */
    val passwordResetEmails: MutableList<String> = CopyOnWriteArrayList()

    val url: String get() = "https://127.0.0.1:${server.address.port}"

    fun start(): IdentityServer {
        val dir = Files.createTempDirectory("standin-identity").toFile().apply { deleteOnExit() }
        // Never begins with "-": keytool's launcher takes an argument beginning with "-J" as a JVM option
        val pass = "p" + token(12)
        val keyFile = File(dir, "server.p12")
        val keytool = File(System.getProperty("java.home"), "bin/keytool").path
        val process = ProcessBuilder(
            keytool, "-genkeypair", "-alias", "identity", "-keyalg", "EC", "-groupname", "secp256r1",
            "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-validity", "30", "-storetype", "PKCS12",
            "-keystore", keyFile.path, "-storepass", pass, "-keypass", pass,
        ).redirectErrorStream(true).start()
        val output = process.inputStream.bufferedReader().readText()
        check(process.waitFor() == 0) { "keytool failed: $output" }
        keyFile.deleteOnExit()
        val keys = KeyStore.getInstance("PKCS12").apply { keyFile.inputStream().use { load(it, pass.toCharArray()) } }
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, pass.toCharArray()) }
        val serverContext = SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) }
        trust(keys.getCertificate("identity"), dir)

        server = HttpsServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            httpsConfigurator = HttpsConfigurator(serverContext)
            executor = Executors.newCachedThreadPool { Thread(it, "identity-standin").apply { isDaemon = true } }
            createContext("/") { exchange ->
                try {
                    handle(exchange)
                } catch (e: Exception) {
                    runCatching { sendHtml(exchange, 500, "<html><body>${escape(e.toString())}</body></html>") }
                } finally {
                    exchange.close()
                }
            }
            start()
        }
        return this
    }

    fun stop() = server.stop(0)

    companion object {
        /**
         * Adds the server certificate to the trust store every client in this JVM uses: the trust-store file OkHttp's
         * platform reads and the default context HttpsURLConnection (AppAuth) uses. What was trusted before stays trusted.
         */
        internal fun trust(certificate: java.security.cert.Certificate, dir: File) {
            val oldFile = System.getProperty("javax.net.ssl.trustStore")
                ?: File(System.getProperty("java.home"), "lib/security/cacerts").path
            val oldPass = System.getProperty("javax.net.ssl.trustStorePassword") ?: "changeit"
            val store = KeyStore.getInstance(System.getProperty("javax.net.ssl.trustStoreType") ?: KeyStore.getDefaultType())
            runCatching { File(oldFile).inputStream().use { store.load(it, oldPass.toCharArray()) } }
                .onFailure { store.load(null, null) }
            store.setCertificateEntry("standin-identity-${System.nanoTime()}", certificate)
            val file = File(dir, "trust.p12").apply { deleteOnExit() }
            val trusted = KeyStore.getInstance("PKCS12").apply { load(null, null) }
            store.aliases().toList().forEach { alias -> store.getCertificate(alias)?.let { trusted.setCertificateEntry(alias, it) } }
            file.outputStream().use { trusted.store(it, oldPass.toCharArray()) }
            System.setProperty("javax.net.ssl.trustStore", file.path)
            System.setProperty("javax.net.ssl.trustStorePassword", oldPass)
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
            val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(trusted) }
            val context = SSLContext.getInstance("TLS").apply { init(null, tmf.trustManagers, null) }
            SSLContext.setDefault(context)
            HttpsURLConnection.setDefaultSSLSocketFactory(context.socketFactory)
        }
    }

    /** The claims of [accessToken] when this server signed it and it has not expired, else null. */
    fun verify(accessToken: String): Claims? {
        val parts = accessToken.split('.')
        if (parts.size != 3 || sign("${parts[0]}.${parts[1]}") != parts[2]) return null
        @Suppress("UNCHECKED_CAST")
        val claims = json.fromJson(String(Base64.getUrlDecoder().decode(parts[1]))) as Map<String, Any?>
        if (claims["token_use"] != "access" || (claims["exp"] as Double) < now()) return null
        return Claims(
            claims["sub"] as String, (claims["luci_tenant_id"] as Double).toInt(),
            (claims["luci_store_id"] as Double).toInt(), claims["scope"] as String,
        )
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.lowercase().trimEnd('/')
        val method = exchange.requestMethod
        when {
            path == "/.well-known/openid-configuration" -> sendJson(exchange, 200, discovery())
            // Both the key set and the token signatures differ from OpenID Connect. The key set is
            // always empty. Tokens are HS256-signed with random bytes that only this object holds,
            // whereas OpenID Connect keys an HS256 token with the client's secret. So a client
            // cannot check these signatures, and only verify() here can.
            path == "/.well-known/openid-configuration/jwks" -> sendJson(exchange, 200, mapOf("keys" to emptyList<Any>()))
            path == "/account/login" && method == "POST" -> login(exchange, form(exchange))
            path == "/account/login" -> sendHtml(exchange, 200, loginPage(query(exchange)["ReturnUrl"].orEmpty(), null))
            path == "/connect/authorize" || path == "/connect/authorize/callback" -> authorize(exchange)
            path == "/connect/token" && method == "POST" -> tokenRequest(exchange, form(exchange))
            path == "/connect/endsession" -> endSession(exchange)
            path == "/account/sendpasswordresetemail" && method == "POST" -> {
                // No mail is sent, unlike a real reset endpoint. An address that matches the
                // username, ignoring case, is only appended to passwordResetEmails.
                val email = form(exchange)["userEmail"].orEmpty()
                // Answers the same either way, so the form does not tell which addresses have an account.
                if (email.equals(username, ignoreCase = true)) passwordResetEmails.add(email)
                sendHtml(exchange, 200, "<html><body>If the address has an account, a reset link was sent.</body></html>")
            }
            path.endsWith("/sign-in") || path.endsWith("/sign-out") ->
                sendHtml(exchange, 200, "<html><body>${path.substringAfterLast('/')}</body></html>")
            path == "/home/error" -> sendHtml(exchange, 400, "<html><body>Error ${query(exchange)["errorId"]}</body></html>")
            else -> sendHtml(exchange, 404, "<html><body>Not found</body></html>")
        }
    }

    private fun discovery() = mapOf(
        "issuer" to url,
        "authorization_endpoint" to "$url/connect/authorize",
        "token_endpoint" to "$url/connect/token",
        "end_session_endpoint" to "$url/connect/endsession",
        "jwks_uri" to "$url/.well-known/openid-configuration/jwks",
        "scopes_supported" to listOf("openid", "profile", "offline_access", "management", "luci.profile"),
        "response_types_supported" to listOf("code"),
        "grant_types_supported" to listOf("authorization_code", "refresh_token"),
        "subject_types_supported" to listOf("public"),
        "id_token_signing_alg_values_supported" to listOf("HS256"),
        "code_challenge_methods_supported" to listOf("plain", "S256"),
    )

    /** A right name and password open a session and answer with the page that refreshes to ReturnUrl. */
    private fun login(exchange: HttpExchange, form: Map<String, String>) {
        val returnUrl = form["ReturnUrl"].orEmpty()
        if (!form["Username"].equals(username, ignoreCase = true) || form["Password"] != password) {
            sendHtml(exchange, 200, loginPage(returnUrl, "Invalid username or password"))
            return
        }
        // Only a local return address is followed, as on the real server.
        val target = if (returnUrl.startsWith("/") && !returnUrl.startsWith("//")) returnUrl else "/"
        val session = token(24)
        sessions[session] = username
        exchange.responseHeaders.add("Set-Cookie", "idsrv=$session; path=/; secure; samesite=none; httponly")
        sendHtml(
            exchange, 200,
            "<html><head><meta http-equiv=\"refresh\" content=\"0;url=${escape(target)}\" data-url=\"${escape(target)}\">" +
                "</head><body>Signing in...</body></html>",
        )
    }

    private fun loginPage(returnUrl: String, error: String?) =
        "<html><body>${error?.let { "<div class=\"validation-summary-errors\">${escape(it)}</div>" } ?: ""}" +
            "<form method=\"post\" action=\"/Account/Login\"><input type=\"hidden\" name=\"ReturnUrl\" value=\"${escape(returnUrl)}\">" +
            "<input name=\"Username\"><input name=\"Password\" type=\"password\"><button>Login</button></form></body></html>"

    /** The authorize step: with a session it redirects a code to the client, without one back to the login page. */
    private fun authorize(exchange: HttpExchange) {
        val params = query(exchange)
        val clientId = params["client_id"].orEmpty()
        val redirectUri = params["redirect_uri"].orEmpty()
        val appName = clientId.removePrefix("management-app-")
        // There is no client registry here, where an OAuth server checks the client and redirect
        // address against its registered clients. Any client id with the prefix is taken, as long
        // as redirect_uri is exactly this server's url plus /{appName}/sign-in.
        if (!clientId.startsWith("management-app-") || appName.isEmpty() || redirectUri != "$url/$appName/sign-in") {
            redirect(exchange, "$url/home/error?errorId=${token(8)}")
            return
        }
        val session = cookies(exchange)["idsrv"]?.let { sessions[it] }
        val state = params["state"]
        fun error(code: String) = redirect(exchange, withQuery(redirectUri, "error" to code, "state" to state))
        when {
            session == null && exchange.requestURI.path.lowercase().endsWith("/callback") -> error("login_required")
            session == null -> redirect(exchange, "$url/Account/Login?ReturnUrl=" + encode(exchange.requestURI.rawPath.let {
                "$it/callback?${exchange.requestURI.rawQuery.orEmpty()}"
            }))
            params["response_type"] != "code" -> error("unsupported_response_type")
            params["code_challenge"].isNullOrEmpty() -> error("invalid_request")
            !params["scope"].orEmpty().split(' ').contains("openid") -> error("invalid_scope")
            else -> {
                val code = token(32)
                codes[code] = CodeGrant(
                    clientId, redirectUri, params["code_challenge"]!!, params["code_challenge_method"] ?: "plain",
                    params["nonce"], params["scope"]!!, now() + 300,
                )
                redirect(
                    exchange,
                    withQuery(redirectUri, "code" to code, "scope" to params["scope"], "state" to state, "session_state" to token(16)),
                )
            }
        }
    }

    private fun tokenRequest(exchange: HttpExchange, form: Map<String, String>) {
        val clientId = form["client_id"].orEmpty()
        fun fail(error: String) = sendJson(exchange, 400, mapOf("error" to error))
        when (form["grant_type"]) {
            "authorization_code" -> {
                // The code is removed before the client, expiry, redirect and PKCE checks run. A
                // failed exchange therefore still uses it up, and a second try gets invalid_grant.
                // No client secret is checked.
                val grant = codes.remove(form["code"].orEmpty()) ?: return fail("invalid_grant")
                val verifier = form["code_verifier"].orEmpty()
                val challenge = if (grant.method == "S256") {
                    Base64.getUrlEncoder().withoutPadding()
                        .encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray()))
                } else verifier
                when {
                    grant.clientId != clientId -> fail("invalid_client")
                    grant.expires < now() || grant.redirectUri != form["redirect_uri"] || challenge != grant.codeChallenge ->
                        fail("invalid_grant")
                    else -> sendJson(exchange, 200, tokens(clientId, grant.scope, grant.nonce))
                }
            }
            "refresh_token" -> {
                // Refresh tokens are used once: each refresh hands out a new one.
                val grant = refreshTokens.remove(form["refresh_token"].orEmpty())
                when {
                    grant == null -> fail("invalid_grant")
                    grant.clientId != clientId -> fail("invalid_client")
                    else -> sendJson(exchange, 200, tokens(clientId, grant.scope, null))
                }
            }
            else -> fail("unsupported_grant_type")
        }
    }

    private fun tokens(clientId: String, scope: String, nonce: String?): Map<String, Any> {
        val now = now()
        val common = mapOf(
            "iss" to url, "sub" to username, "iat" to now, "nbf" to now, "exp" to now + tokenLifetimeSeconds, "jti" to token(16),
            "luci_tenant_id" to tenantId, "luci_store_id" to storeId,
        )
        val result = mutableMapOf<String, Any>(
            "access_token" to jwt(common + mapOf("aud" to "management", "client_id" to clientId, "scope" to scope, "token_use" to "access")),
            "id_token" to jwt(common + listOfNotNull("aud" to clientId, nonce?.let { "nonce" to it }).toMap()),
            "token_type" to "Bearer",
            "expires_in" to tokenLifetimeSeconds,
            "scope" to scope,
        )
        if (scope.split(' ').contains("offline_access")) {
            val refresh = token(32)
            refreshTokens[refresh] = RefreshGrant(clientId, scope)
            result["refresh_token"] = refresh
        }
        return result
    }

    /** Ends the session of the id token's user: its refresh tokens stop working. */
    private fun endSession(exchange: HttpExchange) {
        val params = query(exchange)
        cookies(exchange)["idsrv"]?.let(sessions::remove)
        params["id_token_hint"]?.split('.')?.takeIf { it.size == 3 && sign("${it[0]}.${it[1]}") == it[2] }?.let {
            @Suppress("UNCHECKED_CAST")
            val clientId = (json.fromJson(String(Base64.getUrlDecoder().decode(it[1]))) as Map<String, Any?>)["aud"]
            // This drops every refresh token issued to the hinted token's audience client, not
            // only the user's. The hint is only acted on when its signature matches this server's
            // key.
            refreshTokens.entries.removeIf { entry -> entry.value.clientId == clientId }
        }
        val back = params["post_logout_redirect_uri"]
        if (back != null && back.startsWith("$url/") && back.endsWith("/sign-out")) {
            redirect(exchange, withQuery(back, "state" to params["state"]))
        } else {
            sendHtml(exchange, 200, "<html><body>You are now logged out</body></html>")
        }
    }

    private fun jwt(claims: Map<String, Any>): String {
        val encoder = Base64.getUrlEncoder().withoutPadding()
        val body = encoder.encodeToString(json.toJson(mapOf("alg" to "HS256", "typ" to "JWT")).toByteArray()) + "." +
            encoder.encodeToString(json.toJson(claims).toByteArray())
        return "$body.${sign(body)}"
    }

    private fun sign(body: String): String = Base64.getUrlEncoder().withoutPadding().encodeToString(
        Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(key, "HmacSHA256")) }.doFinal(body.toByteArray())
    )

    private fun now() = System.currentTimeMillis() / 1000

    private fun token(bytes: Int) =
        Base64.getUrlEncoder().withoutPadding().encodeToString(ByteArray(bytes).also(random::nextBytes))

    private fun query(exchange: HttpExchange) = decodeForm(exchange.requestURI.rawQuery.orEmpty())

    private fun form(exchange: HttpExchange) = decodeForm(String(exchange.requestBody.readBytes()))

    private fun decodeForm(text: String) = text.split('&').filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
    }

    private fun cookies(exchange: HttpExchange) = exchange.requestHeaders["Cookie"].orEmpty()
        .flatMap { it.split(';') }.map { it.trim() }.filter { '=' in it }
        .associate { it.substringBefore('=') to it.substringAfter('=') }

    private fun encode(value: String) = URLEncoder.encode(value, "UTF-8")

    private fun withQuery(base: String, vararg params: Pair<String, String?>) = base +
        (if (URI(base).rawQuery == null) "?" else "&") +
        params.filter { it.second != null }.joinToString("&") { "${it.first}=${encode(it.second!!)}" }

    private fun escape(text: String) =
        text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;")

    private fun redirect(exchange: HttpExchange, location: String) {
        exchange.responseHeaders.add("Location", location)
        exchange.sendResponseHeaders(302, -1)
    }

    private fun sendHtml(exchange: HttpExchange, code: Int, html: String) =
        send(exchange, code, "text/html; charset=utf-8", html.toByteArray())

    private fun sendJson(exchange: HttpExchange, code: Int, body: Any) =
        send(exchange, code, "application/json; charset=utf-8", json.toJson(body).toByteArray())

    private fun send(exchange: HttpExchange, code: Int, type: String, bytes: ByteArray) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }
}
