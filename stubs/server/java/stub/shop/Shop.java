/*
 * Keeps a whole shop in memory: the constructor loads ShopData once and indexes its SKUs and
 * category parents, and each request method reads its Params, checks them against that catalogue
 * and the store list, updates the per-customer cart or order lists and returns a JSON object. Cart
 * and order lines hold the catalogue's own Sku objects, so stock taken by orderProcess and given
 * back by orderCancel or setOrderStatus shows at once in item, cart and the next add or order.
 * Cart sequences and order numbers come from counters shared by all customers.
 */
package stub.shop;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import stub.shop.ShopData.Category;
import stub.shop.ShopData.Group;
import stub.shop.ShopData.Sku;
import stub.shop.ShopData.Store;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The shop's state and rules behind /customerorder/api/1/*: catalogue search, carts, orders, stores and devices.
 * Carts and orders belong to a customer, identified by the deviceToken parameter ("" when absent).
 * Every method answers the JSON body of the response; all are synchronized, as the server is multi-threaded.
 */
final class Shop {
    /**
     * Limits distinct lines per cart; only cartAdd checks it, when it would open a new line.
     */
    static final int MAX_SKUS_IN_CART = 10;
    /**
     * Checked by check on add and update only; lineError does not re-check it.
     */
    static final int MAX_COUNT_PER_LINE = 10;
    /**
     * Fixes order timestamps, the pickup deadline and the day a sale end takes effect.
     */
    private static final ZoneId JST = ZoneId.of("Asia/Tokyo");
    /**
     * XXX renders the JST offset as +09:00.
     */
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
    private static final List<String> ORDER_STATUSES = Arrays.asList("01", "02", "03", "09", "10", "11");
    /**
     * Moving an order to one of these returns its open lines to stock.
     */
    private static final List<String> CANCELLED = Arrays.asList("09", "10", "11");

    private final Gson gson = new Gson();
    private final ShopData data = ShopData.load();
    /**
     * A duplicate SKU number within one business code keeps the last Sku loaded.
     */
    private final Map<String, Sku> skus = new HashMap<>();        // by key(businessCode, goodsSkuNo)
    /**
     * Top-level categories map to null, as does any unknown number, so an upward walk ends either
     * way.
     */
    private final Map<String, String> parents = new HashMap<>();  // categoryNo -> parent categoryNo
    /**
     * Lines in the order they were added.
     */
    private final Map<String, List<CartLine>> carts = new HashMap<>();
    private final Map<String, List<Order>> orders = new HashMap<>(); // newest first
    /**
     * Insertion order kept and duplicates dropped, so re-registering a token does not move it.
     */
    private final Set<String> deviceTokens = new LinkedHashSet<>();
    /**
     * Shared by all customers, so a sequence names one line across every cart and is never reused
     * after removal.
     */
    private int nextCartSequence = 1;
    /**
     * The first order of any customer gets 100001, the next 100002.
     */
    private int nextOrderNo = 100001;

    private static final class CartLine {
        /**
         * The handle the app sends to cartUpdate.
         */
        final int cartSequence;
        final Sku sku;
        int goodsCount;

        CartLine(int cartSequence, Sku sku, int goodsCount) {
            this.cartSequence = cartSequence;
            this.sku = sku;
            this.goodsCount = goodsCount;
        }
    }

    /** ModelOrderStatus as sent. */
    private static final class Order {
        String encodedOrderNo, orderNo;
        int totalPrice, totalGoodsCount;
        /**
         * Gson writes these fields under their own names; orderDateTime is stamped when the Order
         * is built, and expireDateTime stays empty until the order moves to 02.
         */
        String orderStatus = "01", orderDateTime = now(), expireDateTime = "";
        boolean delay, changingStoreCircumstances;
        List<OrderLine> orderDetail = new ArrayList<>();
        JsonObject store;
    }

    /** ModelOrderDetailGoods as sent. */
    private static final class OrderLine {
        String orderSequence, orderDetailStatus = "01";
        String businessCode, goodsSkuNo, goodsName, goodsGroupId, colorName, colorCode;
        int colorPriority;
        String sizeName;
        int sizePriority, price, goodsCount;
        /**
         * transient keeps Gson from writing the Sku out, while orderCancel and setOrderStatus
         * still use it to put stock back.
         */
        transient Sku sku;

