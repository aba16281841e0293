/*
 * Stand-in for the shop backend's database: the in-memory store behind the stand-in server, seeded
 * from seed.json (stores with their chat users, categories, products, places) and holding what the
 * devices add: users, carts, photos, addresses and orders.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

class Store {

    private static final Gson GSON = new Gson();

    final JsonObject seed;
    final ChatService chat;
    final Map<String, JsonObject> users = new HashMap<>();
    final Map<String, List<JsonObject>> carts = new HashMap<>();
    final Map<String, List<JsonObject>> addresses = new HashMap<>();
    final List<JsonObject> orders = new ArrayList<>();
    final Map<String, byte[]> photos = new HashMap<>();
    /** Places and stores: the points the Google stand-ins know. */
    final List<JsonObject> spots = new ArrayList<>();
    private final Random random = new Random();
    private int nextId = 1;

    Store(JsonObject seed, ChatService chat) {
        this.seed = seed;
        this.chat = chat;
        spots.addAll(list("places"));
        for (JsonObject st : list("stores")) {
            spots.add(obj("place_id", "store_" + str(st, "_id"), "name", str(st, "name"), "address", str(st, "address"),
                    "lat", st.get("lat"), "lon", st.get("lon")));
        }
    }

    /** Creates or updates the user of os_id and its chat account; returns the user as replied. */
    JsonObject register(Map<String, String> q) {
        JsonObject user = users.computeIfAbsent(q.get("os_id"), osId -> obj("_id", "u" + nextId++, "os_id", osId,
                "status", "0", "qb_login", "dev_" + osId, "qb_password", Long.toHexString(random.nextLong()), "qb_email", ""));
        q.forEach((name, value) -> {
            if (has(value) && !name.matches("qbID|_id|status|qb_.*|verify_.*")) {
                user.addProperty(name, value); // the device's own fields; an empty one keeps the stored value
            }
        });
        user.add("lonlat", GSON.toJsonTree(new String[] {str(user, "lon"), str(user, "lat")}));
        String name = (str(user, "user_first_name") + " " + str(user, "user_last_name")).trim();
        user.addProperty("qb_id", String.valueOf(chat.ensureUser(str(user, "qb_login"), str(user, "qb_password"),
                name.isEmpty() ? "Customer " + str(user, "os_id") : name)));
        return publicUser(user);
    }

    static JsonObject publicUser(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("verify_code");
        return copy;
    }

    /** Where the device is: lat/lon of the request, else the user's last ones, else the town centre. */
    double[] position(Map<String, String> q, JsonObject user) {
        double[] at = latLng(q.get("lat") + "," + q.get("lon"));
        at = at == null && user != null ? latLng(str(user, "lat") + "," + str(user, "lon")) : at;
        JsonObject centre = seed.getAsJsonObject("centre");
        return at != null ? at : new double[] {num(centre, "lat"), num(centre, "lon")};
    }

    /** Texts a new code: the server's log stands in for the SMS gateway. */
    void sendCode(JsonObject user, String phone) {
        StringBuilder code = new StringBuilder();
        for (int i = seed.get("otp_length").getAsInt(); i > 0; i--) {
            code.append(random.nextInt(10));
        }
        user.addProperty("verify_code", code.toString());
        user.addProperty("verify_phone", phone);
        System.out.println("[sms] to " + phone + ": Your verification code is " + code);
    }

    /** True for the code sent last, which then verifies the phone (user status 1). */
    boolean verify(JsonObject user, String code) {
        if (!has(code) || !code.equals(str(user, "verify_code"))) {
            return false;
        }
        user.addProperty("user_mobile", str(user, "verify_phone"));
        user.addProperty("status", "1");
        user.remove("verify_code");
        return true;
    }

    List<JsonObject> list(String name) {
        List<JsonObject> out = new ArrayList<>();
        seed.getAsJsonArray(name).forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    JsonObject find(String list, String id) {
        return list(list).stream().filter(o -> str(o, "_id").equals(id)).findFirst().orElse(null);
    }

    /** Products of a store (any when blank) in a category or subcategory (any when blank) whose name has the keyword. */
    List<JsonObject> products(String storeId, String category, String sub, String keyword, String base) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : list("products")) {
            String pc = str(p, "category");
            String ps = str(p, "subCategory");
            if ((!has(storeId) || storeId.equals(str(p, "store"))) && (!has(category) || category.equals(pc) || category.equals(ps))
                    && (!has(sub) || sub.equals(ps) || sub.equals(pc))
                    && (!has(keyword) || lower(str(p, "name")).contains(lower(keyword.trim())))) {
                JsonObject copy = p.deepCopy();
                copy.addProperty("image", base + "images/product/" + str(p, "_id") + ".png");
                out.add(copy);
            }
        }
        return out;
    }

    /** Stores that have such products, nearest first, each with its distance in km. */
    List<JsonObject> storesNear(double[] at, String category, String sub, String keyword) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject st : list("stores")) {
            if (!products(str(st, "_id"), category, sub, keyword, "").isEmpty()) {
                JsonObject copy = st.deepCopy();
                copy.addProperty("distance", String.format(Locale.US, "%.1f", km(at[0], at[1], num(st, "lat"), num(st, "lon"))));
                out.add(copy);
            }
        }
        out.sort(Comparator.comparingDouble(st -> num(st, "distance")));
        return out;
    }

    List<JsonObject> cart(String osId) {
        return carts.computeIfAbsent(osId, k -> new ArrayList<>());
    }

    int cartCount(String osId) {
        return cart(osId).stream().mapToInt(item -> item.get("quantity").getAsInt()).sum();
    }

    /** Adds a product (more of it when there already) with its photo if one came; null for an unknown product. */
    JsonObject addToCart(Map<String, String> q, byte[] photo, String base) {
        JsonObject product = products(q.get("storeId"), "", "", "", base).stream()
                .filter(p -> str(p, "_id").equals(q.get("productId"))).findFirst().orElse(null);
        if (product == null) {
            return null;
        }
        JsonObject item = cart(q.get("os_id")).stream().filter(it -> str(it, "productId").equals(str(product, "_id")))
                .findFirst().orElse(null);
        if (item == null) {
            item = obj("_id", "i" + nextId++, "productId", str(product, "_id"), "storeId", str(product, "store"),
                    "store_name", str(find("stores", str(product, "store")), "name"),
                    "name", has(q.get("name")) ? q.get("name") : str(product, "name"),
                    "price", product.get("price"), "unit", str(product, "unit"), "quantity", 0);
            cart(q.get("os_id")).add(item);
        }
        item.addProperty("quantity", item.get("quantity").getAsInt() + Math.max(1, (int) num(q.get("quantity"), 1)));
        if (photo != null && photo.length > 0) {
            photos.put(str(item, "_id"), photo);
            item.addProperty("image_url", base + "images/cart/" + str(item, "_id") + ".jpg");
            item.addProperty("image_local_path", q.get("image_local_path"));
        }
        return item;
    }

    /** A new address of the device, at the place it names, else where the device is. */
    void addAddress(String osId, String text) {
        JsonObject spot = spot(text);
        double[] at = spot != null ? new double[] {num(spot, "lat"), num(spot, "lon")} : position(new HashMap<>(), users.get(osId));
        addresses.computeIfAbsent(osId, k -> new ArrayList<>())
                .add(obj("_id", "a" + nextId++, "address", text.trim(), "lat", at[0], "lon", at[1]));
    }

    /** Places the cart as one order per store, to be delivered to the address; empties the cart. */
    List<JsonObject> placeOrder(String osId, JsonObject address) {
        Map<String, JsonArray> byStore = new LinkedHashMap<>();
        cart(osId).forEach(item -> byStore.computeIfAbsent(str(item, "storeId"), k -> new JsonArray()).add(item));
        List<JsonObject> placed = new ArrayList<>();
        byStore.forEach((storeId, items) -> {
            double total = 0;
            for (JsonElement e : items) {
                total += num(e.getAsJsonObject(), "price") * num(e.getAsJsonObject(), "quantity");
            }
            placed.add(obj("_id", String.valueOf(1001 + orders.size() + placed.size()), "os_id", osId, "store_id", storeId,
                    "items", items, "total", total, "address", address.deepCopy(), "created", System.currentTimeMillis()));
        });
        orders.addAll(placed);
        cart(osId).clear();
        return placed;
    }

    JsonObject order(String osId, String orderId) {
        return orders.stream().filter(o -> str(o, "_id").equals(orderId) && (!has(osId) || osId.equals(str(o, "os_id"))))
                .findFirst().orElse(null);
    }

    /** The order as tracked now: the delivery moves from the store to the customer over the delivery time. */
    JsonObject track(JsonObject order) {
        JsonObject st = find("stores", str(order, "store_id"));
        JsonObject to = order.getAsJsonObject("address");
        double done = Math.min(1, (System.currentTimeMillis() - order.get("created").getAsLong())
                / (seed.get("delivery_minutes").getAsDouble() * 60000));
        return obj("_id", str(order, "_id"), "status", done >= 1 ? "delivered" : "on the way", "progress", Math.round(done * 100),
                "total", order.get("total"), "items", order.get("items"), "created", order.get("created"),
                "store", obj("_id", str(st, "_id"), "name", str(st, "name"), "mobile", str(st, "mobile"), "qb_id", str(st, "qb_id"),
                        "lat", fix(num(st, "lat")), "lon", fix(num(st, "lon"))),
                "customer", obj("address", str(to, "address"), "lat", fix(num(to, "lat")), "lon", fix(num(to, "lon"))),
                "delivery_boy", obj("lat", fix(num(st, "lat") + (num(to, "lat") - num(st, "lat")) * done),
                        "lon", fix(num(st, "lon") + (num(to, "lon") - num(st, "lon")) * done)));
    }

    /** The place a text names: "lat,lng", a place id, a name or address, one it contains or that contains it. */
    JsonObject spot(String text) {
        double[] at = latLng(text);
        if (at != null) {
            return obj("place_id", "", "name", text, "address", text, "lat", at[0], "lon", at[1]);
        }
        String t = lower(text == null ? "" : text.trim().replaceFirst("^place_id:", ""));
        for (JsonObject sp : spots) {
            if (t.equals(lower(str(sp, "place_id"))) || t.equals(lower(str(sp, "address"))) || t.equals(lower(str(sp, "name")))) {
                return sp;
            }
        }
        return t.isEmpty() ? null : spots.stream().filter(sp -> lower(str(sp, "name") + ", " + str(sp, "address")).contains(t)
                || t.contains(lower(str(sp, "name")))).findFirst().orElse(null);
    }

    JsonObject nearestSpot(double lat, double lon, double maxKm) {
        return spots.stream().filter(sp -> km(lat, lon, num(sp, "lat"), num(sp, "lon")) <= maxKm)
                .min(Comparator.comparingDouble(sp -> km(lat, lon, num(sp, "lat"), num(sp, "lon")))).orElse(null);
    }

    /** An uploaded cart photo, or a 16x16 placeholder PNG of one colour chosen by the image's folder. */
    byte[] image(String path) {
        if (path.startsWith("cart/")) {
            return photos.get(path.substring(5).replaceFirst("\\.jpg$", ""));
        }
        int rgb = 0x808080 | path.replaceFirst("/[^/]*$", "").hashCode() & 0x7f7f7f;
        byte[] raw = new byte[16 * 49];
        for (int i = 0; i < raw.length; i++) {
            raw[i] = i % 49 == 0 ? 0 : (byte) (rgb >> (16 - 8 * ((i % 49 - 1) % 3)));
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] data = new byte[1024];
        data = Arrays.copyOf(data, deflater.deflate(data));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(16).putInt(16).put((byte) 8).put((byte) 2).array());
        chunk(png, "IDAT", data);
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) {
        byte[] body = ByteBuffer.allocate(4 + data.length).put(type.getBytes()).put(data).array();
        CRC32 crc = new CRC32();
        crc.update(body);
        png.writeBytes(ByteBuffer.allocate(12 + data.length).putInt(data.length).put(body).putInt((int) crc.getValue()).array());
    }

    /** A JSON object from alternating names and values. */
    static JsonObject obj(Object... nameValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < nameValues.length; i += 2) {
            Object v = nameValues[i + 1];
            o.add((String) nameValues[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static double num(JsonObject o, String name) {
        return num(str(o, name), 0);
    }

    static double num(String s, double fallback) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** "lat,lng" as two numbers, or null. */
    static double[] latLng(String s) {
        String[] parts = s == null ? new String[0] : s.split(",");
        double lat = parts.length == 2 ? num(parts[0], Double.NaN) : Double.NaN;
        double lng = parts.length == 2 ? num(parts[1], Double.NaN) : Double.NaN;
        return Double.isNaN(lat) || Double.isNaN(lng) ? null : new double[] {lat, lng};
    }

    static boolean has(String s) {
        return s != null && !s.trim().isEmpty();
    }

    static String lower(String s) {
        return s.toLowerCase(Locale.ROOT);
    }

    static String fix(double d) {
        return String.format(Locale.US, "%.6f", d);
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        return 12742 * Math.asin(Math.sqrt(a));
    }
}
