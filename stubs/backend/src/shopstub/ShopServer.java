// Stand-in for the shop's own server, which can't be had: every call the app's Api_Service makes,
// answered from state in memory seeded from shop-data.json. Run it on its own with
// `java ... shopstub.ShopServer PORT [DATA_DIR]`, or start it in-process with start(0).
package shopstub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ShopServer {
    private final HttpServer server;
    private final Path dataDir;
    private final String base;
    private final JsonObject settings;
    private final JsonArray clients, categories, subGroups, products, slider, additions, regions,
            deliveryMethods, paymentMethods, periods, coupons, addresses, reviews, orders, notifications;
    private final JsonArray cart = new JsonArray();
    private final JsonArray favourites = new JsonArray();
    private int nextId = 1000;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ShopServer shop = start(port, args.length > 1 ? args[1] : "stubs/backend");
        System.out.println("Shop stub serving on " + shop.baseUrl());
    }

    public static ShopServer start(int port, String dataDir) throws IOException {
        return new ShopServer(port, Paths.get(dataDir));
    }

    private ShopServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        JsonObject data = new Gson().fromJson(Files.readString(dataDir.resolve("shop-data.json")), JsonObject.class);
        settings = data.getAsJsonObject("settings");
        clients = data.getAsJsonArray("clients");
        categories = data.getAsJsonArray("categories");
        subGroups = data.getAsJsonArray("sub_groups");
        products = data.getAsJsonArray("products");
        slider = data.getAsJsonArray("slider");
        additions = data.getAsJsonArray("additions");
        regions = data.getAsJsonArray("regions");
        deliveryMethods = data.getAsJsonArray("delivery_methods");
        paymentMethods = data.getAsJsonArray("payment_methods");
        periods = data.getAsJsonArray("delivery_periods");
        coupons = data.getAsJsonArray("coupons");
        addresses = data.getAsJsonArray("addresses");
        reviews = data.getAsJsonArray("reviews");
        orders = data.getAsJsonArray("orders");
        notifications = data.getAsJsonArray("notifications");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (path.startsWith("images/")) {
            Path file = dataDir.resolve("images").resolve(Paths.get(path).getFileName().toString());
            if (Files.exists(file)) {
                send(exchange, 200, "image/png", Files.readAllBytes(file));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
            return;
        }
        Map<String, String> p = params(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        JsonObject json = new JsonObject();
        if (type != null && type.startsWith("application/json")) {
            json = new Gson().fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
        } else {
            p.putAll(params(new String(body, StandardCharsets.UTF_8)));
        }
        JsonObject answer;
        try {
            answer = route(path, p, json);
        } catch (RuntimeException e) {
            answer = fail("Bad request: " + e.getMessage());
        }
        if (answer == null) {
            send(exchange, 404, "text/plain", new byte[0]);
        } else {
            send(exchange, 200, "application/json", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject route(String path, Map<String, String> p, JsonObject json) {
        String client = p.get("client_id");
        switch (path) {
            case "home": return home(client);
            case "sub_categories": return list(products(client, p.get("parent_id"), p.get("sub_id")));
            case "sub_categories2": return list(groups(p.get("parent_id")));
            case "search": return list(search(client, p.getOrDefault("name", "")));
            case "login": return login(p.get("phone"), p.get("password"));
            case "check_client": return checkClient(client);
            case "notifications_count": return notificationCount(client);
            case "add_favourite": return favourite(client, p.get("sub_category_id"), true);
            case "delete_favourite": return favourite(client, p.get("sub_category_id"), false);
            case "favourites": return list(favourites(client));
            case "additions": return list(additions);
            case "comments": return list(comments(p.get("sub_category_id")));
            case "add_comment": return addComment(json);
            case "add_cart": return addCart(json);
            case "cart": return cart(client);
            case "edit_cart": return editCart(client, p.get("cart_id"), p.get("quantity"), p.get("weight"));
            case "delete_cart": return deleteCart(client, p.get("cart_id"));
            case "accept_orders": return acceptOrders();
            case "delivery_methods": return list(deliveryMethods);
            case "payment_methods": return list(paymentMethods);
            case "delivery_periods": return list(periods);
            case "addresses": return list(addressesOf(client));
            case "regions": return list(regions);
            case "add_address": return addAddress(p);
            case "check_coupon": return checkCoupon(client, p.get("code"), "1".equals(p.get("loyalty")));
            case "points": return points(client, p.get("code"));
            case "check_order_exist2": return orderExists(p.get("cart_id"));
            case "check_order": return checkOrder(client, p.get("address_id"), p.get("cart_id"));
            case "get_charge": return charge(client, p.get("address_id"));
            case "confirm_order": return confirmOrder(json);
            case "orders": return list(ordersOf(client));
            case "cancel_order": return cancelOrder(client, p.get("order_id"));
            case "about": return list(array(obj("content", s(settings, "about"))));
            default: return null;
        }
    }

    // ---- catalogue ----

    private JsonObject home(String client) {
        JsonArray slides = new JsonArray();
        for (JsonElement e : slider) {
            JsonObject slide = e.getAsJsonObject();
            JsonObject product = find(products, "sub_category_id", s(slide, "sub_category_id"));
            JsonObject out = product != null ? product(product, client) : obj("sub_category_id", "0");
            out.addProperty("image", base + "images/" + s(slide, "image"));
            slides.add(out);
        }
        JsonArray cats = new JsonArray();
        for (JsonElement e : categories) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("parent_categorey_image", base + "images/" + s(c, "image"));
            cats.add(c);
        }
        JsonArray latest = new JsonArray();
        for (JsonElement e : products) {
            if (e.getAsJsonObject().get("latest").getAsBoolean()) {
                latest.add(product(e.getAsJsonObject(), client));
            }
        }
        JsonObject data = new JsonObject();
        data.add("slider", slides);
        data.add("categories", cats);
        data.add("latest", latest);
        return list(array(data));
    }

    private JsonObject product(JsonObject p, String client) {
        JsonObject out = new JsonObject();
        for (String key : Arrays.asList("sub_category_id", "parent_category_id", "sub_category_name", "sub_category_desc",
                "price_of_killo", "offer", "is_fish", "is_classififed", "out_of_stock")) {
            out.addProperty(key, s(p, key));
        }
        JsonArray images = new JsonArray();
        for (JsonElement image : p.getAsJsonArray("images")) {
            images.add(base + "images/" + image.getAsString());
        }
        out.addProperty("sub_category_image", images.get(0).getAsString());
        out.addProperty("sub_category_image_out", images.get(0).getAsString());
        out.add("sub_category_image_array", images);
        out.addProperty("evaluate", rating(s(p, "sub_category_id")));
        out.addProperty("sub_category_fav", isFavourite(client, s(p, "sub_category_id")) ? "1" : "0");
        return out;
    }

    private String rating(String productId) {
        double sum = 0;
        int count = 0;
        for (JsonElement e : reviews) {
            if (s(e.getAsJsonObject(), "sub_category_id").equals(productId)) {
                sum += e.getAsJsonObject().get("rate").getAsInt();
                count++;
            }
        }
        return count == 0 ? "0" : String.format(Locale.ENGLISH, "%.1f", sum / count);
    }

    private JsonArray products(String client, String parentId, String subId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : products) {
            JsonObject p = e.getAsJsonObject();
            boolean inGroup = subId == null || subId.isEmpty() || s(p, "group_id").equals(subId);
            if (s(p, "parent_category_id").equals(parentId) && inGroup) {
                out.add(product(p, client));
            }
        }
        return out;
    }

    private JsonArray groups(String parentId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : subGroups) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            if (s(g, "parent_category_id").equals(parentId)) {
                g.addProperty("sub_category_image_out", base + "images/" + s(g, "image"));
                out.add(g);
            }
        }
        return out;
    }

    private JsonArray search(String client, String name) {
        JsonArray out = new JsonArray();
        String wanted = name.trim().toLowerCase(Locale.ROOT);
        for (JsonElement e : products) {
            if (!wanted.isEmpty() && s(e.getAsJsonObject(), "sub_category_name").toLowerCase(Locale.ROOT).contains(wanted)) {
                out.add(product(e.getAsJsonObject(), client));
            }
        }
        return out;
    }

    // ---- clients, favourites, reviews, notifications ----

    private JsonObject login(String phone, String password) {
        for (JsonElement e : clients) {
            JsonObject c = e.getAsJsonObject();
            if (s(c, "client_phone").equals(phone) && s(c, "password").equals(password)) {
                return list(array(obj("client_id", s(c, "client_id"), "client_name", s(c, "client_name"),
                        "client_phone", s(c, "client_phone"))));
            }
        }
        return fail("Wrong phone number or password");
    }

    private JsonObject clientOf(String id) {
        return find(clients, "client_id", id);
    }

    private JsonObject checkClient(String client) {
        JsonObject exist = new JsonObject();
        exist.addProperty("exist", clientOf(client) != null ? 1 : 0);
        return list(array(exist));
    }

    private JsonObject notificationCount(String client) {
        int count = 0;
        for (JsonElement e : notifications) {
            JsonObject n = e.getAsJsonObject();
            if (s(n, "client_id").equals(client) && !n.get("read").getAsBoolean()) {
                count++;
            }
        }
        JsonObject out = ok("");
        out.addProperty("count", count);
        return out;
    }

    private void notify(String client) {
        JsonObject n = obj("client_id", client);
        n.addProperty("read", false);
        notifications.add(n);
    }

    private boolean isFavourite(String client, String productId) {
        return find(favourites, "key", client + "/" + productId) != null;
    }

    private JsonObject favourite(String client, String productId, boolean add) {
        if (clientOf(client) == null || find(products, "sub_category_id", productId) == null) {
            return fail("Unknown client or product");
        }
        JsonObject existing = find(favourites, "key", client + "/" + productId);
        if (add && existing == null) {
            favourites.add(obj("key", client + "/" + productId, "client_id", client, "sub_category_id", productId));
        } else if (!add && existing != null) {
            favourites.remove(existing);
        }
        return ok("");
    }

    private JsonArray favourites(String client) {
        JsonArray out = new JsonArray();
        for (JsonElement e : favourites) {
            if (s(e.getAsJsonObject(), "client_id").equals(client)) {
                out.add(product(find(products, "sub_category_id", s(e.getAsJsonObject(), "sub_category_id")), client));
            }
        }
        return out;
    }

    private JsonArray comments(String productId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : reviews) {
            if (s(e.getAsJsonObject(), "sub_category_id").equals(productId)) {
                out.add(e);
            }
        }
        return out;
    }

    private JsonObject addComment(JsonObject review) {
        int rate = review.has("rate") ? review.get("rate").getAsInt() : 0;
        if (clientOf(s(review, "client_id")) == null || find(products, "sub_category_id", s(review, "sub_category_id")) == null) {
            return fail("Unknown client or product");
        }
        if (rate < 1 || rate > 5) {
            return fail("Please give one to five stars");
        }
        reviews.add(review);
        return list(comments(s(review, "sub_category_id")));
    }

    // ---- cart and totals ----

    private JsonArray linesOf(String client) {
        JsonArray out = new JsonArray();
        for (JsonElement e : cart) {
            if (s(e.getAsJsonObject(), "client_id").equals(client)) {
                out.add(e);
            }
        }
        return out;
    }

    /** Unit price (the offer when there is one), the chosen additions and the line's total. */
    private JsonObject line(JsonObject stored) {
        JsonObject p = find(products, "sub_category_id", s(stored, "sub_category_id"));
        String offer = s(p, "offer");
        double unit = Double.parseDouble(offer.isEmpty() || offer.equals("0") ? s(p, "price_of_killo") : offer);
        JsonArray chosen = new JsonArray();
        double extras = 0;
        for (String id : s(stored, "addition_id").split(",")) {
            JsonObject addition = find(additions, "addition_id", id.trim());
            if (addition != null) {
                chosen.add(addition);
                extras += Double.parseDouble(s(addition, "addition_price"));
            }
        }
        double total = (unit * Double.parseDouble(s(stored, "weight")) + extras) * Integer.parseInt(s(stored, "quantity"));
        JsonObject out = stored.deepCopy();
        out.addProperty("sub_category_name", s(p, "sub_category_name"));
        out.addProperty("sub_category_image", base + "images/" + p.getAsJsonArray("images").get(0).getAsString());
        out.addProperty("price", money(unit));
        out.addProperty("size_price", money(unit * Double.parseDouble(s(stored, "weight"))));
        out.addProperty("total_price", money(total));
        out.addProperty("is_fish", s(p, "is_fish"));
        out.addProperty("is_classififed", s(p, "is_classififed"));
        out.add("addition", chosen);
        return out;
    }

    private double sum(JsonArray lines) {
        double total = 0;
        for (JsonElement e : lines) {
            total += Double.parseDouble(s(line(e.getAsJsonObject()), "total_price"));
        }
        return total;
    }

    /** The shop's discount, then a coupon, then points, then VAT on what is left. */
    private JsonObject totals(double amount, double couponPercent, double pointsOff) {
        double shop = Double.parseDouble(s(settings, "discount_percentage"));
        double vat = Double.parseDouble(s(settings, "vat_percentage"));
        double discounted = Math.max(0, amount * (1 - shop / 100) * (1 - couponPercent / 100) - pointsOff);
        JsonObject t = new JsonObject();
        t.addProperty("total_amount", money(amount));
        t.addProperty("discount_percentage", s(settings, "discount_percentage"));
        t.addProperty("check_discount", shop > 0 ? "1" : "0");
        t.addProperty("added_value_percentage", s(settings, "vat_percentage"));
        t.addProperty("added_value", money(discounted * vat / 100));
        t.addProperty("total_amount_after_disc", money(discounted * (1 + vat / 100)));
        return t;
    }

    private JsonObject cart(String client) {
        JsonArray lines = new JsonArray();
        for (JsonElement e : linesOf(client)) {
            lines.add(line(e.getAsJsonObject()));
        }
        JsonObject out = list(lines);
        out.add("total", totals(sum(linesOf(client)), 0, 0));
        return out;
    }

    private JsonObject addCart(JsonObject body) {
        String client = s(body, "client_id");
        JsonObject p = find(products, "sub_category_id", s(body, "sub_category_id"));
        if (clientOf(client) == null || p == null) {
            return fail("Unknown client or product");
        }
        if (s(p, "out_of_stock").equals("1")) {
            return fail(s(p, "sub_category_name") + " is out of stock");
        }
        JsonObject stored = obj("cart_id", String.valueOf(nextId++), "client_id", client, "sub_category_id", s(p, "sub_category_id"),
                "quantity", String.valueOf(Math.max(1, Integer.parseInt(s(body, "quantity")))),
                "weight", String.valueOf(Math.max(0.5, Double.parseDouble(s(body, "weight")))),
                "cleaning_id", s(body, "cleaning_id"), "addition_id", s(body, "addition_id"), "note", s(body, "note"));
        cart.add(stored);
        return cart(client);
    }

    private JsonObject editCart(String client, String cartId, String quantity, String weight) {
        JsonObject stored = find(cart, "cart_id", cartId);
        if (stored == null || !s(stored, "client_id").equals(client)) {
            return fail("This item is not in your cart");
        }
        stored.addProperty("quantity", String.valueOf(Math.max(1, (int) Double.parseDouble(quantity))));
        stored.addProperty("weight", String.valueOf(Math.max(0.5, Double.parseDouble(weight))));
        return cart(client);
    }

    private JsonObject deleteCart(String client, String cartId) {
        JsonObject stored = find(cart, "cart_id", cartId);
        if (stored == null || !s(stored, "client_id").equals(client)) {
            return fail("This item is not in your cart");
        }
        cart.remove(stored);
        return ok("Item removed");
    }

    // ---- checkout ----

    private JsonObject acceptOrders() {
        return list(array(obj("accept_orders", s(settings, "accept_orders"), "discount_percentage", s(settings, "discount_percentage"))));
    }

    private JsonObject couponOf(String code) {
        return code == null || code.isEmpty() ? null : find(coupons, "code", code.trim().toUpperCase(Locale.ROOT));
    }

    private double pointsValue(String client) {
        return Double.parseDouble(s(clientOf(client), "points")) * Double.parseDouble(s(settings, "point_value"));
    }

    private JsonObject checkCoupon(String client, String code, boolean usePoints) {
        JsonObject coupon = couponOf(code);
        if (clientOf(client) == null || coupon == null) {
            return fail("This coupon is not valid");
        }
        JsonObject out = ok("Coupon applied: " + s(coupon, "percentage") + "% off");
        out.add("total", totals(sum(linesOf(client)), Double.parseDouble(s(coupon, "percentage")), usePoints ? pointsValue(client) : 0));
        return out;
    }

    private JsonObject points(String client, String code) {
        JsonObject c = clientOf(client);
        if (c == null) {
            return fail("Unknown client");
        }
        JsonObject coupon = couponOf(code);
        double couponPercent = coupon != null ? Double.parseDouble(s(coupon, "percentage")) : 0;
        JsonObject out = ok("You have " + s(c, "points") + " points worth " + money(pointsValue(client)) + " SAR. Use them on this order?");
        out.addProperty("client_points", s(c, "points"));
        out.add("client_points_show_pop", settings.get("points_show_pop"));
        out.addProperty("points_status", s(settings, "points_status"));
        out.addProperty("points_text", s(settings, "points_text"));
        out.addProperty("summary", s(totals(sum(linesOf(client)), couponPercent, pointsValue(client)), "total_amount_after_disc"));
        return out;
    }

    private JsonObject orderExists(String cartIds) {
        List<String> wanted = Arrays.asList(cartIds.split(","));
        JsonObject out = ok("");
        out.addProperty("not_exist", "0");
        for (JsonElement e : orders) {
            JsonObject order = e.getAsJsonObject();
            for (JsonElement item : order.getAsJsonArray("items")) {
                if (!s(order, "status").equals("3") && wanted.contains(s(item.getAsJsonObject(), "cart_id"))) {
                    out.addProperty("not_exist", "1");
                    out.addProperty("message", "These items are already in order #" + s(order, "order_id"));
                }
            }
        }
        return out;
    }

    /** The client's cart lines named by the ids, or null when one is missing or another's. */
    private JsonArray cartLines(String client, String cartIds) {
        JsonArray lines = new JsonArray();
        for (String id : cartIds.split(",")) {
            JsonObject stored = find(cart, "cart_id", id.trim());
            if (stored == null || !s(stored, "client_id").equals(client)) {
                return null;
            }
            lines.add(stored);
        }
        return lines;
    }

    private JsonObject addressOf(String client, String addressId) {
        JsonObject address = find(addresses, "address_id", addressId);
        return address != null && s(address, "client_id").equals(client) ? address : null;
    }

    private JsonObject checkOrder(String client, String addressId, String cartIds) {
        JsonObject address = addressOf(client, addressId);
        JsonArray lines = cartLines(client, cartIds);
        if (address == null || lines == null) {
            return fail("This address or these items are not yours");
        }
        JsonObject region = find(regions, "region_id", s(address, "region_id"));
        if (sum(lines) < Double.parseDouble(s(region, "min_order"))) {
            return fail("The minimum order for " + s(region, "region_name") + " is " + s(region, "min_order") + " SAR");
        }
        return ok("");
    }

    private JsonObject charge(String client, String addressId) {
        JsonObject address = addressOf(client, addressId);
        if (address == null) {
            return fail("Unknown address");
        }
        JsonObject region = find(regions, "region_id", s(address, "region_id"));
        JsonObject where = obj("region", s(region, "region_name"), "block", s(address, "block"), "road", s(address, "road"),
                "building", s(address, "building"), "client_phone", s(clientOf(client), "client_phone"));
        JsonObject data = obj("charge", s(region, "charge"));
        data.add("address", where);
        JsonObject out = ok("");
        out.add("data", data);
        return out;
    }

    private JsonObject confirmOrder(JsonObject order) {
        String client = s(order, "client_id");
        JsonArray lines = cartLines(client, s(order, "cart_id"));
        if (clientOf(client) == null || lines == null) {
            return fail("Your cart has changed, please check it again");
        }
        if (find(paymentMethods, "deliver_id", s(order, "payment")) == null) {
            return fail("Please choose a payment method");
        }
        double charge = 0;
        if (s(order, "deliver_id").equals("1")) {
            JsonObject address = addressOf(client, s(order, "client_address_id"));
            if (address == null || find(periods, "deliver_id", s(order, "delivery_time")) == null) {
                return fail("Please choose an address and a delivery period");
            }
            charge = Double.parseDouble(s(find(regions, "region_id", s(address, "region_id")), "charge"));
        }
        JsonObject coupon = couponOf(s(order, "discount_code"));
        if (!s(order, "discount_code").isEmpty() && coupon == null) {
            return fail("This coupon is not valid");
        }
        boolean usePoints = s(order, "use_points").equals("1");
        JsonObject totals = totals(sum(lines), coupon != null ? Double.parseDouble(s(coupon, "percentage")) : 0,
                usePoints ? pointsValue(client) : 0);
        double net = Double.parseDouble(s(totals, "total_amount_after_disc")) + charge;
        JsonObject clientRow = clientOf(client);
        int points = usePoints ? 0 : Integer.parseInt(s(clientRow, "points"));
        clientRow.addProperty("points", String.valueOf(points + (int) net));
        String id = String.valueOf(nextId++);
        JsonObject made = obj("order_id", id, "client_id", client, "status", "0", "follow", "0", "net_price", money(net));
        made.add("items", lines);
        orders.add(made);
        for (JsonElement line : lines) {
            cart.remove(line);
        }
        notify(client);
        JsonObject out = ok("");
        out.addProperty("confirm_message", "Thank you! Your order #" + id + " of " + money(net) + " SAR was received.");
        return out;
    }

    private JsonArray ordersOf(String client) {
        JsonArray out = new JsonArray();
        for (JsonElement e : orders) {
            JsonObject order = e.getAsJsonObject();
            if (!s(order, "client_id").equals(client) || s(order, "status").equals("3")) {
                continue;
            }
            JsonArray items = new JsonArray();
            double total = 0;
            for (JsonElement item : order.getAsJsonArray("items")) {
                JsonObject l = line(item.getAsJsonObject());
                total += Double.parseDouble(s(l, "total_price"));
                items.add(obj("sub_category_name", s(l, "sub_category_name"), "sub_category_image", s(l, "sub_category_image"),
                        "price_of_killo", s(l, "price"), "quantity", s(l, "quantity"), "price", s(l, "total_price")));
            }
            JsonObject out1 = obj("order_id", s(order, "order_id"), "order_status", s(order, "status"), "order_follow", s(order, "follow"),
                    "net_price", order.has("net_price") ? s(order, "net_price") : money(total));
            out1.add("items", items);
            out.add(out1);
        }
        return out;
    }

    private JsonObject cancelOrder(String client, String orderId) {
        JsonObject order = find(orders, "order_id", orderId);
        if (order == null || !s(order, "client_id").equals(client)) {
            return fail("Unknown order");
        }
        if (!s(order, "status").equals("0")) {
            return fail("This order can no longer be cancelled");
        }
        order.addProperty("status", "3");
        notify(client);
        return ok("Your order #" + orderId + " was cancelled");
    }

    // ---- addresses ----

    private JsonArray addressesOf(String client) {
        JsonArray out = new JsonArray();
        for (JsonElement e : addresses) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            if (s(a, "client_id").equals(client)) {
                JsonObject region = find(regions, "region_id", s(a, "region_id"));
                a.addProperty("region_name", s(region, "region_name"));
                a.addProperty("charge", s(region, "charge"));
                a.addProperty("min_order", s(region, "min_order"));
                out.add(a);
            }
        }
        return out;
    }

    private JsonObject addAddress(Map<String, String> p) {
        if (clientOf(p.get("client_id")) == null) {
            return fail("Unknown client");
        }
        if (find(regions, "region_id", p.get("region_id")) == null) {
            return fail("Please choose a region");
        }
        JsonObject address = obj("address_id", String.valueOf(nextId++));
        for (String key : Arrays.asList("client_id", "region_id", "block", "road", "building", "flat_number", "note", "lat", "lng")) {
            address.addProperty(key, p.getOrDefault(key, ""));
        }
        if (s(address, "block").isEmpty() || s(address, "road").isEmpty() || s(address, "building").isEmpty()) {
            return fail("Please fill in block, road and building");
        }
        addresses.add(address);
        return ok("Address saved");
    }

    // ---- helpers ----

    private static String money(double value) {
        return String.format(Locale.ENGLISH, "%.3f", value);
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject find(JsonArray items, String key, String value) {
        for (JsonElement e : items) {
            if (value != null && value.equals(s(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject obj(String... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.addProperty(pairs[i], pairs[i + 1]);
        }
        return o;
    }

    private static JsonArray array(JsonObject... items) {
        JsonArray a = new JsonArray();
        for (JsonObject item : items) {
            a.add(item);
        }
        return a;
    }

    private static JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", 1);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", 0);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject list(JsonArray items) {
        JsonObject o = ok("");
        o.add("product", items);
        return o;
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return out;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
