// Starts the identity and management stand-ins together and points the app's endpoint preferences at them.
package standin.server

import android.content.SharedPreferences

/** The two servers the app signs in to and works against, for one user of store [storeId] in tenant [tenantId]. */
class StandIns(username: String, password: String, tenantId: Int = 1, storeId: Int = 1) {
    val identity = IdentityServer(username, password, tenantId, storeId).start()
    val management = ManagementServer(identity).start()

    /** Writes the stand-ins' addresses under the keys EndpointManager reads outside production. */
    fun pointAt(preferences: SharedPreferences) = preferences.edit()
        .putString("management-endpoint", management.url)
        .putString("issuer-endpoint", identity.url)
        .apply()

    fun stop() {
        management.stop()
        identity.stop()
    }
}
