/*
 * Stand-in for the retail agent's registration, subsidiary, manifest and content servers, which
 * can't be had here. A small HTTP server on this machine (JDK com.sun.net.httpserver):
 *   POST /v1/registration/       registers the device in the posted JSON body: 201 with the
 *                                registration (a session id made from the device id and time, and
 *                                this server's report and manifest URLs); 400 for a body that is
 *                                not a flat JSON object or has no device_id.
 *   POST /v1/registration/{id}   renews a known session: 201 with its registration, else 404.
 *   GET  /v1/subsidiaries.json   the folder's subsidiaries.json.
 *   GET  /v1/manifest.json       the folder's manifest.json, with ${server} replaced by this
 *                                server's address and ${md5:name} by the MD5 of the folder's file.
 *   GET  /files/{name}           the folder's file, honouring "Range: bytes=N-" with a 206.
 *   GET  /v1/report/{id}?…       keeps a known session's analytics report (its query): 200 with
 *                                the session's report count, else 404. Without a query: 200 with
 *                                the session's reports as a JSON list of query strings.
 * Start: java -cp target/classes stubserver.StaServer <folder> <port>
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StaServer {
    private static final String VALUE = "\"((?:[^\"\\\\]|\\\\.)*)\"|(-?\\d+(?:\\.\\d+)?|true|false|null)";
    private static final Pattern MEMBER = Pattern.compile("\\s*\"([^\"]+)\"\\s*:\\s*(?:" + VALUE + ")\\s*(,|$)");
    private static final Pattern MD5 = Pattern.compile("\\$\\{md5:([^}]+)}");

    private final File folder;
    private final HttpServer server;
    private final String base;
    private final Map<String, Map<String, String>> sessions = new ConcurrentHashMap<>();
    private final Map<String, List<String>> reports = new ConcurrentHashMap<>();

    public StaServer(File folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        base = "http://localhost:" + server.getAddress().getPort();
        server.createContext("/v1/registration/", this::register);
        server.createContext("/v1/subsidiaries.json", exchange -> send(exchange, 200, read("subsidiaries.json")));
        server.createContext("/v1/manifest.json", exchange -> send(exchange, 200, manifest()));
        server.createContext("/files/", this::file);
        server.createContext("/v1/report/", this::report);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        StaServer server = new StaServer(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("Serving " + args[0] + " at " + server.base);
    }

    public void stop() {
        server.stop(0);
    }

    private void register(HttpExchange exchange) throws IOException {
        String session = exchange.getRequestURI().getPath().substring("/v1/registration/".length());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> fields = session.isEmpty() ? parse(body) : sessions.get(session);
        if (fields == null || fields.get("device_id") == null) {
            send(exchange, session.isEmpty() ? 400 : 404, error(session.isEmpty() ? "Bad request" : "Session not found",
                    session.isEmpty() ? 400 : 404));
            return;
        }
        if (session.isEmpty()) {
            session = UUID.nameUUIDFromBytes((fields.get("device_id") + fields.get("device_time"))
                    .getBytes(StandardCharsets.UTF_8)).toString();
            fields.put("grms_device_id", session);
            fields.put("reporting_url", base + "/v1/report/");
            fields.put("manifest_url", base + "/v1/manifest.json");
            fields.put("reporting_frequency", "60");
            fields.put("update_check_frequency", "60");
            sessions.put(session, fields);
        }
        StringBuilder json = new StringBuilder("{");
        for (Map.Entry<String, String> field : fields.entrySet()) {
            // Every value goes back as a JSON string, so a posted number or boolean such as 60 or
            // true returns as "60" or "true", unlike the JSON that was posted.
            json.append(json.length() > 1 ? "," : "").append('"').append(field.getKey()).append("\":\"")
                    .append(field.getValue().replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        }
        send(exchange, 201, json.append('}').toString());
    }

    private void report(HttpExchange exchange) throws IOException {
        String session = exchange.getRequestURI().getPath().substring("/v1/report/".length());
        String query = exchange.getRequestURI().getRawQuery();
        if (!sessions.containsKey(session)) {
            send(exchange, 404, error("Session not found", 404));
            return;
        }
        List<String> kept = reports.computeIfAbsent(session, s -> new CopyOnWriteArrayList<>());
        if (query != null) {
            kept.add(query);
            send(exchange, 200, "{\"reports\":" + kept.size() + "}");
            return;
        }
        StringBuilder json = new StringBuilder("[");
        for (String report : kept) {
            json.append(json.length() > 1 ? "," : "").append('"').append(report.replace("\"", "%22")).append('"');
        }
        send(exchange, 200, json.append(']').toString());
    }

    /** The members of a flat JSON object, or null when the text is not one. */
    private static Map<String, String> parse(String body) {
        String text = body.trim();
        if (!text.startsWith("{") || !text.endsWith("}")) {
            return null;
        }
        text = text.substring(1, text.length() - 1).trim();
        Map<String, String> fields = new LinkedHashMap<>();
        Matcher member = MEMBER.matcher(text);
        int at = 0;
        while (at < text.length()) {
            if (!member.find(at) || member.start() != at) {
                return null;
            }
            String value = member.group(2) != null ? member.group(2).replaceAll("\\\\(.)", "$1") : member.group(3);
            if (!"null".equals(value)) {
                fields.put(member.group(1), value);
            }
            at = member.end();
        }
        return fields;
    }

    private String manifest() throws IOException {
        String text = read("manifest.json");
        if (text == null) {
            return null;
        }
        Matcher md5 = MD5.matcher(text.replace("${server}", base));
        StringBuffer out = new StringBuffer();
        while (md5.find()) {
            md5.appendReplacement(out, md5(new File(folder, md5.group(1))));
        }
        return md5.appendTail(out).toString();
    }

    private void file(HttpExchange exchange) throws IOException {
        File file = new File(folder, exchange.getRequestURI().getPath().substring("/files/".length()));
        if (!file.isFile() || !file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
            send(exchange, 404, error("Not found", 404));
            return;
        }
        long from = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.matches("bytes=\\d+-")) {
            from = Long.parseLong(range.substring(6, range.length() - 1));
        }
        long length = file.length() - from;
        if (length < 0) {
            send(exchange, 416, error("Range not satisfiable", 416));
            return;
        }
        exchange.getResponseHeaders().set("Content-MD5", md5(file));
        if (range != null) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (file.length() - 1) + "/" + file.length());
        }
        exchange.sendResponseHeaders(range != null ? 206 : 200, length == 0 ? -1 : length);
        try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = exchange.getResponseBody()) {
            in.seek(from);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }

    private String read(String name) throws IOException {
        File file = new File(folder, name);
        return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
    }

    private static String md5(File file) throws IOException {
        try (InputStream in = Files.newInputStream(file.toPath())) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String error(String message, int code) {
        return "{\"message\":\"" + message + "\",\"error_code\":\"" + code + "\"}";
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        if (body == null) {
            code = 404;
            body = error("Not found", 404);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
