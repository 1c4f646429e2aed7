// Stand-in for the courier service's orders: prices, promo codes, single and group orders and
// their photos, states (pending, active, reserved, picked_up, delivered, canceled), payments,
// couriers with their positions (moved through the courier-app endpoints), ratings, favourites.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import static server.CourierServer.ApiError;
import static server.CourierServer.blank;
import static server.CourierServer.bool;
import static server.CourierServer.child;
import static server.CourierServer.err;
import static server.CourierServer.invalid;
import static server.CourierServer.num;
import static server.CourierServer.obj;
import static server.CourierServer.str;

class Orders {

    /** Per-country tariff: base + per km + per item, tax on top, optional insurance. */
    static class Tariff {
        final double base, perKm, letter, box, luggage, taxRate, minInsurance;
        final boolean insurance;

        Tariff(double base, double perKm, double letter, double box, double luggage, double taxRate, boolean insurance,
               double minInsurance) {
            this.base = base;
            this.perKm = perKm;
            this.letter = letter;
            this.box = box;
            this.luggage = luggage;
            this.taxRate = taxRate;
            this.insurance = insurance;
            this.minInsurance = minInsurance;
        }
    }

    static class Promo {
        final String code, country;
        final double percent, amount;
        final boolean oncePerEmail;

        Promo(String code, String country, double percent, double amount, boolean oncePerEmail) {
            this.code = code;
            this.country = country;
            this.percent = percent;
            this.amount = amount;
            this.oncePerEmail = oncePerEmail;
        }
    }

    static class Quote {
        String country, promoCode;
        double km, tariff, insurance, promoSale, tax, payable;
        boolean insuranceAvailable;
    }

    static class Courier {
        int id;
        String fullName, firstName, phone, birthday, vehicleType, color, plates, country;
        double ratingSum;
        int ratingCount;
        Double lat, lng;
    }

    static class Order {
        int id;
        Accounts.Account account;
        String groupId, code, status = "pending", paymentType, description, receiverName, receiverPhone, cancelReason,
                molTransaction;
        int letters, boxes, luggage;
        boolean insured, paidFromBalance;
        long createdAt, pickedUpAt, deliveredAt, canceledAt;
        Map<String, Object> from, to;
        Quote quote;
        Integer courierId;
        Map<String, Object> rating;
        final List<String> images = new ArrayList<String>();
    }

    private static final String[] CANCELABLE = {"pending", "active", "reserved"};
    private static final String CODE_LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private final CourierServer server;
    private final SecureRandom random = new SecureRandom();
    final Map<String, Tariff> tariffs = new LinkedHashMap<String, Tariff>();
    final Map<String, Promo> promos = new LinkedHashMap<String, Promo>();
    final List<Courier> couriers = new ArrayList<Courier>();
    final List<Order> all = new ArrayList<Order>();
    private int nextOrder = 1, nextGroup = 1, nextImage = 1;

    Orders(CourierServer server) {
        this.server = server;
        tariffs.put("MY", new Tariff(5, 1.0, 1, 3, 10, 0.06, true, 2));
        tariffs.put("SG", new Tariff(6, 0.8, 1.5, 4, 12, 0.07, true, 2));
        tariffs.put("VN", new Tariff(15000, 5000, 5000, 10000, 30000, 0, false, 0));
        tariffs.put("RS", new Tariff(200, 40, 50, 150, 400, 0, false, 0));
        addPromo(new Promo("WELCOME10", "MY", 10, 0, true));
        addPromo(new Promo("RM5OFF", "MY", 0, 5, false));
        addPromo(new Promo("SGSAVE15", "SG", 15, 0, false));
        addPromo(new Promo("XINCHAO20", "VN", 20, 0, false));
        addPromo(new Promo("BEOGRAD100", "RS", 0, 100, false));
        addCourier(1, "Ahmad Faizal", "60123450001", "1990-04-12", "motorbike", "red", "WXY 1234", "MY", 4.8);
        addCourier(2, "Lim Wei Jie", "60123450002", "1994-11-30", "car", "silver", "VBC 5678", "MY", 4.6);
        addCourier(3, "Nguyen Van An", "84901230003", "1992-09-03", "motorbike", "blue", "29B1-123.45", "VN", 4.7);
        addCourier(4, "Tan Kai Ming", "6581230004", "1989-06-15", "van", "white", "SGX 4321 K", "SG", 4.9);
        addCourier(5, "Marko Petrovic", "381641230005", "1988-01-20", "car", "white", "BG 123-AB", "RS", 4.5);
    }

