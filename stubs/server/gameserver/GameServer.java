// Stand-in for the game server at gamehost.example, which can't be had here. It answers the app's
// /baccarat/ requests from its data file (stubs/server/gameserver.properties) and remembers, while
// it runs, which machines have seen the news and the coins that top-ups added. Start it by hand from the project root with
//   java stubs/server/gameserver/GameServer.java 8080
// and point the app's http requests at it through the proxy 127.0.0.1:8080.
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class GameServer {

    public static final String DATA_FILE = "stubs/server/gameserver.properties";

    private final Properties data;
    private final Set<String> newsSeen = new HashSet<>();
    private final HttpServer http;

    /** Starts answering on the port (0 takes a free one) from the given data. */
    public GameServer(int port, Properties data) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/baccarat/", this::answer);
        http.start();
    }

    public static Properties load(String path) throws IOException {
        Properties data = new Properties();
        try (Reader in = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            data.load(in);
        }
        return data;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        String path = exchange.getRequestURI().getPath();
        String body = reply(path.substring(path.lastIndexOf('/') + 1), query);
        byte[] bytes = (body == null ? "not found" : body).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String reply(String page, Map<String, String> query) {
        switch (page) {
            case "v_en.php":
                return array("version", data.getProperty("version"));
            case "show_newsen.php":
                String shown = newsSeen.add(query.get("machine_id")) ? "1" : "0";
                return array("show_news", shown, "news", data.getProperty("news"));
            case "member_stat.php":
                String user = query.get("user");
                String stats = data.getProperty("stats." + user);
                if (stats == null) {
                    return "[]";
                }
                String[] counts = stats.trim().split("\\s+");
                return array("user", user, "bet_time", counts[0], "win", counts[1], "lost", counts[2]);
            case "topup.php":
                String buyer = query.get("user");
                String coins = data.getProperty("coins." + buyer);
                String bought = data.getProperty("product." + query.get("product"));
                if (coins == null || bought == null) {
                    return array("user", buyer, "status", "0", "point", coins == null ? "0" : coins);
                }
                String balance = "" + (Long.parseLong(coins) + Long.parseLong(bought));
                data.setProperty("coins." + buyer, balance);
                return array("user", buyer, "status", "1", "point", balance);
            default:
                return null;
        }
    }

    /** A JSON array of one object with the given keys and string values. */
    private static String array(String... keysAndValues) {
        StringBuilder json = new StringBuilder("[{");
        for (int i = 0; i < keysAndValues.length; i++) {
            json.append(i == 0 ? "" : i % 2 == 0 ? "," : ":").append('"');
            for (char c : String.valueOf(keysAndValues[i]).toCharArray()) {
                json.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : c);
            }
            json.append('"');
        }
        return json.append("}]").toString();
    }

    public static void main(String[] args) throws IOException {
        new GameServer(Integer.parseInt(args[0]), load(args.length > 1 ? args[1] : DATA_FILE));
    }
}
