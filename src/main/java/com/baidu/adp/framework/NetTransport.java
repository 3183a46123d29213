/*
 * Runs on pool threads started by MessageManager.sendMessage and does the blocking network work,
 * one request per send call. send picks the route; sendBySocket or sendByHttp builds the reply
 * object by reflection, fills it or marks it failed, and runs the reply's background hooks around
 * deliver. sPending is the state shared with the bus: add marks a request as awaiting its reply,
 * cancel drops those of a page tag, and deliver posts a reply only if take still finds its
 * request, so each request is delivered at most once and never after a cancel.
 */
package com.baidu.adp.framework;

import com.baidu.adp.BdUniqueId;
import com.baidu.adp.framework.message.HttpMessage;
import com.baidu.adp.framework.message.HttpResponsedMessage;
import com.baidu.adp.framework.message.Message;
import com.baidu.adp.framework.message.NetMessage;
import com.baidu.adp.framework.message.ResponsedMessage;
import com.baidu.adp.framework.message.SocketMessage;
import com.baidu.adp.framework.message.SocketResponsedMessage;
import com.baidu.adp.framework.task.HttpMessageTask;
import com.baidu.adp.framework.task.MessageTask;
import com.baidu.adp.framework.task.SocketMessageTask;
import com.baidu.tbadk.TbConfig;
import com.baidu.tbadk.core.TbadkCoreApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Carries requests to the server off the main thread: a NetMessage by the long connection when it
 * is up and its socket command has a task, else by HTTP; an HttpMessage by HTTP. The reply class
 * of the task decodes the answer here, then the reply goes to its listeners on the main thread.
 */
final class NetTransport {
    static final int ERROR_NETWORK = -1;
    /** The requests whose replies are still to be delivered. */
    private static final Set<Message<?>> sPending = Collections.newSetFromMap(new IdentityHashMap<Message<?>, Boolean>());

    private NetTransport() {
    }

    static synchronized void add(Message<?> message) {
        sPending.add(message);
    }

    static synchronized void cancel(BdUniqueId tag) {
        Iterator<Message<?>> it = sPending.iterator();
        while (it.hasNext()) {
            // Tags are identity tokens, so they compare by reference.
            if (it.next().getTag() == tag) {
                it.remove();
            }
        }
    }

    private static synchronized boolean take(Message<?> message) {
        // This removal decides delivery: true once per added request, false after a cancel or an
        // earlier take.
        return sPending.remove(message);
    }

    static void send(Message<?> message) {
        MessageManager manager = MessageManager.getInstance();
        if (message instanceof NetMessage) {
            NetMessage net = (NetMessage) message;
            MessageTask socketTask = manager.findTask(net.getSocketCmd());
            // The socket route needs both a SocketMessageTask for the socket command and a live
            // connection; isUp may connect and sign in here, blocking this worker.
            if (socketTask instanceof SocketMessageTask && LongConnection.getInstance().isUp()) {
                sendBySocket(net, (SocketMessageTask) socketTask);
                return;
            }
            // Fallback: the NetMessage is wrapped in an HttpMessage under its HTTP command,
            // keeping its tag and pointing its extra back to it, so the pending lookup still finds
            // the object that was added.
            HttpMessage http = new HttpMessage(net.getHttpCmd());
            http.setTag(net.getTag());
            http.setExtra(net);
            // A non-null body makes post send these bytes as they are instead of building a form;
            // true asks for the common params.
            http.setBody(net.encodeToBytes(true));
            message = http;
        }
        // For a wrapped NetMessage this looks up its HTTP command, which is the NetMessage's own
        // cmd.
        MessageTask task = manager.findTask(message.getCmd());
        if (task instanceof HttpMessageTask) {
            sendByHttp((HttpMessage) message, (HttpMessageTask) task);
        } else {
            // No HTTP task: nothing is sent and no reply is delivered; the request only leaves the
            // pending set.
            take(message.getExtra() instanceof NetMessage ? (Message<?>) message.getExtra() : message);
        }
    }

