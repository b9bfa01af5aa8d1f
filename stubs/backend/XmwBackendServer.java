/*
 * Stand-in for the SDK's backend server, which cannot be had here: a small HTTP server on
 * loopback that answers what XmwMatrix_all asks, from the request. start() points the app's
 * server setting (the system property xmw.host) at it.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public class XmwBackendServer {
    private static XmwBackendServer instance;

    /** What /versions/latest serves: the newest game and SDK versions, whether the update is forced. */
    public volatile int gameVersion = 1, sdkVersion = 1, force = 0;
    public volatile String description = "修复已知问题";
    /** The update package that /download/update.apk serves. */
    public volatile byte[] apk = new byte[0];
    /** /versions: 1 for the simple SDK, 0 for the full one. */
    public volatile int simple = 0;
    /** /clients/announcement: the announcement page's URL; null leaves the key out. */
    public volatile String announcement;

    private final HttpServer server;
    private final String host;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    /** Starts the server once and points xmw.host at it. */
    public static synchronized XmwBackendServer start() throws IOException {
        if (instance == null) {
            instance = new XmwBackendServer();
        }
        System.setProperty("xmw.host", instance.host);
        return instance;
    }

    private XmwBackendServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        host = "http://127.0.0.1:" + server.getAddress().getPort();
        announcement = host + "/notice";
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "XmwBackendServer");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
        server.start();
    }

    public String host() {
        return host;
    }

    /** Every request answered, as "METHOD path params -> status body". */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<String>(requests);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = "GET".equals(ex.getRequestMethod()) ? ex.getRequestURI().getRawQuery() : new String(ex.getRequestBody().readAllBytes(), "UTF-8");
        Map<String, String> p = parse(query);
        if (path.equals("/download/update.apk")) {
            byte[] body = apk;
            log(ex, path, p, 200, body.length + " bytes");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
            return;
        }
        int status = 200;
        String body;
        try {
            switch (path) {
                case "/config":
                    body = needs(p, "client_id") ? "{\"real_name_auth\":\"0\",\"force_real_name_auth\":\"0\","
                            + "\"weixin\":{\"payment\":\"weixin_new\"},\"buoy\":\"1\",\"changeuser\":\"1\",\"deny_xmbpay\":\"0\"}" : null;
                    break;
                case "/devices/active":
                    body = needs(p, "client_id") ? "{\"status\":\"success\"}" : null;
                    break;
                case "/tftj":
                    body = "{\"status\":\"success\"}";
                    break;
                case "/versions":
                    body = needs(p, "client_id") ? new JSONObject().put("simple", simple).put("one_key", 0).put("deny_xmbpay", 0)
                            .put("thumbnail", host + "/static/exit_banner.jpg").put("url", host + "/download/update.apk").toString() : null;
                    break;
                case "/versions/latest":
                    body = needs(p, "client_id") ? new JSONObject().put("gameversion", String.valueOf(gameVersion))
                            .put("sdkversion", String.valueOf(sdkVersion)).put("force", force).put("description", description)
                            .put("url", host + "/download/update.apk").toString() : null;
                    break;
                case "/clients/announcement":
                    body = needs(p, "client_id") ? new JSONObject().putOpt("url", announcement).toString() : null;
                    break;
                case "/notice":
                    body = "<html><body>公告</body></html>";
                    break;
                case "/oauth2/authorize":
                case "/rsdk/authorize":
                    body = authorize(p);
                    if (body.contains("error")) {
                        status = 400;
                    }
                    break;
                case "/games/login_role":
                    body = status(needs(p, "client_id") && needs(p, "account") && needs(p, "accountid") && needs(p, "serverid"),
                            "client_id, account, accountid and serverid are required");
                    break;
                case "/games/upgrade":
                    body = status(needs(p, "client_id") && needs(p, "account") && needs(p, "rolelv"),
                            "client_id, account and rolelv are required");
                    break;
                default:
                    status = 404;
                    body = "{\"error\":\"not_found\"}";
            }
        } catch (JSONException e) {
            body = null;
        }
        if (body == null) {
            status = 400;
            body = "{\"error\":\"invalid_request\",\"error_description\":\"missing client_id\"}";
        }
        log(ex, path, p, status, body);
        byte[] bytes = body.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", path.equals("/notice") ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The channel's uid and token in "data" buy an authorization code for the account "gp_" + uid. */
    private String authorize(Map<String, String> p) throws JSONException {
        JSONObject data;
        try {
            data = new JSONObject(p.containsKey("data") ? p.get("data") : "");
        } catch (JSONException e) {
            data = new JSONObject();
        }
        String uid = data.optString("uid"), token = data.optString("token");
        if (uid.isEmpty() || token.isEmpty() || "null".equals(uid) || "null".equals(token)) {
            return "{\"error\":\"invalid_grant\",\"error_description\":\"uid and token are required\"}";
        }
        return new JSONObject().put("authorization_code", UUID.randomUUID().toString().replace("-", ""))
                .put("account", "gp_" + uid).toString();
    }

    private static String status(boolean ok, String message) throws JSONException {
        return ok ? "{\"status\":\"success\"}" : new JSONObject().put("status", "fail").put("message", message).toString();
    }

    private static boolean needs(Map<String, String> p, String key) {
        String v = p.get(key);
        return v != null && !v.isEmpty() && !"null".equals(v);
    }

    private void log(HttpExchange ex, String path, Map<String, String> p, int status, String body) {
        String line = ex.getRequestMethod() + " " + path + " " + p + " -> " + status + " " + body;
        requests.add(line);
        System.out.println("[backend] " + line);
    }

    private static Map<String, String> parse(String query) throws IOException {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int i = pair.indexOf('=');
                map.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                        i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return map;
    }
}
