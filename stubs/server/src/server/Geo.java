// Stand-in for the server's country list and for Google's geocoding web service (forward and
// reverse), answered from a small table of real places the stand-in ships.
package server;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.CourierServer.obj;

/** Countries, places, distances and the geocoding answer. */
class Geo {

    static class Country {
        final String alpha2, callingCode, name;

        Country(String alpha2, String callingCode, String name) {
            this.alpha2 = alpha2;
            this.callingCode = callingCode;
            this.name = name;
        }
    }

    static class Place {
        final String name, streetNumber, route, locality, state, stateShort, postalCode, country;
        final double lat, lng;
        /** Other names people search it by (English names, abbreviations). */
        String aliases = "";

        Place(String name, String streetNumber, String route, String locality, String state, String stateShort,
              String postalCode, String country, double lat, double lng) {
            this.name = name;
            this.streetNumber = streetNumber;
            this.route = route;
            this.locality = locality;
            this.state = state;
            this.stateShort = stateShort;
            this.postalCode = postalCode;
            this.country = country;
            this.lat = lat;
            this.lng = lng;
        }
    }

    final Map<String, Country> countries = new LinkedHashMap<String, Country>();
    final List<Place> places = new ArrayList<Place>();

    Geo() {
        addCountry("MY", "60", "Malaysia");
        addCountry("VN", "84", "Vietnam");
        addCountry("SG", "65", "Singapore");
        addCountry("RS", "381", "Serbia");
        addCountry("CN", "86", "China");
        addCountry("TH", "66", "Thailand");
        addCountry("ID", "62", "Indonesia");
        addCountry("PH", "63", "Philippines");
        addCountry("GB", "44", "United Kingdom");
        addCountry("US", "1", "United States");

        add(new Place("Petronas Twin Towers", "", "Jalan Ampang", "Kuala Lumpur", "Federal Territory of Kuala Lumpur", "Kuala Lumpur", "50088", "MY", 3.157764, 101.711861), "KLCC Kuala Lumpur City Centre");
        add(new Place("Pavilion Kuala Lumpur", "168", "Jalan Bukit Bintang", "Kuala Lumpur", "Federal Territory of Kuala Lumpur", "Kuala Lumpur", "55100", "MY", 3.149023, 101.713513), "Bukit Bintang");
        add(new Place("KL Sentral", "", "Jalan Stesen Sentral 5", "Kuala Lumpur", "Federal Territory of Kuala Lumpur", "Kuala Lumpur", "50470", "MY", 3.134208, 101.686152), "Kuala Lumpur Sentral station");
        add(new Place("Mid Valley Megamall", "", "Lingkaran Syed Putra", "Kuala Lumpur", "Federal Territory of Kuala Lumpur", "Kuala Lumpur", "59200", "MY", 3.117603, 101.677612), "Mid Valley City");
        add(new Place("Hồ Hoàn Kiếm", "", "Đinh Tiên Hoàng", "Hà Nội", "Hà Nội", "Hà Nội", "100000", "VN", 21.028511, 105.852353), "Hoan Kiem Lake Hanoi");
        add(new Place("Lăng Chủ tịch Hồ Chí Minh", "2", "Hùng Vương", "Hà Nội", "Hà Nội", "Hà Nội", "100000", "VN", 21.036757, 105.834709), "Ho Chi Minh Mausoleum Ba Dinh Hanoi");
        add(new Place("Chợ Bến Thành", "", "Lê Lợi", "Hồ Chí Minh", "Hồ Chí Minh", "Hồ Chí Minh", "700000", "VN", 10.772535, 106.698034), "Ben Thanh Market Quan 1 District 1 Ho Chi Minh City Saigon");
        add(new Place("Nhà thờ Đức Bà Sài Gòn", "01", "Công xã Paris", "Hồ Chí Minh", "Hồ Chí Minh", "Hồ Chí Minh", "700000", "VN", 10.779785, 106.699018), "Notre Dame Cathedral Saigon District 1 Ho Chi Minh City");
        add(new Place("Marina Bay Sands", "10", "Bayfront Avenue", "Singapore", "Singapore", "Singapore", "018956", "SG", 1.283414, 103.860725), "Marina Bay");
        add(new Place("ION Orchard", "2", "Orchard Turn", "Singapore", "Singapore", "Singapore", "238801", "SG", 1.304048, 103.831816), "Orchard Road");
        add(new Place("Knez Mihailova", "", "Knez Mihailova", "Beograd", "City of Belgrade", "Beograd", "11000", "RS", 44.817591, 20.456899), "Belgrade Knez Mihailova Street");
        add(new Place("Kalemegdan", "", "Kalemegdan", "Beograd", "City of Belgrade", "Beograd", "11000", "RS", 44.823099, 20.450541), "Belgrade Fortress Kalemegdan Park");
        add(new Place("Hram Svetog Save", "2a", "Krušedolska", "Beograd", "City of Belgrade", "Beograd", "11000", "RS", 44.798093, 20.468797), "Belgrade Temple of Saint Sava Vracar");
    }

    private void add(Place p, String aliases) {
        p.aliases = aliases;
        places.add(p);
    }

    private void addCountry(String alpha2, String code, String name) {
        countries.put(alpha2, new Country(alpha2, code, name));
    }