    private void addPromo(Promo p) {
        promos.put(p.code, p);
    }

    private void addCourier(int id, String name, String phone, String birthday, String type, String color, String plates,
                            String country, double rating) {
        Courier c = new Courier();
        c.id = id;
        c.fullName = name;
        c.firstName = name.split(" ")[0];
        c.phone = phone;
        c.birthday = birthday;
        c.vehicleType = type;
        c.color = color;
        c.plates = plates;
        c.country = country;
        c.ratingSum = rating * 10;
        c.ratingCount = 10;
        couriers.add(c);
    }

    // ---- prices ----

    /** An address from *_attributes (null without coordinates). */
    private static Map<String, Object> address(JsonObject a) {
        if (a == null || (num(a, "latitude") == 0 && num(a, "longitude") == 0)) return null;
        String cc = str(a, "country_code");
        return obj("full_address", str(a, "full_address"), "address_note", str(a, "address_note"),
                "latitude", num(a, "latitude"), "longitude", num(a, "longitude"),
                "country_code", blank(cc) ? null : cc.trim().toUpperCase(), "city", str(a, "city"), "state", str(a, "state"),
                "number", str(a, "number"));
    }

    private static double coord(Map<String, Object> a, String key) {
        return (Double) a.get(key);
    }

    /**
     * Reads one order of a request into an unsaved Order with its quote; a pickup missing from
     * this order is taken from the batch's first one. email is who would use the promo code.
     */
    private Order parse(JsonObject o, String prefix, Map<String, Object> batchFrom, String email) {
        if (o == null) throw invalid(prefix + "order", "Order can't be blank");
        Order d = new Order();
        d.letters = (int) num(o, "letters");
        d.boxes = (int) num(o, "boxes");
        d.luggage = (int) num(o, "luggage");
        if (d.letters < 0 || d.boxes < 0 || d.luggage < 0) throw invalid(prefix + "letters", "Counts can't be negative");
        if (d.letters + d.boxes + d.luggage == 0) throw invalid(prefix + "letters", "Add at least one letter, box or luggage");
        d.from = address(child(o, "from_attributes"));
        if (d.from == null) d.from = batchFrom;
        if (d.from == null) throw invalid(prefix + "from_attributes", "Pickup address can't be blank");
        d.to = address(child(o, "to_attributes"));
        if (d.to == null) throw invalid(prefix + "to_attributes", "Delivery address can't be blank");
        d.description = str(o, "description");
        d.receiverName = str(o, "receiver_name");
        d.receiverPhone = str(o, "receiver_phone");
        d.paymentType = blank(str(o, "payment_type")) ? "cash" : str(o, "payment_type");
        d.insured = bool(o, "insured");
        Quote q = new Quote();
        q.country = (String) d.from.get("country_code");
        if (q.country == null) q.country = (String) d.to.get("country_code");
        if (q.country == null) q.country = server.visitorCountry;
        String toCountry = (String) d.to.get("country_code");
        if (toCountry != null && !toCountry.equals(q.country)) {
            throw invalid(prefix + "to_attributes.country_code", "Pickup and delivery must be in the same country");
        }
        Tariff t = tariffs.get(q.country);
        if (t == null) throw invalid(prefix + "from_attributes.country_code",
                "We don't deliver in " + server.geo.country(q.country).name + " yet");
        Money.Currency cur = Money.currency(q.country);
        q.km = Math.round(Geo.distanceKm(coord(d.from, "latitude"), coord(d.from, "longitude"),
                coord(d.to, "latitude"), coord(d.to, "longitude")) * 10) / 10.0;
        q.tariff = cur.round(t.base + t.perKm * q.km + t.letter * d.letters + t.box * d.boxes + t.luggage * d.luggage);
        q.insuranceAvailable = t.insurance;
        if (d.insured) {
            if (!t.insurance) throw invalid(prefix + "insured", "Insurance is not available in " + server.geo.country(q.country).name);
            q.insurance = cur.round(Math.max(t.minInsurance, q.tariff * 0.05));
        }
        JsonObject pc = child(o, "promo_code_attributes");
        if (pc != null && !blank(str(pc, "code"))) {
            Promo p = checkPromo(str(pc, "code"), q.country, email, prefix);
            q.promoCode = p.code;
            q.promoSale = cur.round(Math.min(q.tariff, p.percent > 0 ? q.tariff * p.percent / 100 : p.amount));
        }
        q.tax = cur.round((q.tariff + q.insurance - q.promoSale) * t.taxRate);
        q.payable = cur.round(q.tariff + q.insurance - q.promoSale + q.tax);
        d.quote = q;
        return d;
    }

