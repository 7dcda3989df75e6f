// Stand-in for the app's own app-list server (appservice.example), which cannot be had here: a
// small HTTP server on loopback with the routes that the app calls. It serves the splash, exit and
// native lists of an app id from its data file apps.json, records the tokens it is sent, and
// serves the placeholder images beside that file.
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppListServer {
    private static final Pattern LIST = Pattern.compile(
            "/appserver/service/app_link/perfect_app_solution_(\\w+)/([^/]+)");

    /** Each token sent, as {app_id, device_token}. */
    public final List<String[]> tokens = new CopyOnWriteArrayList<>();
    /** The path of each request, in the order they came. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    private final JSONObject apps;
    private final HttpServer server;

    public AppListServer() throws IOException, JSONException {
        apps = new JSONObject(new String(resource("apps.json"), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/appserver/", this::handle);
        server.start();
    }

    /** The address of a path under the server's root, e.g. url("service/"). */
    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/appserver/" + path;
    }

    public void stop() {
        server.stop(0);
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = AppListServer.class.getResourceAsStream("/appserver/" + name)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        // The app's URLs join their parts with double slashes: they are read as one.
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        requests.add(path);
        try {
            Matcher list = LIST.matcher(path);
            if (path.startsWith("/appserver/images/")) {
                byte[] image = resource("images/" + path.substring("/appserver/images/".length()));
                send(exchange, image == null ? 404 : 200, "image/png", image == null ? new byte[0] : image);
            } else if (path.equals("/appserver/service/Gstore/perfect_app_solution")) {
                Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                boolean complete = !form.getOrDefault("app_id", "").isEmpty()
                        && !form.getOrDefault("device_token", "").isEmpty();
                if (complete) {
                    tokens.add(new String[]{form.get("app_id"), form.get("device_token")});
                }
                sendJson(exchange, new JSONObject().put("status", complete));
            } else if (list.matches()) {
                sendJson(exchange, list(list.group(2), list.group(1)));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (JSONException e) {
            send(exchange, 500, "text/plain", new byte[0]);
        }
    }

    private JSONObject list(String appId, String name) throws JSONException {
        JSONObject app = apps.optJSONObject(appId);
        JSONArray entries = app == null ? null : app.optJSONArray(name);
        if (entries == null) {
            return new JSONObject().put("status", false);
        }
        JSONArray data = new JSONArray();
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = new JSONObject(entries.getJSONObject(i).toString());
            entry.put("icon_link", url("images/" + entry.getString("icon_link")));
            data.put(entry);
        }
        return new JSONObject().put("status", true)
                .put("privacy_link", app.getString("privacy_link"))
                .put("ac_link", app.getString("ac_link"))
                .put("data", data);
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2) {
                form.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void sendJson(HttpExchange exchange, JSONObject reply) throws IOException {
        send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
