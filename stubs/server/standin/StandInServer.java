// Stand-in for the app's server: answers the app's own paths on this machine, from its data files
// and its state. Each module's routes are added by the issue that brings the module.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StandInServer {
    /** One path's answer, from the request's query and form params and its body. */
    public interface Route {
        byte[] answer(Map<String, String> params, byte[] body) throws Exception;
    }

    private static StandInServer sInstance;

    private final HttpServer mHttp;
    private final Map<String, Route> mRoutes = new ConcurrentHashMap<>();

    private StandInServer() throws IOException {
        mHttp = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mHttp.setExecutor(Executors.newCachedThreadPool());
        mHttp.createContext("/", this::handle);
        mHttp.start();
    }

    /** The one server of this process, started on first use. */
    public static synchronized StandInServer get() {
        if (sInstance == null) {
            try {
                sInstance = new StandInServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return sInstance;
    }

    /** The base address, ending in '/', that TbConfig.SERVER_ADDRESS is pointed at. */
    public String address() {
        return "http://127.0.0.1:" + mHttp.getAddress().getPort() + "/";
    }

    public void route(String path, Route route) {
        mRoutes.put(path, route);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body = readAll(exchange.getRequestBody());
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        Route route = mRoutes.get(path);
        int status = 200;
        byte[] answer;
        if (route == null) {
            status = 404;
            answer = ("no such path: " + path).getBytes(StandardCharsets.UTF_8);
        } else {
            try {
                answer = route.answer(params, body);
            } catch (Exception e) {
                status = 500;
                answer = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
