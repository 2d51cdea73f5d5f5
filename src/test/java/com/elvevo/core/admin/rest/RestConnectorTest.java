/*
 * Runs the admin client against a MockWebServer that answers in queue order. Each test enqueues
 * the authentication response first and the next call's response after it. The requests are then
 * taken back in the order sent, to check their paths, headers and bodies. The tests cover a
 * settings fetch, a keyed sale, a refused authentication and a terminal without an API key.
 */
package com.elvevo.core.admin.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.elvevo.core.CoreSaleKeyed;
import com.elvevo.core.CoreSettings;
import com.elvevo.core.CoreTerminal;
import com.elvevo.core.admin.PlatformImpl;
import com.elvevo.core.common.CoreException;
import com.elvevo.core.common.enums.CoreError;
import com.elvevo.core.common.enums.Currency;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.net.InetAddress;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The admin client against a gateway on 127.0.0.1: authenticate, then the terminal call. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RestConnectorTest {

    private MockWebServer gateway;
    private CoreTerminal terminal;

    @Before
    public void startGateway() throws Exception {
        gateway = new MockWebServer();
        // Port 0 lets the system pick a free port on the loopback address, and gateway.url then
        // gives the real address.
        gateway.start(InetAddress.getByName("127.0.0.1"), 0);
        terminal = new CoreTerminal();
        terminal.terminalId = "T100";
        terminal.apiKey = "key-1";
        terminal.integrationId = "INT-7";
        // The gateway URL ends in /merchant, so every API path is expected under that prefix.
        terminal.gatewayUrl = gateway.url("/merchant").toString();
    }

    @After
    public void stopGateway() throws Exception {
        gateway.shutdown();
    }

    @Test
    public void settingsAreFetchedWithTheTokenFromAuthentication() throws Exception {
        gateway.enqueue(new MockResponse().setBody("{\"token\":\"tok-1\"}"));
        gateway.enqueue(new MockResponse().setBody("{}"));

        // Makes two requests, authenticate and then the terminal call, each taking one queued
        // response in turn.
        CoreSettings settings = RestConnector.getSettings(terminal, new PlatformImpl());

        assertNotNull(settings);
        // The terminal response is an empty object, yet the settings still hold this key, so it is
        // filled in without the server sending it.
        assertTrue(settings.extraSettings.containsKey("enableCardHolderReceipt"));
        RecordedRequest authenticate = gateway.takeRequest();
        assertEquals("/merchant/api/v1/account/authenticate", authenticate.getPath());
        // Authentication sends the terminal id in the Basic header, and the API key does not
        // appear in it.
        assertEquals("Basic T100", authenticate.getHeader("Authorization"));
        assertEquals("1.6.15", authenticate.getHeader("X-SDK-Version"));
        assertEquals("INT-7", authenticate.getHeader("X-Integration-ID"));
        assertTrue(authenticate.getHeader("User-Agent").startsWith("GoChip/1.6.15 (Android "));
        RecordedRequest terminalCall = gateway.takeRequest();
        assertEquals("/merchant/api/v1/account/terminals/T100", terminalCall.getPath());
        // The token from the first response becomes the Bearer credential of the second call.
        assertEquals("Bearer tok-1", terminalCall.getHeader("Authorization"));
    }

    @Test
    public void keyedSaleIsPostedAsPosPaymentAndTheCardMaskedAfterwards() throws Exception {
        terminal.currency = Currency.USD;
        gateway.enqueue(new MockResponse().setBody("{\"token\":\"tok-2\"}"));
        gateway.enqueue(new MockResponse().setBody("{}"));
        CoreSaleKeyed sale = new CoreSaleKeyed(new BigDecimal("12.5"), "ORDER-1");
        sale.cardNumber = "4111 1111 1111 1111";

        assertNotNull(RestConnector.sale(sale, terminal));

        // Discards the authentication request to reach the payment request.
        gateway.takeRequest();
        RecordedRequest payment = gateway.takeRequest();
        assertEquals("POST", payment.getMethod());
        assertEquals("/merchant/api/v1/transaction/payments", payment.getPath());
        JsonObject body = JsonParser.parseString(payment.getBody().readUtf8()).getAsJsonObject();
        assertEquals("POS", body.get("channel").getAsString());
        assertEquals("T100", body.get("terminal").getAsString());
        JsonObject order = body.getAsJsonObject("order");
        assertEquals("ORDER-1", order.get("orderId").getAsString());
        assertEquals("USD", order.get("currency").getAsString());
        // The 12.5 given to the sale is sent with two decimals as 12.50. BigDecimal equality
        // counts scale, so this assertion checks the scale too.
        assertEquals(new BigDecimal("12.50"), order.get("total").getAsBigDecimal());
        JsonObject payload = body.getAsJsonObject("payload");
        assertEquals("KEYED", payload.get("payloadType").getAsString());
        // The spaces typed in the card number are stripped before it is sent.
        assertEquals("4111111111111111", payload.getAsJsonObject("cardDetails").get("cardNumber").getAsString());
        // Afterwards the sale's own number is masked in place. Of its 19 characters, the first six
        // (including the space) and the last four stay, and the nine between become asterisks.
        assertEquals("4111 1*********1111", sale.cardNumber);
    }

    @Test
    public void rejectedAuthenticationIsReportedAsSettingsError() {
        // Only one response is queued, and the request count below shows the client stops after
        // the rejected authentication.
        gateway.enqueue(new MockResponse().setResponseCode(401).setBody("Unauthorized"));

        try {
            RestConnector.getSettings(terminal, null);
            fail("no error reported");
        } catch (Exception e) {
            // Any other exception type would fail the test here on the cast.
            CoreException error = (CoreException) e;
            assertEquals(CoreError.ERROR_CONNECTION, error.error);
            assertEquals("Incorrect endpoint", error.getMessage());
            assertEquals("ERROR_SETTINGS", error.details);
        }
        assertEquals(1, gateway.getRequestCount());
    }

    @Test
    public void terminalWithoutApiKeyIsRefusedBeforeAnyCall() {
        // An empty key is refused before any request is made, as the request count confirms.
        terminal.apiKey = "";

        try {
            RestConnector.getSettings(terminal, null);
            fail("no error reported");
        } catch (Exception e) {
            assertEquals(CoreError.INCORRECT_API_KEY, ((CoreException) e).error);
        }
        assertFalse(gateway.getRequestCount() > 0);
    }
}
