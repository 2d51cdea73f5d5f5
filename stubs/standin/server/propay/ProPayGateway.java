// Stand-in for the ProPay payment gateway (JSON merchant API and XML propayapi.aspx), served on 127.0.0.1.
package standin.server.propay;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * One merchant account of a card gateway. The XML API (transType 301) hands out a session for the
 * merchant's certStr, terminal id, account number and X509 certificate; transType 34 lists the
 * account's transactions by Comment1. The JSON API authorizes (EMV, swipe, keyed) against the
 * cardholder's available credit, captures an authorization and voids or refunds a transaction.
 * Every request is recorded.
 */
public class ProPayGateway {
    /** A transaction as the gateway keeps it. */
    public static final class Transaction {
        public final int transNum;
        public final String kind;
        public final long amountCents;
        public final String comment1;
        public final String authCode;
        public volatile String status;

        Transaction(int transNum, String kind, long amountCents, String comment1, String authCode, String status) {
            this.transNum = transNum;
            this.kind = kind;
            this.amountCents = amountCents;
            this.comment1 = comment1;
            this.authCode = authCode;
            this.status = status;
        }
    }

    /** A request as it reached the gateway. */
    public static final class Request {
        public final String path;
        public final Map<String, List<String>> headers;
        public final String body;

        Request(String path, Map<String, List<String>> headers, String body) {
            this.path = path;
            this.headers = headers;
            this.body = body;
        }
    }

    private final String certStr;
    private final String terminalId;
    private final String accountNum;
    private final String x509Certificate;
    private final AtomicInteger nextTransNum = new AtomicInteger(1000);
    private final Map<String, Boolean> sessions = new ConcurrentHashMap<>();
    private final Map<Integer, Transaction> transactions = new ConcurrentHashMap<>();
    private HttpServer server;

    /** Credit left to the cardholder, in cents: an authorization above it is declined. */
    public volatile long availableCreditCents = 1_000_000;

    public final List<Request> requests = new CopyOnWriteArrayList<>();

    public ProPayGateway(String certStr, String terminalId, String accountNum, String x509Certificate) {
        this.certStr = certStr;
        this.terminalId = terminalId;
        this.accountNum = accountNum;
        this.x509Certificate = x509Certificate;
    }

    public ProPayGateway start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** Base URL of the JSON merchant API (ends with "/"). */
    public String jsonApiUrl() {
        return baseUrl() + "merchant.svc/json/";
    }

    /** Base URL of the XML API (ends with "/"). */
    public String xmlApiUrl() {
        return baseUrl();
    }

    private String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public Transaction transaction(int transNum) {
        return transactions.get(transNum);
    }

