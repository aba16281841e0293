/*
 * Stand-in for the shop backend's web pages (web/...) that the app's WebViews load. Their buttons
 * call the app's page bridge, window.Android (InstaJavaScriptInterface), with the arguments its
 * methods take; the pages show and change the in-memory Store.
 */
package stubserver;

import static stubserver.Store.has;
import static stubserver.Store.num;
import static stubserver.Store.str;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Builds each page as one HTML string from Store data for the path after web/, and returns null
 * for an unknown path so the caller answers 404. Buttons come from call(), which JSON-encodes each
 * argument with Gson and then HTML-escapes the whole onclick text, so quotes in names survive both
 * layers; link() points every href back under /web/. Product and search pages set the os_id as a
 * script variable that SCRIPT reads, and SCRIPT's add() posts a form to /api/cart/add and shows
 * the reply. The addresses page adds an address when given add. With checkout=1 and choose naming
 * a saved address, it places the orders and tells the app through orderPlacedSuccessfully, or
 * shows an empty-cart page when no order results. Orders are listed newest first by walking the
 * order list backwards, and each summary takes its status and positions from Store.track.
 */
final class WebPages {

    private static final Gson GSON = new Gson();

    /** add() puts a product in the cart from the page, photo() through the app; both end in setFileUri(reply). */
    private static final String SCRIPT = "<script>function add(p,s,n,i){var f=new FormData();f.append('os_id',OS);"
            + "f.append('productId',p);f.append('storeId',s);f.append('name',n);f.append('quantity',document.getElementById(i).value);"
            + "fetch('/api/cart/add',{method:'POST',body:f}).then(function(r){return r.json()}).then(setFileUri)}"
            + "function photo(p,s,n,i){Android.setChooser(OS,p,n,document.getElementById(i).value,s)}"
            + "function setFileUri(r){var o=r.object;document.getElementById('msg').textContent=r.message+(o?': '+o.name+' x '+o.quantity:'');"
            + "if(o&&o.image_url){document.getElementById('photo').src=o.image_url}if(o&&window.Android){Android.cartCount(o.cart_quantity)}}</script>";

    private WebPages() {
    }

