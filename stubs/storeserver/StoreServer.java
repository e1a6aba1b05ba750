// Stand-in for the app's store server, which cannot be reached here: it answers the three list APIs
// and serves each pack's preview and zip from a data folder. The data folder's categories.json maps
// "cat_id" (or "cat_id/subcat_id") to a folder; each sub-folder of that folder is one pack, named by
// the pack's item_name. A pack's preview is its preview.* file; its zip is built from the pack folder
// when asked for, holding the folder's tree as the app unzips it into <download root><id>/<item_name>/.
//   POST /api/<list>             form cat_id, app_key[, subcat_id] -> {"<list>": [pack, ...]}
//   GET  /admin/<folder>/<pack>/preview.png, GET /admin/<folder>/<pack>.zip
// The same answers are given on every host name (assets.example, frames.example, shelf.example).
// It speaks HTTPS with the certificate in stubs/store-server.p12, made for those names; a device
// trusts it through stubs/store-trust.p12 (password "storetrust").
package storeserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StoreServer {
    public static final int DEFAULT_PORT = 443;
    public static final String KEY_STORE = "stubs/store-server.p12";
    private static final char[] KEY_STORE_PASSWORD = "storeserver".toCharArray();

    private static HttpServer server;

    /** Starts the server on 127.0.0.1:port over dataDir (the folder holding categories.json). */
    public static synchronized HttpServer start(File dataDir, int port) throws IOException {
        File root = dataDir.getCanonicalFile();
        HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        s.createContext("/", exchange -> {
            try {
                handle(root, exchange);
            } finally {
                exchange.close();
            }
        });
        s.start();
        server = s;
        return s;
    }

    private static SSLContext sslContext() throws IOException {
        try (FileInputStream in = new FileInputStream(KEY_STORE)) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, KEY_STORE_PASSWORD);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, KEY_STORE_PASSWORD);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            return ssl;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Stops the server started last, if any. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Arguments: [data folder [port]]; by default stubs/store-data and port 443. */
    public static void main(String[] args) throws IOException, InterruptedException {
        File dataDir = new File(args.length > 0 ? args[0] : "stubs/store-data");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_PORT;
        start(dataDir, port);
        System.out.println("Store server on 127.0.0.1:" + port + " over " + dataDir.getAbsolutePath());
        Thread.currentThread().join();
    }

    private static void handle(File root, HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        if (method.equals("POST") && path.startsWith("/api/")) {
            String list = path.substring("/api/".length());
            byte[] json = new Gson().toJson(listAnswer(root, list, readForm(exchange))).getBytes(StandardCharsets.UTF_8);
            send(exchange, 200, "application/json; charset=utf-8", json);
            return;
        }
        if (method.equals("GET") && path.startsWith("/admin/")) {
            File file = new File(root, path.substring("/admin/".length())).getCanonicalFile();
            if (file.getPath().startsWith(root.getPath() + File.separator)) {
                if (file.isFile()) {
                    send(exchange, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
                    return;
                }
                File pack = new File(file.getParentFile(), file.getName().replaceFirst("\\.zip$", ""));
                if (file.getName().endsWith(".zip") && pack.isDirectory()) {
                    send(exchange, 200, "application/zip", zip(pack));
                    return;
                }
            }
        }
        send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
    }

    /** {"<list>": [...]} with one entry per pack folder of the category asked for. */
    private static Map<String, List<Map<String, String>>> listAnswer(File root, String list, Map<String, String> form) throws IOException {
        String catId = form.get("cat_id");
        String subcatId = form.get("subcat_id");
        String folder = categories(root).get(subcatId == null ? catId : catId + "/" + subcatId);
        List<Map<String, String>> packs = new ArrayList<>();
        File[] dirs = folder == null ? null : new File(root, folder).listFiles(File::isDirectory);
        if (dirs != null) {
            Arrays.sort(dirs);
            for (int i = 0; i < dirs.length; i++) {
                String itemName = dirs[i].getName();
                String preview = folder + "/" + itemName + "/" + previewName(dirs[i]);
                Map<String, String> pack = new LinkedHashMap<>();
                pack.put("id", String.valueOf(i + 1));
                pack.put("item_name", itemName);
                pack.put("category_name", folder);
                pack.put("sub_category_name", folder);
                pack.put("subcat_id", subcatId == null ? "0" : subcatId);
                pack.put("free_paid", "0");
                pack.put("isDeleted", "0");
                pack.put("isActive", "1");
                pack.put("promo_image", preview);
                pack.put("zip_file", folder + "/" + itemName + ".zip");
                pack.put("preview_image", preview);
                packs.add(pack);
            }
        }
        Map<String, List<Map<String, String>>> answer = new HashMap<>();
        answer.put(list, packs);
        return answer;
    }

    private static Map<String, String> categories(File root) throws IOException {
        try (Reader reader = Files.newBufferedReader(new File(root, "categories.json").toPath(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, new TypeToken<Map<String, String>>() {}.getType());
        }
    }

    private static String previewName(File pack) {
        String[] names = pack.list((dir, name) -> name.toLowerCase().startsWith("preview."));
        return names != null && names.length > 0 ? names[0] : "preview.png";
    }

    /** Reads an application/x-www-form-urlencoded body. */
    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** The pack folder's tree as a zip, paths relative to the folder, folders listed before their files. */
    private static byte[] zip(File pack) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            addToZip(zip, pack, "");
        }
        return bytes.toByteArray();
    }

    private static void addToZip(ZipOutputStream zip, File dir, String prefix) throws IOException {
        File[] files = dir.listFiles();
        Arrays.sort(files);
        for (File file : files) {
            String name = prefix + file.getName();
            if (file.isDirectory()) {
                zip.putNextEntry(new ZipEntry(name + "/"));
                zip.closeEntry();
                addToZip(zip, file, name + "/");
            } else {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
    }

    private static String contentType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".png")) {
            return "image/png";
        } else if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (lower.endsWith(".webp")) {
            return "image/webp";
        }
        return "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
