package com.yp.yunpai.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The replacement of the app's own backend: an HTTP server on 127.0.0.1 answering the paths
 * NetworkManager calls (form posts in, {"code","msg","data"} out) from in-memory state, plus the
 * files those answers point at (goods and banner images, uploaded heads and share photos, the
 * update file, banner pages). Tests and the start use start/domainUrl/stop and the hooks below,
 * which stand for what happens outside the app (an SMS read, a payment, a shipment, a release).
 */
public final class YunpaiServer {

    /** One area of the API. handle answers the data for a path it knows, or NO_ROUTE. */
    interface Area {
        Object NO_ROUTE = new Object();

        Object handle(String path, Req r);
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final String domainUrl;
    private final Set<String> failing = ConcurrentHashMap.newKeySet();
    private volatile CountDownLatch held;
    final Store store;
    private final Auctions auctions;
    private final Orders orders;
    private final Area[] areas;
    private final AtomicInteger requests = new AtomicInteger();

    private YunpaiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        domainUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/app";
        store = new Store(domainUrl);
        auctions = new Auctions(store);
        orders = new Orders(store, auctions);
        areas = new Area[]{new Accounts(store), new Wallet(store), new Addresses(), auctions, orders};
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "yunpai-server");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(pool);
        http.createContext("/app/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        http.start();
    }

