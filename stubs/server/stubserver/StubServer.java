// Stub server (stubs/): stands in for the three outside servers that the app calls, the movie list
// (content.example), the forms (docs.google.com) and the remote-config service. It runs on 127.0.0.1
// at a free port and answers GET requests from the data files beside it (stubs/server/data, the path
// plus ".json"); a POST to .../formResponse is kept, by form, and answered with the fields it held.
// The app keeps its https addresses: a URL stream handler, installed once per JVM, sends them here.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class StubServer {
    /** While true, every request is answered with a server error. */
    public static volatile boolean failing;
    /** The fields of each POST, in arrival order, by form id (the part before /formResponse). */
    public static final Map<String, List<Map<String, String>>> forms = new ConcurrentHashMap<>();
    private static final File DATA = new File("stubs/server/data");

    public static synchronized void start() throws IOException {
        if (System.getProperty("stub.port") != null)
            return;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", StubServer::handle);
        server.start();
        System.setProperty("stub.port", String.valueOf(server.getAddress().getPort()));
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                return new URL("http", "127.0.0.1", Integer.getInteger("stub.port"), url.getFile()).openConnection();
            }
        });
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (failing) {
            send(exchange, 500, "Stub server set to fail");
        } else if ("POST".equals(exchange.getRequestMethod()) && path.endsWith("/formResponse")) {
            Map<String, String> fields = new LinkedHashMap<>();
            StringBuilder page = new StringBuilder("Your response has been recorded.\n");
            for (String pair : read(exchange.getRequestBody()).split("&")) {
                String[] field = pair.split("=", 2);
                if (field.length < 2) continue;
                String name = URLDecoder.decode(field[0], "UTF-8"), value = URLDecoder.decode(field[1], "UTF-8");
                fields.put(name, value);
                page.append(name).append(": ").append(value).append('\n');
            }
            String form = new File(path).getParentFile().getName();
            forms.computeIfAbsent(form, key -> new CopyOnWriteArrayList<>()).add(fields);
            send(exchange, 200, page.toString());
        } else {
            File file = new File(DATA, path + ".json");
            if (!file.isFile()) send(exchange, 404, "Not found: " + path);
            else send(exchange, 200, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
