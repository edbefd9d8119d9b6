/*
 * ShopServer: a small working stand-in for the shop's PHP back end, which can't be had.
 *
 * It runs in-process for the tests and the start runner on 127.0.0.1 (a free port), and the app
 * reaches it through the JVM's HTTP proxy setting (http.proxyHost / http.proxyPort): the hosts the
 * app names (www.shop.example, www.storefront.example, shop.example) stay as they are, so requests
 * arrive in absolute form and are routed on their path. Its data lives in memory, seeded from the
 * plain data file stubs/shop-data.txt (or the "shop.data" System property); every answer is
 * computed from that state and the request. The endpoints are those of shared/SERVER.md: form-
 * encoded POSTs answered with JSON objects whose values are strings, the product and banner
 * pictures from stubs/images, and a payment page that never pays (it always answers status=0).
 */
package com.vellevex.samyp.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ShopServer {

    public static class User {
        public String id, name, phone, pass, address, adhaar, token = "", otp = "";
        public boolean resetVerified;
    }

    public static class Product {
        public String id, type, name, price, image, stock, dimension, shipping, gst, warrantyDays;
        public final List<String[]> details = new ArrayList<>();
        public final List<ShipOption> shippingOptions = new ArrayList<>();
        public final List<Plan> plans = new ArrayList<>();
    }

    public static class ShipOption {
        public String name, ship, gst;
    }

    public static class Plan {
        public String price, year;
    }

    public static class Banner {
        public String id, image;
    }

    public static class CartRow {
        public String uid, productId, price, gsttax, ship, total, discount, qty;
    }

    public static class Order {
        public String id, userId, total, paymentType, address, txnid, status, comment, date;
        public final List<OrderProduct> products = new ArrayList<>();
    }

    public static class OrderProduct {
        public String id, productId, qty, ptype, price, gst, ship, install, warrantyDays;
    }

    public static class ServiceRequest {
        public String orderId, orderProductId, pName, comment;
    }

    public final List<User> users = new ArrayList<>();
    public final List<Product> products = new ArrayList<>();
    public final List<Banner> banners = new ArrayList<>();
    public final List<CartRow> cart = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<ServiceRequest> services = new ArrayList<>();
    /** The path of every request received since the last reset, in order. */
    public final List<String> requests = new ArrayList<>();
    /** When not 0, every request is answered with this HTTP status and no body, as a failing host does. */
    public volatile int failWith;

    private static final String IMAGES_URL = "http://www.shop.example/shop/images/";
    private static final String RESULT_URL = "http://shop.example/shop/payment/result.php";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Path dataFile;
    private final Path imagesDir;
    private final HttpServer http;
    private final ExecutorService executor;
    private final Random random = new Random();
    private int lastUser, lastOrder, lastOrderProduct, lastTxn;

    private ShopServer(Path dataFile, Path imagesDir) throws IOException {
        this.dataFile = dataFile;
        this.imagesDir = imagesDir;
        seed();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::exchange);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "shop-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
    }

    /**
     * Binds 127.0.0.1 on a free port, seeds the state from the data file and starts serving. The
     * data file is the "shop.data" System property or stubs/shop-data.txt, the pictures' folder
     * "shop.images" or stubs/images, both relative to the working directory (the project root).
     */
    public static ShopServer start() throws IOException {
        ShopServer server = new ShopServer(Paths.get(System.getProperty("shop.data", "stubs/shop-data.txt")),
                Paths.get(System.getProperty("shop.images", "stubs/images")));
        server.http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Seeds the whole state anew from the data file: orders, carts, requests and tokens go. */
    public synchronized void reset() {
        try {
            seed();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public synchronized User user(String phone) {
        for (User u : users) if (u.phone.equals(phone)) return u;
        return null;
    }

    public synchronized Order order(String id) {
        for (Order o : orders) if (o.id.equals(id)) return o;
        return null;
    }

    // ---- the data file ----

    private void seed() throws IOException {
        List<String> lines = Files.readAllLines(dataFile, StandardCharsets.UTF_8);
        users.clear(); products.clear(); banners.clear(); cart.clear(); orders.clear(); services.clear(); requests.clear();
        lastUser = lastOrder = lastOrderProduct = lastTxn = failWith = 0;
        int n = 0;
        for (String line : lines) {
            n++;
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            try {
                record(f);
            } catch (RuntimeException e) {
                throw new IOException(dataFile + ":" + n + ": bad record: " + line, e);
            }
        }
    }

    private void record(String[] f) {
        switch (f[0]) {
            case "user": {
                User u = new User();
                u.id = f[1]; u.name = f[2]; u.phone = f[3]; u.pass = f[4]; u.address = f[5]; u.adhaar = f[6];
                users.add(u);
                lastUser = Math.max(lastUser, Integer.parseInt(u.id));
                break;
            }
            case "product": {
                Product p = new Product();
                p.id = f[1]; p.type = f[2]; p.name = f[3]; p.price = f[4]; p.image = f[5]; p.stock = f[6];
                p.dimension = f[7]; p.shipping = f[8]; p.gst = f[9]; p.warrantyDays = f[10];
                products.add(p);
                break;
            }
            case "detail":
                product(f[1]).details.add(new String[] {f[2], f[3]});
                break;
            case "ship": {
                ShipOption s = new ShipOption();
                s.name = f[2]; s.ship = f[3]; s.gst = f[4];
                product(f[1]).shippingOptions.add(s);
                break;
            }
            case "plan": {
                Plan p = new Plan();
                p.year = f[2]; p.price = f[3];
                product(f[1]).plans.add(p);
                break;
            }
            case "banner": {
                Banner b = new Banner();
                b.id = f[1]; b.image = f[2];
                banners.add(b);
                break;
            }
            case "order": {
                Order o = new Order();
                o.id = f[1]; o.userId = f[2]; o.total = f[3]; o.paymentType = f[4]; o.address = f[5];
                o.txnid = f[6]; o.status = f[7]; o.comment = f[8]; o.date = f[9];
                orders.add(o);
                lastOrder = Math.max(lastOrder, Integer.parseInt(o.id));
                break;
            }
            case "orderproduct": {
                OrderProduct op = new OrderProduct();
                op.id = f[1]; op.productId = f[3]; op.qty = f[4]; op.ptype = f[5]; op.price = f[6];
                op.gst = f[7]; op.ship = f[8]; op.install = f[9]; op.warrantyDays = f[10];
                if (product(op.productId) == null) throw new IllegalArgumentException("no product " + op.productId);
                order(f[2]).products.add(op);
                lastOrderProduct = Math.max(lastOrderProduct, Integer.parseInt(op.id));
                break;
            }
            default:
                throw new IllegalArgumentException("unknown kind " + f[0]);
        }
    }

    // ---- HTTP ----

    private static final class Reply {
        int code = 200;
        String type = "application/json";
        byte[] body = new byte[0];
        String location;
    }

    private void exchange(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = pathOf(ex.getRequestURI());
            Map<String, String> params = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), params);
            form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
            synchronized (this) {
                requests.add(path);
                reply = failWith != 0 ? text(failWith, "text/plain; charset=utf-8", "") : route(path, params);
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            reply = text(500, "text/plain; charset=utf-8", "server error: " + e);
        }
        if (reply.location != null) ex.getResponseHeaders().set("Location", reply.location);
        ex.getResponseHeaders().set("Content-Type", reply.type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(reply.code, head || reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) out.write(reply.body);
        }
    }

    /** The path part, whether the request line held an absolute URI or a plain path. */
    private static String pathOf(URI uri) {
        String path = uri.getPath();
        if (path != null) return path;
        String s = uri.toString();
        try {
            return new URI(s.replaceFirst("[?#].*$", "")).getPath();
        } catch (URISyntaxException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int r; (r = in.read(buf)) > 0; ) out.write(buf, 0, r);
        return out.toByteArray();
    }

    private static void form(String s, Map<String, String> params) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IOException | IllegalArgumentException e) {
                params.put(k, v);
            }
        }
    }

    private Reply route(String path, Map<String, String> p) throws IOException {
        if (path.startsWith("/shop/images/")) return image(path.substring("/shop/images/".length()));
        switch (path) {
            case "/shop/payment/index.php": return payIndex();
            case "/shop/payment/result.php": return payResult(p);
            case "/shop/devweb/login.php": return json(login(p));
            case "/shop/devweb/userenter.php": return json(userEnter(p));
            case "/shop/devweb/otpverify.php": return json(otpVerify(p));
            case "/shop/devweb/editprofile.php": return json(editProfile(p));
            case "/shop/devweb/forget_pass.php": return json(forgetPass(p));
            case "/shop/devweb/forget_verify.php": return json(forgetVerify(p));
            case "/shop/devweb/updatepass.php": return json(updatePass(p));
            case "/shop/devweb/addcart.php": return json(addCart(p));
            case "/shop/devweb/shipping.php":
            case "/store/devweb/shipping.php": return json(shipping(p));
            case "/shop/devweb/cartdetail.php": return json(cartDetail(p));
            case "/shop/devweb/order_newapi.php": return json(newOrder(p));
            case "/shop/devweb/instalationrequest.php": return json(installRequest(p));
            case "/shop/devweb/instalationorders.php": return json(installOrders(p));
            case "/shop/devweb/service.php": return json(service(p));
            case "/shop/devweb/extendwarenty.php": return json(extendWarranty(p));
            case "/store/devweb/banner.php": return json(banners());
            case "/store/devweb/products.php": return json(productList(p));
            case "/store/devweb/productdetail.php": return json(productDetail(p));
            case "/store/devweb/myorders.php": return json(orderList(p, 0));
            case "/store/devweb/requestforinstallapi.php": return json(orderList(p, 1));
            case "/store/devweb/servicesdata.php": return json(orderList(p, 2));
            case "/store/devweb/getOrderDataById.php": return json(orderDetail(p));
            case "/store/devweb/trackyourorder.php": return json(track(p));
            case "/store/devweb/cancelorder.php": return json(cancel(p));
            default: return text(404, "text/plain; charset=utf-8", "not found: " + path);
        }
    }

    private static Reply text(int code, String type, String body) {
        Reply r = new Reply();
        r.code = code;
        r.type = type;
        r.body = body.getBytes(StandardCharsets.UTF_8);
        return r;
    }

    /** The answer as JSON, anything past ASCII escaped so no reader's charset guess can spoil it. */
    private static Reply json(Map<String, Object> answer) {
        StringBuilder sb = new StringBuilder();
        for (char c : GSON.toJson(answer).toCharArray()) {
            if (c < 0x7f) sb.append(c);
            else sb.append(String.format("\\u%04x", (int) c));
        }
        return text(200, "application/json", sb.toString());
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    // ---- pictures and payment ----

    private Reply image(String name) throws IOException {
        Path file = imagesDir.resolve(name);
        if (!name.matches("[A-Za-z0-9_.-]+\\.png") || !Files.isRegularFile(file)) {
            return text(404, "text/plain; charset=utf-8", "no picture " + name);
        }
        Reply r = new Reply();
        r.type = "image/png";
        r.body = Files.readAllBytes(file);
        return r;
    }

    private Reply payIndex() {
        String to = RESULT_URL + "?status=0&txnid=" + (++lastTxn);
        Reply r = text(302, "text/html; charset=utf-8", "<html><body><p>Payment stand-in: no payment is taken here."
                + " <a href=\"" + to.replace("&", "&amp;") + "\">Continue</a></p></body></html>");
        r.location = to;
        return r;
    }

    private Reply payResult(Map<String, String> p) {
        boolean paid = "1".equals(p.get("status"));
        String txn = get(p, "txnid").replaceAll("[^A-Za-z0-9_-]", "");
        return text(200, "text/html; charset=utf-8", "<html><body><p>"
                + (paid ? "The payment was made." : "The payment was not made.")
                + " Transaction " + txn + ".</p></body></html>");
    }

    // ---- accounts ----

    private Map<String, Object> login(Map<String, String> p) {
        User u = user(get(p, "phnno"));
        if (u == null || u.pass.isEmpty() || !u.pass.equals(get(p, "pass"))) return obj("status", "0");
        if (p.containsKey("token")) u.token = get(p, "token");
        return obj("status", "1", "userid", u.id, "name", u.name, "mobileno", u.phone);
    }

    private Map<String, Object> userEnter(Map<String, String> p) {
        String phone = get(p, "phnno");
        if (phone.isEmpty() || user(phone) != null) return obj("status", "0");
        User u = new User();
        u.id = String.valueOf(++lastUser);
        u.phone = phone;
        u.adhaar = get(p, "adhaar");
        u.name = u.pass = u.address = "";
        u.otp = newOtp(u);
        users.add(u);
        return obj("status", "1", "userid", u.id, "otp", u.otp);
    }

    private String newOtp(User u) {
        String otp = String.valueOf(1000 + random.nextInt(9000));
        System.out.println("OTP for " + u.phone + ": " + otp);
        return otp;
    }

    private Map<String, Object> otpVerify(Map<String, String> p) {
        User u = userById(get(p, "userid"));
        if (u == null || u.otp.isEmpty() || !u.otp.equals(get(p, "otp"))) return obj("status", "0");
        return obj("status", "1", "userid", u.id);
    }

    private Map<String, Object> editProfile(Map<String, String> p) {
        User u = userById(get(p, "userid"));
        if (u == null) return obj("status", "0");
        u.name = get(p, "name");
        u.address = get(p, "address");
        u.pass = get(p, "pass");
        return obj("status", "1");
    }

    private Map<String, Object> forgetPass(Map<String, String> p) {
        User u = user(get(p, "phnno"));
        if (u == null) return obj("status", "0");
        u.otp = newOtp(u);
        u.resetVerified = false;
        return obj("status", "1", "userid", u.id, "otp", u.otp);
    }

    private Map<String, Object> forgetVerify(Map<String, String> p) {
        User u = userById(get(p, "userid"));
        if (u == null || u.otp.isEmpty() || !u.otp.equals(get(p, "otp"))) return obj("status", "0");
        u.resetVerified = true;
        return obj("status", "1");
    }

    private Map<String, Object> updatePass(Map<String, String> p) {
        User u = userById(get(p, "userid"));
        if (u == null || !u.resetVerified || get(p, "pass").isEmpty()) return obj("status", "0");
        u.pass = get(p, "pass");
        u.resetVerified = false;
        return obj("status", "1");
    }

    // ---- catalogue and cart ----

    private Map<String, Object> banners() {
        List<Object> list = new ArrayList<>();
        for (Banner b : banners) list.add(obj("bannerid", b.id, "image", IMAGES_URL + b.image));
        return obj("result", "1", "banner", list);
    }

    private Map<String, Object> productList(Map<String, String> p) {
        String type = get(p, "producttype");
        List<Object> current = new ArrayList<>(), upcoming = new ArrayList<>();
        for (Product x : products) {
            if ("tv".equals(type) && x.type.equals("tv")) {
                current.add(obj("product_id", x.id, "name", x.name, "price", x.price,
                        "image", IMAGES_URL + x.image, "stock", x.stock));
            } else if ("tv".equals(type) && x.type.equals("upcoming")) {
                upcoming.add(obj("name", x.name, "image", IMAGES_URL + x.image));
            } else if ("accessory".equals(type) && x.type.equals("accessory")) {
                current.add(obj("product_id", x.id, "name", x.name, "price", x.price, "image", IMAGES_URL + x.image));
            }
        }
        if ("tv".equals(type)) return obj("status", "1", "current", current, "upcoming", upcoming);
        if ("accessory".equals(type)) return obj("status", "1", "current", current);
        return obj("status", "0");
    }

    private Map<String, Object> productDetail(Map<String, String> p) {
        Product x = product(get(p, "productid"));
        if (x == null) return obj("result", "0");
        List<Object> details = new ArrayList<>();
        for (String[] d : x.details) details.add(obj("keyname", d[0], "valuename", d[1]));
        return obj("result", "1", "product_id", x.id, "name", x.name, "price", x.price, "image", IMAGES_URL + x.image,
                "dimension", x.dimension, "shipping", x.shipping, "gst", x.gst, "details", details);
    }

    private Map<String, Object> shipping(Map<String, String> p) {
        Product x = product(get(p, "productid"));
        if (x == null) return obj("result", "0");
        List<Object> list = new ArrayList<>();
        for (ShipOption s : x.shippingOptions) list.add(obj("name", s.name, "ship", s.ship, "gst", s.gst));
        return obj("result", "1", "shipping", list);
    }

    private Map<String, Object> addCart(Map<String, String> p) {
        if (userById(get(p, "uid")) == null || product(get(p, "product_id")) == null) return obj("status", "0");
        CartRow c = new CartRow();
        c.uid = get(p, "uid"); c.productId = get(p, "product_id"); c.price = get(p, "price");
        c.gsttax = get(p, "gsttax"); c.ship = get(p, "ship"); c.total = get(p, "total");
        c.discount = get(p, "discount"); c.qty = get(p, "qty");
        cart.add(c);
        return obj("status", "1");
    }

    private Map<String, Object> cartDetail(Map<String, String> p) {
        String uid = get(p, "uid");
        if (p.containsKey("pid")) {
            String pid = get(p, "pid");
            boolean removed = cart.removeIf(c -> c.uid.equals(uid) && c.productId.equals(pid));
            return obj("status", removed ? "1" : "0");
        }
        List<Object> list = new ArrayList<>();
        for (CartRow c : cart) {
            if (!c.uid.equals(uid)) continue;
            Product x = product(c.productId);
            list.add(obj("pid", c.productId, "productname", x.name, "qty", c.qty, "price", c.price,
                    "gsttax", c.gsttax, "arrship", c.ship, "discount", c.discount, "total", c.total,
                    "image", IMAGES_URL + x.image));
        }
        return list.isEmpty() ? obj("status", "0") : obj("status", "1", "cart", list);
    }

    // ---- orders ----

    private Map<String, Object> newOrder(Map<String, String> p) {
        User u = userById(get(p, "userid"));
        if (u == null) return obj("status", "0");
        List<OrderProduct> bought = new ArrayList<>();
        try {
            JsonArray array = new JsonParser().parse(get(p, "product_details")).getAsJsonArray();
            for (JsonElement e : array) {
                JsonObject o = e.getAsJsonObject();
                Product x = product(str(o, "product_id"));
                if (x == null) return obj("status", "0");
                OrderProduct op = new OrderProduct();
                op.productId = x.id; op.qty = str(o, "qty"); op.ptype = str(o, "ptype");
                op.price = str(o, "product_price"); op.gst = str(o, "gst"); op.ship = str(o, "ship");
                op.install = "0";
                op.warrantyDays = x.warrantyDays;
                bought.add(op);
            }
        } catch (RuntimeException e) {
            return obj("status", "0");
        }
        if (bought.isEmpty()) return obj("status", "0");
        Order o = new Order();
        o.id = String.valueOf(++lastOrder);
        o.userId = u.id; o.total = get(p, "total"); o.paymentType = get(p, "paymenttype");
        o.address = get(p, "address"); o.txnid = get(p, "txnid");
        o.status = "0"; o.comment = ""; o.date = LocalDate.now().toString();
        for (OrderProduct op : bought) {
            op.id = String.valueOf(++lastOrderProduct);
            o.products.add(op);
            cart.removeIf(c -> c.uid.equals(u.id) && c.productId.equals(op.productId));
        }
        orders.add(o);
        return obj("status", "1", "order_id", o.id);
    }

    /** filter 0: all the user's orders; 1: those holding a TV; 2: those holding a TV, not cancelled. */
    private Map<String, Object> orderList(Map<String, String> p, int filter) {
        String uid = get(p, "user_id");
        List<Object> list = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (!o.userId.equals(uid)) continue;
            if (filter > 0 && !holdsTv(o)) continue;
            if (filter == 2 && o.status.equals("2")) continue;
            list.add(obj("order_id", o.id, "total", o.total, "payment_method", o.paymentType,
                    "order_at", o.date, "status", o.status, "status_comment", o.comment));
        }
        return list.isEmpty() ? obj("success", "0") : obj("success", "1", "orders", list);
    }

    private Map<String, Object> orderDetail(Map<String, String> p) {
        Order o = order(get(p, "order_id"));
        if (o == null) return obj("success", "0");
        List<Object> list = new ArrayList<>();
        for (OrderProduct op : o.products) {
            Product x = product(op.productId);
            String sub = plain(num(op.price).multiply(num(op.qty)).add(num(op.ship)));
            list.add(obj("order_product_id", op.id, "product_name", x.name, "qty", op.qty, "price", op.price,
                    "gst", op.gst, "ship", op.ship, "subTotal", sub, "install", op.install, "p_type", op.ptype,
                    "warentydays", op.warrantyDays, "warenty", plans(x)));
        }
        return obj("success", "1", "order_id", o.id, "totalamount", o.total, "products", list);
    }

    private Map<String, Object> installRequest(Map<String, String> p) {
        OrderProduct op = orderProduct(order(get(p, "orderid")), get(p, "order_product_id"));
        if (op == null) return obj("status", "0");
        if (op.install.equals("0")) op.install = "1";
        return obj("status", "1");
    }

    private Map<String, Object> installOrders(Map<String, String> p) {
        String uid = get(p, "userid");
        List<Object> list = new ArrayList<>();
        for (Order o : orders) {
            if (!o.userId.equals(uid)) continue;
            for (OrderProduct op : o.products) {
                Product x = product(op.productId);
                if (!isTv(op)) continue;
                list.add(obj("id", o.id, "product_id", op.id, "pname", x.name, "price", op.price, "qty", op.qty,
                        "ptype", op.ptype, "status", o.status, "installtion_status", op.install,
                        "image", IMAGES_URL + x.image, "warentydays", op.warrantyDays, "warenty", plans(x)));
            }
        }
        return list.isEmpty() ? obj("status", "0") : obj("status", "1", "orders", list);
    }

    private Map<String, Object> service(Map<String, String> p) {
        Order o = order(get(p, "orderid"));
        if (o == null) return obj("status", "0");
        ServiceRequest s = new ServiceRequest();
        s.orderId = o.id; s.orderProductId = get(p, "order_product_id");
        s.pName = get(p, "p_name"); s.comment = get(p, "comment");
        services.add(s);
        return obj("status", "1");
    }

    private Map<String, Object> extendWarranty(Map<String, String> p) {
        Order o = order(get(p, "orderid"));
        if (o == null) return obj("status", "0");
        String opId = get(p, "order_product_id");
        boolean matched = false;
        for (OrderProduct op : o.products) {
            if (opId.isEmpty() ? !isTv(op) : !op.id.equals(opId)) continue;
            for (Plan plan : product(op.productId).plans) {
                if (num(plan.price).compareTo(num(get(p, "price"))) != 0) continue;
                op.warrantyDays = plain(num(op.warrantyDays).add(num(plan.year).multiply(BigDecimal.valueOf(365))));
                matched = true;
                break;
            }
        }
        return obj("status", matched ? "1" : "0");
    }

    private Map<String, Object> track(Map<String, String> p) {
        Order o = order(get(p, "order_id"));
        if (o == null) return obj("status", "Order not found", "order_status", "");
        String words;
        switch (o.status) {
            case "0": words = "Order placed"; break;
            case "1": words = "Delivered"; break;
            case "2": words = "Cancelled"; break;
            case "3": words = "Order confirmed"; break;
            default: words = o.status;
        }
        return obj("status", words, "order_status", o.comment == null ? "" : o.comment);
    }

    private Map<String, Object> cancel(Map<String, String> p) {
        Order o = order(get(p, "order_id"));
        if (o == null || !(o.status.equals("0") || o.status.equals("3"))) return obj("success", "0");
        o.status = "2";
        o.comment = "Cancelled by customer";
        return obj("success", "1");
    }

    // ---- helpers ----

    private static String get(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    private static BigDecimal num(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String plain(BigDecimal d) {
        return d.signum() == 0 ? "0" : d.stripTrailingZeros().toPlainString();
    }

    private static List<Object> plans(Product x) {
        List<Object> list = new ArrayList<>();
        for (Plan plan : x.plans) list.add(obj("year", plan.year, "price", plan.price));
        return list;
    }

    private boolean isTv(OrderProduct op) {
        Product x = product(op.productId);
        return x != null ? x.type.equals("tv") : "tv".equals(op.ptype);
    }

    private boolean holdsTv(Order o) {
        for (OrderProduct op : o.products) if (isTv(op)) return true;
        return false;
    }

    private User userById(String id) {
        for (User u : users) if (u.id.equals(id)) return u;
        return null;
    }

    private Product product(String id) {
        for (Product x : products) if (x.id.equals(id)) return x;
        return null;
    }

    private static OrderProduct orderProduct(Order o, String id) {
        if (o == null) return null;
        for (OrderProduct op : o.products) if (op.id.equals(id)) return op;
        return null;
    }
}
