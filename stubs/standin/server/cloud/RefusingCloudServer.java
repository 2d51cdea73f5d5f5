// Stand-in for the payments SDK's cloud POS and log servers (behind CloudAPI): it refuses every request.
package standin.server.cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Answers every request with 503 Service Unavailable: the SDK runs without its cloud (no support
 * key, no remote logs, no cloud transactions). The paths asked for are recorded.
 */
public class RefusingCloudServer {
    private HttpServer server;

    public final List<String> requests = new CopyOnWriteArrayList<>();

    public RefusingCloudServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::refuse);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** Base URL (ends with "/"). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void refuse(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
        exchange.sendResponseHeaders(503, -1);
        exchange.close();
    }
}