    /** Starts a server on 127.0.0.1 at port (0 = any free port). */
    public static YunpaiServer start(int port) {
        try {
            return new YunpaiServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The value for the app's URL.domainUrl. */
    public String domainUrl() {
        return domainUrl;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        YunpaiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.domainUrl());
    }

    // ---------------------------------------------------------------- hooks for tests and the start

    /** How many API requests have come over HTTP so far. */
    public int requestCount() {
        return requests.get();
    }

    /** The app's next request to this API path (e.g. "/api/order/goods/newGoodsList") fails with status 500. */
    public void failNext(String path) {
        failing.add(path);
    }

    /** The app's API requests wait unanswered until release(): answers that come late. */
    public void hold() {
        held = new CountDownLatch(1);
    }

    public void release() {
        CountDownLatch latch = held;
        held = null;
        if (latch != null) {
            latch.countDown();
        }
    }

    /** The last verification code sent to this phone (also printed when sent), or null. */
    public String lastCode(String phone) {
        synchronized (store) {
            return store.lastCodes.get(phone);
        }
    }

    /** Creates an account as registering does, without a code; answers its login token. */
    public String register(String phone, String password) {
        synchronized (store) {
            if (store.userByPhone(phone) != null) {
                throw new IllegalStateException(phone + " is already registered");
            }
            return Accounts.login(store, Accounts.createUser(store, phone, password, Store.now()));
        }
    }

    /** The id of the order or recharge this phone's user last asked to pay for, or null. */
    public String lastPayment(String phone) {
        synchronized (store) {
            Store.User u = store.userByPhone(phone);
            return u == null ? null : store.lastPayment.get(u.id);
        }
    }

    /** The payment channel reports success for an order or a recharge the app asked to pay for. */
    public boolean confirmPayment(String id) {
        synchronized (store) {
            long now = Store.now();
            auctions.tick(now);
            Store.Order o = store.orders.get(id);
            if (o != null) {
                return orders.confirm(o, now);
            }
            Store.Recharge rc = store.recharges.get(id);
            return rc != null && Wallet.confirm(store, rc, now);
        }
    }

    /** The shop ships a paid order. */
    public boolean shipOrder(String orderId) {
        synchronized (store) {
            Store.Order o = store.orders.get(orderId);
            return o != null && orders.ship(o);
        }
    }

    /**
     * For tests: the user bids last on the open round of a goods, which then ends at once, so the
     * user has won it at pricePresent + priceMarkup; answers its auctionId.
     */
    public String win(String token, String goodsId) {
        synchronized (store) {
            long now = Store.now();
            auctions.tick(now);
            Store.Auction a = null;
            for (Store.Auction x : store.auctions) {
                a = x.goods.goodsId.equals(goodsId) ? x : a;
            }
            if (!"0".equals(a.status) && !"1".equals(a.status)) {
                throw new IllegalStateException("round " + a.id + " of goods " + goodsId + " is decided");
            }
            Store.Bid b = new Store.Bid();
            b.user = store.users.get(store.tokens.get(token));
            b.price = a.pricePresent = a.pricePresent.add(a.goods.priceMarkup);
            a.bids.add(b);
            a.status = "1";
            a.markupEnd = a.stopAt = now;
            auctions.tick(now);
            return a.id;
        }
    }

    /** Stops the server's clock: from now on only advance moves it, however slow the machine. */
    public void stopClock() {
        synchronized (store) {
            Store.stoppedAt = System.currentTimeMillis();
        }
    }

    /** Moves the server's clock ahead, so that the auctions' countdowns run out without waiting. */
    public void advance(long seconds) {
        synchronized (store) {
            Store.offset += seconds * 1000;
        }
    }

    /** A new app version is released; getVersionInfo answers it from now on. */
    public void releaseVersion(String version) {
        synchronized (store) {
            store.latestVersion = version;
        }
    }

    /**
     * Answers an API path in-process as if the app had posted it, with token as its JSESSIONID
     * field and keyValues as further fields (name, value, name, value ...). Lets a test set up or
     * read state through the same rules the app meets.
     */
    public String call(String path, String token, String... keyValues) {
        Map<String, String> params = new HashMap<>();
        if (token != null) {
            params.put("JSESSIONID", token);
        }
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        Req r = new Req(store, params, null);
        return dispatch(path.startsWith("/app/") ? path.substring(4) : path, r);
    }

    // ---------------------------------------------------------------- http

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring("/app".length());
            Map<String, String> params = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if ("POST".equals(ex.getRequestMethod()) && type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
            }
            if (path.startsWith("/api/")) {
                requests.incrementAndGet();
                if (failing.remove(path)) {
                    send(ex, 500, "text/plain", "failed as asked".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                CountDownLatch latch = held;
                if (latch != null) {
                    latch.await();
                }
                Req r = new Req(store, params, ex.getRequestHeaders().getFirst("Cookie"));
                String json = dispatch(path, r);
                if (json == null) {
                    send(ex, 404, "text/plain", "no such path".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                if (r.setCookie != null) {
                    ex.getResponseHeaders().add("Set-Cookie", r.setCookie);
                }
                send(ex, 200, "application/json;charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            } else {
                byte[] body;
                synchronized (store) {
                    body = file(path);
                }
                if (body == null) {
                    send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, contentType(path, body), body);
                }
            }
        } catch (RuntimeException | InterruptedException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** The envelope for one call, or null when no area knows the path. */
    private String dispatch(String path, Req r) {
        JSONObject env = new JSONObject(true);
        synchronized (store) {
            auctions.tick(r.now);
            Object data = Area.NO_ROUTE;
            try {
                for (Area a : areas) {
                    data = a.handle(path, r);
                    if (data != Area.NO_ROUTE) {
                        break;
                    }
                }
                if (data == Area.NO_ROUTE) {
                    return null;
                }
                env.put("code", 0);
                env.put("msg", r.msg);
                env.put("data", data);
            } catch (Store.ApiError e) {
                env.put("code", e.code);
                env.put("msg", e.getMessage());
                env.put("data", null);
            }
            return JSON.toJSONString(env, SerializerFeature.WriteMapNullValue);
        }
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        try {
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                into.put(k, v);
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    // ---------------------------------------------------------------- files

    /** The bytes a GET of a non-API path answers, or null. */
    private byte[] file(String path) {
        if (path.startsWith("/img/goods/") || path.startsWith("/img/banner/")) {
            return knownImage(path) ? png(path.startsWith("/img/banner/") ? 360 : 240, path.startsWith("/img/banner/") ? 160 : 240, path.hashCode()) : null;
        }
        if (path.startsWith("/img/head/")) {
            Store.User u = store.users.get(path.substring("/img/head/".length()).split("-")[0]);
            return u == null ? null : u.head;
        }
        if (path.startsWith("/img/share/")) {
            String[] idAndIndex = path.substring("/img/share/".length()).replace(".png", "").split("-");
            for (Store.Share s : store.shares) {
                if (s.id.equals(idAndIndex[0]) && idAndIndex.length == 2) {
                    int i = Integer.parseInt(idAndIndex[1]);
                    return i < s.images.size() ? s.images.get(i) : null;
                }
            }
            return null;
        }
        if (path.equals("/download/" + Accounts.apkName(store.latestVersion))) {
            return apk(store.latestVersion);
        }
        if (path.startsWith("/html/banner-")) {
            int i = Integer.parseInt(path.replaceAll("\\D", "")) - 1;
            JSONObject b = i >= 0 && i < store.catalogue.getJSONArray("banners").size() ? store.catalogue.getJSONArray("banners").getJSONObject(i) : null;
            if (b == null || b.getString("page") == null) {
                return null;
            }
            return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + b.getString("title") + "</title></head><body><h1>"
                    + b.getString("title") + "</h1><p>" + b.getString("page") + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        }
        return null;
    }

    private boolean knownImage(String path) {
        for (Store.Goods g : store.goods) {
            if (g.images.contains(path)) {
                return true;
            }
        }
        for (Object o : store.catalogue.getJSONArray("banners")) {
            if (path.equals(((JSONObject) o).getString("image"))) {
                return true;
            }
        }
        return false;
    }

    private static String contentType(String path, byte[] body) {
        if (path.startsWith("/download/")) {
            return "application/vnd.android.package-archive";
        }
        if (path.startsWith("/html/")) {
            return "text/html;charset=utf-8";
        }
        if (body.length > 2 && (body[0] & 0xff) == 0xff && (body[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        }
        return body.length > 1 && (body[0] & 0xff) == 0x89 ? "image/png" : "application/octet-stream";
    }

    /** A small zip standing in for the apk of a version. */
    private static byte[] apk(String version) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(bytes);
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write(("Stand-in for the yunpai app, version " + version + ".\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A placeholder PNG: a solid colour taken from seed, with a lighter band across the middle. */
    static byte[] png(int w, int h, int seed) {
        int r = 96 + (seed & 0x7f), g = 96 + ((seed >> 8) & 0x7f), b = 96 + ((seed >> 16) & 0x7f);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            boolean band = y > h / 3 && y < 2 * h / 3;
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(band ? (r + 255) / 2 : r);
                raw.write(band ? (g + 255) / 2 : g);
                raw.write(band ? (b + 255) / 2 : b);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x89);
        out.write('P');
        out.write('N');
        out.write('G');
        out.write(new byte[]{13, 10, 26, 10}, 0, 4);
        byte[] ihdr = {0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0};
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}
