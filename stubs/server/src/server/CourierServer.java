// Stand-in for the courier service's server (REST API, OAuth, geocoding, web payment and menu
// pages): an in-memory HTTP server on 127.0.0.1 built on the JDK's com.sun.net.httpserver and Gson.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Entry point, request plumbing and routing. Every handler runs under one lock (this object), so
 * the in-memory state needs no other synchronisation. Answers are JSON except the HTML pages and
 * the uploaded files.
 */
public class CourierServer implements HttpHandler {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final Geo geo = new Geo();
    final Money money = new Money(this);
    final Accounts accounts = new Accounts(this);
    final Orders orders = new Orders(this);
    final Pages pages = new Pages(this);

    /** Uploaded files by name, served under /uploads/. */
    final Map<String, Upload> uploads = new HashMap<String, Upload>();
    String visitorCountry = "MY";
    int mobileVersion = 1;
    boolean forceUpdate;

    private HttpServer http;
    private ExecutorService executor;

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        start(port);
        System.out.println("Courier server on http://127.0.0.1:" + port + "/");
        Thread.currentThread().join();
    }

    public static CourierServer start(int port) {
        CourierServer server = new CourierServer();
        try {
            server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        server.http.createContext("/", server);
        server.executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "courier-server");
                t.setDaemon(true);
                return t;
            }
        });
        server.http.setExecutor(server.executor);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    // ---- test-facing API (the tests run the server in-process) ----

    /** Country the visitor's IP is said to be in (ISO-2, e.g. "VN"), answered by current_visit. */
    public synchronized void setVisitorCountry(String alpha2) {
        visitorCountry = alpha2.toUpperCase();
    }

    /** Latest app versionCode and whether users must update to it. */
    public synchronized void setMobileVersion(int version, boolean force) {
        mobileVersion = version;
        forceUpdate = force;
    }

    /** Last SMS code sent for an account, by its e-mail or by the phone it went to ("+60123456789"). */
    public synchronized String lastCode(String emailOrPhone) {
        return accounts.lastCodes.get(emailOrPhone.toLowerCase());
    }

    /** A verified customer; phone is the national number (null: none yet), countryCode ISO-2 ("MY"). Returns the id. */
    public synchronized String createVerifiedUser(String fullName, String email, String password, String phone,
                                                  String countryCode, double balance) {
        return String.valueOf(accounts.createVerified(fullName, email, password, phone, countryCode, balance).id);
    }

    /** The account's balance in its own currency. */
    public synchronized double balance(String email) {
        return accounts.byEmail(email).balance;
    }

    /** Enabled push device tokens of the account. */
    public synchronized List<String> deviceTokens(String email) {
        return accounts.enabledDevices(accounts.byEmail(email));
    }

    /**
     * A pending order of the account between two places of the geocoding table (matched like an
     * address search, e.g. "Petronas", "KL Sentral"), paid in cash. Returns the order id.
     */
    public synchronized String createOrder(String email, String fromPlace, String toPlace, int letters, int boxes,
                                           int luggage) {
        return String.valueOf(orders.createForTest(accounts.byEmail(email), fromPlace, toPlace, letters, boxes, luggage).id);
    }

    public synchronized String orderStatus(String orderId) {
        return orders.find(orderId).status;
    }

    /** The customer pays a pending order in cash: it becomes active. */
    public synchronized void activate(String orderId) {
        orders.payCash(orders.find(orderId));
    }

    /** Courier app: a courier takes an active order (reserved). Returns the courier's id. */
    public synchronized String take(String orderId) {
        return String.valueOf(orders.take(orders.find(orderId), null).courierId);
    }

    /** Courier app: the parcel is picked up (picked_up). */
    public synchronized void pickUp(String orderId) {
        orders.pickUp(orders.find(orderId));
    }

    /** Courier app: the parcel is delivered (delivered). */
    public synchronized void deliver(String orderId) {
        orders.deliver(orders.find(orderId));
    }

    /** Courier app: the order's courier is now at lat/lng. */
    public synchronized void move(String orderId, double lat, double lng) {
        orders.move(orders.find(orderId), lat, lng);
    }

    /** Bank-transfer top-up requests as stored (id, email, transfer_amount, ..., image, status). */
    public synchronized List<Map<String, Object>> topUpRequests() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Money.TopUpRequest t : money.topUps) list.add(money.topUpJson(t, "http://127.0.0.1:" + getPort()));
        return list;
    }

    /** Back office: a pending bank transfer is approved, crediting the balance. */
    public synchronized void approveTopUp(int requestId) {
        money.approve(requestId);
    }

    // ---- plumbing ----

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Answer answer;
        try {
            Req r = new Req(ex);
            synchronized (this) {
                answer = route(r);
            }
        } catch (ApiError e) {
            answer = Answer.json(e.status, e.body);
        } catch (Exception e) {
            e.printStackTrace();
            answer = Answer.json(500, err("server", "Internal error: " + e));
        }
        ex.getResponseHeaders().set("Content-Type", answer.contentType);
        ex.sendResponseHeaders(answer.status, answer.body.length);
        OutputStream out = ex.getResponseBody();
        out.write(answer.body);
        out.close();
    }

    private Answer route(Req r) {
        String[] a;
        // start
        if (r.is("GET", "/api/v1/countries")) return ok(geo.countriesJson());
        if (r.is("GET", "/api/v2/current_visit")) return ok(obj("country_code", visitorCountry,
                "country_phone", geo.country(visitorCountry).callingCode));
        if (r.is("GET", "/api/v2/config/mobile_version")) return ok(obj("version", mobileVersion, "force_update", forceUpdate));
        // Geocoding is answered on this same local server as the rest of the API, while the real
        // geocoding service is on Google's own host.
        if (r.is("GET", "/maps/api/geocode/json")) return ok(geo.geocode(r.query));
        // accounts
        if (r.is("POST", "/oauth/token")) return ok(accounts.token(r));
        if (r.is("POST", "/oauth/revoke")) return ok(accounts.revoke(r));
        if (r.is("POST", "/api/v2/users")) return Answer.json(201, accounts.register(r));
        if (r.is("PUT", "/api/v1/user/password/send_instructions")) return ok(accounts.sendInstructions(r));
        if (r.is("PUT", "/api/v1/user/verify_phone")) return ok(accounts.verifyPhone(r));
        if (r.is("PUT", "/api/v2/users/me/resend_verification_code")) return ok(accounts.resendCode(r));
        if (r.is("GET", "/api/v3/users/me")) return ok(accounts.userJson(accounts.auth(r), r.base()));
        if (r.is("PUT", "/api/v3/users/me") || r.is("PUT", "/api/v2/users/me")) return ok(accounts.updateMe(r));
        if (r.is("POST", "/api/v3/users/me/images")) return ok(accounts.uploadPicture(r));
        if (r.is("POST", "/api/v2/users/me/devices")) return ok(accounts.registerDevice(r));
        if (r.is("PUT", "/api/v2/users/me/devices/disable")) return ok(accounts.disableDevice(r));
        // prices and orders
        if (r.is("POST", "/api/v2/prices")) return ok(orders.price(r));
        if (r.is("POST", "/api/v2/prices/multi_order")) return ok(orders.priceMulti(r));
        if ((a = r.match("GET", "/api/v2/promo_codes/*")) != null) return ok(orders.promoCode(r, a[0]));
        if (r.is("POST", "/api/v2/orders")) return Answer.json(201, orders.create(r));
        if (r.is("POST", "/api/v2/group/orders")) return Answer.json(201, orders.createGroup(r));
        if ((a = r.match("GET", "/api/v2/group/*/orders")) != null) return ok(orders.group(r, a[0]));
        if ((a = r.match("PUT", "/api/v2/group/*/orders/cancel")) != null) return ok(orders.cancelGroup(r, a[0]));
        if ((a = r.match("POST", "/api/v1/orders/*/images")) != null) return ok(orders.uploadImages(r, a[0], false));
        if ((a = r.match("POST", "/api/v2/orders/*/images/multi")) != null) return ok(orders.uploadImages(r, a[0], true));
        if (r.is("GET", "/api/v2/users/me/orders")) return ok(orders.list(r));
        if ((a = r.match("GET", "/api/v2/orders/*")) != null) return ok(orders.show(r, a[0]));
        if ((a = r.match("PUT", "/api/v2/orders/*/cancel")) != null) return ok(orders.cancel(r, a[0]));
        if ((a = r.match("PUT", "/api/v2/orders/*/pay")) != null) return ok(orders.pay(r, a[0]));
        if ((a = r.match("PUT", "/api/v2/orders/*/confirm_pickup")) != null) return ok(orders.confirmPickup(r, a[0]));
        if ((a = r.match("GET", "/api/v3/orders/*/position")) != null) return ok(orders.position(r, a[0]));
        if (r.is("POST", "/api/v2/users/me/client_token")) return ok(orders.clientToken(r));
        if (r.is("GET", "/api/v2/config/molpay")) return ok(money.molpayConfig());
        if (r.is("POST", "/api/v2/molpays")) return ok(orders.molpay(r));
        if (r.is("POST", "/api/v1/ratings")) return Answer.json(201, orders.rate(r));
        if (r.is("GET", "/api/v2/favorite_couriers")) return ok(orders.favorites(r));
        if (r.is("POST", "/api/v1/favorite_couriers")) return Answer.json(201, orders.addFavorite(r));
        if ((a = r.match("DELETE", "/api/v2/favorite_couriers/*")) != null) return ok(orders.removeFavorite(r, a[0]));
        // courier app
        if ((a = r.match("POST", "/courier/orders/*/*")) != null) return ok(orders.courierAction(r, a[0], a[1]));
        // money
        if (r.is("GET", "/api/v3/settings/bank_info")) return ok(money.bankInfo(accounts.optionalAuth(r)));
        if (r.is("PUT", "/api/v3/users/me/create_topup_request")) return ok(money.topUpRequest(r, accounts.auth(r)));
        if (r.is("POST", "/api/v3/users/me/top_up_molpay_mb")) return ok(money.topUpMolpay(r, accounts.auth(r)));
        if (r.is("GET", "/api/v3/transactions")) return ok(money.transactions(r, accounts.auth(r)));
        // pages and files
        if ((a = r.match("GET", "/order/*/*")) != null) return pages.payment(r, a[0], a[1]);
        if ((a = r.match("GET", "/m/*/*")) != null) return pages.menu(a[0], a[1]);
        if ((a = r.match("GET", "/uploads/*")) != null) return pages.upload(a[0]);
        throw new ApiError(404, err("path", "No such endpoint: " + r.method + " " + r.path));
    }

    private static Answer ok(Object body) {
        return Answer.json(200, body);
    }

    // ---- JSON helpers shared by the areas ----

    /** A JSON object from alternating keys and values; null values are left out by Gson. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** The validation error shape the screens read: {"error":[{"attribute","full_messages"}]}. */
    static Map<String, Object> err(String attribute, String message) {
        return obj("error", Collections.singletonList(obj("attribute", attribute,
                "full_messages", Collections.singletonList(message))));
    }

    static ApiError invalid(String attribute, String message) {
        return new ApiError(422, err(attribute, message));
    }

    static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) return null;
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(JsonObject o, String key) {
        String s = str(o, key);
        if (s == null || s.trim().isEmpty()) return 0;
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            throw invalid(key, key + " is not a number");
        }
    }

    static boolean bool(JsonObject o, String key) {
        String s = str(o, key);
        return "true".equalsIgnoreCase(s) || "1".equals(s);
    }

    static JsonObject child(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : null;
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** An error answer carried up to handle(). */
    static class ApiError extends RuntimeException {
        final int status;
        final Object body;

        ApiError(int status, Object body) {
            super(String.valueOf(body));
            this.status = status;
            this.body = body;
        }
    }

    static class Upload {
        final String contentType;
        final byte[] data;

        Upload(String contentType, byte[] data) {
            this.contentType = contentType;
            this.data = data;
        }
    }

    /** One multipart part (name, filename, type and bytes). */
    static class Part {
        String name, filename, contentType;
        byte[] data;
    }

    static class Answer {
        int status;
        String contentType;
        byte[] body;

        static Answer json(int status, Object body) {
            Answer a = new Answer();
            a.status = status;
            a.contentType = "application/json; charset=utf-8";
            a.body = GSON.toJson(body == null ? obj() : body).getBytes(StandardCharsets.UTF_8);
            return a;
        }

        static Answer of(int status, String contentType, byte[] body) {
            Answer a = new Answer();
            a.status = status;
            a.contentType = contentType;
            a.body = body;
            return a;
        }
    }

    /** A parsed request: method, path, query, headers and body. */
    static class Req {
        final String method, path, host, contentType, authorization;
        final Map<String, String> query;
        final byte[] body;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getRawPath();
            query = parseForm(ex.getRequestURI().getRawQuery());
            host = ex.getRequestHeaders().getFirst("Host");
            contentType = ex.getRequestHeaders().getFirst("Content-Type");
            authorization = ex.getRequestHeaders().getFirst("Authorization");
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) > 0) buf.write(chunk, 0, n);
            body = buf.toByteArray();
        }

        boolean is(String m, String p) {
            return method.equals(m) && path.equals(p);
        }

        /** Matches a path pattern where each "*" is one segment; returns the decoded segments. */
        String[] match(String m, String pattern) {
            if (!method.equals(m)) return null;
            String[] want = pattern.split("/"), got = path.split("/");
            if (want.length != got.length) return null;
            List<String> found = new ArrayList<String>();
            for (int i = 0; i < want.length; i++) {
                if (want[i].equals("*")) found.add(decode(got[i]));
                else if (!want[i].equals(got[i])) return null;
            }
            return found.toArray(new String[0]);
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The body as a JSON object ({} when empty); a form body is read as an object too. */
        JsonObject json() {
            String t = text().trim();
            if (t.isEmpty()) return new JsonObject();
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                return GSON.toJsonTree(parseForm(t)).getAsJsonObject();
            }
            try {
                JsonElement e = new JsonParser().parse(t);
                if (e.isJsonObject()) return e.getAsJsonObject();
            } catch (RuntimeException ignored) {
            }
            throw new ApiError(400, err("body", "The request body is not a JSON object"));
        }

        /** The body as a JSON string value (Retrofit's @Body String), or the raw text. */
        String jsonString() {
            String t = text().trim();
            try {
                JsonElement e = new JsonParser().parse(t);
                if (e.isJsonPrimitive()) return e.getAsString();
            } catch (RuntimeException ignored) {
            }
            return t;
        }

        /** "http://host:port" as the client reached us, for absolute links. */
        String base() {
            return "http://" + (host == null ? "127.0.0.1" : host);
        }

        List<Part> parts() {
            List<Part> list = new ArrayList<Part>();
            Matcher bm = contentType == null ? null : Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
            if (bm == null || !contentType.startsWith("multipart/") || !bm.find()) return list;
            byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                start += 2; // CRLF after the delimiter
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(body, delim, start);
                if (headEnd < 0 || next < 0) break;
                Part p = new Part();
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                p.name = headerParam(head, "name");
                p.filename = headerParam(head, "filename");
                Matcher ct = Pattern.compile("(?im)^Content-Type:\\s*(\\S+)").matcher(head);
                p.contentType = ct.find() ? ct.group(1) : "application/octet-stream";
                p.data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
                list.add(p);
                pos = next;
            }
            return list;
        }

        private static String headerParam(String head, String key) {
            Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] data, byte[] what, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= data.length - what.length; i++) {
                for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
                return i;
            }
            return -1;
        }

        static Map<String, String> parseForm(String raw) {
            Map<String, String> m = new LinkedHashMap<String, String>();
            if (raw == null || raw.isEmpty()) return m;
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq < 0) m.put(decode(pair), "");
                else m.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
            return m;
        }

        static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }
    }
}
