/*
 * Stand-in for the frames API server behind config/Configure, a server that can't be had here. It
 * serves the four JSON lists the app asks for, computed from frames-api.json beside this file, and
 * a plain placeholder PNG for each item that data lists (404 for anything else). It listens on
 * 127.0.0.1 only. See README.
 */
package framesapi;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class FramesApiServer {
    public static final Path DATA = Path.of("stubs", "framesapi", "frames-api.json");
    private static final Pattern ITEM_IMAGE = Pattern.compile("(frames|outerframes|layers)/(\\d+)/(thumb|frame)/(\\d+)\\.(webp|png)");
    private static final Pattern APP_IMAGE = Pattern.compile("OOCollection/(logo|screen)/(\\d+)\\.png");

    private final Map<String, List<Map<String, String>>> data;
    private final HttpServer server;

    /** Starts serving data on 127.0.0.1 at port, or at a free port when port is 0. */
    public FramesApiServer(int port, Path data) throws IOException {
        this.data = new Gson().fromJson(Files.readString(data),
                new TypeToken<Map<String, Object>>() {
                }.getType());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "frames-api");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    /** The address that Configure's URLs start with, ending in "/api/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        byte[] body = null;
        String type = "application/json";
        switch (path) {
            case "select_all_oocollection.php":
                body = list("oocollection", items("oocollection", null, Integer.MAX_VALUE));
                break;
            case "select_all_frames.php":
                body = list("frames", items("frames", query.get("pkgname"), lindex(query)));
                break;
            case "select_all_outerframes.php":
                body = list("frames", items("outerframes", query.get("pkgname"), lindex(query)));
                break;
            case "select_all_layers.php":
                // Without pkgname: the shared layers (appid 0); with it, that app's own.
                body = list("frames", items("layers", query.get("pkgname"), lindex(query)));
                break;
            default:
                type = "image/png";
                body = image(path);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** The first limit items of a kind whose pkgname is pkgname (null: all, or those without). */
    private List<Map<String, String>> items(String kind, String pkgname, int limit) {
        List<Map<String, String>> result = new ArrayList<>();
        for (Map<String, String> item : data.get(kind)) {
            if (result.size() < limit && (kind.equals("oocollection") || Objects.equals(pkgname, item.get("pkgname")))) {
                Map<String, String> copy = new LinkedHashMap<>(item);
                if (!kind.equals("oocollection")) {
                    copy.remove("pkgname");
                }
                result.add(copy);
            }
        }
        return result;
    }

    private static byte[] list(String name, List<Map<String, String>> items) {
        return new Gson().toJson(Map.of(name, items)).getBytes(StandardCharsets.UTF_8);
    }

    private static int lindex(Map<String, String> query) {
        return Integer.parseInt(query.getOrDefault("lindex", "0"));
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    /**
     * A placeholder PNG for a listed item: a solid border with a transparent middle for frames,
     * outer frames and layers, a solid block for an app's logo and screen; null for anything else.
     * The colour follows the item, so items can be told apart.
     */
    private byte[] image(String path) throws IOException {
        Matcher item = ITEM_IMAGE.matcher(path);
        if (item.matches()) {
            String kind = item.group(1), dir = item.group(2), id = item.group(4), ext = item.group(5);
            // Outer frames are asked for under "1/" as .webp (thumbnails) and under their appid
            // as .png (after an unlock); frames use thumb/*.webp and frame/*.png; layers .webp.
            boolean outer = kind.equals("outerframes");
            String wanted = kind.equals("frames") && item.group(3).equals("frame") ? "png" : "webp";
            for (Map<String, String> listed : data.get(kind)) {
                if (listed.get("id").equals(id) && (listed.get("appid").equals(dir) || outer && dir.equals("1"))
                        && (outer || ext.equals(wanted))) {
                    return png(240, 240, 24, color(kind, id));
                }
            }
            return null;
        }
        Matcher app = APP_IMAGE.matcher(path);
        if (app.matches()) {
            for (Map<String, String> listed : data.get("oocollection")) {
                if (listed.get("id").equals(app.group(2))) {
                    boolean logo = app.group(1).equals("logo");
                    return png(logo ? 96 : 180, logo ? 96 : 320, 0, color(app.group(1), app.group(2)));
                }
            }
        }
        return null;
    }

    /** Hues 47 degrees apart for neighbouring ids, shifted for each kind of image. */
    private static int color(String kind, String id) {
        return Color.HSBtoRGB(Math.floorMod(kind.hashCode() + 47 * Integer.parseInt(id), 360) / 360f, 0.75f, 0.85f);
    }

    /** A width x height PNG in one colour; with a border, only that border is painted. */
    private static byte[] png(int width, int height, int border, int argb) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean edge = border == 0 || x < border || y < border || x >= width - border || y >= height - border;
                image.setRGB(x, y, edge ? argb : 0);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
