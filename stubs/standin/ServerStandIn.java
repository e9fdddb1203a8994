/*
 * Stand-in for the update server and the app server, which can't be had here. It answers by path
 * whatever host a request names, so the JVM's proxy settings (http.proxyHost=127.0.0.1,
 * http.proxyPort=its port) point the app's fixed URLs at it. Its answers come from a data folder:
 * /api/NAME is data/api/NAME.json, prefixed with the lowercase MD5 of that body; where the body
 * gives a link, the md5 of the file served there is put beside it. Any other path serves the
 * file under data/ with its Content-Length.
 *
 * Run by itself: java stubs/standin/ServerStandIn.java [port] [data folder]
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ServerStandIn {

    private static final Pattern LINK = Pattern.compile("\"link\"\\s*:\\s*\"([^\"]+)\"");

    private ServerStandIn() {
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free one. */
    public static HttpServer start(int port, Path data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> answer(exchange, data));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, Path data) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Path file = data.resolve(path.substring(1) + (path.startsWith("/api/") ? ".json" : "")).normalize();
        byte[] body = null;
        if (file.startsWith(data) && Files.isRegularFile(file)) {
            body = Files.readAllBytes(file);
            if (path.startsWith("/api/")) {
                String json = withLinkMd5(new String(body, StandardCharsets.UTF_8), data);
                body = (md5(json.getBytes(StandardCharsets.UTF_8)) + json).getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }

    private static String withLinkMd5(String json, Path data) throws IOException {
        Matcher link = LINK.matcher(json);
        if (!link.find()) {
            return json;
        }
        Path apk = data.resolve(URI.create(link.group(1)).getPath().substring(1)).normalize();
        String md5 = apk.startsWith(data) && Files.isRegularFile(apk) ? md5(Files.readAllBytes(apk)) : "";
        return json.substring(0, link.start()) + "\"md5\":\"" + md5 + "\"," + json.substring(link.start());
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/standin/data").toAbsolutePath().normalize();
        HttpServer server = start(port, data);
        System.out.println("stand-in servers on 127.0.0.1:" + server.getAddress().getPort() + ", data " + data);
    }
}