    /** A promo code valid in the country and, for once-per-customer codes, not yet used by the e-mail. */
    private Promo checkPromo(String code, String country, String email, String prefix) {
        Promo p = promos.get(code.trim().toUpperCase());
        if (p == null) throw invalid(prefix + "promo_code", "Promo code " + code + " is not valid");
        if (country != null && !p.country.equalsIgnoreCase(country)) {
            throw invalid(prefix + "promo_code", "Promo code " + code + " is not valid in " + server.geo.country(country).name);
        }
        if (p.oncePerEmail && email != null) {
            for (Order o : all) {
                if (p.code.equals(o.quote.promoCode) && o.account.email.equalsIgnoreCase(email.trim()) && !o.status.equals("canceled")) {
                    throw invalid(prefix + "promo_code", "Promo code " + p.code + " has already been used");
                }
            }
        }
        return p;
    }

    private String emailOf(CourierServer.Req r, JsonObject order, JsonObject request) {
        Accounts.Account a = server.accounts.optionalAuth(r);
        if (a != null) return a.email;
        String e = str(child(order, "customer_attributes"), "email");
        return e != null ? e : str(child(request, "customer"), "email");
    }

    private Map<String, Object> priceJson(Quote q, String base) {
        Money.Currency cur = Money.currency(q.country);
        return obj("currency", cur.code, "value", plain(q.payable), "value_usd", plain(Math.round(q.payable * cur.usd * 100) / 100.0),
                "formatted_price", cur.format(q.payable, false), "formatted_usd_price", usd(q.payable * cur.usd),
                "insurance_available", q.insuranceAvailable,
                "insurance_url", q.insuranceAvailable ? base + "/m/%s/insurance" : null,
                "formatted_insurance_fee", cur.format(q.insurance, false), "formatted_gst_fee", cur.format(q.tax, false),
                "formatted_promo_sale", cur.format(q.promoSale, false), "formatted_payment_price", cur.format(q.payable, false),
                "distance", q.km);
    }

    private static String plain(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.format(Locale.US, "%.2f", v);
    }

    private static String usd(double v) {
        return String.format(Locale.US, "$ %.2f", v);
    }

    /** POST /api/v2/prices {"order":{...}} */
    Map<String, Object> price(CourierServer.Req r) {
        JsonObject body = r.json(), o = child(body, "order");
        return priceJson(parse(o, "", null, emailOf(r, o, body)).quote, r.base());
    }

    /** POST /api/v2/prices/multi_order {"orders":[...]}: a price per order (request order) and the total. */
    Map<String, Object> priceMulti(CourierServer.Req r) {
        JsonObject body = r.json();
        List<Order> drafts = parseAll(r, body);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        double total = 0;
        for (Order d : drafts) {
            list.add(priceJson(d.quote, r.base()));
            total += d.quote.payable;
        }
        Money.Currency cur = Money.currency(drafts.get(0).quote.country);
        return obj("orders", list, "total", obj("currency", cur.code, "value", plain(total),
                "value_usd", plain(Math.round(total * cur.usd * 100) / 100.0), "formatted_price", cur.format(total, false),
                "formatted_usd_price", usd(total * cur.usd)));
    }

    private List<Order> parseAll(CourierServer.Req r, JsonObject body) {
        JsonArray arr = body.has("orders") && body.get("orders").isJsonArray() ? body.getAsJsonArray("orders") : new JsonArray();
        if (arr.size() == 0) throw invalid("orders", "Orders can't be empty");
        List<Order> drafts = new ArrayList<Order>();
        Map<String, Object> batchFrom = null;
        for (int i = 0; i < arr.size(); i++) {
            JsonElement e = arr.get(i);
            JsonObject o = e.isJsonObject() ? e.getAsJsonObject() : null;
            Order d = parse(o, "orders[" + i + "].", batchFrom, emailOf(r, o, body));
            if (batchFrom == null) batchFrom = d.from;
            if (!drafts.isEmpty() && !drafts.get(0).quote.country.equals(d.quote.country)) {
                throw invalid("orders[" + i + "].from_attributes.country_code", "All orders of a group must be in one country");
            }
            drafts.add(d);
        }
        return drafts;
    }

