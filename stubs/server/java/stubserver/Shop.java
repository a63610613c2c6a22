// Part of the replacement server for the app's shop API: the in-memory shop and the endpoints the app calls.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Catalogue from the seed plus customers, tokens, SMS codes, carts, orders, purchases and plus
 * events, all kept in memory. Paths are those under /api/; ids in paths arrive as '#' segments.
 */
class Shop {

    static final class Reply {
        final int status;
        final JsonElement body;

        Reply(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }
    }

    /** Answers with an HTTP error status; the Users/Contents/Payment family gets it as errorCode. */
    static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    static final class Customer {
        int id, wallet, plus, heroId, gender;
        String username, first = "", last = "";
        boolean anon;
        long birthday;
    }

    static final class Line {
        int id, cid, pid, qty;
        String type, created, updated;
    }

    static final class Order {
        int id, cid;
        boolean paid;
        final List<int[]> items = new ArrayList<>(); // {product id, quantity, unit price}
    }

    /** A purchased product (buy) or a plus point entry (event): customer, product or amount, time. */
    static final class Entry {
        int cid, value;
        long at;

        Entry(int cid, int value, long at) {
            this.cid = cid;
            this.value = value;
            this.at = at;
        }
    }

    static final class Pending {
        String code;
        long expires;
        int attempts, merge;
    }

    private static final Pattern PHONE = Pattern.compile("0\\d{10}");
    private static final long CODE_LIFE = 300_000, DAY = 86_400_000;
    private static final Set<Integer> GROUPS = Set.of(220, 221, 222);

    private final Map<Integer, JsonObject> categories = new LinkedHashMap<>(), products = new LinkedHashMap<>(),
            manufacturers = new LinkedHashMap<>();
    private final Map<Integer, Customer> customers = new LinkedHashMap<>();
    private final JsonArray avatars;
    private final JsonObject update;
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, Pending> pending = new LinkedHashMap<>();
    private final Map<String, String> sentCodes = new HashMap<>();
    private final List<Line> lines = new ArrayList<>();
    private final Map<Integer, Order> orders = new HashMap<>();
    private final List<Entry> buys = new ArrayList<>(), events = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextCustomer = 1, nextLine = 1, nextOrder = 1;

    Shop(JsonObject seed) {
        for (JsonElement e : seed.getAsJsonArray("manufacturers")) keep(manufacturers, e);
        for (JsonElement e : seed.getAsJsonArray("categories")) keep(categories, e);
        for (JsonElement e : seed.getAsJsonArray("products")) {
            JsonObject p = keep(products, e);
            if (!p.has("viewed_count")) p.addProperty("viewed_count", 0);
            for (JsonElement c : p.getAsJsonArray("categories")) {
                JsonObject cat = categories.get(id(c.getAsJsonObject()));
                if (cat != null) c.getAsJsonObject().add("name", cat.get("name"));
            }
        }
        avatars = seed.getAsJsonArray("avatars");
        update = seed.getAsJsonObject("update");
        long now = System.currentTimeMillis();
        for (JsonElement e : seed.getAsJsonArray("customers")) {
            JsonObject j = e.getAsJsonObject();
            Customer c = newCustomer(j.get("username").getAsString(), false, id(j));
            c.first = str(j, "first_name");
            c.last = str(j, "last_name");
            c.wallet = num(j, "niki_wallet", 0);
            for (JsonElement ev : j.getAsJsonArray("plus_events")) { // [amount, days ago]
                int amount = ev.getAsJsonArray().get(0).getAsInt();
                c.plus += amount;
                events.add(new Entry(c.id, amount, now - ev.getAsJsonArray().get(1).getAsInt() * DAY));
            }
        }
    }

    private JsonObject keep(Map<Integer, JsonObject> map, JsonElement e) {
        JsonObject o = e.getAsJsonObject();
        if (!o.has("published")) o.addProperty("published", true);
        if (!o.has("deleted")) o.addProperty("deleted", false);
        if (!o.has("display_order")) o.addProperty("display_order", 0);
        map.put(id(o), o);
        return o;
    }

