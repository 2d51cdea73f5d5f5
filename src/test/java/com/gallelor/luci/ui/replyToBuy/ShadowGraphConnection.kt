package com.gallelor.luci.ui.replyToBuy

import com.facebook.FacebookSdk
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The Facebook SDK opens every Graph connection in chunked streaming mode, which Android's HttpURLConnection allows
 * for a GET and the JVM's refuses before connecting; here the connection is opened as the SDK opens it, unchunked.
 */
@Implements(className = "com.facebook.GraphRequest\$Companion", isInAndroidSdk = false)
class ShadowGraphConnection {
    /**
     * This replaces the SDK's createConnection. It keeps the same two headers but never sets
     * chunked streaming mode, so the JVM's connection accepts GET requests.
     */
    @Implementation
    protected fun createConnection(url: URL): HttpURLConnection = (url.openConnection() as HttpURLConnection).apply {
        setRequestProperty("User-Agent", "FBAndroidSDK.${FacebookSdk.getSdkVersion()}")
        setRequestProperty("Accept-Language", Locale.getDefault().toString())
    }
}