    /** GET /api/v2/promo_codes/{code}?country_code=&email= */
    Map<String, Object> promoCode(CourierServer.Req r, String code) {
        String country = blank(r.query.get("country_code")) ? null : r.query.get("country_code");
        Promo p = checkPromo(code, country, r.query.get("email"), "");
        Money.Currency cur = Money.currency(p.country);
        return obj("code", p.code, "country_code", p.country, "discount_percent", p.percent > 0 ? p.percent : null,
                "formatted_discount", p.amount > 0 ? cur.format(p.amount, false) : null, "once_per_customer", p.oncePerEmail);
    }

    // ---- orders ----

    /** The order-creating user: a sign-in is needed, and another account's e-mail is refused. */
    private Accounts.Account orderingUser(CourierServer.Req r, String customerEmail) {
        Accounts.Account a = server.accounts.optionalAuth(r);
        if (a == null) throw invalid("customer.email", "Please log in to place an order");
        if (!blank(customerEmail) && !customerEmail.trim().equalsIgnoreCase(a.email)) {
            Accounts.Account other = server.accounts.byEmail(customerEmail);
            if (other != null) throw invalid("customer.email", "The e-mail " + customerEmail.trim() + " belongs to another account; please log in with it");
        }
        return a;
    }

    /** What an order needs beyond its price before it is stored. */
    private static void checkForSave(Order d, String prefix) {
        if (blank(d.receiverName)) throw invalid(prefix + "receiver_name", "Receiver name can't be blank");
        if (blank(d.receiverPhone) || d.receiverPhone.replaceAll("[^0-9]", "").length() < 6) {
            throw invalid(prefix + "receiver_phone", "Receiver phone is invalid");
        }
        String t = d.paymentType;
        if (!t.equals("cash") && !t.equals("account") && !t.equals("braintree") && !t.equals("molpay")) {
            throw invalid(prefix + "payment_type", "Payment type is not included in the list");
        }
    }

    private Order save(Order d, Accounts.Account a, String groupId) {
        d.id = nextOrder++;
        d.account = a;
        d.groupId = groupId;
        d.createdAt = System.currentTimeMillis();
        do {
            StringBuilder c = new StringBuilder();
            for (int i = 0; i < 6; i++) c.append(CODE_LETTERS.charAt(random.nextInt(CODE_LETTERS.length())));
            d.code = c.toString();
        } while (findByCode(d.code) != null);
        all.add(d);
        return d;
    }

    private Order findByCode(String code) {
        for (Order o : all) if (o.code.equals(code)) return o;
        return null;
    }

    /** POST /api/v2/orders {"order":{...}}: a pending order of the signed-in user. */
    Map<String, Object> create(CourierServer.Req r) {
        JsonObject o = child(r.json(), "order");
        Accounts.Account a = orderingUser(r, str(child(o, "customer_attributes"), "email"));
        Order d = parse(o, "", null, a.email);
        checkForSave(d, "");
        return orderJson(save(d, a, null), r.base());
    }