    synchronized String lastSmsCode(String mobile) {
        return sentCodes.get(mobile);
    }

    synchronized void offerUpdate(int versionCode, boolean force) {
        update.addProperty("versionCode", versionCode);
        update.addProperty("force", force);
    }

    synchronized Reply handle(String method, String path, Map<String, String> q, String auth, String raw) {
        String p = path.startsWith("/api/") ? path.substring(5) : "";
        try {
            JsonObject body = new JsonObject();
            if (!raw.isBlank()) {
                JsonElement e;
                try {
                    e = JsonParser.parseString(raw);
                } catch (RuntimeException x) {
                    throw new Fail(400, "invalid JSON");
                }
                if (!e.isJsonObject()) throw new Fail(400, "the body must be a JSON object");
                body = e.getAsJsonObject();
            }
            String[] parts = p.split("/", -1);
            List<Integer> ids = new ArrayList<>();
            for (int i = 0; i < parts.length; i++)
                if (parts[i].matches("-?\\d{1,9}")) {
                    ids.add(Integer.parseInt(parts[i]));
                    parts[i] = "#";
                }
            return route(method + " " + String.join("/", parts), ids, q, customer(auth), body);
        } catch (Fail f) {
            if (p.matches("(Users|Contents|Payment|Champions|MiniApps)/.*"))
                return new Reply(200, o("errorCode", f.status, "errorMessage", f.getMessage()));
            return new Reply(f.status, o("error", f.getMessage()));
        }
    }

    private Reply route(String route, List<Integer> id, Map<String, String> q, Customer me, JsonObject b) {
        switch (route) {
            case "POST customers/anonymouslogin": return anonymousLogin(q);
            case "POST customers/sendsms": return sendSms(q.get("mobile"), 0);
            case "POST customers/sendsmswithuserid": return sendSms(q.get("mobile"), qi(q, "customerid", 0));
            case "GET customers/verify": return verify(q);
            case "POST Users/ResendConfirmationCode": return resend(auth(me));
            case "POST Users/SetProfile": return setProfile(auth(me), b);
            case "POST Users/GetSubscribedUserInfo": return niki(user(auth(me)));
            case "POST Users/GetAllAvatars":
                auth(me);
                return niki(avatars);
            case "POST Contents/GetContentsInfo": return contentsInfo(auth(me), b);
            case "GET customers/mobile":
                return ok(o("customers", auth(me).username.equals(q.get("mobile")) ? arr(List.of(customerJson(me))) : new JsonArray()));
            case "PUT customers/#": return updateCustomer(auth(me), id.get(0), obj(b, "customer"));
            case "GET categories": return categories(auth(me), q);
            case "GET manufacturers": return manufacturers(auth(me), q);
            case "GET products":
            case "GET products/search": return products(auth(me), q, null);
            case "GET products/brand/#": return products(auth(me), q, id.get(0));
            case "GET customer/DigitalOrderedProducts/#": return purchased(auth(me), id.get(0), q);
            case "POST shopping_cart_items": return addToCart(auth(me), obj(b, "shopping_cart_item"));
            case "POST confirm/digital/order": return confirmDigital(auth(me), obj(b, "confirm_order"));
            case "POST v2/checkout/digital": return checkoutDigital(auth(me), obj(b, "checkout"));
            case "GET orders/customer/": return customerOrders(auth(me), q);
            case "POST v2/customer/Wallet": return wallet(auth(me), obj(b, "customer_niki_wallet"));
            case "POST v2/customer/plus": return plus(auth(me), obj(b, "customer_plus"));
            case "POST v2/products/#/viewedcount": return viewed(auth(me), id.get(0), b);
            case "GET v2/customer/leaderboardplus": return leaders(auth(me), 0, q.get("DuringType"), false);
            case "GET customer/leaderboardplus/four/#": return leaders(auth(me), id.get(0), q.get("DuringType"), true);
            default: throw new Fail(404, "no such endpoint: " + route);
        }
    }

    // ---- customers, tokens and SMS codes

