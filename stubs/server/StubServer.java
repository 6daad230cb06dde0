// Stand-in for the app's backend (it can't be had here): a small HTTP server on 127.0.0.1 that
// reads the app's requests (the "params" field, encoded by network.Code) and answers from state it
// keeps in memory, in the envelope the app's listeners read ("result" "1" and "data", or "msg").
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import network.Code;

public class StubServer {

    /** The setting that network.YetuUrl reads BASE_URL from. */
    public static final String BASE_URL_PROPERTY = "yetu.base_url";

    /** One endpoint: computes the reply from the request and the server's state. */
    public interface Handler {
        JSONObject handle(Request request) throws Exception;
    }

    /** A request as the app sends it: the decoded params, the plain form fields and the files. */
    public static class Request {
        public final String path;
        public final JSONObject params;
        public final Map<String, String> fields;
        public final Map<String, File> files;

        Request(String path, JSONObject params, Map<String, String> fields, Map<String, File> files) {
            this.path = path;
            this.params = params;
            this.fields = fields;
            this.files = files;
        }

        /** A param or plain field as text; "" when absent. */
        public String get(String key) {
            if (params.has(key) && !params.isNull(key)) {
                return params.optString(key);
            }
            String field = fields.get(key);
            return field == null ? "" : field;
        }

        public int getInt(String key, int fallback) {
            try {
                return Integer.parseInt(get(key).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    private static StubServer instance;

    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    private final File uploadDir;
    public final State state;

    private StubServer() throws IOException {
        uploadDir = Files.createTempDirectory("stub-server").toFile();
        state = new State();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        Api.register(this);
        http.start();
    }

    /** Starts the server once per class loader and points the app at it; returns it. */
    public static synchronized StubServer start() {
        if (instance == null) {
            try {
                instance = new StubServer();
            } catch (IOException e) {
                throw new IllegalStateException("stub server did not start", e);
            }
        }
        System.setProperty(BASE_URL_PROPERTY, instance.baseUrl());
        return instance;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Keeps an uploaded file under the served folder "files/" and returns its absolute URL. */
    public String keep(File file, String name) throws IOException {
        File kept = new File(uploadDir, System.nanoTime() + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_"));
        Files.copy(file.toPath(), kept.toPath());
        return baseUrl() + "files/" + kept.getName();
    }

    public static JSONObject ok(Object data) throws JSONException {
        JSONObject reply = new JSONObject();
        reply.put("result", "1");
        reply.put("msg", "");
        reply.put("data", data == null ? new JSONObject() : data);
        return reply;
    }

    public static JSONObject fail(String code, String msg) throws JSONException {
        JSONObject reply = new JSONObject();
        reply.put("result", code);
        reply.put("msg", msg);
        reply.put("errorMsg", msg);
        return reply;
    }

    private void serve(HttpExchange exchange) throws IOException {
        JSONObject reply;
        String path = exchange.getRequestURI().getPath().replaceFirst("^/", "");
        try {
            if (path.startsWith("files/")) {
                sendFile(exchange, new File(uploadDir, path.substring("files/".length())));
                return;
            }
            Map<String, String> fields = new HashMap<>();
            Map<String, File> files = new HashMap<>();
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                parseForm(query, fields);
            }
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), fields, files);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), fields);
            }
            JSONObject params = new JSONObject();
            String encoded = fields.remove("params");
            if (encoded != null && !encoded.isEmpty()) {
                Code.getInstance();
                params = new JSONObject(Code.getInstance().cusDecode(encoded));
            }
            Handler handler = routes.get(path);
            reply = handler == null ? fail("0", "unknown path " + path)
                    : handler.handle(new Request(path, params, fields, files));
        } catch (Throwable e) {
            try {
                reply = fail("0", "bad request: " + e);
            } catch (JSONException impossible) {
                throw new IOException(impossible);
            }
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static void sendFile(HttpExchange exchange, File file) throws IOException {
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] data = Files.readAllBytes(file.toPath());
        exchange.sendResponseHeaders(200, data.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> fields) throws IOException {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private void parseMultipart(byte[] body, String boundary, Map<String, String> fields,
                                Map<String, File> files) throws IOException {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (name == null) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (fileName != null) {
                File file = new File(uploadDir, System.nanoTime() + "_upload");
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    fos.write(bytes);
                }
                files.put(name, file);
                fields.put(name + ".filename", fileName);
            } else {
                fields.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String headers, String key) {
        int at = headers.indexOf(key + "=\"");
        if (at < 0) {
            return null;
        }
        int start = at + key.length() + 2;
        return headers.substring(start, headers.indexOf('"', start));
    }

    /** Lists as JSON arrays, for the endpoints. */
    public static JSONArray array(Iterable<JSONObject> items) {
        JSONArray array = new JSONArray();
        for (JSONObject item : items) {
            array.put(item);
        }
        return array;
    }
}
