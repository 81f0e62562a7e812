package com.galberio.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stands in for the app's content server: the list and counter scripts under
 * /public_html/android_ads/ and the files under /public_html/android_ads/data/<kind>/ that
 * AppUtil's URL getters, UpdateLikeCount, UpdateDownloadCount and UpdateError name.
 *
 * Lists answer {"success":1, "<table>":[rows]}. Rows come from content/tables/<table>.tsv (first
 * line: the keys); a request parameter named like a key keeps the rows with that value, and
 * "kind" orders them (1 newest, 2 most downloaded, 3 most liked). The counters change the rows in
 * memory, so the next list shows them; each start reloads the files. A "<name>.ip" file is a zip
 * of the folder <name>/, built on request, holding that folder itself.
 *
 * Run from the project folder (defaults 8321 and stubs/server/content):
 *   java stubs/server/java/com/galberio/server/ContentServer.java [port] [content folder]
 * or, after a test compile: java -cp target/test-classes com.galberio.server.ContentServer
 */
public class ContentServer {

    static final String ROOT = "/public_html/android_ads/";

    // list script -> table; "POST name" where a POST asks for another table than a GET
    static final Map<String, String> LISTS = new HashMap<String, String>();
    // data kind in the URL -> folder of the content
    static final Map<String, String> FOLDERS = new HashMap<String, String>();
    // counter script -> key it changes, and by how much
    static final Map<String, String> COUNTERS = new HashMap<String, String>();
    static final Map<String, Integer> STEPS = new HashMap<String, Integer>();
    // keys the app reads with getInt
    static final List<String> INT_KEYS = Arrays.asList("lenght");

    static {
        LISTS.put("theme.php", "table_theme_slideshow_2018");
        LISTS.put("theme_lib_ani.php", "table_lib_animator_slideshow2018");
        LISTS.put("POST theme_lib_ani.php", "table_face_funny");
        LISTS.put("theme_ani.php", "table_video_status");
        LISTS.put("effect.php", "table_effect_video");
        LISTS.put("music.php", "table_music");
        LISTS.put("group_sticker.php", "table_group_sticker");
        LISTS.put("main_sticker.php", "table_main_sticker");
        LISTS.put("sub_sticker.php", "table_sub_sticker");
        LISTS.put("all_products.php", "table_all_products");

        FOLDERS.put("theme", "border");
        FOLDERS.put("lib_theme_animation", "theme");
        FOLDERS.put("theme_animation", "theme");
        FOLDERS.put("effect", "effect");
        FOLDERS.put("music", "music");
        FOLDERS.put("group_sticker", "sticker");
        FOLDERS.put("all_products", "apps");

        COUNTERS.put("update_like_funny_face.php", "like_photo");
        STEPS.put("update_like_funny_face.php", 1);
        COUNTERS.put("update_sub_like_funny.php", "like_photo");
        STEPS.put("update_sub_like_funny.php", -1);
        COUNTERS.put("update_download_funny_face.php", "download_count");
        STEPS.put("update_download_funny_face.php", 1);
    }

    static final String ERROR_TABLE = "table_error";