    public List<Transaction> transactions() {
        return new ArrayList<>(transactions.values());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String path = exchange.getRequestURI().getPath();
        requests.add(new Request(path, exchange.getRequestHeaders(), body));
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                reply(exchange, 405, "text/plain", "");
            } else if (path.endsWith("/propayapi.aspx")) {
                reply(exchange, 200, "application/xml", xmlApi(exchange, body));
            } else if (path.startsWith("/merchant.svc/json/")) {
                JsonObject request = JsonParser.parseString(body).getAsJsonObject();
                String method = path.substring("/merchant.svc/json/".length());
                reply(exchange, 200, "application/json", jsonApi(method, request).toString());
            } else {
                reply(exchange, 404, "text/plain", "");
            }
        } catch (Exception e) {
            reply(exchange, 400, "text/plain", String.valueOf(e.getMessage()));
        }
    }

    private static void reply(HttpExchange exchange, int code, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    //region XML API
    private String xmlApi(HttpExchange exchange, String body) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)));
        Element request = document.getDocumentElement();
        Element trans = (Element) request.getElementsByTagName("XMLTrans").item(0);
        String transType = text(trans, "transType");
        boolean merchant = certStr.equals(text(request, "certStr")) && terminalId.equals(text(request, "termid"))
                && accountNum.equals(text(trans, "accountNum"));
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?><XMLResponse>");
        if ("301".equals(transType)) {
            boolean certified = x509Certificate.equals(exchange.getRequestHeaders().getFirst("X509Certificate"));
            xml.append("<XMLTrans><transType>301</transType>");
            if (merchant && certified) {
                String token = UUID.randomUUID().toString();
                sessions.put(token, true);
                xml.append("<status>00</status><sessionToken>").append(token).append("</sessionToken>");
            } else {
                xml.append("<status>59</status>");
            }
            xml.append("</XMLTrans>");
        } else if ("34".equals(transType) && merchant) {
            String comment1 = text(trans, "Comment1");
            xml.append("<XMLTransactions>");
            for (Transaction t : transactions.values()) {
                if (comment1 == null || comment1.equals(t.comment1)) {
                    xml.append("<XMLTrans><transNum>").append(t.transNum).append("</transNum><amount>")
                            .append(BigDecimal.valueOf(t.amountCents, 2).toPlainString()).append("</amount><txnType>CCDebit</txnType><txnStatus>")
                            .append(t.status).append("</txnStatus></XMLTrans>");
                }
            }
            xml.append("</XMLTransactions>");
        } else {
            xml.append("<XMLTrans><transType>").append(transType).append("</transType><status>59</status></XMLTrans>");
        }
        return xml.append("</XMLResponse>").toString();
    }

    private static String text(Element parent, String tag) {
        NodeList nodes = parent.getElementsByTagName(tag);
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
    }
    //endregion

    //region JSON API
    private JsonObject jsonApi(String method, JsonObject request) {
        if (!request.has("SessionGuid") || request.get("SessionGuid").isJsonNull()
                || !sessions.containsKey(request.get("SessionGuid").getAsString())) {
            return result("101", "Invalid session", null);
        }
        switch (method) {
            case "AuthorizeEmv":
                return authorize("EMV", request, request.has("EmvPayload") && has(request.getAsJsonObject("EmvPayload"), "TlvData"));
            case "AuthorizeCardSwipe":
                return authorize("Swipe", request, request.has("SwipeCardData"));
            case "AuthorizeManualEntry":
                return authorize("Keyed", request, request.has("ManualCardData") && validManualCard(request.getAsJsonObject("ManualCardData")));
            case "CaptureAuthorizedTransaction":
                return capture(request);
            case "VoidOrRefund":
                return voidOrRefund(request);
            default:
                return result("100", "Unknown method " + method, null);
        }
    }

    private JsonObject authorize(String kind, JsonObject request, boolean cardDataPresent) {
        JsonObject cardData = request.getAsJsonObject("CardData");
        long cents = cents(cardData.get("Amount"));
        if (!cardDataPresent) {
            return result("48", "Invalid card data", null);
        }
        if (cents <= 0) {
            return result("25", "Invalid amount", null);
        }
        // Every card draws on this one shared credit balance, whereas the real gateway approves or
        // declines through each card's own issuer.
        boolean approved = cents <= availableCreditCents;
        int transNum = nextTransNum.getAndIncrement();
        String authCode = approved ? String.format("A%05d", transNum % 100000) : null;
        String comment1 = has(cardData, "Comment1") ? cardData.get("Comment1").getAsString() : null;
        transactions.put(transNum, new Transaction(transNum, kind, cents, comment1, authCode, approved ? "CCAuthorized" : "CCDeclined"));
        if (approved) {
            availableCreditCents -= cents;
        }
        JsonObject response = result(approved ? "00" : "58", approved ? "Success" : "Declined", transNum);
        response.addProperty("AuthorizationCode", authCode);
        if ("EMV".equals(kind)) {
            JsonObject emv = new JsonObject();
            // Authorisation Response Code (tag 8A): "00" approved, "05" declined
            emv.addProperty("EmvResponseCode", approved ? "8A023030" : "8A023035");
            emv.add("EmvIssuerAuthenticationData", JsonNull.INSTANCE);
            emv.add("EmvIssuerScriptTemplate1", JsonNull.INSTANCE);
            emv.add("EmvIssuerScriptTemplate2", JsonNull.INSTANCE);
            emv.add("TlvData", JsonNull.INSTANCE);
            response.add("EmvResponsePayload", emv);
        }
        return response;
    }

    private JsonObject capture(JsonObject request) {
        Transaction t = referenced(request);
        if (t == null) {
            return result("100", "Transaction not found", null);
        }
        if (!"CCAuthorized".equals(t.status)) {
            return result("100", "Transaction is " + t.status, t.transNum);
        }
        t.status = "CCDebit";
        return result("00", "Success", t.transNum);
    }

    private JsonObject voidOrRefund(JsonObject request) {
        Transaction t = referenced(request);
        if (t == null) {
            return result("100", "Transaction not found", null);
        }
        if ("CCAuthorized".equals(t.status)) {
            t.status = "CCDebitVoided";
        } else if ("CCDebit".equals(t.status)) {
            t.status = "CCRefunded";
        } else {
            return result("100", "Transaction is " + t.status, t.transNum);
        }
        availableCreditCents += t.amountCents;
        return result("00", "Success", t.transNum);
    }

    private Transaction referenced(JsonObject request) {
        if (!has(request, "AttemptNumber")) {
            return null;
        }
        try {
            return transactions.get(Integer.parseInt(request.get("AttemptNumber").getAsString()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static boolean validManualCard(JsonObject card) {
        return has(card, "CardNumber") && luhn(card.get("CardNumber").getAsString())
                && has(card, "ExpirationDate") && card.get("ExpirationDate").getAsString().matches("\\d{4}");
    }

    private static boolean luhn(String number) {
        if (!number.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) digit -= 9;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    private static boolean has(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull();
    }

    /** Amounts arrive as a count of cents, written as a number or a decimal string ("1234.00"). */
    private static long cents(JsonElement amount) {
        return new BigDecimal(amount.getAsString()).longValue();
    }

    private static JsonObject result(String code, String message, Integer transNum) {
        JsonObject response = new JsonObject();
        if (transNum != null) {
            response.addProperty("AttemptNumber", transNum);
        }
        JsonObject result = new JsonObject();
        result.addProperty("ResultCode", code);
        result.addProperty("ResultMessage", message);
        response.add("Result", result);
        return response;
    }
    //endregion
}
