// Stand-in for the maker's web-mirroring relay (a socket.io server that can't be had): a small socket.io-compatible
// server (Engine.IO 4 over HTTP long-polling) on this machine, at the address of the mirror.relay.url setting.
package relay;

import android.util.Log;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A phone emits the event redirect {code, message} (message: the phone's mirror address); a TV's browser that then
 * asks for GET /<code> is redirected there (302), and gets 404 for a code that no phone sent. An empty code is
 * refused: it is not kept.
 */
public class MirrorRelay {
    private static final String TAG = "MirrorRelay";
    private static final int PING_INTERVAL = 25000;
    private static MirrorRelay running;

    private final HttpServer server;
    /** Engine.IO sessions: the packets waiting for the client's next poll. */
    private final Map<String, BlockingQueue<String>> sessions = new ConcurrentHashMap<>();
    /** Code to the phone's address. */
    private final Map<String, String> redirects = new ConcurrentHashMap<>();

    private MirrorRelay(String host, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "mirror-relay");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    /** Starts the relay at the mirror.relay.url setting's host and port, unless it runs already. */
    public static synchronized void start() {
        if (running != null) {
            return;
        }
        URI url = URI.create(System.getProperty("mirror.relay.url", "http://127.0.0.1:3000"));
        try {
            running = new MirrorRelay(url.getHost(), url.getPort());
        } catch (IOException e) {
            Log.e(TAG, "Cannot relay at " + url, e);
        }
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/socket.io")) {
            engineIo(exchange);
            return;
        }
        String address = redirects.get(URLDecoder.decode(path.substring(1), StandardCharsets.UTF_8));
        if (address == null) {
            send(exchange, 404, "text/plain", "No phone sent this code");
            return;
        }
        exchange.getResponseHeaders().set("Location", address);
        send(exchange, 302, "text/plain", "");
    }

    private void engineIo(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String sid = null;
        for (String pair : (query == null ? "" : query).split("&")) {
            if (pair.startsWith("sid=")) {
                sid = URLDecoder.decode(pair.substring(4), StandardCharsets.UTF_8);
            }
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (sid == null) {
            // Handshake: no upgrade is offered, so the client stays on long-polling.
            sid = UUID.randomUUID().toString();
            sessions.put(sid, new LinkedBlockingQueue<>());
            send(exchange, 200, "text/plain", "0" + new JSONObjectText()
                    .put("sid", sid).put("upgrades", new JSONArray()).put("pingInterval", PING_INTERVAL)
                    .put("pingTimeout", 20000).put("maxPayload", 1000000));
            return;
        }
        BlockingQueue<String> outgoing = sessions.get(sid);
        if (outgoing == null) {
            send(exchange, 400, "application/json", "{\"code\":1,\"message\":\"Session ID unknown\"}");
            return;
        }
        if (exchange.getRequestMethod().equals("POST")) {
            for (String packet : body.split("\u001e")) {
                receive(sid, packet, outgoing);
            }
            send(exchange, 200, "text/html", "ok");
            return;
        }
        // A poll waits for packets; with none, the server's ping answers it.
        String first;
        try {
            first = outgoing.poll(PING_INTERVAL, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return;
        }
        StringBuilder payload = new StringBuilder(first == null ? "2" : first);
        for (String next; (next = outgoing.poll()) != null; ) {
            payload.append('\u001e').append(next);
        }
        send(exchange, 200, "text/plain", payload.toString());
    }

    /** One Engine.IO packet from the client: 4 is a message (a socket.io packet), 1 a close, 3 a pong. */
    private void receive(String sid, String packet, BlockingQueue<String> outgoing) {
        if (packet.equals("1")) {
            sessions.remove(sid);
        } else if (packet.startsWith("40")) {
            outgoing.add("40" + new JSONObjectText().put("sid", sid));
        } else if (packet.startsWith("42")) {
            try {
                JSONArray event = new JSONArray(packet.substring(2));
                if (event.getString(0).equals("redirect")) {
                    JSONObject data = event.getJSONObject(1);
                    String code = data.optString("code").trim();
                    if (code.isEmpty()) {
                        Log.w(TAG, "Refused a redirect without a code");
                    } else {
                        redirects.put(code, data.getString("message"));
                    }
                }
            } catch (JSONException e) {
                Log.w(TAG, "Bad event " + packet, e);
            }
        }
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A JSONObject whose put chains without checked exceptions. */
    private static class JSONObjectText {
        private final JSONObject object = new JSONObject();

        JSONObjectText put(String key, Object value) {
            try {
                object.put(key, value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            return this;
        }

        @Override
        public String toString() {
            return object.toString();
        }
    }
}