    /** The country of an ISO-2 code (any case); the visitor default falls back to Malaysia. */
    Country country(String alpha2) {
        Country c = alpha2 == null ? null : countries.get(alpha2.toUpperCase());
        return c != null ? c : countries.get("MY");
    }

    /** The country whose calling code starts the international number (longest code wins). */
    Country byCallingPrefix(String digits) {
        Country best = null;
        for (Country c : countries.values()) {
            if (digits.startsWith(c.callingCode) && (best == null || c.callingCode.length() > best.callingCode.length())) best = c;
        }
        return best;
    }

    List<Map<String, Object>> countriesJson() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        int id = 1;
        for (Country c : countries.values()) list.add(obj("id", id++, "name", c.name, "alpha2", c.alpha2, "country_code", c.callingCode));
        return list;
    }

    /** Great-circle distance in kilometres. */
    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    String formatted(Place p) {
        StringBuilder s = new StringBuilder();
        if (!p.route.equals(p.name)) s.append(p.name).append(", ");
        if (!p.streetNumber.isEmpty()) s.append(p.streetNumber).append(' ');
        s.append(p.route).append(", ").append(p.postalCode).append(' ').append(p.locality);
        if (!p.state.equals(p.locality) && !p.stateShort.equals(p.locality)) s.append(", ").append(p.state);
        return s.append(", ").append(country(p.country).name).toString();
    }

    /** Places whose name or formatted address holds every word of the text (case and accents ignored). */
    List<Place> search(String text) {
        List<Place> found = new ArrayList<Place>();
        String[] words = fold(text).split("[^a-z0-9]+");
        for (Place p : places) {
            List<String> have = Arrays.asList(fold(p.name + " " + p.aliases + " " + formatted(p)).split("[^a-z0-9]+"));
            boolean all = false;
            for (String w : words) {
                if (w.isEmpty()) continue;
                all = have.contains(w);
                if (!all) break;
            }
            if (all) found.add(p);
        }
        return found;
    }

    /** The nearest place within 2 km, or null. */
    Place nearest(double lat, double lng) {
        Place best = null;
        double bestKm = 2.0;
        for (Place p : places) {
            double km = distanceKm(lat, lng, p.lat, p.lng);
            if (km <= bestKm) {
                best = p;
                bestKm = km;
            }
        }
        return best;
    }

    private static String fold(String s) {
        String n = Normalizer.normalize(s.toLowerCase().replace('đ', 'd'), Normalizer.Form.NFD);
        return n.replaceAll("\\p{M}+", "");
    }

    /** Google's geocode JSON for ?address= or ?latlng=lat,lng; a key is required. */
    Map<String, Object> geocode(Map<String, String> q) {
        List<Map<String, Object>> results = new ArrayList<Map<String, Object>>();
        // Any non-blank key is accepted without checking its value, whereas Google also answers
        // REQUEST_DENIED when the key is invalid.
        if (CourierServer.blank(q.get("key"))) {
            return obj("status", "REQUEST_DENIED", "error_message", "You must use an API key to authenticate each request.",
                    "results", results);
        }
        List<Place> found = new ArrayList<Place>();
        if (q.get("latlng") != null) {
            String[] ll = q.get("latlng").split(",");
            try {
                // Reverse lookup gives at most one result, the nearest place of the small table
                // within 2 km, or ZERO_RESULTS farther away; Google returns several results, from
                // street address up to country, for almost any point.
                Place p = nearest(Double.parseDouble(ll[0].trim()), Double.parseDouble(ll[1].trim()));
                if (p != null) found.add(p);
            } catch (RuntimeException e) {
                return obj("status", "INVALID_REQUEST", "error_message", "Invalid request. Invalid 'latlng' parameter.", "results", results);
            }
        } else if (!CourierServer.blank(q.get("address"))) {
            // Forward search only finds places in the table that hold every word of the address,
            // while Google matches loosely and covers real addresses anywhere.
            found = search(q.get("address"));
        } else {
            return obj("status", "INVALID_REQUEST", "error_message", "Invalid request. Missing the 'address' parameter.", "results", results);
        }
        for (Place p : found) results.add(resultJson(p));
        return obj("status", results.isEmpty() ? "ZERO_RESULTS" : "OK", "results", results);
    }

    private Map<String, Object> resultJson(Place p) {
        List<Map<String, Object>> comps = new ArrayList<Map<String, Object>>();
        if (!p.streetNumber.isEmpty()) comps.add(component(p.streetNumber, p.streetNumber, "street_number"));
        comps.add(component(p.route, p.route, "route"));
        comps.add(component(p.locality, p.locality, "locality", "political"));
        comps.add(component(p.state, p.stateShort, "administrative_area_level_1", "political"));
        comps.add(component(country(p.country).name, p.country, "country", "political"));
        comps.add(component(p.postalCode, p.postalCode, "postal_code"));
        // Every result says location_type ROOFTOP and has no place_id or viewport, fields that
        // Google's results carry.
        return obj("formatted_address", formatted(p),
                "geometry", obj("location", obj("lat", p.lat, "lng", p.lng), "location_type", "ROOFTOP"),
                "address_components", comps,
                "types", Arrays.asList(p.streetNumber.isEmpty() ? "route" : "street_address"));
    }

    private static Map<String, Object> component(String longName, String shortName, String... types) {
        return obj("long_name", longName, "short_name", shortName, "types", Arrays.asList(types));
    }
}