    private Customer customer(String auth) {
        if (auth == null || !auth.startsWith("Bearer ")) return null;
        Integer id = tokens.get(auth.substring(7).trim());
        return id == null ? null : customers.get(id);
    }

    private static Customer auth(Customer me) {
        if (me == null) throw new Fail(401, "missing or unknown token");
        return me;
    }

    /** A customer id sent by the app must be the caller's own; 0 stands for the caller. */
    private static void same(Customer me, int id) {
        if (id != 0 && id != me.id) throw new Fail(403, "customer " + id + " is not the caller");
    }

    private Customer newCustomer(String username, boolean anon, int id) {
        Customer c = new Customer();
        c.id = id > 0 ? id : nextCustomer;
        nextCustomer = Math.max(nextCustomer, c.id + 1);
        c.username = username;
        c.anon = anon;
        customers.put(c.id, c);
        return c;
    }

    private Customer byUsername(String username) {
        for (Customer c : customers.values()) if (c.username.equals(username)) return c;
        return null;
    }

    private static JsonObject customerJson(Customer c) {
        return o("id", c.id, "username", c.username, "first_name", c.first, "last_name", c.last,
                "niki_wallet", c.wallet, "plus", c.plus);
    }

    private Reply token(Customer c) {
        String token = new BigInteger(160, random).toString(36);
        tokens.put(token, c.id);
        return ok(o("AuthorizationModel", o("accessToken", token)));
    }

    private Reply anonymousLogin(Map<String, String> q) {
        String username = q.get("username");
        if (username == null || username.isBlank()) throw new Fail(400, "username is required");
        Customer c = byUsername(username);
        if (c == null) c = newCustomer(username, true, 0);
        c.heroId = qi(q, "heroid", c.heroId);
        return token(c);
    }

    private Reply sendSms(String mobile, int mergeId) {
        if (mobile == null || !PHONE.matcher(mobile).matches()) throw new Fail(400, "mobile must be 0 and ten digits");
        Pending p = new Pending();
        p.merge = mergeId;
        pending.put(mobile, p);
        send(mobile, p);
        return ok(o("mobile", mobile, "expires_in", CODE_LIFE / 1000));
    }

    private void send(String mobile, Pending p) {
        p.code = String.format("%05d", random.nextInt(100_000));
        p.expires = System.currentTimeMillis() + CODE_LIFE;
        p.attempts = 0;
        sentCodes.put(mobile, p.code);
        // Here the code only goes to standard output and to sentCodes, where lastSmsCode reads it;
        // no text message reaches the phone, as it would from a real SMS endpoint.
        System.out.println("SMS to " + mobile + ": your code is " + p.code);
    }

    /** Checks the code; the phone customer takes over the guest named by sendsmswithuserid. */
    private Reply verify(Map<String, String> q) {
        String mobile = q.get("mobile");
        Pending p = mobile == null ? null : pending.get(mobile);
        if (p == null || p.expires < System.currentTimeMillis()) {
            if (p != null) pending.remove(mobile);
            throw new Fail(401, "no code pending for this number");
        }
        if (!p.code.equals(q.get("token"))) {
            if (++p.attempts >= 5) pending.remove(mobile);
            throw new Fail(401, "wrong code");
        }
        pending.remove(mobile);
        Customer c = byUsername(mobile), guest = customers.get(p.merge);
        if (guest != null && !guest.anon) guest = null;
        if (c == null && guest != null) c = guest;
        else if (c == null) c = newCustomer(mobile, false, 0);
        else if (guest != null && guest != c) {
            c.wallet += guest.wallet;
            c.plus += guest.plus;
            guest.wallet = guest.plus = 0;
            for (Entry e : events) if (e.cid == guest.id) e.cid = c.id;
            for (Entry e : buys) if (e.cid == guest.id && !owns(c.id, e.value)) e.cid = c.id;
        }
        c.username = mobile;
        c.anon = false;
        c.heroId = qi(q, "heroid", c.heroId);
        return token(c);
    }