    /** The page for web/{path}, or null for an unknown path. */
    static String handle(Store s, String path, Map<String, String> q, String base) {
        String osId = q.getOrDefault("os_id", "");
        String os = URLEncoder.encode(osId, StandardCharsets.UTF_8);
        StringBuilder b = new StringBuilder();
        switch (path) {
            case "categories":
                b.append(call("Search", "Android.showSearch", true)).append(call("Cart (" + s.cartCount(osId) + ")", "Android.openCart"));
                for (JsonObject c : s.list("categories")) {
                    String page = "products?os_id=" + os + "&categoryId=" + str(c, "_id") + "&subCategoryId=";
                    b.append("<h3>").append(link(str(c, "title"), page)).append("</h3><p>").append(esc(str(c, "desc"))).append("</p>");
                    for (JsonElement sub : c.has("subCategories") ? c.getAsJsonArray("subCategories") : new JsonArray()) {
                        b.append(link(str(sub.getAsJsonObject(), "name"), page + str(sub.getAsJsonObject(), "_id"))).append(" ");
                    }
                }
                return page("Shop by category", b.append(count(s, osId)).toString());
            case "products":
            case "search": {
                String keyword = q.get("keyword");
                String category = q.get("categoryId");
                String sub = q.get("subCategoryId");
                JsonObject c = s.find("categories", category);
                String title = has(keyword) ? "Results for \"" + keyword + "\"" : c == null ? "Products" : str(c, "title");
                for (JsonElement e : has(keyword) || c == null || !c.has("subCategories") ? new JsonArray() : c.getAsJsonArray("subCategories")) {
                    title = str(e.getAsJsonObject(), "_id").equals(sub) ? str(e.getAsJsonObject(), "title") : title;
                }
                b.append("<script>var OS=").append(GSON.toJson(osId)).append(";</script>").append(SCRIPT)
                        .append(call("Search", "Android.showSearch", true)).append(call("Cart", "Android.openCart"))
                        .append("<p id=msg></p><img id=photo width=64>");
                for (JsonObject st : s.storesNear(s.position(q, s.users.get(osId)), category, sub, keyword)) {
                    b.append("<h3>").append(esc(str(st, "name"))).append("</h3><p>").append(esc(str(st, "address")))
                            .append(" &middot; ").append(str(st, "distance")).append(" km</p>")
                            .append(call("Chat", "Android.chatStore", str(st, "qb_id")))
                            .append(call("Call", "Android.callStoreMobile", str(st, "mobile"))).append("<table>");
                    for (JsonObject p : s.products(str(st, "_id"), category, sub, keyword, base)) {
                        String input = "q_" + str(st, "_id") + "_" + str(p, "_id");
                        b.append("<tr><td>").append(esc(str(p, "name"))).append("<br><small>").append(rs(num(p, "price")))
                                .append(" / ").append(esc(str(p, "unit"))).append("</small></td><td><input id=").append(input)
                                .append(" type=number min=1 value=1 size=3></td><td>")
                                .append(call("Add", "add", str(p, "_id"), str(st, "_id"), str(p, "name"), input))
                                .append(call("Add with photo", "photo", str(p, "_id"), str(st, "_id"), str(p, "name"), input))
                                .append("</td></tr>");
                    }
                    b.append("</table>");
                }
                return page(title, b.toString());
            }
            case "cart": {
                double total = 0;
                for (JsonObject item : s.cart(osId)) {
                    total += num(item, "price") * num(item, "quantity");
                    b.append("<tr><td>").append(has(str(item, "image_url")) ? "<img width=48 src=\"" + esc(str(item, "image_url")) + "\">" : "")
                            .append("</td><td>").append(esc(str(item, "name"))).append("<br><small>").append(esc(str(item, "store_name")))
                            .append("</small></td><td>x ").append(str(item, "quantity")).append("</td><td>")
                            .append(rs(num(item, "price") * num(item, "quantity"))).append("</td></tr>");
                }
                return page("My cart", (s.cart(osId).isEmpty() ? "<p>Your cart is empty.</p>"
                        + call("Continue shopping", "Android.closeScreen") : "<table>" + b + "</table><p>Total: " + rs(total) + "</p>"
                        + call("Checkout", "Android.verifyuser")) + count(s, osId));
            }
            case "addresses": {
                boolean checkout = "1".equals(q.get("checkout"));
                if (has(q.get("add"))) {
                    s.addAddress(osId, q.get("add"));
                }
                List<JsonObject> addresses = s.addresses.getOrDefault(osId, new ArrayList<>());
                String here = "addresses?view=list&os_id=" + os + (checkout ? "&checkout=1" : "");
                JsonObject chosen = addresses.stream().filter(a -> checkout && str(a, "_id").equals(q.get("choose"))).findFirst().orElse(null);
                if (chosen != null) {
                    for (JsonObject order : s.placeOrder(osId, chosen)) {
                        b.append("<p>Order ").append(str(order, "_id")).append(" from ")
                                .append(esc(str(s.find("stores", str(order, "store_id")), "name"))).append(" is placed.</p>");
                    }
                    return b.length() == 0 ? page("Checkout", "<p>Your cart is empty.</p>") : page("Order placed", b + "<p>Delivering to "
                            + esc(str(chosen, "address")) + "</p><script>if(window.Android){Android.orderPlacedSuccessfully()}</script>");
                }
                for (JsonObject a : addresses) {
                    b.append("<p>").append(esc(str(a, "address"))).append(" ")
                            .append(checkout ? link("Deliver here", here + "&choose=" + str(a, "_id")) : "").append("</p>");
                }
                b.append(addresses.isEmpty() ? "<p>No saved addresses yet.</p>" : "")
                        .append("<form action=\"/web/addresses\"><input type=hidden name=view value=list>")
                        .append("<input type=hidden name=os_id value=\"").append(esc(osId)).append("\">")
                        .append(checkout ? "<input type=hidden name=checkout value=1>" : "")
                        .append("<input name=add placeholder=\"House, street, area\"><button>Add address</button></form>")
                        .append(checkout || s.cart(osId).isEmpty() ? "" : call("Checkout", "Android.checkOut"));
                return page(checkout ? "Choose a delivery address" : "My addresses", b.toString());
            }
            case "orders":
                for (int i = s.orders.size() - 1; i >= 0; i--) {
                    b.append(osId.equals(str(s.orders.get(i), "os_id")) ? orderSummary(s, s.orders.get(i), os) : "");
                }
                return page("My orders", b.length() == 0 ? "<p>No orders yet.</p>" : b.toString());
            case "order": {
                JsonObject order = s.order(osId, q.get("orderId"));
                if (order == null) {
                    return page("Order", "<p>Order not found.</p>");
                }
                b.append(orderSummary(s, order, os)).append("<table>");
                for (JsonElement e : order.getAsJsonArray("items")) {
                    JsonObject item = e.getAsJsonObject();
                    b.append("<tr><td>").append(esc(str(item, "name"))).append("</td><td>x ").append(str(item, "quantity"))
                            .append("</td><td>").append(rs(num(item, "price") * num(item, "quantity"))).append("</td></tr>");
                }
                return page("Order " + str(order, "_id"), b + "</table><p>Deliver to "
                        + esc(str(order.getAsJsonObject("address"), "address")) + "</p>");
            }
            case "about":
            case "faq":
            case "terms":
                for (JsonElement e : s.seed.getAsJsonObject("pages").getAsJsonArray(path)) {
                    b.append(e.isJsonArray() ? "<h4>" + esc(e.getAsJsonArray().get(0).getAsString()) + "</h4><p>"
                            + esc(e.getAsJsonArray().get(1).getAsString()) + "</p>" : "<p>" + esc(e.getAsString()) + "</p>");
                }
                return page(path.equals("about") ? "About us" : path.equals("faq") ? "FAQ" : "Terms and conditions", b.toString());
            default:
                return null;
        }
    }