        /**
         * Copies the SKU's details at order time; sequence is 1-based and stored as text, so
         * orderCancel matches it as a string such as "2".
         */
        OrderLine(int sequence, CartLine line) {
            sku = line.sku;
            orderSequence = String.valueOf(sequence);
            businessCode = sku.group.businessCode;
            goodsSkuNo = sku.goodsSkuNo;
            goodsName = sku.group.goodsName;
            goodsGroupId = sku.group.goodsGroupId;
            colorName = sku.colorName;
            colorCode = sku.colorCode;
            colorPriority = sku.colorPriority;
            sizeName = sku.sizeName;
            sizePriority = sku.sizePriority;
            price = sku.price;
            goodsCount = line.goodsCount;
        }
    }

    Shop() {
        // item, cartAdd and favourites all look up these same Sku instances, which carry the live
        // stock.
        for (Group g : data.goods) for (Sku s : g.skus) skus.put(key(g.businessCode, s.goodsSkuNo), s);
        indexParents(data.categories, null);
    }

    private void indexParents(List<Category> level, String parent) {
        // A leaf's children may be null, which ends the recursion.
        if (level == null) return;
        for (Category c : level) {
            parents.put(c.categoryNo, parent);
            indexParents(c.children, c.categoryNo);
        }
    }

    /** The favourites key format of the app: goodsSkuNo-businessCode. */
    private static String key(String businessCode, String goodsSkuNo) {
        // E.g. businessCode B and goodsSkuNo 123 give "123-B".
        return goodsSkuNo + "-" + businessCode;
    }

    private static String now() {
        return ZonedDateTime.now(JST).format(DATE_TIME);
    }