    private Reply resend(Customer me) {
        for (Map.Entry<String, Pending> e : pending.entrySet())
            if (e.getValue().merge == me.id || e.getKey().equals(me.username)) {
                send(e.getKey(), e.getValue());
                return niki(o("mobileNumber", e.getKey(), "expiresInSeconds", CODE_LIFE / 1000));
            }
        throw new Fail(404, "no code pending for this customer");
    }

    private Reply setProfile(Customer me, JsonObject b) {
        String name = str(b, "firstName");
        if (name == null || name.isBlank()) throw new Fail(400, "firstName is required");
        me.first = name;
        me.birthday = val(b, "birthday", me.birthday);
        me.gender = num(b, "gender", me.gender);
        return niki(user(me));
    }

    /** The NikiPoo-family view of the customer (User), with the update offered to this app. */
    private JsonObject user(Customer me) {
        return o("id", String.valueOf(me.id), "phoneNo", PHONE.matcher(me.username).matches() ? me.username : null,
                "firstName", me.first, "lastName", me.last, "birthday", me.birthday, "gender", me.gender,
                "cityId", 0, "nikipool", me.wallet, "plus", me.plus, "update", update.deepCopy());
    }

    private Reply updateCustomer(Customer me, int id, JsonObject c) {
        same(me, id);
        if (str(c, "first_name") != null) me.first = str(c, "first_name");
        if (str(c, "last_name") != null) me.last = str(c, "last_name");
        return ok(o("customers", arr(List.of(customerJson(me)))));
    }

    // ---- catalogue

    private Reply categories(Customer me, Map<String, String> q) {
        return ok(o("categories", arr(page(children(qi(q, "parentCategoryId", 0)), q))));
    }