    private static HttpServer server;
    private static ExecutorService executor;
    private static File content;
    private static final Map<String, List<Map<String, String>>> tables = new HashMap<String, List<Map<String, String>>>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8321;
        File folder = new File(args.length > 1 ? args[1] : "stubs/server/content");
        port = start(port, folder);
        System.out.println("Content server on http://localhost:" + port + " serving " + folder.getAbsolutePath());
    }

    /**
     * Loads the tables of the content folder and serves them on the loopback address. Port 0
     * takes a free port; the port in use is returned.
     */
    public static synchronized int start(int port, File contentFolder) throws IOException {
        stop();
        content = contentFolder.getCanonicalFile();
        loadTables();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "content-server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", ContentServer::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** A copy of the rows a table holds now (also "table_error": the error reports). */
    public static List<Map<String, String>> rows(String table) {
        synchronized (tables) {
            List<Map<String, String>> copy = new ArrayList<Map<String, String>>();
            for (Map<String, String> row : tables.getOrDefault(table, Collections.emptyList())) {
                copy.add(new LinkedHashMap<String, String>(row));
            }
            return copy;
        }
    }

    private static void loadTables() throws IOException {
        synchronized (tables) {
            tables.clear();
            tables.put(ERROR_TABLE, new ArrayList<Map<String, String>>());
            File[] files = new File(content, "tables").listFiles();
            if (files == null) {
                return;
            }
            for (File file : files) {
                if (!file.getName().endsWith(".tsv")) {
                    continue;
                }
                List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
                String[] keys = lines.get(0).split("\t");
                List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
                for (String line : lines.subList(1, lines.size())) {
                    if (line.trim().isEmpty()) {
                        continue;
                    }
                    String[] values = line.split("\t", -1);
                    Map<String, String> row = new LinkedHashMap<String, String>();
                    for (int i = 0; i < keys.length; i++) {
                        row.put(keys[i], i < values.length ? values[i] : "");
                    }
                    rows.add(row);
                }
                tables.put(file.getName().replace(".tsv", ""), rows);
            }
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/policy/policy.html")) {
                send(exchange, 200, "text/html", Files.readAllBytes(new File(content, "policy.html").toPath()));
                return;
            }
            if (!path.startsWith(ROOT)) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String name = path.substring(ROOT.length());
            if (name.startsWith("data/")) {
                serveFile(exchange, name.substring("data/".length()));
                return;
            }
            Map<String, String> params = readParams(exchange);
            String method = exchange.getRequestMethod();
            String table = LISTS.containsKey(method + " " + name) ? LISTS.get(method + " " + name) : LISTS.get(name);
            String json;
            if (table != null) {
                json = list(table, params);
            } else if (COUNTERS.containsKey(name)) {
                json = "{\"success\":" + count(COUNTERS.get(name), STEPS.get(name), params.get("link")) + "}";
            } else if (name.equals("update_error.php")) {
                synchronized (tables) {
                    tables.get(ERROR_TABLE).add(params);
                }
                json = "{\"success\":1}";
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** The rows of table that match every parameter named like one of its keys, ordered by "kind". */
    static String list(String table, Map<String, String> params) {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        synchronized (tables) {
            for (Map<String, String> row : tables.getOrDefault(table, Collections.emptyList())) {
                boolean keep = true;
                for (Map.Entry<String, String> param : params.entrySet()) {
                    if (!param.getKey().equals("kind") && row.containsKey(param.getKey())
                            && !row.get(param.getKey()).equals(param.getValue())) {
                        keep = false;
                    }
                }
                if (keep) {
                    rows.add(new LinkedHashMap<String, String>(row));
                }
            }
        }
        String kind = params.get("kind");
        String key = "2".equals(kind) ? "download_count" : "3".equals(kind) ? "like_photo" : "1".equals(kind) ? "id" : null;
        if (key != null && !rows.isEmpty() && rows.get(0).containsKey(key)) {
            Comparator<Map<String, String>> byKey = Comparator.comparingLong(row -> number(row.get(key)));
            rows.sort(byKey.thenComparingLong(row -> number(row.get("id"))).reversed());
        }
        StringBuilder json = new StringBuilder("{\"success\":1,\"").append(table).append("\":[");
        for (int i = 0; i < rows.size(); i++) {
            json.append(i == 0 ? "{" : ",{");
            int k = 0;
            for (Map.Entry<String, String> value : rows.get(i).entrySet()) {
                json.append(k++ == 0 ? "" : ",").append(quote(value.getKey())).append(':');
                json.append(INT_KEYS.contains(value.getKey()) ? String.valueOf(number(value.getValue())) : quote(value.getValue()));
            }
            json.append('}');
        }
        return json.append("]}").toString();
    }

    /** Adds step to key in every row whose link is link (never below 0); 1 when a row changed. */
    static int count(String key, int step, String link) {
        int changed = 0;
        synchronized (tables) {
            for (List<Map<String, String>> rows : tables.values()) {
                for (Map<String, String> row : rows) {
                    if (row.containsKey(key) && link != null && link.equals(row.get("link"))) {
                        row.put(key, String.valueOf(Math.max(0, number(row.get(key)) + step)));
                        changed = 1;
                    }
                }
            }
        }
        return changed;
    }

    /** data/<kind>/<file>: the file itself, or for "<name>.ip" a zip of the folder <name>/. */
    private static void serveFile(HttpExchange exchange, String rest) throws IOException {
        int slash = rest.indexOf('/');
        String folder = slash > 0 ? FOLDERS.get(rest.substring(0, slash)) : null;
        File file = folder == null ? null : new File(new File(content, folder), rest.substring(slash + 1));
        if (file == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (file.isFile()) {
            send(exchange, 200, type(file.getName()), Files.readAllBytes(file.toPath()));
            return;
        }
        File dir = new File(file.getPath().replaceAll("\\.ip$", ""));
        if (file.getName().endsWith(".ip") && dir.isDirectory()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(bytes);
            addToZip(zip, dir, dir.getName() + "/");
            zip.close();
            send(exchange, 200, "application/zip", bytes.toByteArray());
            return;
        }
        send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static void addToZip(ZipOutputStream zip, File dir, String prefix) throws IOException {
        zip.putNextEntry(new ZipEntry(prefix));
        zip.closeEntry();
        File[] files = dir.listFiles();
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                addToZip(zip, file, prefix + file.getName() + "/");
            } else {
                zip.putNextEntry(new ZipEntry(prefix + file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
    }

    /** Query string and form body, decoded. */
    private static Map<String, String> readParams(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        InputStream in = exchange.getRequestBody();
        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = new LinkedHashMap<String, String>();
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            if (part.isEmpty()) {
                continue;
            }
            int eq = part.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String type(String name) {
        return name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg"
                : name.endsWith(".mp3") ? "audio/mpeg" : name.endsWith(".mp4") ? "video/mp4"
                : name.endsWith(".txt") ? "text/plain" : "application/octet-stream";
    }

    private static long number(String value) {
        try {
            return (long) Double.parseDouble(value);
        } catch (Exception e) {
            return 0;
        }
    }

    private static String quote(String value) {
        StringBuilder s = new StringBuilder("\"");
        for (char c : value.toCharArray()) {
            if (c == '"' || c == '\\') {
                s.append('\\').append(c);
            } else if (c < 0x20) {
                s.append(String.format("\\u%04x", (int) c));
            } else {
                s.append(c);
            }
        }
        return s.append('"').toString();
    }
}
