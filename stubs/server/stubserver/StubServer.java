// Stand-in for the exam results site, the years list and the translation service: a small HTTP
// server on 127.0.0.1 that serves the files of stubs/site ("{base}" in them becomes its own
// address) and answers /translate?q=..&sl=..&tl=.. with the text marked by the target code.
package stubserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {
    /** The headers of the last request for each path. */
    public static final Map<String, Headers> requests = new ConcurrentHashMap<>();
    private static String base;

    /**
     * Starts the server once and points the settings "cyvafen.api" and "cyvafen.translate" at it;
     * returns its address.
     */
    public static synchronized String start() throws IOException {
        if (base != null) {
            return base;
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.put(path, exchange.getRequestHeaders());
            byte[] body = null;
            if (path.equals("/translate")) {
                Map<String, String> query = new HashMap<>();
                for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                    String[] kv = pair.split("=", 2);
                    query.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
                }
                body = ("[" + query.get("tl") + "] " + query.get("q")).getBytes(StandardCharsets.UTF_8);
            } else {
                Path file = Path.of("stubs/site", path);
                if (Files.isDirectory(file)) {
                    file = file.resolve("index.html");
                }
                if (Files.isRegularFile(file)) {
                    body = Files.readAllBytes(file);
                    if (!path.endsWith(".pdf")) {
                        body = new String(body, StandardCharsets.UTF_8).replace("{base}", base).getBytes(StandardCharsets.UTF_8);
                    }
                }
            }
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
        server.start();
        System.setProperty("cyvafen.api", base + "/years.json");
        System.setProperty("cyvafen.translate", base + "/translate");
        return base;
    }
}