    private static void sendBySocket(NetMessage net, SocketMessageTask task) {
        // The socket body is encoded without the common params.
        SocketMessage frame = new SocketMessage(net.getSocketCmd(), net.encodeToBytes(false));
        frame.setTag(net.getTag());
        frame.setExtra(net);
        // The reply is built before sending, so a failure can still be reported through it.
        SocketResponsedMessage response = newResponse(task.getResponsedClass(), task.getCmd());
        response.setOrginalMessage(frame);
        byte[] body = null;
        try {
            body = LongConnection.getInstance().send(task.getCmd(), frame.getData());
            // A decode exception is handled the same way as a network failure.
            response.decodeInBackGround(task.getCmd(), body);
        } catch (Exception e) {
            // Any exception becomes error ERROR_NETWORK with the app's network error text; body
            // stays null when the send itself failed.
            fail(response, e);
        }
        // The hooks run on this worker on success and failure alike; the after hook runs once the
        // reply is posted, which can be before or while listeners run on the main thread.
        response.beforeDispatchInBackGround(task.getCmd(), body);
        deliver(response, frame);
        response.afterDispatchInBackGround(task.getCmd(), body);
    }

    private static void sendByHttp(HttpMessage message, HttpMessageTask task) {
        HttpResponsedMessage response = newResponse(task.getResponsedClass(), message.getCmd());
        response.setOrginalMessage(message);
        byte[] body = null;
        try {
            body = post(task, message);
            // Raw bytes are stored before decoding, so listeners can read them even when decode
            // throws.
            response.setData(body);
            response.decodeInBackGround(message.getCmd(), body);
        } catch (Exception e) {
            fail(response, e);
        }
        response.beforeDispatchInBackGround(message.getCmd(), body);
        deliver(response, message);
        response.afterDispatchInBackGround(message.getCmd(), body);
    }

    private static void deliver(ResponsedMessage<?> response, Message<?> request) {
        // The NetMessage is the key on both routes, as it was the object added to the pending set;
        // an HttpMessage sent directly is its own key.
        if (take(request.getExtra() instanceof NetMessage ? (Message<?>) request.getExtra() : request)) {
            MessageManager.getInstance().dispatchResponsedMessageToUI(response);
        }
    }

    private static void fail(ResponsedMessage<?> response, Exception e) {
        // A nonzero code, so hasError is true for listeners.
        response.setError(ERROR_NETWORK);
        response.setErrorString(TbadkCoreApplication.getInst().getString(com.baidu.tieba.R.string.neterror));
    }

    private static byte[] post(HttpMessageTask task, HttpMessage message) throws IOException {
        // A task URL beginning with http is used as is; any other is appended to
        // TbConfig.SERVER_ADDRESS.
        String url = task.getUrl().startsWith("http") ? task.getUrl() : TbConfig.SERVER_ADDRESS + task.getUrl();
        byte[] body = message.getBody();
        String contentType = "application/octet-stream";
        // Only requests without a body are form-encoded; a body from the NetMessage path is sent
        // raw as octet-stream.
        if (body == null) {
            StringBuilder form = new StringBuilder();
            String bduss = TbadkCoreApplication.getCurrentBduss();
            if (bduss != null) {
                // BDUSS is added as a param on the message itself when signed in.
                message.addParam("BDUSS", bduss);
            }
            for (Map.Entry<String, Object> param : message.getData()) {
                // Params go in insertion order, key and value URL-encoded in UTF-8, the value
                // through String.valueOf; for example a=1 and b=x y give a=1&b=x+y.
                form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            }
            if (task.getMethod() == HttpMessageTask.HTTP_METHOD.GET) {
                // GET puts the form on the URL after ? or, when the URL already has a query, after
                // &; the body is emptied.
                url += (url.contains("?") ? "&" : "?") + form;
                body = new byte[0];
            } else {
                body = form.toString().getBytes("UTF-8");
                contentType = "application/x-www-form-urlencoded";
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(15000);
            // Only POST writes the body.
            if (task.getMethod() == HttpMessageTask.HTTP_METHOD.POST) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            // Any status but 200 becomes an IOException, which sendByHttp turns into a network
            // error.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // Copies the reply in 8 KB chunks until the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            }
        } finally {
            // Disconnect runs on every path, including exceptions.
            connection.disconnect();
        }
    }

    /** Makes the reply object: a constructor taking the command, else the no-argument one. */
    private static <R extends ResponsedMessage<?>> R newResponse(Class<R> responseClass, int cmd) {
        try {
            try {
                // getConstructor sees only public constructors, so the reply class needs a public
                // one taking int or taking nothing.
                return responseClass.getConstructor(int.class).newInstance(cmd);
            } catch (NoSuchMethodException e) {
                return responseClass.getConstructor().newInstance();
            }
        } catch (ReflectiveOperationException e) {
            // Rethrown unchecked because no reply object exists to carry an error.
            throw new IllegalStateException("cannot create " + responseClass, e);
        }
    }
}