    /** POST /api/v2/group/orders {"orders":[...]}: one pending order per receiver, one group id, request order kept. */
    Map<String, Object> createGroup(CourierServer.Req r) {
        JsonObject body = r.json();
        JsonArray arr = body.has("orders") && body.get("orders").isJsonArray() ? body.getAsJsonArray("orders") : new JsonArray();
        String email = str(child(body, "customer"), "email");
        if (email == null && arr.size() > 0 && arr.get(0).isJsonObject()) email = str(child(arr.get(0).getAsJsonObject(), "customer_attributes"), "email");
        Accounts.Account a = orderingUser(r, email);
        List<Order> drafts = parseAll(r, body);
        for (int i = 0; i < drafts.size(); i++) checkForSave(drafts.get(i), "orders[" + i + "].");
        String groupId = "G" + nextGroup++;
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Order d : drafts) list.add(orderJson(save(d, a, groupId), r.base()));
        return obj("group_id", groupId, "orders", list);
    }

    Order find(String id) {
        for (Order o : all) if (String.valueOf(o.id).equals(id)) return o;
        throw new ApiError(404, err("id", "Order not found"));
    }

    private Order own(CourierServer.Req r, String id) {
        Accounts.Account a = server.accounts.auth(r);
        Order o = find(id);
        if (o.account != a) throw new ApiError(404, err("id", "Order not found"));
        return o;
    }

    Map<String, Object> show(CourierServer.Req r, String id) {
        return orderJson(own(r, id), r.base());
    }

    /** GET /api/v2/users/me/orders?limit=&page=&sort_by=created_at: newest first, 1-based pages. */
    List<Map<String, Object>> list(CourierServer.Req r) {
        Accounts.Account a = server.accounts.auth(r);
        if (r.query.get("sort_by") != null && !"created_at".equals(r.query.get("sort_by"))) {
            throw invalid("sort_by", "Sort by must be created_at");
        }
        int limit = Money.intParam(r, "limit", 15), skip = (Money.intParam(r, "page", 1) - 1) * limit;
        List<Map<String, Object>> page = new ArrayList<Map<String, Object>>();
        for (int i = all.size() - 1; i >= 0 && page.size() < limit; i--) {
            if (all.get(i).account != a) continue;
            if (skip > 0) skip--;
            else page.add(orderJson(all.get(i), r.base()));
        }
        return page;
    }

    Map<String, Object> group(CourierServer.Req r, String groupId) {
        Accounts.Account a = server.accounts.auth(r);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Order o : all) if (groupId.equals(o.groupId) && o.account == a) list.add(orderJson(o, r.base()));
        if (list.isEmpty()) throw new ApiError(404, err("group_id", "Group not found"));
        return obj("orders", list);
    }

    private static boolean cancelable(Order o) {
        for (String s : CANCELABLE) if (s.equals(o.status)) return true;
        return false;
    }

    private void doCancel(Order o, String reason) {
        o.status = "canceled";
        o.cancelReason = reason;
        o.canceledAt = System.currentTimeMillis();
        o.courierId = null;
        if (o.paidFromBalance) {
            o.paidFromBalance = false;
            server.money.book(o.account, o.quote.payable, "Refund for order " + o.code);
        }
    }

    /** PUT /api/v2/orders/{id}/cancel?reason= : only pending, active or reserved. */
    Map<String, Object> cancel(CourierServer.Req r, String id) {
        Order o = own(r, id);
        if (!cancelable(o)) throw invalid("status", "A " + o.status.replace('_', ' ') + " order can't be canceled");
        doCancel(o, r.query.get("reason"));
        return obj("errors", new ArrayList<String>(), "status", o.status);
    }

    /** PUT /api/v2/group/{group_id}/orders/cancel with the reason as a JSON string. */
    Map<String, Object> cancelGroup(CourierServer.Req r, String groupId) {
        Accounts.Account a = server.accounts.auth(r);
        String reason = r.jsonString();
        int found = 0, canceled = 0;
        for (Order o : all) {
            if (!groupId.equals(o.groupId) || o.account != a) continue;
            found++;
            if (cancelable(o)) {
                doCancel(o, reason);
                canceled++;
            }
        }
        if (found == 0) throw new ApiError(404, err("group_id", "Group not found"));
        if (canceled == 0) throw invalid("status", "No order of this group can be canceled");
        return obj("errors", new ArrayList<String>(), "canceled", canceled);
    }

    /** POST /api/v1/orders/{id}/images ("attachment") and /api/v2/orders/{id}/images/multi ("images[]"). */
    Map<String, Object> uploadImages(CourierServer.Req r, String id, boolean multi) {
        Order o = own(r, id);
        List<Map<String, Object>> added = new ArrayList<Map<String, Object>>();
        for (CourierServer.Part p : r.parts()) {
            if (p.data.length == 0 || (p.filename == null && !"attachment".equals(p.name) && !"images[]".equals(p.name))) continue;
            String name = server.pages.keep("order-" + o.id + "-" + nextImage++, p);
            o.images.add(name);
            added.add(obj("small", r.base() + "/uploads/" + name, "original", r.base() + "/uploads/" + name));
        }
        if (added.isEmpty()) throw invalid(multi ? "images" : "attachment", "Choose at least one image");
        return multi ? obj("images", added) : obj("image", added.get(0));
    }

    // ---- payments ----

    private void activate(Order o, String type) {
        o.status = "active";
        o.paymentType = type;
        System.out.println("[order] " + o.code + " paid (" + type + "), now active");
    }

    void payCash(Order o) {
        if (!o.status.equals("pending")) throw invalid("status", "Only a pending order can be paid");
        activate(o, "cash");
    }

    /**
     * PUT /api/v2/orders/{id}/pay: only a pending order. cash activates; account takes the price
     * from the balance; braintree charges the nonce (Braintree's sandbox "fake-valid-..." nonces
     * succeed, any other is declined).
     */
    Map<String, Object> pay(CourierServer.Req r, String id) {
        Order o = own(r, id);
        JsonObject b = r.json();
        String type = str(b, "payment_type");
        if (!o.status.equals("pending")) throw invalid("status", "Only a pending order can be paid");
        if ("cash".equals(type)) {
            activate(o, "cash");
        } else if ("account".equals(type)) {
            Money.Currency mine = Money.currency(o.account.country), theirs = Money.currency(o.quote.country);
            if (!mine.code.equals(theirs.code)) throw invalid("payment_type", "Your balance is in " + mine.code + " but this order is priced in " + theirs.code);
            if (o.account.balance + 1e-9 < o.quote.payable) {
                throw invalid("balance", "Your balance (" + mine.format(o.account.balance, false) + ") is too low for this order ("
                        + mine.format(o.quote.payable, false) + "); please top up");
            }
            server.money.book(o.account, -o.quote.payable, "Payment for order " + o.code);
            o.paidFromBalance = true;
            activate(o, "account");
        } else if ("braintree".equals(type)) {
            String nonce = str(b, "payment_method_nonce");
            if (blank(nonce)) throw invalid("payment_method_nonce", "Payment method nonce can't be blank");
            // Braintree's own sandbox also accepts the nonces its client SDKs tokenize from test
            // card numbers, while this stub declines every nonce that does not start with
            // "fake-valid-".
            if (!nonce.startsWith("fake-valid-")) throw invalid("payment_method_nonce", "Your card was declined");
            activate(o, "braintree");
        } else {
            throw invalid("payment_type", "Payment type is not included in the list");
        }
        return obj("success", true);
    }

    /** POST /api/v2/users/me/client_token: a card-payment client token for the signed-in user. */
    Map<String, Object> clientToken(CourierServer.Req r) {
        Accounts.Account a = server.accounts.auth(r);
        String json = "{\"version\":2,\"environment\":\"sandbox\",\"customerId\":\"" + a.id
                + "\",\"authorizationFingerprint\":\"" + Long.toHexString(random.nextLong()) + "\"}";
        return obj("client_token", Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8)));
    }

    /** POST /api/v2/molpays {"molpay":{...}}: the order is paid only for status "00" with its exact amount. */
    Map<String, Object> molpay(CourierServer.Req r) {
        Accounts.Account a = server.accounts.auth(r);
        JsonObject m = child(r.json(), "molpay");
        if (m == null) throw invalid("molpay", "Molpay can't be blank");
        Order o = find(str(m, "order_id"));
        if (o.account != a) throw new ApiError(404, err("order_id", "Order not found"));
        String status = str(m, "status_code"), tx = str(m, "mol_transaction_id");
        if (!"00".equals(status)) {
            String desc = str(m, "err_desc");
            return obj("status_code", blank(status) ? "11" : status, "err_desc", blank(desc) ? "The payment was not successful" : desc);
        }
        if (tx != null && tx.equals(o.molTransaction)) return obj("status_code", "00", "err_desc", "");
        if (!o.status.equals("pending")) return obj("status_code", "11", "err_desc", "The order is not waiting for payment");
        if (Math.abs(num(m, "amount") - o.quote.payable) > 0.005) {
            return obj("status_code", "11", "err_desc", "The amount paid does not match the order");
        }
        if (blank(tx) || !server.money.firstUse(tx)) return obj("status_code", "11", "err_desc", "The MOLPay transaction is missing or was already used");
        o.molTransaction = tx;
        activate(o, "molpay");
        return obj("status_code", "00", "err_desc", "");
    }

    // ---- couriers ----

    Courier courier(Integer id) {
        for (Courier c : couriers) if (id != null && c.id == id) return c;
        return null;
    }

    private boolean busy(Courier c) {
        for (Order o : all) if (c.id == (o.courierId == null ? -1 : o.courierId) && (o.status.equals("reserved") || o.status.equals("picked_up"))) return true;
        return false;
    }

    /** A courier takes an active order: the one asked for, else a free one of the order's country. */
    Order take(Order o, String courierId) {
        if (!o.status.equals("active")) throw invalid("status", "Only an active order can be taken");
        Courier c = null;
        if (!blank(courierId)) {
            c = courier(Integer.valueOf(courierId.trim()));
            if (c == null) throw invalid("courier_id", "Courier not found");
        }
        for (int pass = 0; pass < 3 && c == null; pass++) {
            for (Courier k : couriers) {
                boolean sameCountry = k.country.equals(o.quote.country);
                if (c == null && (pass == 2 || (sameCountry && (pass == 1 || !busy(k))))) c = k;
            }
        }
        if (c.lat == null) {
            c.lat = coord(o.from, "latitude") + 0.01;
            c.lng = coord(o.from, "longitude");
        }
        o.courierId = c.id;
        o.status = "reserved";
        return o;
    }

    Order pickUp(Order o) {
        if (!o.status.equals("reserved")) throw invalid("status", "Only a reserved order can be picked up");
        o.status = "picked_up";
        o.pickedUpAt = System.currentTimeMillis();
        Courier c = courier(o.courierId);
        c.lat = coord(o.from, "latitude");
        c.lng = coord(o.from, "longitude");
        return o;
    }

    Order deliver(Order o) {
        if (!o.status.equals("picked_up")) throw invalid("status", "Only a picked up order can be delivered");
        o.status = "delivered";
        o.deliveredAt = System.currentTimeMillis();
        Courier c = courier(o.courierId);
        c.lat = coord(o.to, "latitude");
        c.lng = coord(o.to, "longitude");
        return o;
    }

    Map<String, Object> move(Order o, double lat, double lng) {
        if (!o.status.equals("reserved") && !o.status.equals("picked_up")) throw invalid("courier", "No courier is on the way with this order");
        Courier c = courier(o.courierId);
        c.lat = lat;
        c.lng = lng;
        return obj("latitude", c.lat, "longitude", c.lng);
    }

    /** POST /courier/orders/{id}/take[?courier_id=] | pick_up | deliver | move?lat=&lng= (the courier app). */
    Object courierAction(CourierServer.Req r, String id, String action) {
        Order o = find(id);
        if (action.equals("take")) return orderJson(take(o, r.query.get("courier_id")), r.base());
        if (action.equals("pick_up")) return orderJson(pickUp(o), r.base());
        if (action.equals("deliver")) return orderJson(deliver(o), r.base());
        if (action.equals("move")) {
            try {
                return move(o, Double.parseDouble(r.query.get("lat")), Double.parseDouble(r.query.get("lng")));
            } catch (NumberFormatException | NullPointerException e) {
                throw invalid("lat", "lat and lng must be numbers");
            }
        }
        throw new ApiError(404, err("path", "No such courier action: " + action));
    }

    /** PUT /api/v2/orders/{id}/confirm_pickup: the customer confirms the courier has the parcel. */
    Map<String, Object> confirmPickup(CourierServer.Req r, String id) {
        return orderJson(pickUp(own(r, id)), r.base());
    }

    /** GET /api/v3/orders/{id}/position: the courier's last position while the order is on its way. */
    Map<String, Object> position(CourierServer.Req r, String id) {
        Order o = own(r, id);
        Courier c = courier(o.courierId);
        if (c == null || (!o.status.equals("reserved") && !o.status.equals("picked_up"))) {
            throw invalid("courier", "No courier is on the way with this order");
        }
        return obj("latitude", c.lat, "longitude", c.lng);
    }

    // ---- ratings and favourites ----

    /** POST /api/v1/ratings {"rating":{order_id,comment,stars}}: a delivered order of the user, once. */
    Map<String, Object> rate(CourierServer.Req r) {
        Accounts.Account a = server.accounts.auth(r);
        JsonObject b = child(r.json(), "rating");
        String orderId = str(b, "order_id");
        if (blank(orderId)) throw invalid("order_id", "Order can't be blank");
        Order o = find(orderId.trim());
        if (o.account != a) throw new ApiError(404, err("order_id", "Order not found"));
        if (!o.status.equals("delivered")) throw invalid("order_id", "Only a delivered order can be rated");
        if (o.rating != null) throw invalid("order_id", "This order has already been rated");
        double stars = num(b, "stars");
        if (stars < 1 || stars > 5) throw invalid("stars", "Stars must be between 1 and 5");
        Courier c = courier(o.courierId);
        c.ratingSum += stars;
        c.ratingCount++;
        o.rating = obj("order_id", String.valueOf(o.id), "courier_id", String.valueOf(c.id), "stars", String.valueOf(stars),
                "comment", str(b, "comment"));
        return obj("rating", o.rating);
    }

    List<Map<String, Object>> favorites(CourierServer.Req r) {
        Accounts.Account a = server.accounts.auth(r);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Integer id : a.favorites) list.add(courierJson(courier(id), r.base()));
        return list;
    }

    /** POST /api/v1/favorite_couriers {"favorite_courier":{"courier_id"}} */
    Map<String, Object> addFavorite(CourierServer.Req r) {
        Accounts.Account a = server.accounts.auth(r);
        String id = str(child(r.json(), "favorite_courier"), "courier_id");
        if (blank(id)) throw invalid("courier_id", "Courier can't be blank");
        Courier c = null;
        try {
            c = courier(Integer.valueOf(id.trim()));
        } catch (NumberFormatException ignored) {
        }
        if (c == null) throw invalid("courier_id", "Courier not found");
        a.favorites.add(c.id);
        return courierJson(c, r.base());
    }

    Map<String, Object> removeFavorite(CourierServer.Req r, String id) {
        Accounts.Account a = server.accounts.auth(r);
        try {
            if (a.favorites.remove(Integer.valueOf(id.trim()))) return obj();
        } catch (NumberFormatException ignored) {
        }
        throw new ApiError(404, err("id", "This courier is not among your favourites"));
    }

    // ---- JSON ----

    private static String time(long ms) {
        if (ms == 0) return null;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(ms));
    }

    private static String label(String status) {
        String s = status.replace('_', ' ');
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    Map<String, Object> courierJson(Courier c, String base) {
        String picture = base + "/uploads/" + server.pages.avatar(c);
        return obj("id", String.valueOf(c.id), "full_name", c.fullName, "first_name", c.firstName, "phone_number", "+" + c.phone,
                "rating", (float) (Math.round(c.ratingSum / c.ratingCount * 10) / 10.0), "birthday", c.birthday,
                "profile_picture", obj("small", picture, "original", picture),
                "vehicle", obj("type", c.vehicleType, "color", c.color, "license_plates", c.plates));
    }

    Map<String, Object> orderJson(Order o, String base) {
        Money.Currency cur = Money.currency(o.quote.country);
        Quote q = o.quote;
        List<Map<String, Object>> images = new ArrayList<Map<String, Object>>();
        for (String name : o.images) images.add(obj("small", base + "/uploads/" + name, "original", base + "/uploads/" + name));
        Courier c = courier(o.courierId);
        return obj("id", String.valueOf(o.id), "group_id", o.groupId, "status", o.status, "localize_status", label(o.status),
                "code", o.code, "created_at", time(o.createdAt), "picked_up_at", time(o.pickedUpAt),
                "delivered_at", time(o.deliveredAt), "canceled_at", time(o.canceledAt), "cancel_reason", o.cancelReason,
                "letters", o.letters, "boxes", o.boxes, "luggage", o.luggage, "description", o.description,
                "receiver_name", o.receiverName, "receiver_phone", o.receiverPhone,
                "payment_type", o.paymentType, "insured", o.insured, "currency", cur.code, "distance", q.km,
                "formatted_price", cur.format(q.tariff + q.insurance, false), "formatted_insurance_fee", cur.format(q.insurance, false),
                "formatted_gst_fee", cur.format(q.tax, false), "formatted_promo_sale", cur.format(q.promoSale, false),
                "formatted_payment_price", cur.format(q.payable, false), "payment_price_value", q.payable,
                "promo_code", q.promoCode, "from", o.from, "to", o.to, "images", images,
                "courier", c == null ? null : courierJson(c, base), "rated", o.rating != null);
    }

    /** Test helper: a pending cash order between two places of the geocoding table. */
    Order createForTest(Accounts.Account a, String fromPlace, String toPlace, int letters, int boxes, int luggage) {
        JsonObject o = new JsonObject();
        o.addProperty("letters", letters);
        o.addProperty("boxes", boxes);
        o.addProperty("luggage", luggage);
        o.add("from_attributes", placeJson(fromPlace));
        o.add("to_attributes", placeJson(toPlace));
        o.addProperty("receiver_name", "Receiver at " + toPlace);
        o.addProperty("receiver_phone", "+" + a.phone);
        o.addProperty("payment_type", "cash");
        Order d = parse(o, "", null, a.email);
        checkForSave(d, "");
        return save(d, a, null);
    }

    private JsonObject placeJson(String text) {
        List<Geo.Place> found = server.geo.search(text);
        if (found.isEmpty()) throw new IllegalArgumentException("No place matches " + text);
        Geo.Place p = found.get(0);
        JsonObject j = new JsonObject();
        j.addProperty("full_address", server.geo.formatted(p));
        j.addProperty("city", p.locality);
        j.addProperty("country_code", p.country);
        j.addProperty("latitude", p.lat);
        j.addProperty("longitude", p.lng);
        return j;
    }
}
