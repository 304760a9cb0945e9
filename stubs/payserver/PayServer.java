/*
 * Stand-in for the pay server: a billing service is not rebuilt (see README, "Stand-ins"). It
 * serves the address that assets/xsdk_config.properties names (SERVER_URL) on this machine:
 *   POST /order/new    type, price, flag -> {"orderId", "payInfo"}: for WEIXIN and ALIPAY the
 *                      address of the order's pay page here, for UNION a transaction number
 *   POST /order/query  orderId -> {"orderId", "state"}: 0 unpaid, 1 paid; an unknown order: 404
 *   POST /coin/pay     price, leftCoin -> {"state"}: 0 refused, 1 paid
 *   GET  /pay/ORDER    the order's pay page
 * Orders stay unpaid and coin pay is refused until a test's own call setPaid(true).
 */
package payserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class PayServer {
    private final HttpServer server;
    private final String baseUrl;
    private final AtomicInteger orderCount = new AtomicInteger();
    private final Set<String> orders = ConcurrentHashMap.newKeySet();
    private volatile boolean paid;

    public static PayServer start(String serverUrl) throws IOException {
        return new PayServer(URI.create(serverUrl));
    }

    private PayServer(URI address) throws IOException {
        baseUrl = address.toString();
        server = HttpServer.create(new InetSocketAddress(address.getHost(), address.getPort()), 0);
        server.createContext("/order/new", exchange -> {
            Map<String, String> form = readForm(exchange);
            int number = orderCount.incrementAndGet();
            String orderId = "XO" + number;
            orders.add(orderId);
            String payInfo = "UNION".equals(form.get("type"))
                    ? String.format("%d%04d", System.currentTimeMillis(), number)
                    : baseUrl + "/pay/" + orderId;
            reply(exchange, 200, "{\"orderId\":\"" + orderId + "\",\"payInfo\":\"" + payInfo + "\"}");
        });
        server.createContext("/order/query", exchange -> {
            String orderId = readForm(exchange).get("orderId");
            if (orders.contains(orderId)) {
                reply(exchange, 200, "{\"orderId\":\"" + orderId + "\",\"state\":" + (paid ? 1 : 0) + "}");
            } else {
                reply(exchange, 404, "{\"error\":\"no such order\"}");
            }
        });
        server.createContext("/coin/pay", exchange -> {
            readForm(exchange);
            reply(exchange, 200, "{\"state\":" + (paid ? 1 : 0) + "}");
        });
        server.createContext("/pay/", exchange -> {
            String orderId = exchange.getRequestURI().getPath().substring("/pay/".length());
            reply(exchange, orders.contains(orderId) ? 200 : 404,
                    "<html><body>Order " + orderId + ": " + (paid ? "paid" : "unpaid") + "</body></html>");
        });
        server.start();
    }

    /** Only a test's own call makes the server answer paid. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : body.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void reply(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes("UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