    /** An order's line with its state now, and its track and chat buttons. */
    private static String orderSummary(Store s, JsonObject order, String os) {
        JsonObject t = s.track(order);
        JsonObject st = t.getAsJsonObject("store");
        JsonObject d = t.getAsJsonObject("delivery_boy");
        return "<p>" + link("Order " + str(t, "_id"), "order?orderId=" + str(t, "_id") + "&os_id=" + os) + " &middot; "
                + esc(str(st, "name")) + " &middot; " + rs(num(t, "total")) + " &middot; " + str(t, "status") + " (" + str(t, "progress")
                + "%)</p>" + call("Track", "Android.trackOrder", str(st, "lon"), str(st, "lat"), str(d, "lon"), str(d, "lat"), str(t, "_id"))
                + call("Chat with store", "Android.chatStore", str(st, "qb_id"));
    }

    /** Tells the app the cart count when the page loads. */
    private static String count(Store s, String osId) {
        return "<script>if(window.Android){Android.cartCount(" + s.cartCount(osId) + ")}</script>";
    }

    /** A button that calls a script function with these arguments. */
    private static String call(String label, String function, Object... args) {
        StringBuilder js = new StringBuilder();
        for (Object arg : args) {
            js.append(js.length() > 0 ? "," : "").append(GSON.toJson(arg));
        }
        return "<button onclick=\"" + esc(function + "(" + js + ")") + "\">" + esc(label) + "</button> ";
    }

    private static String link(String text, String href) {
        return "<a href=\"/web/" + esc(href) + "\">" + esc(text) + "</a>";
    }

    private static String rs(double amount) {
        return String.format(Locale.US, "Rs %.2f", amount);
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=utf-8><meta name=viewport content=\"width=device-width\"><title>" + esc(title)
                + "</title><style>body{font-family:sans-serif;margin:12px}table{width:100%;border-collapse:collapse}"
                + "td{padding:4px;border-bottom:1px solid #ddd}</style></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
