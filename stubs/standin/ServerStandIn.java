/*
 * A stand-in for the app's own server (a game's PHP server, which cannot be had here).
 * It keeps users, wallets, bids, requests and transfers in memory, seeded from
 * stubs/standin/seed.json, and answers the endpoints of Helper/Api.java the way the screens
 * expect: every answer is computed from the request and the state held. Used by the tests
 * and by the start launcher. Plain JDK HttpServer + Gson, no Android classes.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPairGenerator;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.Executors;

public class ServerStandIn {

    /** Messages "sent" by SMS (OTP, new password), each like "to 9876543210: text". */
    public static final List<String> sms = Collections.synchronizedList(new ArrayList<>());

    private static final Object LOCK = new Object();
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Random RANDOM = new Random();

    private static HttpServer server;
    private static String base;          // e.g. "http://localhost:18089/api/"
    private static String seedText;
    private static String rsaPublicKey, lastAccessCode, lastOrderId;
    private static int fault = -1;
    private static final Map<String, Integer> served = new HashMap<>();
    private static final Map<String, String> urls = new HashMap<>();

    // State (all guarded by LOCK)
    private static Map<String, String> settings;
    private static List<String> slider;
    private static List<Map<String, String>> users, bazzars, bazzarResults, starlines, starlineResults,
            gameTypes, notifications, requests, bids, transfers;

    // ---------------------------------------------------------------- public API

    /** Starts listening at the port and path of baseUrl (the app's comman_url). Does nothing if running. */
    public static void start(String baseUrl) {
        synchronized (LOCK) {
            if (server != null) return;
            try {
                // A copy of this class loaded by another class loader (another Robolectric sandbox)
                // may hold the port: stop it through the java.lang.Runnable it registered.
                Object other = System.getProperties().get("standin.stopper");
                if (other instanceof Runnable) ((Runnable) other).run();
                if (seedText == null) {
                    seedText = readSeed();
                    load();
                }
                if (rsaPublicKey == null) {
                    KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
                    gen.initialize(2048);
                    rsaPublicKey = Base64.getEncoder().encodeToString(gen.generateKeyPair().getPublic().getEncoded());
                }
                base = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
                URI uri = URI.create(base);
                int port = uri.getPort() > 0 ? uri.getPort() : 80;
                String path = uri.getPath().isEmpty() ? "/" : uri.getPath();
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
                server.createContext(path, ServerStandIn::serve);
                server.setExecutor(Executors.newFixedThreadPool(4, r -> {
                    Thread t = new Thread(r, "standin");
                    t.setDaemon(true);
                    return t;
                }));
                server.start();
                System.getProperties().put("standin.stopper", (Runnable) ServerStandIn::stop);
                System.out.println("[standin] serving " + base);
            } catch (Exception e) {
                server = null;
                throw new IllegalStateException("stand-in server cannot start at " + baseUrl, e);
            }
        }
    }

    /** Stops listening (state is kept). */
    public static void stop() {
        synchronized (LOCK) {
            if (server != null) server.stop(0);
            server = null;
        }
    }

    /** Reloads all state from the seed and clears the SMS log. */
    public static void reset() {
        synchronized (LOCK) {
            if (seedText == null) seedText = readSeed();
            load();
            sms.clear();
            fault = -1;
            served.clear();
            urls.clear();
        }
    }

    /**
     * For tests: -1 answers normally; an HTTP status answers every endpoint with it, unprocessed;
     * 0 processes each request and then drops its answer, as a lost connection does.
     */
    public static void fault(int status) { synchronized (LOCK) { fault = status; } }

    /** How many requests an endpoint (e.g. "get_bazzar") has had since the last reset. */
    public static int served(String endpoint) { synchronized (LOCK) { return served.getOrDefault(endpoint, 0); } }

    /** The URL (path and query) of the last request to an endpoint since the last reset. */
    public static String url(String endpoint) { synchronized (LOCK) { return urls.get(endpoint); } }

    public static String lastSmsTo(String mobile) {
        synchronized (sms) {
            for (int i = sms.size() - 1; i >= 0; i--)
                if (sms.get(i).startsWith("to " + mobile + ": ")) return sms.get(i).substring(mobile.length() + 5);
        }
        return null;
    }

    public static void setStatus(String status) { synchronized (LOCK) { settings().put("status", status); } }

    /** The wallet's is_upi and transfer_status flags ("1" shows the entry). */
    public static void setWalletFlags(String isUpi, String transferStatus) {
        synchronized (LOCK) {
            settings().put("is_upi", isUpi);
            settings().put("transfer_status", transferStatus);
        }
    }

    /** Times like "10:00 AM" or "18:30"; a window may run past midnight. */
    public static void setWithdrawWindow(String open, String close) {
        synchronized (LOCK) {
            settings().put("withdraw_open_time", open);
            settings().put("withdraw_close_time", close);
        }
    }

    public static String lastRsaAccessCode() { synchronized (LOCK) { return lastAccessCode; } }

    public static String lastRsaOrderId() { synchronized (LOCK) { return lastOrderId; } }

    /** Runs the stand-in alone: java standin.ServerStandIn [baseUrl]. */
    public static void main(String[] args) {
        start(args.length > 0 ? args[0] : "http://localhost:18089/api/");
    }

    // ---------------------------------------------------------------- seed

    private static Map<String, String> settings() {
        if (settings == null) reset();
        return settings;
    }

    private static String readSeed() {
        File f = new File("stubs/standin/seed.json");
        if (!f.isFile() && System.getProperty("standin.seed") != null) f = new File(System.getProperty("standin.seed"));
        try {
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in seed not found: " + f.getAbsolutePath()
                    + " (run from the project root or set -Dstandin.seed=...)", e);
        }
    }

    private static void load() {
        JsonObject root = GSON.fromJson(seedText, JsonObject.class);
        settings = strings(root.getAsJsonObject("settings"));
        slider = new ArrayList<>();
        for (JsonElement e : root.getAsJsonArray("slider")) slider.add(e.getAsString());
        users = rows(root, "users");
        bazzars = rows(root, "bazzars");
        bazzarResults = rows(root, "bazzar_results");
        starlines = rows(root, "starline_bazzars");
        starlineResults = rows(root, "starline_results");
        gameTypes = rows(root, "game_types");
        notifications = rows(root, "notifications");
        requests = rows(root, "requests");
        bids = new ArrayList<>();
        transfers = new ArrayList<>();
    }

    private static List<Map<String, String>> rows(JsonObject root, String key) {
        List<Map<String, String>> list = new ArrayList<>();
        if (root.has(key)) for (JsonElement e : root.getAsJsonArray(key)) list.add(strings(e.getAsJsonObject()));
        return list;
    }

    private static Map<String, String> strings(JsonObject o) {
        Map<String, String> m = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) m.put(e.getKey(), e.getValue().getAsString());
        return m;
    }

    /** A colour of its own for each image: game_1 .. game_11, then slide_1 .. slide_3; others take the first. */
    private static final int[] COLOURS = {0xC62828, 0xEF6C00, 0xF9A825, 0x2E7D32, 0x00838F, 0x1565C0, 0x4527A0,
            0xAD1457, 0x6D4C41, 0x37474F, 0x9E9D24, 0x0277BD, 0x00695C, 0x6A1B9A};

    private static int colourOf(String name) {
        if (!name.matches("(game|slide)_\\d+")) return COLOURS[0];
        int n = Integer.parseInt(name.substring(name.indexOf('_') + 1)) - 1 + (name.startsWith("slide") ? 11 : 0);
        return COLOURS[n % COLOURS.length];
    }

    // ---------------------------------------------------------------- HTTP

    private static void serve(HttpExchange ex) throws IOException {
        try {
            String basePath = ex.getHttpContext().getPath();
            String rest = ex.getRequestURI().getPath().substring(basePath.length()).replaceAll("^/+", "");
            Map<String, String> q = new HashMap<>();
            parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), q);
            parse(ex.getRequestURI().getRawQuery(), q);
            if (rest.startsWith("images/") && rest.matches("images/[A-Za-z0-9_-]+\\.png")) {
                String name = rest.substring(7, rest.length() - 4);
                send(ex, 200, "image/png", Png.solid(colourOf(name)));
                return;
            }
            if (!rest.endsWith(".php")) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String ep = rest.substring(0, rest.length() - 4);
            String type = "application/json; charset=utf-8", body;
            synchronized (LOCK) {
                settings();
                served.merge(ep, 1, Integer::sum);
                urls.put(ep, ex.getRequestURI().toString());
                if (fault > 0) {
                    send(ex, fault, "text/plain", "fault".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                switch (ep) {
                    case "getRSA":
                        type = "text/plain; charset=utf-8";
                        lastAccessCode = q.get("access_code");
                        lastOrderId = q.get("order_id");
                        body = lastAccessCode == null || lastOrderId == null
                                ? "!ERROR!: access_code and order_id are required" : rsaPublicKey;
                        break;
                    case "get_win_chart":
                        type = "text/html; charset=utf-8";
                        body = chart(q.get("bazzar_id"), false);
                        break;
                    case "get_starline_win_chart":
                        type = "text/html; charset=utf-8";
                        body = chart(q.get("bazzar_id"), true);
                        break;
                    default:
                        body = GSON.toJson(Endpoints.answer(ep, q));
                }
                if (fault == 0) {
                    ex.close();
                    return;
                }
            }
            send(ex, 200, type, body.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i <= 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static String chart(String id, boolean starline) {
        Map<String, String> m = find(starline ? starlines : bazzars, "id", id);
        if (m == null) return "<html><body><h3>No such market: " + esc(id) + "</h3></body></html>";
        String title = starline ? "Starline " + m.get("time") : m.get("bazzar_name");
        StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>" + esc(title)
                + "</title></head><body><h3>" + esc(title) + "</h3><table border=\"1\"><tr><th>Date</th>"
                + (starline ? "<th>Pana</th><th>Digit</th>" : "<th>Open</th><th>Jodi</th><th>Close</th>") + "</tr>");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> r : starline ? starlineResults : bazzarResults) if (id.equals(r.get("bazzar_id"))) rows.add(r);
        Map<String, String> today = new HashMap<>(m);
        today.put("date", LocalDate.now().toString());
        rows.add(today);
        for (Map<String, String> r : rows) {
            sb.append("<tr><td>").append(esc(r.get("date"))).append("</td><td>").append(esc(r.get("first_digit")));
            if (starline) sb.append("</td><td>").append(esc(r.get("second_digit")));
            else sb.append("</td><td>").append(esc(r.get("second_digit") + r.get("third_digit")))
                    .append("</td><td>").append(esc(r.get("forth_digit")));
            sb.append("</td></tr>");
        }
        return sb.append("</table></body></html>").toString();
    }

    private static String esc(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---------------------------------------------------------------- helpers for Endpoints

    static Map<String, String> settingsMap() { return settings; }
    static List<String> sliderNames() { return slider; }
    static List<Map<String, String>> users() { return users; }
    static List<Map<String, String>> bazzars() { return bazzars; }
    static List<Map<String, String>> starlines() { return starlines; }
    static List<Map<String, String>> gameTypes() { return gameTypes; }
    static List<Map<String, String>> notifications() { return notifications; }
    static List<Map<String, String>> requests() { return requests; }
    static List<Map<String, String>> bids() { return bids; }
    static List<Map<String, String>> transfers() { return transfers; }

    static String imageUrl(String name) { return base + "images/" + name + ".png"; }

    static void sendSms(String mobile, String text) {
        String line = "to " + mobile + ": " + text;
        sms.add(line);
        System.out.println("[standin sms] " + line);
    }

    static String now() { return LocalDateTime.now().format(STAMP); }

    static String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(RANDOM.nextInt(10));
        return sb.toString();
    }

    static Map<String, String> find(List<Map<String, String>> list, String key, String value) {
        if (value == null) return null;
        for (Map<String, String> m : list) if (value.equals(m.get(key))) return m;
        return null;
    }

    static String nextId(List<Map<String, String>> list) {
        long max = 0;
        for (Map<String, String> m : list) max = Math.max(max, Long.parseLong(m.get("id")));
        return String.valueOf(max + 1);
    }

    /** Minutes of the day for "10:00 AM", "6:30 pm" or "18:30". */
    static int minutes(String t) {
        t = t.trim().toUpperCase(Locale.ROOT);
        boolean am = t.endsWith("AM"), pm = t.endsWith("PM");
        if (am || pm) t = t.substring(0, t.length() - 2).trim();
        String[] a = t.split(":");
        int h = Integer.parseInt(a[0].trim()), m = a.length > 1 ? Integer.parseInt(a[1].trim()) : 0;
        if (am && h == 12) h = 0;
        if (pm && h < 12) h += 12;
        return h * 60 + m;
    }

    static boolean withdrawOpenNow() {
        LocalTime t = LocalTime.now();
        int now = t.getHour() * 60 + t.getMinute();
        int open = minutes(settings.get("withdraw_open_time")), close = minutes(settings.get("withdraw_close_time"));
        return open <= close ? now >= open && now <= close : now >= open || now <= close;
    }
}
