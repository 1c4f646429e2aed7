// Stand-in for the courier service's accounts: registration, SMS phone codes (printed, not sent),
// password-grant OAuth tokens, the profile, its picture and the push devices.
package server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import static server.CourierServer.ApiError;
import static server.CourierServer.blank;
import static server.CourierServer.child;
import static server.CourierServer.invalid;
import static server.CourierServer.obj;
import static server.CourierServer.str;

class Accounts {

    static class Account {
        int id;
        String email, password, fullName, language = "en";
        /** International number as digits ("60123456789"), its calling code and ISO-2 country. */
        String phone, callingCode, country;
        /** A new number waiting for its code, and the code last sent. */
        String unverifiedPhone, pendingCode;
        boolean verified, isCompany;
        String companyName, companyRegisterNo, picture;
        double balance;
        float rating = 5f;
        /** full_address, address_note, lat, lng, city, country_code of the saved location. */
        Map<String, Object> location = new LinkedHashMap<String, Object>();
        final List<Money.Transaction> transactions = new ArrayList<Money.Transaction>();
        final Set<Integer> favorites = new LinkedHashSet<Integer>();
        final Map<String, Boolean> devices = new LinkedHashMap<String, Boolean>();
    }

    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final String[] LANGUAGES = {"en", "sr", "vi", "zh", "ms"};

    private final CourierServer server;
    private final SecureRandom random = new SecureRandom();
    final List<Account> all = new ArrayList<Account>();
    final Map<String, Account> accessTokens = new HashMap<String, Account>();
    final Map<String, Account> refreshTokens = new HashMap<String, Account>();
    /** Last code sent, by lower-case e-mail and by "+<phone>". */
    final Map<String, String> lastCodes = new HashMap<String, String>();
    private int nextId = 1, nextPicture = 1;

    Accounts(CourierServer server) {
        this.server = server;
    }

    Account byEmail(String email) {
        for (Account a : all) if (a.email.equalsIgnoreCase(email.trim())) return a;
        return null;
    }

    private Account byPhone(String phone) {
        for (Account a : all) if (phone.equals(a.phone)) return a;
        return null;
    }

    /** The bearer token's account, or 401. */
    Account auth(CourierServer.Req r) {
        Account a = optionalAuth(r);
        if (a == null) throw new ApiError(401, obj("error", "Not authorized"));
        return a;
    }

    Account optionalAuth(CourierServer.Req r) {
        String h = r.authorization;
        if (h == null || !h.regionMatches(true, 0, "Bearer ", 0, 7)) return null;
        return accessTokens.get(h.substring(7).trim());
    }

