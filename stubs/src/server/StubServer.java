// Stand-in for the service's servers (advertising, own store, transfer, tracking links): one small
// HTTP server on 127.0.0.1 for the example and the tests, keeping what it received.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StubServer implements AutoCloseable {
    /** Campaign JSON objects that the advertising request answers with. */
    public final List<String> campaigns = Collections.synchronizedList(new ArrayList<>());
    /** Product id to product JSON object, for the own store's products request. */
    public final Map<String, String> products = Collections.synchronizedMap(new LinkedHashMap<>());
    public volatile String windowTitle = "Store";

    private final HttpServer http;
    private final List<Exchange> received = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Map.Entry<Integer, String>> overrides = Collections.synchronizedMap(new LinkedHashMap<>());

    private StubServer(HttpServer http) {
        this.http = http;
        http.createContext("/", this::handle);
        http.start();
    }

    public static StubServer start() throws IOException {
        return new StubServer(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0));
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Answers status and body for paths starting with the prefix; status 0 removes it. */
    public void override(String pathPrefix, int status, String body) {
        if (status == 0) {
            overrides.remove(pathPrefix);
        } else {
            overrides.put(pathPrefix, new AbstractMap.SimpleEntry<>(status, body));
        }
    }

    public List<Exchange> received() {
        return received("");
    }

    public List<Exchange> received(String pathPrefix) {
        List<Exchange> result = new ArrayList<>();
        synchronized (received) {
            for (Exchange exchange : received) {
                if (exchange.path.startsWith(pathPrefix)) {
                    result.add(exchange);
                }
            }
        }
        return result;
    }

    @Override
    public void close() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        received.add(new Exchange(exchange.getRequestMethod(), path, query, body));
        int status = 200;
        String answer = "";
        Map.Entry<Integer, String> override = null;
        synchronized (overrides) {
            for (Map.Entry<String, Map.Entry<Integer, String>> entry : overrides.entrySet()) {
                if (path.startsWith(entry.getKey())) {
                    override = entry.getValue();
                }
            }
        }
        if (override != null) {
            status = override.getKey();
            answer = override.getValue() == null ? "" : override.getValue();
        } else if (path.startsWith("/advertising")) {
            synchronized (campaigns) {
                answer = "{\"campaigns\":[" + String.join(",", campaigns) + "]}";
            }
        } else if (path.startsWith("/mygames/") && path.endsWith("/products")) {
            List<String> asked = new ArrayList<>();
            for (String pair : body.split("&")) {
                String[] parts = pair.split("=", 2);
                if (parts.length == 2 && URLDecoder.decode(parts[0], "UTF-8").equals("productIds[]")) {
                    String product = products.get(URLDecoder.decode(parts[1], "UTF-8"));
                    if (product != null) {
                        asked.add(product);
                    }
                }
            }
            answer = "{\"response\":{\"windowTitle\":\"" + windowTitle + "\",\"products\":[" + String.join(",", asked) + "]}}";
        } else if (path.startsWith("/mygames/") && path.endsWith("/payment")) {
            answer = "<html><body><button onclick='pay(true)'>Pay</button><button onclick='pay(false)'>Cancel</button>"
                    + "<script>function pay(ok){mygamesBilling.onResult(JSON.stringify(ok"
                    + "?{status:'successfulPurchase',orderId:'order-'+Date.now()}"
                    + ":{status:'failedPurchase',detail:'Cancelled by user'}));}</script></body></html>";
        } else if (path.startsWith("/transfer")) {
            answer = "{\"status\":\"ok\"}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** One request the server received. */
    public static final class Exchange {
        public final String method;
        public final String path;
        public final String query;
        public final String body;

        Exchange(String method, String path, String query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query) + (body.isEmpty() ? "" : " " + body);
        }
    }
}
