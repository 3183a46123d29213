// Stand-in for the app's server: answers the app's own paths on this machine, from its data files
// and its state. Each module's routes are a class of their own, which adds them here.
package standin;

import com.squareup.wire.Message;
import com.squareup.wire.Wire;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StandInServer {
    /** One path's answer, computed from the request. */
    public interface Route {
        byte[] answer(Request request) throws Exception;
    }

    /** A request: query and form params, the body, and the account of a sign-in frame or BDUSS. */
    public static class Request {
        public final Map<String, String> params;
        public final byte[] body;
        private final String mBduss;

        Request(Map<String, String> params, byte[] body, String bduss) {
            this.params = params;
            this.body = body;
            mBduss = bduss;
        }

        /** The account id: from the request's common params when given, else the session's. */
        public String account(tbclient.CommonReq common) {
            String bduss = common != null && common.BDUSS != null ? common.BDUSS : mBduss;
            return bduss != null && bduss.startsWith("bduss-") ? bduss.substring(6) : null;
        }
    }

    private static StandInServer sInstance;

    private final HttpServer mHttp;
    private final ServerSocket mSocket;
    private final Map<String, Route> mRoutes = new ConcurrentHashMap<>();
    private final Map<Integer, Route> mSocketRoutes = new ConcurrentHashMap<>();

    private StandInServer() throws Exception {
        mHttp = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mHttp.setExecutor(Executors.newCachedThreadPool());
        mHttp.createContext("/", this::handle);
        mHttp.start();
        mSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(this::acceptConnections, "stand-in socket");
        accept.setDaemon(true);
        accept.start();
        new MangaRoutes(this);
        new GameRoutes(this);
        new MemberRoutes(this);
        new ThemeRoutes(this);
        new ForumRoutes(this);
        new EmotionRoutes(this);
        new GiftRoutes(this);
        new TbeanRoutes(this);
        new PaymentRoutes(this);
        new FaceMakeRoutes(this);
    }

    /** The one server of this process, started on first use. */
    public static synchronized StandInServer get() {
        if (sInstance == null) {
            try {
                sInstance = new StandInServer();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return sInstance;
    }

    /** The base address, ending in '/', that TbConfig.SERVER_ADDRESS is pointed at. */
    public String address() {
        return "http://127.0.0.1:" + mHttp.getAddress().getPort() + "/";
    }

    /** host:port of the long connection. */
    public String socketAddress() {
        return "127.0.0.1:" + mSocket.getLocalPort();
    }

    public void route(String path, Route route) {
        mRoutes.put(path, route);
    }

    /** A path that is also answered on the long connection, under its socket command. */
    public void route(String path, int socketCmd, Route route) {
        mRoutes.put(path, route);
        mSocketRoutes.put(socketCmd, route);
    }

    private void acceptConnections() {
        while (true) {
            try {
                Socket connection = mSocket.accept();
                Thread reader = new Thread(() -> serve(connection), "stand-in connection");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Frames [int cmd][int length][bytes]; the first (cmd 1001) carries the account's BDUSS. */
    private void serve(Socket connection) {
        String bduss = null;
        try (Socket socket = connection) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            while (true) {
                int cmd = in.readInt();
                byte[] body = new byte[in.readInt()];
                in.readFully(body);
                byte[] answer = new byte[0];
                if (cmd == 1001) {
                    bduss = body.length == 0 ? null : new String(body, StandardCharsets.UTF_8);
                } else if (mSocketRoutes.containsKey(cmd)) {
                    try {
                        answer = mSocketRoutes.get(cmd).answer(new Request(new HashMap<>(), body, bduss));
                    } catch (Exception e) {
                        answer = new byte[0];
                    }
                }
                out.writeInt(cmd);
                out.writeInt(answer.length);
                out.write(answer);
                out.flush();
            }
        } catch (IOException e) {
            // the app closed the connection
        }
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
        if (path.startsWith("img/") && StandInServer.class.getResource("/data/" + path) != null) {
            answer = bytes("data/" + path);
        } else if (route == null) {
            status = 404;
            answer = ("no such path: " + path).getBytes(StandardCharsets.UTF_8);
        } else {
            try {
                answer = route.answer(new Request(params, body, params.get("BDUSS")));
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

    /** A data file of the stand-in, from the class path. */
    static byte[] bytes(String name) throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("/" + name)) {
            return readAll(in);
        }
    }

    static String text(String name) {
        try {
            return new String(bytes(name), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(name, e);
        }
    }

    static <M extends Message> M parse(byte[] body, Class<M> type) throws IOException {
        return new Wire().parseFrom(body, type);
    }

    static tbclient.Error error(int errorno, String usermsg) {
        tbclient.Error.Builder error = new tbclient.Error.Builder();
        error.errorno = errorno;
        error.usermsg = usermsg;
        return error.build(false);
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