    static JsonObject status(String status) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        return o;
    }

    /**
     * Gives {"status":"error","errorCode":code}; every rejection by the cart, order and device
     * methods uses it.
     */
    static JsonObject error(String errorCode) {
        JsonObject o = status("error");
        o.addProperty("errorCode", errorCode);
        return o;
    }

    private static JsonObject success() {
        return status("success");
    }

    // ---- catalogue

    synchronized JsonObject itemList(Params p) {
        JsonObject res = success();
        // type=1 asks only for the full category tree; filters, paging and items are ignored.
        if (p.integer("type", 0) == 1) {
            res.add("categories", gson.toJsonTree(data.categories));
            res.add("items", new JsonArray());
            return res;
        }
        boolean byIds = p.has("itemIds");
        // Given itemIds, only those favourites are listed and every search filter is ignored.
        List<Sku> found = byIds ? favourites(p.csv("itemIds")) : search(p);
        // List.sort is stable, so SKUs that tie on the whole comparator keep the order favourites
        // or search produced.
        found.sort(order(p.get("sortKey")));
        if (p.integer("requireCategories", 0) == 1) {
            Set<String> occurring = new HashSet<>();
            // Adds each found SKU's category and every ancestor, so prune keeps each path from the
            // root; it covers all matches, not just the returned page.
            for (Sku s : found) for (String c = s.group.categoryNo; c != null; c = parents.get(c)) occurring.add(c);
            res.add("categories", gson.toJsonTree(prune(data.categories, occurring)));
        }
        // Absent, zero or negative limit gives 20.
        int limit = p.integer("limit", 0) > 0 ? p.integer("limit") : 20;
        JsonArray items = new JsonArray();
        // page is an item offset, not a page index: page=20 with the default limit returns items
        // 21 to 40; a negative value makes skip throw IllegalArgumentException.
        found.stream().skip(p.integer("page", 0)).limit(limit).forEach(s -> items.add(goodsJson(s)));
        res.add("items", items);
        return res;
    }

    /** One entry per known key, in the order given. */
    private List<Sku> favourites(List<String> keys) {
        // Keys a, b, a with b unknown give just a; itemList then re-sorts by sortKey anyway.
        return keys.stream().distinct().map(skus::get).filter(s -> s != null).collect(Collectors.toList());
    }

    /** One entry (the first SKU) per goods group matching every given filter. */
    private List<Sku> search(Params p) {
        String businessCode = p.get("businessCode"), main = p.get("mainCategoryNo");
        // With 10 and its child 11 both selected, 10 is dropped and only goods under 11 pass; with
        // 10 and an unrelated 20, both stay and either matches.
        List<String> subs = p.csv("subCategoryNo");
        // the most specific selection wins: drop a number whose descendants are selected too
        List<String> effective = subs.stream()
                .filter(s -> subs.stream().noneMatch(t -> !t.equals(s) && inSubtree(t, s)))
                .collect(Collectors.toList());
        // Each word must occur in the lowercased text; a freeword of only spaces yields one empty
        // word, which matches everything.
        List<String> words = p.has("freeword") ? Arrays.asList(p.get("freeword").toLowerCase(Locale.ROOT).trim().split("\\s+")) : new ArrayList<>();
        // A zero, negative or absent bound is not applied; both test only the first SKU's price.
        int min = p.integer("priceMin", 0), max = p.integer("priceMax", 0);
        List<Sku> found = new ArrayList<>();
        for (Group g : data.goods) {
            // Each group needs at least one SKU, or get(0) throws.
            Sku first = g.skus.get(0);
            String text = (g.goodsName + " " + g.description + " "
                    + g.skus.stream().map(s -> s.goodsSkuNo).collect(Collectors.joining(" "))).toLowerCase(Locale.ROOT);
            if ((businessCode == null || businessCode.equals(g.businessCode))
                    && (main == null || inSubtree(g.categoryNo, main))
                    && (effective.isEmpty() || effective.stream().anyMatch(c -> inSubtree(g.categoryNo, c)))
                    && words.stream().allMatch(text::contains)
                    && (min <= 0 || first.price >= min) && (max <= 0 || first.price <= max)) {
                found.add(first);
            }
        }
        return found;
    }

    private boolean inSubtree(String categoryNo, String root) {
        // A category counts as inside its own subtree; an unknown number matches only itself.
        for (String c = categoryNo; c != null; c = parents.get(c)) if (c.equals(root)) return true;
        return false;
    }

    private static Comparator<Sku> order(String sortKey) {
        Comparator<Sku> c;
        // An absent or unknown sortKey sorts newest releaseDate first; recommend puts lower
        // recommendRank first.
        switch (sortKey == null ? "new" : sortKey) {
            case "priceAsc": c = Comparator.comparingInt(s -> s.price); break;
            case "priceDesc": c = Comparator.comparingInt((Sku s) -> s.price).reversed(); break;
            case "recommend": c = Comparator.comparingInt(s -> s.group.recommendRank); break;
            default: c = Comparator.comparing((Sku s) -> s.group.releaseDate).reversed();
        }
        // The tie-break is added after reversed, so it stays ascending by goodsGroupId for every
        // key.
        return c.thenComparing(s -> s.group.goodsGroupId);
    }

    /** A copy of the tree holding only the given categories; levels 1 and 2 keep a (maybe empty) children list. */
    private static List<Category> prune(List<Category> level, Set<String> keep) {
        List<Category> out = new ArrayList<>();
        for (Category c : level) {
            // Dropping a category drops its subtree; keep holds every ancestor of a kept category,
            // so nothing kept is lost.
            if (!keep.contains(c.categoryNo)) continue;
            Category copy = new Category();
            copy.categoryNo = c.categoryNo;
            copy.categoryName = c.categoryName;
            // A null children list stays null; a non-null one becomes a list, possibly empty.
            copy.children = c.children == null ? null : prune(c.children, keep);
            out.add(copy);
        }
        return out;
    }

    synchronized JsonObject item(Params p) {
        Sku sku = skus.get(key(p.get("businessCode"), p.get("goodsSkuNo")));
        // An unknown pair answers status undefined, not error.
        if (sku == null) return status("undefined");
        Group g = sku.group;
        JsonObject res = success();
        res.addProperty("businessCode", g.businessCode);
        res.addProperty("goodsGroupId", g.goodsGroupId);
        // The header carries the requested SKU's number and price; items list every SKU of the
        // group, with stock.
        res.addProperty("goodsSkuNo", sku.goodsSkuNo);
        res.addProperty("goodsName", g.goodsName);
        res.addProperty("description", g.description);
        res.addProperty("price", sku.price);
        JsonArray items = new JsonArray();
        for (Sku s : g.skus) {
            JsonObject v = goodsJson(s);
            v.addProperty("colorPriority", s.colorPriority);
            v.addProperty("colorCode", s.colorCode);
            v.addProperty("colorName", s.colorName);
            v.addProperty("sizePriority", s.sizePriority);
            v.addProperty("sizeName", s.sizeName);
            v.addProperty("stockCount", s.stockCount);
            items.add(v);
        }
        res.add("items", items);
        return res;
    }

    /** ModelGoods: the fields shared by list items, variations and cart lines. */
    private JsonObject goodsJson(Sku s) {
        JsonObject o = new JsonObject();
        o.addProperty("businessCode", s.group.businessCode);
        o.addProperty("goodsGroupId", s.group.goodsGroupId);
        o.addProperty("goodsName", s.group.goodsName);
        o.addProperty("goodsSkuNo", s.goodsSkuNo);
        o.addProperty("price", s.price);
        o.addProperty("isNew", s.group.isNew);
        o.add("iconFlags", gson.toJsonTree(s.group.iconFlags));
        return o;
    }

    /** The images.json body of a goods group, or null when unknown. */
    synchronized JsonObject images(String businessCode, String goodsGroupId) {
        // Returns the stored object itself, so a change by the caller would show in later answers.
        for (Group g : data.goods) if (g.businessCode.equals(businessCode) && g.goodsGroupId.equals(goodsGroupId)) return g.images;
        return null;
    }

    synchronized JsonObject notices() {
        JsonObject res = new JsonObject();
        res.add("notifications", data.notifications);
        return res;
    }

    String storeUrl() {
        return data.storeUrl;
    }

    // ---- stores

    synchronized JsonObject stores(Params p) {
        Stream<Store> found = data.stores.stream();
        if (p.has("keyword")) {
            String keyword = p.get("keyword").trim();
            // Case-sensitive substring search; the zip is also tried without hyphens, so keyword
            // 1234567 finds 123-4567.
            found = found.filter(s -> (s.storeName + " " + s.address + " " + s.zipCode + " " + s.zipCode.replace("-", "")).contains(keyword));
        }
        if (p.has("latitude") && p.has("longitude")) {
            double lat = p.number("latitude"), lon = p.number("longitude");
            // Without radius every store is kept, nearest first; radius is in km.
            double radius = p.has("radius") ? p.number("radius") : Double.MAX_VALUE;
            found = found.filter(s -> km(lat, lon, s.latitude, s.longitude) <= radius)
                    .sorted(Comparator.comparingDouble(s -> km(lat, lon, s.latitude, s.longitude)));
        }
        // pageNumber counts stores to skip, not pages.
        found = found.skip(p.integer("pageNumber", 0));
        int size = p.integer("pageSize", 0);
        // pageSize absent or zero returns every remaining store.
        if (size > 0) found = found.limit(size);
        JsonArray stores = new JsonArray();
        found.forEach(s -> stores.add(storeJson(s)));
        JsonObject res = success();
        res.add("stores", stores);
        return res;
    }

    /** Great-circle distance (haversine) in km. */
    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        // Earth radius 6371 km; one degree of latitude along a meridian gives 6371 × π / 180,
        // about 111.2 km.
        return 2 * 6371 * Math.asin(Math.sqrt(a));
    }

    private JsonObject storeJson(Store s) {
        JsonObject o = gson.toJsonTree(s).getAsJsonObject();
        // acceptsOrders drives cart's store errorCode and orderProcess but is left out of every
        // store sent.
        o.remove("acceptsOrders");
        return o;
    }

    private Store store(String businessCode, String storeCode) {
        for (Store s : data.stores) if (s.businessCode.equals(businessCode) && s.storeCode.equals(storeCode)) return s;
        return null;
    }

    // ---- cart

    private List<CartLine> cartOf(String customer) {
        // Creates and keeps an empty cart for an unknown customer, so even cart() leaves an entry.
        return carts.computeIfAbsent(customer, c -> new ArrayList<>());
    }

    private static boolean termOut(Sku s) {
        // saleEnd is an ISO date; goods stay on sale through that day in Tokyo and are out from
        // the next; a null saleEnd never ends.
        return s.group.saleEnd != null && LocalDate.now(JST).isAfter(LocalDate.parse(s.group.saleEnd));
    }

    /** Why a line of count pieces of s cannot be bought, or null. */
    private static String check(Sku s, int count) {
        // The first failing check is reported: stock 0 gives goods.info.stock.out even for count
        // 20; stock 3 and count 4 give cart.goods_count.over.
        if (termOut(s)) return "goods.info.term.out";
        if (s.stockCount == 0) return "goods.info.stock.out";
        if (count > MAX_COUNT_PER_LINE || count > s.stockCount) return "cart.goods_count.over";
        return null;
    }

    /** The revalidation of a line on each read ("" when fine). */
    private static String lineError(CartLine l) {
        if (termOut(l.sku)) return "goods.info.term.out";
        // Reads check only term and stock, not the per-line cap; a line above current stock, e.g.
        // after another customer's order, shows goods.info.stock.out.
        return l.goodsCount > l.sku.stockCount ? "goods.info.stock.out" : "";
    }

    synchronized JsonObject cart(String customer, Params p) {
        JsonArray items = new JsonArray();
        int totalCount = 0, totalPrice = 0;
        for (CartLine l : cartOf(customer)) {
            JsonObject o = goodsJson(l.sku);
            o.addProperty("cartSequence", l.cartSequence);
            // colorCode must be numeric or parseInt throws; leading zeros are lost, so "05" is
            // sent as 5.
            o.addProperty("colorCode", Integer.parseInt(l.sku.colorCode));
            o.addProperty("colorName", l.sku.colorName);
            o.addProperty("sizeName", l.sku.sizeName);
            o.addProperty("goodsCount", l.goodsCount);
            o.addProperty("stockCount", l.sku.stockCount);
            o.addProperty("errorCode", lineError(l));
            items.add(o);
            totalCount += l.goodsCount;
            // Totals include lines flagged with an errorCode.
            totalPrice += l.goodsCount * l.sku.price;
        }
        String storeCode = p.get("storeCode");
        Store store = store(p.get("businessCode"), storeCode);
        JsonObject storeState = new JsonObject();
        // No storeCode means no store error; a code naming no store, or one not accepting orders,
        // gives store.info.unavailable. && binds before ||.
        storeState.addProperty("errorCode", storeCode == null || store != null && store.acceptsOrders ? "" : "store.info.unavailable");
        JsonObject res = success();
        res.add("items", items);
        res.addProperty("totalCount", totalCount);
        res.addProperty("totalPrice", totalPrice);
        res.add("store", storeState);
        return res;
    }

    synchronized JsonObject cartAdd(String customer, Params p) {
        Sku sku = skus.get(key(p.get("businessCode"), p.get("goodsSkuNo")));
        if (sku == null) return error("goods.info.invalid");
        // integer(key) throws IllegalArgumentException when goodsCount is absent or empty.
        int count = p.integer("goodsCount");
        if (count < 1) return error("unexpected.problem");
        List<CartLine> cart = cartOf(customer);
        // Sku instances are unique per key, so identity finds the line already holding this SKU.
        CartLine line = cart.stream().filter(l -> l.sku == sku).findFirst().orElse(null);
        // The combined count is checked: with 7 in the cart, adding 4 fails with
        // cart.goods_count.over and the line keeps 7.
        String err = check(sku, count + (line == null ? 0 : line.goodsCount));
        // The line limit applies only to a new line and only after the goods checks pass, so their
        // error wins.
        if (err == null && line == null && cart.size() >= MAX_SKUS_IN_CART) err = "cart.goods_sku.over";
        if (err != null) return error(err);
        if (line == null) cart.add(new CartLine(nextCartSequence++, sku, count));
        else line.goodsCount += count;
        return success();
    }

    synchronized JsonObject cartUpdate(String customer, Params p) {
        int sequence = p.integer("cartSequence"), count = p.integer("goodsCount");
        List<CartLine> cart = cartOf(customer);
        // Only this customer's cart is searched, so another customer's sequence is not found.
        CartLine line = cart.stream().filter(l -> l.cartSequence == sequence).findFirst().orElse(null);
        if (line == null || count < 0) return error("unexpected.problem");
        // Zero removes the line with no goods check.
        if (count == 0) {
            cart.remove(line);
            return success();
        }
        // The new count replaces the old and is checked alone, so 10 passes even if the line held
        // 9.
        String err = check(line.sku, count);
        if (err != null) return error(err);
        line.goodsCount = count;
        return success();
    }

    // ---- orders

    private List<Order> ordersOf(String customer) {
        return orders.computeIfAbsent(customer, c -> new ArrayList<>());
    }

    synchronized JsonObject orderProcess(String customer, Params p) {
        Store store = store(p.get("businessCode"), p.get("storeCode"));
        // All checks come before any change: store, then an empty cart, then each line, returning
        // the first failing line's error.
        if (store == null || !store.acceptsOrders) return error("store.info.unavailable");
        List<CartLine> cart = cartOf(customer);
        if (cart.isEmpty()) return error("unexpected.problem");
        for (CartLine l : cart) if (!lineError(l).isEmpty()) return error(lineError(l));
        Order o = new Order();
        // 32 hex digits; orderList, orderCancel and setOrderStatus find the order by it.
        o.encodedOrderNo = UUID.randomUUID().toString().replace("-", "");
        o.orderNo = String.valueOf(nextOrderNo++);
        o.store = storeJson(store);
        for (CartLine l : cart) {
            o.orderDetail.add(new OrderLine(o.orderDetail.size() + 1, l));
            o.totalPrice += l.goodsCount * l.sku.price;
            o.totalGoodsCount += l.goodsCount;
            // Each SKU has at most one line, as cartAdd merges, and lineError just checked it
            // against stock, so stock stays at zero or above.
            l.sku.stockCount -= l.goodsCount;
        }
        // Cleared only after the order is built, so a failed check leaves the cart intact.
        cart.clear();
        // Front insertion keeps the newest-first order that orderList returns.
        ordersOf(customer).add(0, o);
        JsonObject res = success();
        res.add("orderInfo", gson.toJsonTree(o));
        return res;
    }

    synchronized JsonObject orderList(String customer, Params p) {
        String encodedOrderNo = p.get("encodedOrderNo");
        // Without encodedOrderNo every order of this customer is listed; with it, at most that
        // one, and only if it is this customer's.
        List<Order> list = ordersOf(customer).stream()
                .filter(o -> encodedOrderNo == null || o.encodedOrderNo.equals(encodedOrderNo))
                .collect(Collectors.toList());
        JsonObject res = success();
        res.add("orders", gson.toJsonTree(list));
        return res;
    }

    /** Cancels one line (01 or 02 only) and restocks it; the order is 09 once every line is. Totals stay as ordered. */
    synchronized JsonObject orderCancel(String customer, Params p) {
        Order order = ordersOf(customer).stream().filter(o -> o.encodedOrderNo.equals(p.get("encodedOrderNo"))).findFirst().orElse(null);
        OrderLine line = order == null ? null
                : order.orderDetail.stream().filter(l -> l.orderSequence.equals(p.get("orderSequence"))).findFirst().orElse(null);
        // An unknown order or line, or a line no longer 01 or 02, fails, so a line is restocked
        // only once.
        if (line == null || !active(line)) return error("unexpected.problem");
        line.sku.stockCount += line.goodsCount;
        line.orderDetailStatus = "09";
        // Lines moved to 10 or 11 by setOrderStatus never equal 09, so an order holding one never
        // turns 09 here; two lines cancelled one by one turn it 09 with the second.
        if (order.orderDetail.stream().allMatch(l -> l.orderDetailStatus.equals("09"))) order.orderStatus = "09";
        return success();
    }

    private static boolean active(OrderLine l) {
        return l.orderDetailStatus.equals("01") || l.orderDetailStatus.equals("02");
    }

    /**
     * Moves an order as the shop would, e.g. to 02 (arrived; the pickup deadline becomes a week from now) or 03
     * (picked up). Its still open (01/02) lines move with it; 09/10/11 restock them.
     */
    synchronized void setOrderStatus(String encodedOrderNo, String status) {
        if (!ORDER_STATUSES.contains(status)) throw new IllegalArgumentException("unknown order status " + status);
        // Searches every customer's orders; an unknown number throws.
        Order order = orders.values().stream().flatMap(List::stream)
                .filter(o -> o.encodedOrderNo.equals(encodedOrderNo)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("unknown order " + encodedOrderNo));
        order.orderStatus = status;
        // Each move to 02 restarts the week from now.
        if (status.equals("02")) order.expireDateTime = ZonedDateTime.now(JST).plusDays(7).format(DATE_TIME);
        for (OrderLine l : order.orderDetail) {
            // Lines already picked up or cancelled keep their status, so a later cancelling status
            // restocks nothing twice.
            if (!active(l)) continue;
            // Moving to 01, 02 or 03 changes no stock.
            if (CANCELLED.contains(status)) l.sku.stockCount += l.goodsCount;
            l.orderDetailStatus = status;
        }
    }

    // ---- devices

    synchronized JsonObject register(Params p) {
        if (!p.has("deviceToken")) return error("unexpected.problem");
        // The token need not belong to any cart or order.
        deviceTokens.add(p.get("deviceToken"));
        return success();
    }

    synchronized List<String> deviceTokens() {
        // A copy, so callers can iterate outside the lock while register adds more.
        return new ArrayList<>(deviceTokens);
    }
}
