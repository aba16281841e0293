/*
 * Stand-in for the shop backend's JSON API: the paths under api/ that AppAPIConstants names,
 * answered from the in-memory Store. Each reply is {status, message, object}.
 */
package stubserver;

import static stubserver.Store.array;
import static stubserver.Store.has;
import static stubserver.Store.obj;
import static stubserver.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Backend {

    private Backend() {
    }

    /** The reply for api/{path}, or null for an unknown path. */
    static JsonObject handle(Store s, String path, Map<String, String> q, Map<String, byte[]> files, String base) {
        String osId = q.getOrDefault("os_id", "");
        JsonObject user = s.users.get(osId);
        switch (path) {
            case "user/register":
                return has(osId) ? reply(1, "User registered", s.register(q)) : reply(0, "os_id is required", null);
            case "categories":
                if (user != null && Store.latLng(q.get("lat") + "," + q.get("lon")) != null) {
                    user.addProperty("lat", q.get("lat"));
                    user.addProperty("lon", q.get("lon"));
                }
                return reply(1, "Categories", categories(s, user, osId, base));
            case "stores": {
                List<JsonObject> stores = s.storesNear(s.position(q, user), q.get("categoryId"), q.get("subCategoryId"), "");
                int offset = Math.min(stores.size(), Math.max(0, (int) Store.num(q.get("offset"), 0)));
                List<JsonObject> page = stores.subList(offset, Math.min(stores.size(), offset + 10));
                return reply("1", stores.size() + " stores near you", obj("count", String.valueOf(page.size()),
                        "total", String.valueOf(stores.size()), "stores", array(page)));
            }
            case "products": {
                List<JsonObject> stores = new ArrayList<>();
                for (JsonObject st : s.storesNear(s.position(q, user), q.get("categoryId"), q.get("subCategoryId"), "")) {
                    if (!has(q.get("storeId")) || q.get("storeId").equals(str(st, "_id"))) {
                        st.add("products", array(s.products(str(st, "_id"), q.get("categoryId"), q.get("subCategoryId"), "", base)));
                        stores.add(st);
                    }
                }
                return reply("1", stores.isEmpty() ? "No products found" : "Products",
                        obj("count", String.valueOf(stores.size()), "stores", array(stores)));
            }
            case "search/suggestions": {
                JsonArray products = new JsonArray();
                Set<String> names = new LinkedHashSet<>();
                for (JsonObject st : s.storesNear(s.position(q, user), "", "", q.get("keyword"))) {
                    for (JsonObject p : s.products(str(st, "_id"), "", "", q.get("keyword"), base)) {
                        if (names.add(Store.lower(str(p, "name")))) {
                            p.addProperty("store_name", str(st, "name"));
                            p.addProperty("distance", str(st, "distance"));
                            products.add(p);
                        }
                    }
                }
                return reply("1", products.size() + " products", obj("products", products));
            }
            case "products/suggest": {
                JsonArray names = new JsonArray();
                Set<String> seen = new LinkedHashSet<>();
                for (JsonObject p : s.products("", q.get("categoryId"), "", q.get("query"), base)) {
                    if (seen.add(Store.lower(str(p, "name"))) && seen.size() <= 10) {
                        names.add(obj("_id", str(p, "_id"), "product_name", str(p, "name")));
                    }
                }
                return reply("1", names.size() + " suggestions", names);
            }
            case "cart/add": {
                if (user == null) {
                    return reply(0, "Unknown device, register first", null);
                }
                JsonObject item = s.addToCart(q, files.get("product_image"), base);
                if (item == null) {
                    return reply(0, "No such product in this store", null);
                }
                JsonObject object = item.deepCopy();
                object.addProperty("cart_quantity", s.cartCount(osId));
                return reply(1, "Added to cart", object);
            }
            case "user/logout":
                if (user == null) {
                    return reply(0, "Unknown device", null);
                }
                user.addProperty("status", "0");
                return reply(1, "Logged out", null);
            case "verify/send": {
                String phone = q.getOrDefault("verifyPhone", "").trim();
                if (user == null || phone.replaceAll("\\D", "").length() < 6) {
                    return reply(0, user == null ? "Unknown device, register first" : "Enter a valid phone number", null);
                }
                s.sendCode(user, phone);
                return reply(1, "Verification code sent to " + phone, obj("phone", phone));
            }
            case "verify/code":
                if (user == null || !s.verify(user, q.get("code"))) {
                    return reply(0, "Invalid verification code", null);
                }
                return reply(1, "Phone number verified", Store.publicUser(user));
            case "order/detail": {
                JsonObject order = s.order(osId, q.get("orderId"));
                return order == null ? reply(0, "Order not found", null) : reply(1, "Order " + str(order, "_id"), s.track(order));
            }
            default:
                return null;
        }
    }

    /** Categories with their product pages and images, the device's cart quantity and user status. */
    private static JsonObject categories(Store s, JsonObject user, String osId, String base) {
        JsonArray categories = new JsonArray();
        for (JsonObject c : s.list("categories")) {
            JsonObject category = withPage(c.deepCopy(), str(c, "_id"), "", osId, base);
            if (category.has("subCategories")) {
                for (JsonElement sub : category.getAsJsonArray("subCategories")) {
                    withPage(sub.getAsJsonObject(), str(c, "_id"), str(sub.getAsJsonObject(), "_id"), osId, base);
                }
            }
            categories.add(category);
        }
        return obj("categories", categories, "cart", obj("quantity", String.valueOf(s.cartCount(osId))),
                "user", obj("os_id", osId, "status", user == null ? "0" : str(user, "status"),
                        "user_mobile", str(user, "user_mobile")));
    }

    private static JsonObject withPage(JsonObject c, String category, String sub, String osId, String base) {
        c.addProperty("base_url", base + "web/products?categoryId=" + category + "&subCategoryId=" + sub
                + (has(osId) ? "&os_id=" + URLEncoder.encode(osId, StandardCharsets.UTF_8) : ""));
        String images = base + "images/category/" + str(c, "_id") + "/";
        for (String density : new String[] {"mdpi", "hdpi", "xhdpi"}) {
            c.addProperty(density, images + density + ".png");
            c.addProperty("intro_" + density, images + "intro_" + density + ".png");
        }
        return c;
    }

    static JsonObject reply(Object status, String message, JsonElement object) {
        JsonObject reply = obj("status", status, "message", message);
        if (object != null) {
            reply.add("object", object);
        }
        return reply;
    }
}