    private List<JsonObject> children(int parent) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : categories.values())
            if (live(c) && num(c, "parent_category_id", 0) == parent) {
                JsonObject copy = c.deepCopy();
                copy.add("children", arr(children(id(c))));
                list.add(copy);
            }
        list.sort(Comparator.comparingInt((JsonObject c) -> num(c, "display_order", 0)).thenComparingInt(Shop::id));
        return list;
    }

    private Reply manufacturers(Customer me, Map<String, String> q) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : manufacturers.values()) if (live(m)) list.add(m);
        list.sort(Comparator.comparingInt((JsonObject m) -> num(m, "display_order", 0)).thenComparingInt(Shop::id));
        return ok(o("manufacturers", arr(page(list, q))));
    }

    /** products, products/search and products/brand/{id} (brand -1 or 0 = any). */
    private Reply products(Customer me, Map<String, String> q, Integer brand) {
        same(me, qi(q, "customer_id", 0));
        int cat = qi(q, "category_id", 0), maker = brand != null ? brand : qi(q, "manufacturer_id", 0);
        int from = qi(q, "price_from", Integer.MIN_VALUE), to = qi(q, "price_to", Integer.MAX_VALUE);
        int available = qi(q, "available", -1), featured = qi(q, "is_featured_product", -1);
        String name = q.getOrDefault("product_name", "").toLowerCase(Locale.ROOT);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : products.values()) {
            int price = num(p, "price", 0);
            if (live(p) && (cat == 0 || inCategory(p, cat)) && (maker <= 0 || madeBy(p, maker))
                    && price >= from && price <= to
                    && (available < 0 || (num(p, "stock_quantity", 0) > 0) == (available == 1))
                    && (featured < 0 || flag(p, "show_on_home_page") == (featured == 1))
                    && str(p, "name").toLowerCase(Locale.ROOT).contains(name))
                list.add(p);
        }
        Comparator<JsonObject> order = null;
        order = then(order, qi(q, "sorting_by_date", -1), Comparator.comparing(p -> date(p)));
        order = then(order, qi(q, "sortingbyprice", -1), Comparator.comparingInt(p -> num(p, "price", 0)));
        order = then(order, qi(q, "sorting_by_best_seller", -1), Comparator.comparingInt(p -> sold(id(p))));
        order = then(order, 0, Comparator.comparingInt(p -> num(p, "display_order", 0)));
        list.sort(order.thenComparing(Comparator.comparingInt(Shop::id).reversed()));
        return ok(o("products", arr(out(page(list, q), me))));
    }

    /** Sort flag 1 = descending (newest, dearest, most sold first), 0 = ascending, -1 = unused. */
    private static Comparator<JsonObject> then(Comparator<JsonObject> order, int flag, Comparator<JsonObject> key) {
        if (flag < 0) return order;
        if (flag == 1) key = key.reversed();
        return order == null ? key : order.thenComparing(key);
    }

    private boolean inCategory(JsonObject p, int cat) {
        for (JsonElement e : p.getAsJsonArray("categories"))
            for (int c = id(e.getAsJsonObject()), depth = 0; c != 0 && depth < 32; depth++) {
                if (c == cat) return true;
                JsonObject parent = categories.get(c);
                c = parent == null ? 0 : num(parent, "parent_category_id", 0);
            }
        return false;
    }

    private static boolean madeBy(JsonObject p, int maker) {
        return p.has("manufacturer_ids") && p.getAsJsonArray("manufacturer_ids").contains(new JsonPrimitive(String.valueOf(maker)));
    }

    private int sold(int productId) {
        int n = 0;
        for (Entry e : buys) if (e.value == productId) n++;
        return n;
    }

    private boolean owns(int customerId, int productId) {
        for (Entry e : buys) if (e.cid == customerId && e.value == productId) return true;
        return false;
    }

    private List<JsonObject> out(Collection<JsonObject> list, Customer me) {
        List<JsonObject> copies = new ArrayList<>();
        for (JsonObject p : list) {
            JsonObject copy = p.deepCopy();
            copy.addProperty("already_purchased", owns(me.id, id(p)));
            copies.add(copy);
        }
        return copies;
    }

    private Reply purchased(Customer me, int customerId, Map<String, String> q) {
        same(me, customerId);
        Set<Integer> ids = new LinkedHashSet<>();
        for (int i = buys.size() - 1; i >= 0; i--) if (buys.get(i).cid == me.id) ids.add(buys.get(i).value);
        List<JsonObject> list = new ArrayList<>();
        for (int id : ids) if (live(products.get(id))) list.add(products.get(id));
        return ok(o("products", arr(out(page(list, q), me))));
    }

    private Reply viewed(Customer me, int productId, JsonObject b) {
        JsonObject p = products.get(productId);
        if (p == null) throw new Fail(404, "no such product");
        int n = num(b, "ViewdCount", 1);
        if (n < 1) throw new Fail(400, "ViewdCount must be positive");
        p.addProperty("viewed_count", num(p, "viewed_count", 0) + n);
        return ok(o("product_id", productId, "viewed_count", p.get("viewed_count")));
    }

    /** The NikiPoo-family view of the products (Content), filtered, ordered and paged as asked. */
    private Reply contentsInfo(Customer me, JsonObject b) {
        String title = str(b, "title");
        int champion = num(b, "championId", -1), type = num(b, "contentTypeId", 0), detail = num(b, "contentTypeDetailId", 0);
        int featured = num(b, "featured", -1), orderBy = num(b, "orderBy", 0);
        Set<String> include = strings(b, "tagsInclude"), exclude = strings(b, "tagsExclude");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : products.values()) {
            Set<String> tags = strings(p, "tags");
            if (live(p) && (title == null || str(p, "name").toLowerCase(Locale.ROOT).contains(title.toLowerCase(Locale.ROOT)))
                    && (champion <= 0 || madeBy(p, champion)) && (type <= 0 || group(p) == type)
                    && (detail <= 0 || exactType(p) == detail) && (featured < 0 || flag(p, "show_on_home_page") == (featured == 1))
                    && (include.isEmpty() || !Collections.disjoint(include, tags)) && Collections.disjoint(exclude, tags))
                list.add(p);
        }
        Comparator<JsonObject> order = orderBy == 1 ? Comparator.comparingInt(p -> num(p, "viewed_count", 0))
                : orderBy == 2 ? Comparator.comparing(p -> date(p)) : Comparator.comparingInt(Shop::id);
        list.sort(num(b, "orderByDirection", 0) == 1 ? order.reversed() : order);
        Map<String, String> paging = Map.of("page", String.valueOf(num(b, "pageNumber", 1)), "limit", String.valueOf(num(b, "pageSize", 50)));
        JsonArray contents = new JsonArray();
        for (JsonObject p : page(list, paging)) {
            JsonArray makers = p.getAsJsonArray("manufacturer_ids");
            int maker = makers == null || makers.size() == 0 ? 0 : makers.get(0).getAsInt();
            JsonObject m = manufacturers.get(maker), g = categories.get(group(p)), t = categories.get(exactType(p));
            contents.add(o("contentId", id(p), "championId", maker, "championName", m == null ? null : str(m, "name"),
                    "categoryId", exactType(p), "categoryName", t == null ? null : str(t, "name"),
                    "dataTypeId", group(p), "dataType", g == null ? null : str(g, "name"),
                    "contentTypesDetailsId", exactType(p), "contentTypesDetails", t == null ? null : str(t, "name"),
                    "title", str(p, "name"), "url", str(p, "short_description"), "isLink", exactType(p) == 229 || exactType(p) == 252,
                    "imageUrl", p.has("images") && p.getAsJsonArray("images").size() > 0 ? str(p.getAsJsonArray("images").get(0).getAsJsonObject(), "src") : null,
                    "price", num(p, "price", 0), "plusReward", plusOf(p), "nikipoolCost", num(p, "price", 0),
                    "viewCount", p.get("viewed_count"), "description", str(p, "full_description"), "videoDuration", seconds(p),
                    "isFeatured", flag(p, "show_on_home_page"), "tags", String.join(",", strings(p, "tags")),
                    "isPurchased", owns(me.id, id(p))));
        }
        return niki(contents);
    }

    /** created_on_utc (ISO text sorts by time); none counts as oldest. */
    private static String date(JsonObject p) {
        return p.has("created_on_utc") ? str(p, "created_on_utc") : "";
    }

    private static int group(JsonObject p) {
        JsonArray cats = p.getAsJsonArray("categories");
        return cats.size() > 0 && GROUPS.contains(id(cats.get(0).getAsJsonObject())) ? id(cats.get(0).getAsJsonObject()) : 0;
    }

    private static int exactType(JsonObject p) {
        for (JsonElement e : p.getAsJsonArray("categories"))
            if (!GROUPS.contains(id(e.getAsJsonObject()))) return id(e.getAsJsonObject());
        return 0;
    }

    private static int plusOf(JsonObject p) {
        try {
            return num(p, "gtin", 0);
        } catch (Fail f) {
            return 0;
        }
    }

    /** The duration attribute (product_attribute_id 2, "mm:ss") in seconds. */
    private static int seconds(JsonObject p) {
        if (p.has("attributes"))
            for (JsonElement a : p.getAsJsonArray("attributes"))
                if (num(a.getAsJsonObject(), "product_attribute_id", 0) == 2) {
                    String[] t = a.getAsJsonObject().getAsJsonArray("attribute_values").get(0).getAsJsonObject().get("name").getAsString().split(":");
                    return Integer.parseInt(t[0]) * 60 + Integer.parseInt(t[1]);
                }
        return 0;
    }

    // ---- cart, orders and the wallet

    private Reply addToCart(Customer me, JsonObject item) {
        same(me, num(item, "customer_id", 0));
        JsonObject p = products.get(num(item, "product_id", null));
        if (p == null || !live(p)) throw new Fail(400, "no such product");
        String type = str(item, "shopping_cart_type") == null ? "ShoppingCart" : str(item, "shopping_cart_type");
        if (!type.equals("DigitalCart") && !type.equals("ShoppingCart")) throw new Fail(400, "unknown shopping_cart_type");
        int quantity = num(item, "quantity", 1);
        if (quantity < 1) throw new Fail(400, "quantity must be at least 1");
        String now = Instant.now().toString();
        Line line = null;
        for (Line l : lines) if (l.cid == me.id && l.type.equals(type) && l.pid == id(p)) line = l;
        if (line == null) {
            line = new Line();
            line.id = nextLine++;
            line.cid = me.id;
            line.pid = id(p);
            line.type = type;
            line.created = now;
            lines.add(line);
        }
        line.qty = type.equals("DigitalCart") ? 1 : line.qty + quantity;
        line.updated = now;
        JsonArray items = new JsonArray();
        for (Line l : lines)
            if (l.cid == me.id && l.type.equals(type))
                items.add(o("id", l.id, "customer_id", l.cid, "product_id", l.pid, "quantity", l.qty, "shopping_cart_type", l.type,
                        "created_on_utc", l.created, "updated_on_utc", l.updated, "product", out(List.of(products.get(l.pid)), me).get(0)));
        return ok(o("items", items));
    }

    /** Turns the digital cart into a pending order (the cart is emptied); products owned already are left out. */
    private Reply confirmDigital(Customer me, JsonObject c) {
        same(me, num(c, "customer_id", 0));
        Order order = new Order();
        boolean any = false;
        for (Line l : new ArrayList<>(lines))
            if (l.cid == me.id && l.type.equals("DigitalCart")) {
                any = true;
                lines.remove(l);
                if (!owns(me.id, l.pid)) order.items.add(new int[]{l.pid, l.qty, num(products.get(l.pid), "price", 0)});
            }
        if (!any) throw new Fail(400, "the digital cart is empty");
        order.id = nextOrder++;
        order.cid = me.id;
        orders.put(order.id, order);
        return ok(o("orderId", order.id));
    }

    /** Pays a pending order from niki_wallet; answers the balance left. Paying a paid order again changes nothing. */
    private Reply checkoutDigital(Customer me, JsonObject c) {
        same(me, num(c, "customer_id", 0));
        Order order = orders.get(num(c, "order_id", null));
        if (order == null || order.cid != me.id) throw new Fail(404, "no such order for this customer");
        if (!order.paid) {
            List<int[]> due = new ArrayList<>();
            int total = 0;
            for (int[] item : order.items)
                if (!owns(me.id, item[0])) {
                    due.add(item);
                    total += item[1] * item[2];
                }
            if (me.wallet < total) throw new Fail(402, "niki_wallet " + me.wallet + " is less than " + total);
            me.wallet -= total;
            order.paid = true;
            for (int[] item : due) buys.add(new Entry(me.id, item[0], System.currentTimeMillis()));
            System.out.println("wallet of customer " + me.id + ": -" + total + " for order " + order.id + " = " + me.wallet);
        }
        return ok(o("amount", me.wallet));
    }

    /** The caller's orders, oldest first, paged by limit and page. */
    private Reply customerOrders(Customer me, Map<String, String> q) {
        same(me, qi(q, "customerId", 0));
        List<JsonObject> list = new ArrayList<>();
        for (Order order : orders.values())
            if (order.cid == me.id) {
                JsonArray items = new JsonArray();
                for (int[] item : order.items) items.add(o("product_id", item[0], "quantity", item[1], "price", item[2]));
                list.add(o("id", order.id, "customer_id", order.cid, "paid", order.paid, "order_items", items));
            }
        list.sort(Comparator.comparingInt(Shop::id));
        return ok(o("items", arr(page(list, q))));
    }

    private Reply wallet(Customer me, JsonObject w) {
        same(me, num(w, "customer_id", 0));
        int amount = num(w, "amount", null);
        if (amount <= 0) throw new Fail(400, "amount must be positive");
        me.wallet += amount;
        System.out.println("wallet of customer " + me.id + ": +" + amount + " = " + me.wallet);
        return ok(o("customer_niki_wallet", o("customer_id", me.id, "niki_wallet", me.wallet)));
    }

    // ---- plus points and leaderboards

    private Reply plus(Customer me, JsonObject cp) {
        same(me, num(cp, "customer_id", 0));
        int amount;
        try {
            amount = Math.max(0, num(cp, "amount", 0));
        } catch (Fail f) {
            amount = 0;
        }
        if (amount > 0) {
            me.plus += amount;
            events.add(new Entry(me.id, amount, System.currentTimeMillis()));
        }
        return ok(o("customer_plus", o("customer_id", me.id, "amount", amount, "plus", me.plus)));
    }

    /**
     * DuringType Today, Last_7_Days or Total (anything else). The top ten, or for "four" up to four
     * rows around the caller, best last (the app reverses them). Guests other than the caller are left out.
     */
    private Reply leaders(Customer me, int customerId, String period, boolean around) {
        same(me, customerId);
        long since = "Today".equals(period) ? LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
                : "Last_7_Days".equals(period) ? System.currentTimeMillis() - 7 * DAY : -1;
        Map<Customer, Integer> sums = new HashMap<>();
        for (Customer c : customers.values()) if (!c.anon || c == me) sums.put(c, since < 0 ? c.plus : 0);
        if (since >= 0)
            for (Entry e : events) {
                Customer c = customers.get(e.cid);
                if (e.at >= since && sums.containsKey(c)) sums.merge(c, e.value, Integer::sum);
            }
        List<Customer> ranked = new ArrayList<>(sums.keySet());
        ranked.sort(Comparator.comparingInt((Customer c) -> -sums.get(c)).thenComparingInt(c -> c.id));
        int i = ranked.indexOf(me), from = around ? Math.max(0, Math.min(i - 2, ranked.size() - 4)) : 0;
        int to = Math.min(ranked.size(), from + (around ? 4 : 10));
        List<JsonObject> rows = new ArrayList<>();
        for (int r = from; r < to; r++) {
            JsonObject row = customerJson(ranked.get(r));
            row.addProperty("plus", sums.get(ranked.get(r)));
            row.addProperty("row_number", r + 1);
            rows.add(row);
        }
        if (around) Collections.reverse(rows);
        return ok(o("customers", arr(rows)));
    }

    // ---- JSON and query helpers

    private static Reply ok(JsonElement body) {
        return new Reply(200, body);
    }

    private static Reply niki(JsonElement response) {
        return ok(o("errorCode", 0, "response", response));
    }

    /** An object from key/value pairs; null values are left out. */
    private static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) j.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) j.addProperty((String) kv[i], (Number) v);
            else if (v instanceof Boolean) j.addProperty((String) kv[i], (Boolean) v);
            else if (v != null) j.addProperty((String) kv[i], v.toString());
        }
        return j;
    }

    private static JsonArray arr(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    private static <T> List<T> page(List<T> all, Map<String, String> q) {
        int limit = qi(q, "limit", 50), page = Math.max(1, qi(q, "page", 1));
        limit = limit <= 0 ? 50 : Math.min(limit, 250);
        long from = (long) (page - 1) * limit;
        return from >= all.size() ? new ArrayList<>() : all.subList((int) from, (int) Math.min(all.size(), from + limit));
    }

    private static int qi(Map<String, String> q, String key, int def) {
        String v = q.get(key);
        if (v == null || v.isEmpty()) return def;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new Fail(400, key + " must be a whole number");
        }
    }

    private static JsonObject obj(JsonObject b, String key) {
        if (!b.has(key) || !b.get(key).isJsonObject()) throw new Fail(400, key + " object is required");
        return b.getAsJsonObject(key);
    }

    /** A whole number (a JSON number or numeric string); def null = required. */
    private static long val(JsonObject o, String key, Long def) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            if (def == null) throw new Fail(400, key + " is required");
            return def;
        }
        try {
            return e.getAsBigDecimal().longValueExact();
        } catch (RuntimeException x) {
            throw new Fail(400, key + " must be a whole number");
        }
    }

    private static int num(JsonObject o, String key, Integer def) {
        long v = val(o, key, def == null ? null : (long) def);
        if (v != (int) v) throw new Fail(400, key + " is out of range");
        return (int) v;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static boolean flag(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }

    private static Set<String> strings(JsonObject o, String key) {
        Set<String> s = new HashSet<>();
        if (o.has(key) && o.get(key).isJsonArray()) for (JsonElement e : o.getAsJsonArray(key)) s.add(e.getAsString());
        return s;
    }

    private static int id(JsonObject o) {
        return o.get("id").getAsInt();
    }

    private static boolean live(JsonObject o) {
        return o != null && flag(o, "published") && !flag(o, "deleted");
    }
}