    private String token() {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < 32; i++) s.append(Integer.toHexString(random.nextInt(16)));
        return s.toString();
    }

    /** Prints the SMS the server would send and keeps the code for the check. */
    private void sendCode(Account a, String phone) {
        a.pendingCode = String.format("%06d", random.nextInt(1000000));
        lastCodes.put(a.email.toLowerCase(), a.pendingCode);
        lastCodes.put("+" + phone, a.pendingCode);
        System.out.println("[sms] to +" + phone + " (" + a.email + "): your verification code is " + a.pendingCode);
    }

    /**
     * A typed number as international digits: a leading "+" or the country's calling code keeps it,
     * otherwise the calling code is put in front (after dropping a trunk "0").
     */
    private String international(String typed, String callingCode) {
        String digits = typed.replaceAll("[^0-9]", "");
        if (digits.isEmpty()) return null;
        if (typed.trim().startsWith("+")) return digits;
        if (callingCode != null && digits.startsWith(callingCode) && digits.length() > callingCode.length() + 6) return digits;
        return (callingCode == null ? "" : callingCode) + digits.replaceFirst("^0+", "");
    }

    Account createVerified(String fullName, String email, String password, String phone, String country, double balance) {
        Geo.Country c = server.geo.country(country);
        if (byEmail(email) != null) throw new IllegalArgumentException("Email has already been taken: " + email);
        Account a = newAccount(fullName, email, password, phone == null ? null : international(phone, c.callingCode));
        a.verified = true;
        a.balance = balance;
        return a;
    }

    private Account newAccount(String fullName, String email, String password, String phone) {
        Account a = new Account();
        a.id = nextId++;
        a.fullName = fullName;
        a.email = email.trim();
        a.password = password;
        a.phone = phone;
        Geo.Country c = phone == null ? server.geo.country(server.visitorCountry) : server.geo.byCallingPrefix(phone);
        if (c == null) c = server.geo.country(server.visitorCountry);
        a.callingCode = c.callingCode;
        a.country = c.alpha2;
        all.add(a);
        return a;
    }

    /** POST /api/v2/users: a new unverified customer; a code goes to the phone. */
    Map<String, Object> register(CourierServer.Req r) {
        JsonObject u = child(r.json(), "user");
        String name = str(u, "full_name"), email = str(u, "email"), phone = str(u, "phone_number"), pw = str(u, "password");
        if (blank(name)) throw invalid("full_name", "Full name can't be blank");
        if (blank(email)) throw invalid("email", "Email can't be blank");
        if (!EMAIL.matcher(email.trim()).matches()) throw invalid("email", "Email is invalid");
        if (byEmail(email) != null) throw invalid("email", "Email has already been taken");
        if (blank(pw) || pw.length() < 6) throw invalid("password", "Password is too short (minimum is 6 characters)");
        if (blank(phone) || phone.replaceAll("[^0-9]", "").length() < 8) throw invalid("phone_number", "Phone number is invalid");
        String digits = phone.replaceAll("[^0-9]", "");
        Geo.Country c = server.geo.byCallingPrefix(digits);
        if (c == null) throw invalid("phone_number", "Phone number has an unknown country code");
        digits = c.callingCode + digits.substring(c.callingCode.length()).replaceFirst("^0+", "");
        if (byPhone(digits) != null) throw invalid("phone_number", "Phone number has already been taken");
        String type = str(u, "type");
        if (type != null && !type.equals("customer")) throw invalid("type", "Type must be customer");
        Account a = newAccount(name.trim(), email, pw, digits);
        sendCode(a, a.phone);
        return userJson(a, r.base());
    }

    /** POST /oauth/token, password grant (JSON or form body). */
    Map<String, Object> token(CourierServer.Req r) {
        JsonObject b = r.json();
        String grant = str(b, "grant_type");
        // A request with no grant_type is taken here as a password grant, while RFC 6749 makes
        // grant_type required on the token endpoint and answers its absence with an
        // invalid_request error.
        if (grant != null && !grant.equals("password")) {
            throw new ApiError(400, obj("error", "unsupported_grant_type",
                    "error_description", "The authorization grant type is not supported by the authorization server."));
        }
        String email = str(b, "username") != null ? str(b, "username") : str(b, "email");
        Account a = email == null ? null : byEmail(email);
        if (a == null || !a.password.equals(str(b, "password"))) {
            throw new ApiError(400, obj("error", "invalid_grant",
                    "error_description", "The e-mail or password you entered is incorrect."));
        }
        String access = token(), refresh = token();
        accessTokens.put(access, a);
        refreshTokens.put(refresh, a);
        return obj("access_token", access, "token_type", "Bearer", "refresh_token", refresh, "scope", "customer",
                "created_at", System.currentTimeMillis() / 1000);
    }

    /** POST /oauth/revoke with the token as a JSON string: it stops working (RFC 7009 answers 200 either way). */
    Map<String, Object> revoke(CourierServer.Req r) {
        String t = r.jsonString();
        if (t.startsWith("{")) t = str(r.json(), "token");
        if (t != null) {
            accessTokens.remove(t);
            refreshTokens.remove(t);
        }
        return obj();
    }

    /** PUT /api/v1/user/password/send_instructions */
    Map<String, Object> sendInstructions(CourierServer.Req r) {
        String email = str(r.json(), "email");
        if (blank(email)) throw invalid("email", "Email can't be blank");
        Account a = byEmail(email);
        if (a == null) throw new ApiError(404, CourierServer.err("email", "Email not found"));
        System.out.println("[mail] to " + a.email + ": instructions to reset your password");
        return obj("success", true);
    }

    /** PUT /api/v1/user/verify_phone: 200 with success false and the errors for a wrong code. */
    Map<String, Object> verifyPhone(CourierServer.Req r) {
        Account a = auth(r);
        String code = str(r.json(), "code");
        if (a.pendingCode == null) return obj("success", false, "errors", list("There is no phone number waiting for a code"));
        if (code == null || !a.pendingCode.equals(code.trim())) return obj("success", false, "errors", list("The verification code is not correct"));
        if (a.unverifiedPhone != null) {
            a.phone = a.unverifiedPhone;
            a.unverifiedPhone = null;
        }
        a.verified = true;
        a.pendingCode = null;
        return obj("success", true);
    }

    /** PUT /api/v2/users/me/resend_verification_code: a new code for the number waiting for one. */
    Map<String, Object> resendCode(CourierServer.Req r) {
        Account a = auth(r);
        if (a.unverifiedPhone != null) sendCode(a, a.unverifiedPhone);
        else if (!a.verified) sendCode(a, a.phone);
        else throw invalid("phone_number", "Your phone number is already verified");
        return obj();
    }

    /** PUT /api/v3/users/me (and v2): profile fields, language, location, a new phone waits for its code. */
    Map<String, Object> updateMe(CourierServer.Req r) {
        Account a = auth(r);
        JsonObject u = child(r.json(), "user");
        if (u == null) throw invalid("user", "User can't be blank");
        if (u.has("full_name")) {
            if (blank(str(u, "full_name"))) throw invalid("full_name", "Full name can't be blank");
            a.fullName = str(u, "full_name").trim();
        }
        if (u.has("language")) {
            String lang = str(u, "language");
            boolean known = false;
            for (String l : LANGUAGES) known |= l.equals(lang);
            if (!known) throw invalid("language", "Language is not included in the list");
            a.language = lang;
        }
        if (!blank(str(u, "un_verified_phone"))) {
            String phone = international(str(u, "un_verified_phone"), a.callingCode);
            if (phone == null || phone.length() < 8) throw invalid("un_verified_phone", "Phone number is invalid");
            Account other = byPhone(phone);
            if (other != null && other != a) throw invalid("un_verified_phone", "Phone number has already been taken");
            if (phone.equals(a.phone)) {
                a.unverifiedPhone = null;
            } else {
                a.unverifiedPhone = phone;
                sendCode(a, phone);
            }
        }
        if (u.has("company_name")) a.companyName = str(u, "company_name");
        if (u.has("company_register_no")) a.companyRegisterNo = str(u, "company_register_no");
        if (u.has("is_company")) a.isCompany = CourierServer.bool(u, "is_company");
        JsonObject loc = child(u, "location_attributes");
        if (loc != null) {
            a.location = obj("full_address", str(loc, "full_address"), "address_note", str(loc, "address_note"),
                    "lat", CourierServer.num(loc, "latitude"), "lng", CourierServer.num(loc, "longitude"),
                    "city", str(loc, "city"), "country_code", str(loc, "country_code") == null ? null : str(loc, "country_code").toLowerCase());
        }
        return userJson(a, r.base());
    }

    /** POST /api/v3/users/me/images (multipart "attachment"): the new profile picture. */
    Map<String, Object> uploadPicture(CourierServer.Req r) {
        Account a = auth(r);
        for (CourierServer.Part p : r.parts()) {
            if (p.data.length > 0 && ("attachment".equals(p.name) || p.filename != null)) {
                a.picture = server.pages.keep("user-" + a.id + "-" + nextPicture++, p);
                return userJson(a, r.base());
            }
        }
        throw invalid("attachment", "Attachment can't be blank");
    }

    /** POST /api/v2/users/me/devices: the push token now belongs to this account. */
    Map<String, Object> registerDevice(CourierServer.Req r) {
        Account a = auth(r);
        JsonObject d = child(r.json(), "device");
        String token = str(d, "device_token");
        if (blank(token)) throw invalid("device_token", "Device token can't be blank");
        for (Account other : all) other.devices.remove(token);
        a.devices.put(token, true);
        System.out.println("[push] device registered for " + a.email + ": " + token);
        return obj("device_token", token, "device_name", str(d, "device_name"), "client", str(d, "client"),
                "mobile_version", (int) CourierServer.num(d, "mobile_version"), "enabled", true);
    }

    /** PUT /api/v2/users/me/devices/disable?device_token= : no more pushes to it. */
    Map<String, Object> disableDevice(CourierServer.Req r) {
        Account a = auth(r);
        String token = r.query.get("device_token");
        if (token == null || !a.devices.containsKey(token)) throw new ApiError(404, CourierServer.err("device_token", "Device not found"));
        a.devices.put(token, false);
        return obj("device_token", token, "enabled", false);
    }

    List<String> enabledDevices(Account a) {
        List<String> list = new ArrayList<String>();
        for (Map.Entry<String, Boolean> e : a.devices.entrySet()) if (e.getValue()) list.add(e.getKey());
        return list;
    }

    Map<String, Object> userJson(Account a, String base) {
        String first = a.fullName.trim().split("\\s+", 2)[0];
        String last = a.fullName.trim().contains(" ") ? a.fullName.trim().split("\\s+", 2)[1] : null;
        String picture = a.picture == null ? null : base + "/uploads/" + a.picture;
        Geo.Country pc = a.phone == null ? null : server.geo.byCallingPrefix(a.phone);
        String code = pc == null ? a.callingCode : pc.callingCode;
        int single = 0;
        Set<String> groups = new LinkedHashSet<String>();
        for (Orders.Order o : server.orders.all) {
            if (o.account != a) continue;
            if (o.groupId == null) single++;
            else groups.add(o.groupId);
        }
        return obj("id", String.valueOf(a.id), "email", a.email, "full_name", a.fullName, "first_name", first, "last_name", last,
                "phone_number", a.phone == null ? null : "+" + a.phone, "national_number", a.phone == null ? null : a.phone.substring(code.length()),
                "country_calling_code", code, "country_code", a.country.toLowerCase(),
                "un_verified_phone", a.unverifiedPhone == null ? null : "+" + a.unverifiedPhone,
                "is_verification", a.verified, "language", a.language, "rating", a.rating,
                "profile_picture", obj("original", picture, "small", picture),
                "address", a.location, "location", a.location,
                "formatted_balance", Money.currency(a.country).format(a.balance, false),
                "order_count", single, "batch_order_count", groups.size(),
                "is_company", a.isCompany, "company_name", a.companyName, "company_register_no", a.companyRegisterNo);
    }

    private static List<String> list(String s) {
        List<String> l = new ArrayList<String>();
        l.add(s);
        return l;
    }
}
