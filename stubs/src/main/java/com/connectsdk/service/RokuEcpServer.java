// Stand-in for ConnectSDK (not served): the Roku side of a stand-in TV, answering Roku ECP at port 8060 of its address.
package com.connectsdk.service;

import android.util.Log;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers POST keypress/<key> (logged), GET query/apps (the installed channels as XML), GET query/icon/<id>
 * (200 when installed, else 404), POST launch/<id>[?query] (200 when installed, else 404; logged) and
 * POST install/<id> (the channel store installs the channel). No channel is installed at first.
 */
public class RokuEcpServer {
    private static final Map<String, RokuEcpServer> running = new LinkedHashMap<>();

    private final HttpServer server;
    private final List<String> keys = new ArrayList<>();
    private final List<String> launches = new ArrayList<>();
    /** Installed channels, id to name. */
    private final Map<String, String> channels = new LinkedHashMap<>();

    private RokuEcpServer(String address) throws IOException {
        server = HttpServer.create(new InetSocketAddress(address, 8060), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server of the TV at this address (a running one is stopped first). */
    public static synchronized void start(String address) {
        stop(address);
        try {
            running.put(address, new RokuEcpServer(address));
        } catch (IOException e) {
            Log.e("RokuEcpServer", "Cannot answer Roku ECP at " + address + ":8060", e);
        }
    }

    public static synchronized void stop(String address) {
        RokuEcpServer old = running.remove(address);
        if (old != null) {
            old.server.stop(0);
        }
    }

    /** The server of the TV at this address, or null. */
    public static synchronized RokuEcpServer at(String address) {
        return running.get(address);
    }

    /** Keys pressed, in order (ECP names such as Home, Select, Lit_a). */
    public synchronized List<String> keysPressed() {
        return new ArrayList<>(keys);
    }

    /** Launches, in order, as "<id>" or "<id>?<query>". */
    public synchronized List<String> launches() {
        return new ArrayList<>(launches);
    }

    /** Installed channel ids. */
    public synchronized List<String> installedChannels() {
        return new ArrayList<>(channels.keySet());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        String query = exchange.getRequestURI().getRawQuery();
        exchange.getRequestBody().readAllBytes();
        int status = 404;
        String contentType = "text/plain";
        byte[] body = new byte[0];
        synchronized (this) {
            if (path.startsWith("/keypress/") && method.equals("POST")) {
                keys.add(decode(path.substring("/keypress/".length())));
                status = 200;
            } else if (path.equals("/query/apps") && method.equals("GET")) {
                StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<apps>\n");
                for (Map.Entry<String, String> channel : channels.entrySet()) {
                    xml.append("\t<app id=\"").append(escape(channel.getKey())).append("\" type=\"appl\" version=\"1.0.0\">")
                            .append(escape(channel.getValue())).append("</app>\n");
                }
                xml.append("</apps>\n");
                status = 200;
                contentType = "text/xml; charset=utf-8";
                body = xml.toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/query/icon/") && method.equals("GET")) {
                if (channels.containsKey(decode(path.substring("/query/icon/".length())))) {
                    status = 200;
                    contentType = "image/png";
                }
            } else if (path.startsWith("/launch/") && method.equals("POST")) {
                String id = decode(path.substring("/launch/".length()));
                if (channels.containsKey(id)) {
                    launches.add(query == null ? id : id + "?" + query);
                    status = 200;
                }
            } else if (path.startsWith("/install/") && method.equals("POST")) {
                String id = decode(path.substring("/install/".length()));
                channels.putIfAbsent(id, id);
                status = 200;
            }
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
