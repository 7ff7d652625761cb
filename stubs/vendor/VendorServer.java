package vendor;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.zalrazo.battery.utils.FileMd5Utils;
import com.zalrazo.battery.utils.Rc4Cipher;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the vendor's servers, which can't be had here: a small working server on this
 * machine. HTTPS on port 443 answers as api.vendor.example (the remote config, the upgrade record
 * and the download of its file), HTTP on port 80 as uts.vendor.example (the install-channel
 * report). The JVM's jdk.net.hosts.file points both names at 127.0.0.1, and the certificate that
 * it presents is the one in the JVM's javax.net.ssl.trustStore (build/resources.sh makes it).
 */
public class VendorServer {
    /** The RC4 key of the config and report bodies: the program's placeholder. */
    static final String KEY = "CHANGE_KEY";
    static final String DOWNLOAD_URL = "https://api.vendor.example/download/battery.apk";

    private static VendorServer running;

    /** The config values that the config API answers. */
    public final Map<String, Object> config = new ConcurrentHashMap<>();
    /** The release record that the upgrade API answers; empty, the API answers 404. */
    public final Map<String, Object> release = new ConcurrentHashMap<>();
    /** The file that the release's download_url serves. */
    public volatile byte[] file = new byte[64 * 1024];
    /** Where the next download breaks off, once; -1 for none. */
    public volatile int breakAfter = -1;
    /** The reports received, decoded. */
    public final List<String> reports = new CopyOnWriteArrayList<>();

    private VendorServer() {
        config.put("battery.enableChargingAds", true);
        release.put("version", 2);
        release.put("version_name", "2.0");
        release.put("release_node", "Version 2.0: optimizes faster.");
        release.put("client_version", "2.0");
        for (int i = 0; i < file.length; i++) {
            file[i] = (byte) i;
        }
    }

    /** Starts the server once for this JVM, and returns it. */
    public static synchronized VendorServer start() throws Exception {
        if (running == null) {
            running = new VendorServer();
            running.listen();
        }
        return running;
    }

    private void listen() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer api = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        api.setHttpsConfigurator(new HttpsConfigurator(ssl));
        api.createContext("/api/app/config", this::config);
        api.createContext("/api/upgrade-app/", this::upgrade);
        api.createContext("/download/", this::download);
        api.setExecutor(Executors.newCachedThreadPool());
        api.start();

        HttpServer uts = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        uts.createContext("/uts/install-channel-report", this::report);
        uts.setExecutor(Executors.newCachedThreadPool());
        uts.start();
    }

    /** Answers {"<key>": value} for the requested config key, RC4-coded. */
    private void config(HttpExchange exchange) throws IOException {
        Map<?, ?> request = new Gson().fromJson(Rc4Cipher.rc4Text(exchange.getRequestBody().readAllBytes(), KEY), Map.class);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put((String) request.get("key"), config.get(request.get("key")));
        send(exchange, 200, Rc4Cipher.rc4Bytes(new Gson().toJson(answer), KEY));
    }

    /** Answers the release record with the MD5 of the file that it serves and where to get it. */
    private void upgrade(HttpExchange exchange) throws IOException {
        if (release.isEmpty()) {
            send(exchange, 404, new byte[0]);
            return;
        }
        Map<String, Object> answer = new LinkedHashMap<>(release);
        try {
            answer.put("md5", FileMd5Utils.toHex(MessageDigest.getInstance("MD5").digest(file)));
        } catch (Exception e) {
            throw new IOException(e);
        }
        answer.put("download_url", DOWNLOAD_URL);
        send(exchange, 200, new Gson().toJson(answer).getBytes("UTF-8"));
    }

    /** Serves the file, from the offset of a "bytes=N-" range when there is one. */
    private void download(HttpExchange exchange) throws IOException {
        byte[] content = file;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (breakAfter >= 0) {
            int end = breakAfter;
            breakAfter = -1;
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(content, 0, end);
            exchange.getResponseBody().flush();
            throw new IOException("download broken off after " + end + " bytes");
        }
        if (range == null) {
            send(exchange, 200, content);
            return;
        }
        int from = Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
        exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (content.length - 1) + "/" + content.length);
        send(exchange, 206, Arrays.copyOfRange(content, from, content.length));
    }

    /** Keeps the decoded report, and prints it. */
    private void report(HttpExchange exchange) throws IOException {
        String report = Rc4Cipher.rc4Text(exchange.getRequestBody().readAllBytes(), KEY);
        reports.add(report);
        System.out.println("uts.vendor.example received a report: " + report);
        send(exchange, 200, new byte[0]);
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
