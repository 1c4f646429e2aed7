// Stand-in for the courier service's web pages: the web card-payment page (answers unpaid), the
// menu pages (about, FAQ, rates, terms, privacy, software licence, insurance) and the uploaded files.
package server;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Builds the HTML and file answers for a CourierServer and shares its uploads map: keep and avatar
 * store bytes there under generated names, and upload serves them back, or a 404 JSON error for an
 * unknown name. The HTML pages all go through html, which wraps a title and body in a UTF-8
 * document, and esc escapes ampersands, angle brackets and double quotes in inserted text. The pay
 * page first checks that the access_token maps to the order's account, then redirects to the
 * canceled page. The rates menu page fills a table from the server's tariffs and currency formats.
 */
class Pages {

    private static final Map<String, String> MENU = new LinkedHashMap<String, String>();

    static {
        MENU.put("about", "About us");
        MENU.put("faq", "Frequently asked questions");
        MENU.put("rates", "Rates");
        MENU.put("terms", "Terms and conditions");
        MENU.put("privacy", "Privacy policy");
        MENU.put("softwarelicence", "Software licence");
        MENU.put("insurance", "Insurance");
    }

    private final CourierServer server;

    Pages(CourierServer server) {
        this.server = server;
    }

    /** Keeps an uploaded part under a new name (prefix + its extension) and returns the name. */
    String keep(String prefix, CourierServer.Part p) {
        String ext = "";
        if (p.filename != null && p.filename.lastIndexOf('.') > 0) ext = p.filename.substring(p.filename.lastIndexOf('.')).toLowerCase();
        if (!ext.matches("\\.[a-z0-9]{1,5}")) ext = p.contentType.startsWith("image/png") ? ".png" : ".jpg";
        String type = p.contentType.startsWith("image/") && !p.contentType.equals("image/*") ? p.contentType
                : ext.equals(".png") ? "image/png" : "image/jpeg";
        String name = prefix + ext;
        server.uploads.put(name, new CourierServer.Upload(type, p.data));
        return name;
    }

    /** A courier's profile picture (a coloured square with initials), drawn once. */
    String avatar(Orders.Courier c) {
        String name = "courier-" + c.id + ".png";
        if (server.uploads.containsKey(name)) return name;
        byte[] png = new byte[0];
        try {
            System.setProperty("java.awt.headless", "true");
            BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.getHSBColor(c.id * 0.23f, 0.55f, 0.75f));
            g.fillRect(0, 0, 96, 96);
            g.setColor(Color.WHITE);
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 36));
            String[] words = c.fullName.split(" ");
            String initials = "" + words[0].charAt(0) + words[words.length - 1].charAt(0);
            g.drawString(initials, 48 - g.getFontMetrics().stringWidth(initials) / 2, 60);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
        } catch (Throwable e) {
            System.out.println("[uploads] no picture drawn for courier " + c.id + ": " + e);
        }
        server.uploads.put(name, new CourierServer.Upload("image/png", png));
        return name;
    }

    CourierServer.Answer upload(String name) {
        CourierServer.Upload u = server.uploads.get(name);
        if (u == null) return CourierServer.Answer.json(404, CourierServer.err("name", "File not found"));
        return CourierServer.Answer.of(200, u.contentType, u.data);
    }

    private static CourierServer.Answer html(int status, String title, String head, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title>" + head
                + "</head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
        return CourierServer.Answer.of(status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * GET /order/{id}/pay?access_token= for the order's owner: card payment is billing, so the page
     * answers unpaid and sends the browser on to /order/{id}/canceled. /paid and /canceled are the
     * pages the app watches for.
     */
    CourierServer.Answer payment(CourierServer.Req r, String id, String page) {
        Orders.Order o;
        try {
            o = server.orders.find(id);
        } catch (CourierServer.ApiError e) {
            return html(404, "Order not found", "", "<p>There is no order " + esc(id) + ".</p>");
        }
        if (page.equals("pay")) {
            String token = r.query.get("access_token");
            if (token == null || server.accounts.accessTokens.get(token) != o.account) {
                return html(401, "Not authorized", "", "<p>Please sign in again to pay for this order.</p>");
            }
            String next = r.base() + "/order/" + o.id + "/canceled";
            return html(200, "Pay for order " + o.code, "<meta http-equiv=\"refresh\" content=\"0;url=" + next + "\">"
                            + "<script>location.replace('" + next + "');</script>",
                    "<p>Card payment is not available. Order " + o.code + " has not been paid.</p><p><a href=\"" + next
                            + "\">Back to the app</a></p>");
        }
        if (page.equals("canceled")) return html(200, "Payment canceled", "", "<p>Order " + o.code + " has not been paid.</p>");
        if (page.equals("paid")) return html(200, "Payment received", "", "<p>Order " + o.code + " is " + o.status + ".</p>");
        return html(404, "Page not found", "", "");
    }

    /** GET /m/{lang}/{page}: a plain page naming the page and its language; rates lists the tariffs. */
    CourierServer.Answer menu(String lang, String page) {
        String title = MENU.get(page);
        if (title == null) return html(404, "Page not found", "", "<p>There is no page " + esc(page) + ".</p>");
        StringBuilder body = new StringBuilder("<p class=\"page\">" + esc(page) + "</p><p class=\"lang\">Language: " + esc(lang) + "</p>");
        if (page.equals("rates")) {
            body.append("<table><tr><th>Country</th><th>Base</th><th>Per km</th><th>Letter</th><th>Box</th><th>Luggage</th></tr>");
            for (Map.Entry<String, Orders.Tariff> e : server.orders.tariffs.entrySet()) {
                Money.Currency c = Money.currency(e.getKey());
                Orders.Tariff t = e.getValue();
                body.append("<tr><td>").append(esc(server.geo.country(e.getKey()).name)).append("</td><td>")
                        .append(esc(c.format(t.base, false))).append("</td><td>").append(esc(c.format(t.perKm, false)))
                        .append("</td><td>").append(esc(c.format(t.letter, false))).append("</td><td>")
                        .append(esc(c.format(t.box, false))).append("</td><td>").append(esc(c.format(t.luggage, false)))
                        .append("</td></tr>");
            }
            body.append("</table>");
        }
        return html(200, title, "", body.toString());
    }
}
