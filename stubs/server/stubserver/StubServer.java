// Stands in for the rider app's backend, which does not exist here: the REST API of ApiInterface
// (28 POST calls under rider/, answered from in-memory state that the calls change, seeded from
// seed.json), the QR payment pages with their /checkout URL, and the MQTT broker (moquette,
// in-process) on which it pushes new-order-<id> / reminder-<id> and records the rider's locations.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptPublishMessage;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Serves one rider's data to the app over HTTP and MQTT. start must run before anything that
 * builds a URL or publishes, because baseUrl reads the bound HTTP port and publish uses the
 * broker. Every HTTP request and every synchronized accessor runs under this object's lock, and
 * the MQTT interceptor takes the same lock, so the shared maps and lists are changed by one thread
 * at a time.
 */
public class StubServer {

    /**
     * The topic on which this server pushes its short texts to the app.
     */
    public static final String TOPIC_RIDER = "dorbevia/rider";
    /**
     * The topic whose messages LocationRecorder records as the rider's positions.
     */
    public static final String TOPIC_LOCATION = "delivery";

    /**
     * These are the app's display formats, day first with two-digit day and month.
     */
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm");
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");
    /**
     * 25 km/h is about 6.94 m/s. directions divides the route length by it, so a 2500 m route
     * takes 360 s.
     */
    private static final double RIDING_SPEED = 25 / 3.6; // metres per second, for route durations

    // State, shaped as in seed.json; the transient fields are kept by the server only.
    public static class Rider {
        /**
         * All of these stay strings, as seed.json gives them. After statusChange, status is
         * "Available" or "Busy". After profileUpdate, photo holds a relative upload path, while
         * licence and address_proof hold full URLs.
         */
        public String id, fname, lname, email, phone, password, vehicle, km_ormin_charge, status;
        public String photo, licence, address_proof, order_limit, location, latitude, longitude, currency;
        public double cash_wallet, my_wallet;
        /**
         * The LinkedHashMap keeps the days in seed order, and workingHours lists them in that
         * order.
         */
        public LinkedHashMap<String, Day> working_hours;
    }

    public static class Day {
        public String from_time, to_time, status;
    }

    public static class Place {
        public String id, name, phone, address, landmark, image;
        /**
         * Latitude and longitude in degrees, read by track and by directions.
         */
        public double lat, lng;
    }

    public static class Extra {
        public String name, price;
    }

    public static class Option {
        public String parent;
        public List<Extra> extras = new ArrayList<>();
    }

    // JSON keys as the app reads them; price is the line total, prod_price the unit price.
    public static class Item {
        /**
         * addOrder overwrites any seeded price with (prod_price plus all extra prices) times
         * quantity.
         */
        public String productname, price, prod_price, quantity, instruction, product_image;
        public List<Option> productoption = new ArrayList<>();
    }

    public static class Order {
        /**
         * The status codes as the code handles them: "4" waits for a rider, "5" is accepted, "2"
         * is rejected, "10", "6" and "7" are set through update_status, "8" is delivered and "9"
         * is not delivered. The pay_type values the code checks are "cod", "card" and "qr".
         */
        public String id, status, pay_type, package_name, reason;
        /**
         * Set to 1 by rider/orders/received and reported by newOrders.
         */
        public int received;
        /**
         * True once the order's money is collected: by delivery for cod and card (after the
         * declined first charge), by retry_charge, or by the QR checkout.
         */
        public boolean paid;
        public Place store, customer;
        public List<Item> items = new ArrayList<>();
        /**
         * commission feeds the earnings totals and points the rider's points. distance_km is shown
         * as text such as "3.2 km".
         */
        public double del_fee, discount, commission, points, distance_km;
        /**
         * The estimated delivery time, shown as "<minutes> min".
         */
        public int minutes;
        // seed only: the order's day (days before today) and its times (HH:mm) on that day
        public int days_ago;
        /**
         * A null time means the step has not happened. A null ordered makes addOrder use the
         * current moment.
         */
        public String ordered, accepted, reached_store, picked_up, finished;
        /**
         * Gson skips transient fields, so these are never read from JSON. addOrder derives them
         * from the strings, and later state changes update only these.
         */
        public transient LocalDateTime orderedAt, acceptedAt, reachedStoreAt, pickedUpAt, finishedAt;
        /**
         * deliver and retryCharge increment this. The first unpaid card delivery is the attempt
         * that gets declined.
         */
        public transient int charges; // card charge attempts; the first one is declined

        /**
         * Sums the line totals that addOrder computed, e.g. 11.00 + 5.00 = 16.00.
         */
        public double subtotal() {
            return items.stream().mapToDouble(i -> Double.parseDouble(i.price)).sum();
        }

        /**
         * With a 16.00 subtotal, del_fee 2.50 and discount 1.00, the result is 17.50.
         */
        public double grandTotal() {
            return subtotal() + del_fee - discount;
        }
    }

    /**
     * Used for both order QR payments (id "KB<n>", orderId set) and wallet top-ups (id "T<n>",
     * orderId null).
     */
    public static class QrPayment {
        public String id, orderId;
        public double amount;
        public boolean paid;
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * A value of 0 asks for any free port. start records the port actually used.
     */
    private final int wantedHttpPort, wantedMqttPort;
    private HttpServer http;
    private Server broker;
    /**
     * The port the broker really listens on, known only after start.
     */
    private int mqttPort;

    private final Rider rider;
    private final Map<String, Order> orders = new LinkedHashMap<>();
    /**
     * The first seed order as JSON text. newOrder parses it afresh each time, so each new order
     * gets its own store, customer and item objects.
     */
    private final String orderTemplate;
    private final JsonObject statistic, support;
    private final JsonArray academy;
    private final String rulesHtml;
    /**
     * addOrder keeps nextOrderId one above the highest order id. Top-ups and QR payments share
     * nextPaymentId, so a top-up T1 is followed by a payment KB2. nextUpload numbers the stored
     * upload paths.
     */
    private int nextOrderId = 1, nextPaymentId = 1, nextUpload = 1;

    private final Map<String, QrPayment> qrPayments = new LinkedHashMap<>(); // by kb_order_id
    private final Map<String, QrPayment> topUps = new LinkedHashMap<>();     // by top_up_id
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final List<JsonObject> supportMessages = new ArrayList<>();
    /**
     * Raw JSON payloads, in arrival order.
     */
    private final List<String> locations = new ArrayList<>();
    private final List<String> published = new ArrayList<>();
    /**
     * Both maps are keyed by the path without its leading slash. They are updated for every
     * request, including images, pages and forced failures.
     */
    private final Map<String, JsonObject> lastRequests = new HashMap<>();
    private final Map<String, Integer> requestCounts = new HashMap<>();
    /**
     * A failure is used up by one request. A second failNext for the same path replaces the first.
     */
    private final Map<String, String> failures = new HashMap<>(); // path -> message of its next answer
    /**
     * fcmToken becomes null on sign-out. riderLat and riderLng start at the seeded rider position,
     * change through update_location and "delivery" messages, and are reported by track.
     */
    private String fcmToken, riderLat, riderLng;
    private boolean signedOut;

    public StubServer(int httpPort, int mqttPort) {
        // The seed path is resolved against the working directory.
        this(httpPort, mqttPort, Paths.get("stubs/server/seed.json"));
    }

    public StubServer(int httpPort, int mqttPort, Path seedFile) {
        wantedHttpPort = httpPort;
        wantedMqttPort = mqttPort;
        JsonObject seed;
        try {
            // A file that cannot be read becomes an UncheckedIOException, so construction fails.
            seed = JsonParser.parseString(Files.readString(seedFile, UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        rider = gson.fromJson(seed.get("rider"), Rider.class);
        riderLat = rider.latitude;
        riderLng = rider.longitude;
        JsonArray seedOrders = seed.getAsJsonArray("orders");
        // The seed must hold at least one order, because get(0) reads the template.
        orderTemplate = seedOrders.get(0).toString();
        for (JsonElement e : seedOrders) {
            addOrder(gson.fromJson(e, Order.class));
        }
        statistic = seed.getAsJsonObject("statistic");
        academy = seed.getAsJsonArray("academy");
        support = seed.getAsJsonObject("support");
        rulesHtml = seed.get("rules_html").getAsString();
    }

    /**
     * Turns an order's seed times into date-times, recomputes its line prices and registers it.
     * Both the seed and newOrder use this.
     */
    private void addOrder(Order o) {
        // days_ago 0 means today, and 2 means two days before today.
        LocalDate day = LocalDate.now().minusDays(o.days_ago);
        o.orderedAt = o.ordered == null ? LocalDateTime.now() : at(day, o.ordered);
        o.acceptedAt = at(day, o.accepted);
        o.reachedStoreAt = at(day, o.reached_store);
        o.pickedUpAt = at(day, o.picked_up);
        o.finishedAt = at(day, o.finished);
        for (Item i : o.items) {
            double unit = Double.parseDouble(i.prod_price);
            for (Option op : i.productoption) {
                for (Extra x : op.extras) {
                    unit += Double.parseDouble(x.price);
                }
            }
            // For example, prod_price "4.50" with one extra at "1.00" and quantity "2" gives (4.50
            // + 1.00) × 2, stored as "11.00".
            i.price = money(unit * Integer.parseInt(i.quantity));
        }
        orders.put(o.id, o);
        // Order ids must parse as int. Otherwise this throws NumberFormatException.
        nextOrderId = Math.max(nextOrderId, Integer.parseInt(o.id) + 1);
    }

    private static LocalDateTime at(LocalDate day, String time) {
        // A time such as "14:30" is placed on the given day. A null time stays null.
        return time == null ? null : day.atTime(LocalTime.parse(time));
    }

    public void start() throws IOException {
        // Binds to the loopback address only. Port 0 lets the system choose, and baseUrl reads the
        // result.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", wantedHttpPort), 0);
        // A single context catches every path, and handle dispatches them.
        http.createContext("/", this::handle);
        http.start();
        mqttPort = wantedMqttPort;
        if (mqttPort == 0) { // moquette does not report the port it bound, so pick a free one
            // The socket is closed at the end of this block, which frees the port for the broker
            // to bind below.
            try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                mqttPort = free.getLocalPort();
            }
        }
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        p.setProperty("port", String.valueOf(mqttPort));
        p.setProperty("allow_anonymous", "true");
        p.setProperty("persistence_enabled", "false");
        p.setProperty("data_path", "target/moquette/");
        p.setProperty("telemetry_enabled", "false");
        broker = new Server();
        // Registers LocationRecorder, so the broker hands every publish to it.
        broker.startServer(new MemoryConfig(p), List.of(new LocationRecorder()));
    }

    public void stop() {
        // A delay of 0 stops the HTTP server at once, without waiting for exchanges in progress.
        http.stop(0);
        broker.stopServer();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public String mqttUri() {
        return "tcp://127.0.0.1:" + mqttPort;
    }

    // ---- read access for tests; paths as in ApiInterface, e.g. "rider/home_summary" ----

    public synchronized int requestCount(String path) {
        return requestCounts.getOrDefault(path, 0);
    }

    public synchronized JsonObject lastRequest(String path) {
        return lastRequests.get(path);
    }

    public synchronized Order order(String id) {
        return orders.get(id);
    }

    public synchronized Map<String, Order> orders() {
        // Only the map is copied. The Order objects are shared, so a test sees and can change live
        // orders.
        return new LinkedHashMap<>(orders);
    }

    public synchronized Rider rider() {
        // The live rider object, which later requests keep changing.
        return rider;
    }

    public synchronized List<JsonObject> supportMessages() {
        return new ArrayList<>(supportMessages);
    }

    /** The ids of the clients connected to the broker. */
    public List<String> mqttClients() {
        // Asks the broker directly, without taking this object's lock.
        List<String> ids = new ArrayList<>();
        broker.listConnectedClients().forEach(c -> ids.add(c.getClientID()));
        return ids;
    }

    public synchronized String fcmToken() {
        return fcmToken;
    }

    public synchronized boolean signedOut() {
        return signedOut;
    }

    /** Payloads the app published on topic "delivery". */
    public synchronized List<String> locations() {
        return new ArrayList<>(locations);
    }

    /** The rider's last location, from updateLocation or the last "delivery" message. */
    public synchronized String[] riderLocation() {
        // Latitude first, then longitude, as the strings were received.
        return new String[]{riderLat, riderLng};
    }

    /** Texts this server published on topic dorbevia/rider. */
    public synchronized List<String> published() {
        return new ArrayList<>(published);
    }

    public synchronized boolean isPaid(String kbOrderId) {
        QrPayment p = qrPayments.get(kbOrderId);
        return p != null && p.paid;
    }

    public synchronized boolean isTopUpPaid(String topUpId) {
        QrPayment p = topUps.get(topUpId);
        return p != null && p.paid;
    }

    /** The checkout URL that the QR page of this kb_order_id or top_up_id links to. */
    public synchronized String checkoutUrl(String id) {
        // Any id that is not a known kb_order_id is taken as a top-up id without checking that it
        // exists.
        QrPayment p = qrPayments.get(id);
        if (p != null) {
            return baseUrl() + "checkout?order_id=" + p.orderId + "&kb_order_id=" + p.id;
        }
        return baseUrl() + "checkout?top_up_id=" + id;
    }

    /** The next request to path is answered {"code":400,"message":message}, as a refusing backend would. */
    public synchronized void failNext(String path, String message) {
        failures.put(path, message);
    }

    // ---- admin actions ----

    public String newOrder() {
        // Keeps the template's pay_type.
        return newOrder(null);
    }

    /** A new order (status "4") like the first seed order, paid by payType if given. */
    public synchronized String newOrder(String payType) {
        // A fresh parse of the first seed order, whose id, status and times are overwritten below.
        Order o = gson.fromJson(orderTemplate, Order.class);
        o.id = String.valueOf(nextOrderId);
        o.status = "4";
        o.received = 0;
        o.paid = false;
        o.days_ago = 0;
        // With all times null and days_ago 0, addOrder sets orderedAt to now and leaves the other
        // times unset.
        o.ordered = o.accepted = o.reached_store = o.picked_up = o.finished = null;
        if (payType != null) {
            o.pay_type = payType;
        }
        // addOrder recomputes the line prices and moves nextOrderId past this id. If the highest
        // id so far is 12, this order is "13".
        addOrder(o);
        // start must have run first, because publish goes through the broker.
        publish("new-order-" + rider.id);
        return o.id;
    }

    public synchronized void reminder() {
        publish("reminder-" + rider.id);
    }

    private void publish(String text) {
        // Sent as client "stub-server" at QoS 1 without the retain flag, so only clients
        // subscribed at that moment receive it.
        broker.internalPublish(MqttMessageBuilders.publish()
                .topicName(TOPIC_RIDER)
                .qos(MqttQoS.AT_LEAST_ONCE)
                .retained(false)
                .payload(Unpooled.copiedBuffer(text, UTF_8))
                .build(), "stub-server");
        published.add(text);
    }

    // Records what the app publishes on "delivery".
    private class LocationRecorder extends AbstractInterceptHandler {
        @Override
        public String getID() {
            return "stub-location-recorder";
        }

        @Override
        public void onPublish(InterceptPublishMessage msg) {
            // Messages on other topics are passed on without being recorded.
            if (TOPIC_LOCATION.equals(msg.getTopicName())) {
                String text = msg.getPayload().toString(UTF_8);
                // The payload must be a JSON object with lat and lng. Both are kept as strings.
                JsonObject loc = JsonParser.parseString(text).getAsJsonObject();
                synchronized (StubServer.this) {
                    locations.add(text);
                    riderLat = loc.get("lat").getAsString();
                    riderLng = loc.get("lng").getAsString();
                }
            }
            super.onPublish(msg); // releases the payload
        }

        /**
         * Errors in the broker's session loop are ignored.
         */
        @Override
        public void onSessionLoopError(Throwable error) {
        }
    }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        // Drops the leading slash, e.g. "/rider/profile" becomes "rider/profile". The query string
        // is not part of the path.
        String path = ex.getRequestURI().getPath().substring(1);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, byte[]> files = new HashMap<>();
        JsonObject req;
        if (type != null && type.startsWith("multipart/form-data")) {
            // The boundary is everything after "boundary=", whose 9 characters are skipped.
            req = multipart(body, type.substring(type.indexOf("boundary=") + 9), files);
        } else if (body.length == 0) {
            // An empty body takes its parameters from the query string, so GET-style calls work
            // too.
            req = query(ex.getRequestURI().getRawQuery());
        } else {
            req = JsonParser.parseString(new String(body, UTF_8)).getAsJsonObject();
        }
        // The request is recorded before dispatch, so even failed or unknown requests show up in
        // lastRequest and requestCount.
        lastRequests.put(path, req);
        requestCounts.merge(path, 1, Integer::sum);
        try {
            // Any path under img/ gets a generated PNG, so seeded image names need no files.
            if (path.startsWith("img/")) {
                send(ex, 200, "image/png", png(path));
            } else if (uploads.containsKey(path)) {
                String contentType = URLConnection.guessContentTypeFromName(path);
                send(ex, 200, contentType != null ? contentType : "application/octet-stream", uploads.get(path));
            } else if (path.startsWith("qr/topup/") && topUps.containsKey(path.substring(9))) {
                QrPayment t = topUps.get(path.substring(9));
                sendHtml(ex, qrPage("Wallet top-up " + t.id, t.amount, checkoutUrl(t.id)));
            } else if (path.startsWith("qr/") && qrPayments.containsKey(path.substring(3))) {
                QrPayment p = qrPayments.get(path.substring(3));
                sendHtml(ex, qrPage("Order " + p.orderId, p.amount, checkoutUrl(p.id)));
            } else if (path.equals("checkout")) {
                // Payment is recorded first, then the confirmation page is sent.
                checkout(req);
                sendHtml(ex, "<html><body><h2>Payment complete</h2></body></html>");
            } else {
                // Forced failures are looked up only here, so they affect routed API paths and not
                // images, pages or checkout. Their code 400 still travels with HTTP status 200.
                JsonObject reply = failures.containsKey(path) ? fail(failures.remove(path)) : route(path, req, files);
                // route gives null for a path it does not know, which is answered with a 404.
                if (reply == null) {
                    send(ex, 404, "application/json; charset=UTF-8", "{\"code\":404,\"message\":\"Not found\"}".getBytes(UTF_8));
                } else {
                    send(ex, 200, "application/json; charset=UTF-8", gson.toJson(reply).getBytes(UTF_8));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=UTF-8", "{\"code\":500,\"message\":\"Server error\"}".getBytes(UTF_8));
        }
    }

    private JsonObject route(String path, JsonObject req, Map<String, byte[]> files) {
        switch (path) {
            case "rider/home_summary":
                return ok("Home summary", homeSummary());
            case "rider/profile":
                return ok("Profile", profile());
            case "rider/sign_out":
                // Sign-out also forgets the FCM token, so fcmToken reads null until update_fcm
                // runs again.
                signedOut = true;
                fcmToken = null;
                return ok("Signed out", new JsonObject());
            case "rider/status_change":
                return statusChange(req);
            case "rider/update_fcm":
                fcmToken = str(req, "andr_fcm_id");
                return ok("Token updated", new JsonObject());
            case "rider/update_location":
                // track reports these values until a newer update_location call or "delivery"
                // message arrives.
                riderLat = str(req, "delivery_latitude");
                riderLng = str(req, "delivery_longitude");
                return ok("Location updated", new JsonObject());
            case "rider/orders/new":
                return newOrders();
            case "rider/orders/received": {
                Order o = order(req);
                if (o == null) {
                    return fail("Order not found");
                }
                // Only marks the order as seen. Its status stays "4".
                o.received = 1;
                return ok("Order received", new JsonObject());
            }
            case "rider/orders/accept_reject":
                return acceptOrReject(req);
            case "rider/orders/track": {
                Order o = order(req);
                return o == null ? fail("Order not found") : ok("Order details", track(o));
            }
            case "rider/orders/update_status":
                return updateStatus(req);
            case "rider/orders/directions":
                // There is no null check here, so an unknown order ends in the 500 answer through
                // handle.
                return directions(order(req));
            case "rider/orders/payment_type":
                return changeToCod(req);
            case "rider/orders/retry_charge":
                return retryCharge(req);
            case "rider/orders/qr_link":
                return qrLink(req);
            case "rider/orders/qr_status":
                // The lookup key is the payment id that qr_link returned, not the order id.
                return isPaid(str(req, "kb_order_id"))
                        ? ok("Payment received", new JsonObject()) : fail("Payment not received yet");
            case "rider/orders/history":
                return history(req);
            case "rider/orders/delivered": {
                JsonObject data = new JsonObject();
                // Lists only status "8" orders, the latest finished first.
                data.add("order_list", historyRows(finished(o -> o.status.equals("8"))));
                return ok("Delivered orders", data);
            }
            case "rider/working_hours":
                return workingHours();
            case "rider/profile/update":
                return profileUpdate(req, files);
            case "rider/statistics":
                return ok("Statistics", statistics(str(req, "range")));
            case "rider/wallet":
                return ok("Wallet", wallet());
            case "rider/wallet/topup_qr":
                return topUpLink(req);
            case "rider/wallet/topup_status": {
                QrPayment t = topUps.get(str(req, "top_up_id"));
                // Reports only. Crediting happens once, in checkout.
                return t != null && t.paid
                        ? ok("Top-up of " + money(t.amount) + " received", new JsonObject())
                        : fail("Top-up not paid yet");
            }
            case "rider/rules": {
                JsonObject data = new JsonObject();
                // The rules page is returned as Base64 of its UTF-8 HTML.
                data.addProperty("rules", Base64.getEncoder().encodeToString(rulesHtml.getBytes(UTF_8)));
                return ok("Rules", data);
            }
            case "rider/support/contact":
                return ok("Support contact", support);
            case "rider/support/send":
                return supportSend(req);
            case "rider/academy":
                return academy();
            case "admin/orders": {
                JsonObject data = new JsonObject();
                // Works like newOrder. pay_type is optional and otherwise comes from the template.
                data.addProperty("order_id", newOrder(str(req, "pay_type")));
                return ok("Order created", data);
            }
            case "admin/reminder":
                reminder();
                return ok("Reminder sent", new JsonObject());
            default:
                return null;
        }
    }

    /**
     * The standard envelope: code 200, message and data. fail gives code 400 and no data. HTTP
     * status is 200 in both cases.
     */
    private static JsonObject ok(String message, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", 200);
        r.addProperty("message", message);
        r.add("data", data);
        return r;
    }

    private static JsonObject fail(String message) {
        JsonObject r = new JsonObject();
        r.addProperty("code", 400);
        r.addProperty("message", message);
        return r;
    }

    /**
     * A missing key or JSON null gives null. Numbers come back as text, e.g. 5 gives "5".
     */
    private static String str(JsonObject req, String key) {
        JsonElement e = req.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private Order order(JsonObject req) {
        String id = str(req, "order_id");
        // The app sends the id as "order_id" or "orderid". When both are present, "order_id" wins.
        return orders.get(id != null ? id : str(req, "orderid"));
    }

    // ---- rider ----

    private JsonObject homeSummary() {
        LocalDate today = LocalDate.now();
        int total = 0, missed = 0;
        double earnings = 0, points = 0;
        for (Order o : orders.values()) {
            // Counts orders accepted today, whatever their status now.
            if (o.acceptedAt != null && o.acceptedAt.toLocalDate().equals(today)) {
                total++;
            }
            // An order with status "2" must have finishedAt set. acceptOrReject sets it, and
            // seeded rejected orders need a finished time.
            if (o.status.equals("2") && o.finishedAt.toLocalDate().equals(today)) {
                missed++;
            }
            // Points add up over all delivered orders, while earnings count only today's
            // deliveries.
            if (o.status.equals("8")) {
                points += o.points;
                if (o.finishedAt.toLocalDate().equals(today)) {
                    earnings += o.commission;
                }
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("totalorder", total);
        d.addProperty("currency", rider.currency);
        d.addProperty("earnings", money(earnings));
        d.addProperty("missedorder", missed);
        // Rounds to a whole number, e.g. 12.5 becomes 13.
        d.addProperty("points", Math.round(points));
        d.addProperty("cash_wallet", money(rider.cash_wallet));
        return d;
    }

    private JsonObject profile() {
        JsonObject d = new JsonObject();
        d.addProperty("delivery_fname", rider.fname);
        d.addProperty("delivery_lname", rider.lname);
        d.addProperty("delivery_email", rider.email);
        d.addProperty("delivery_phone", rider.phone);
        d.addProperty("delivery_password", rider.password);
        d.addProperty("delivery_vehicle", rider.vehicle);
        d.addProperty("delivery_km_ormin_charge", rider.km_ormin_charge);
        d.addProperty("delivery_status", rider.status);
        // photo is stored as a relative path, so it gets the base URL here. licence and
        // address_proof are already full URLs after an upload.
        d.addProperty("delivery_profile", url(rider.photo));
        d.addProperty("delivery_licence", rider.licence);
        d.addProperty("delivery_address_proof", rider.address_proof);
        return d;
    }

    private JsonObject statusChange(JsonObject req) {
        String status = str(req, "status");
        if (status == null) {
            return fail("Status is required");
        }
        // "1" means Available. Any other value, including an empty one, means Busy.
        rider.status = status.equals("1") ? "Available" : "Busy";
        return ok("You are now " + rider.status, new JsonObject());
    }

    private JsonObject workingHours() {
        JsonArray list = new JsonArray();
        // Each day becomes its own one-key object, e.g. {"<day>": {from_time, to_time, status}},
        // in an array.
        for (Map.Entry<String, Day> e : rider.working_hours.entrySet()) {
            JsonObject entry = new JsonObject();
            entry.add(e.getKey(), gson.toJsonTree(e.getValue()));
            list.add(entry);
        }
        JsonObject d = new JsonObject();
        d.add("working_hours", list);
        return ok("Working hours", d);
    }

    private JsonObject profileUpdate(JsonObject req, Map<String, byte[]> files) {
        // text keeps the current value for any field the request leaves out, so partial updates
        // change only what is sent.
        rider.fname = text(req, "fname", rider.fname);
        rider.lname = text(req, "lname", rider.lname);
        rider.email = text(req, "email", rider.email);
        rider.phone = text(req, "phone", rider.phone);
        rider.vehicle = text(req, "vehicle", rider.vehicle);
        rider.order_limit = text(req, "order_limit", rider.order_limit);
        rider.location = text(req, "location", rider.location);
        rider.latitude = text(req, "latitude", rider.latitude);
        rider.longitude = text(req, "longitude", rider.longitude);
        String status = str(req, "status");
        if (status != null) {
            rider.status = status.equals("1") ? "Available" : "Busy";
        }
        if (files.containsKey("delivery_img")) {
            // For a file part, multipart stores the file name as the text property, so this builds
            // "uploads/<n>-<name>". The photo stays relative.
            rider.photo = upload(str(req, "delivery_img"), files.get("delivery_img"));
        }
        if (files.containsKey("licence")) {
            // Unlike the photo, licence and address_proof are stored as full URLs.
            rider.licence = url(upload(str(req, "licence"), files.get("licence")));
        }
        if (files.containsKey("address_proof")) {
            rider.address_proof = url(upload(str(req, "address_proof"), files.get("address_proof")));
        }
        return ok("Profile updated", new JsonObject());
    }

    private static String text(JsonObject req, String key, String current) {
        String v = str(req, key);
        return v != null ? v : current;
    }

    private String upload(String fileName, byte[] content) {
        // The third upload of "me.jpg" becomes "uploads/3-me.jpg". handle then serves it, with a
        // content type guessed from the name.
        String path = "uploads/" + (nextUpload++) + "-" + fileName;
        uploads.put(path, content);
        return path;
    }

    private JsonObject wallet() {
        JsonObject d = new JsonObject();
        d.addProperty("cashwallet", money(rider.cash_wallet));
        d.addProperty("mywallet", money(rider.my_wallet));
        d.addProperty("earnings_today", money(earned(1)));
        d.addProperty("earning_week", money(earned(7)));
        d.addProperty("earning_months", money(earned(30)));
        d.addProperty("earning_year", money(earned(365)));
        return d;
    }

    // Commission of the orders delivered in the last `days` days, today included.
    private double earned(int days) {
        // days 1 covers only today. days 7 covers today and the six days before it.
        LocalDate from = LocalDate.now().minusDays(days - 1);
        return orders.values().stream()
                .filter(o -> o.status.equals("8") && !o.finishedAt.toLocalDate().isBefore(from))
                .mapToDouble(o -> o.commission).sum();
    }

    private JsonObject topUpLink(JsonObject req) {
        String amount = str(req, "amount");
        // The regex rejects "-5", "1e3" and ".5". "0" passes the regex but fails the > 0 test.
        if (amount == null || !amount.matches("\\d+(\\.\\d+)?") || Double.parseDouble(amount) <= 0) {
            return fail("Enter the amount to top up");
        }
        QrPayment t = new QrPayment();
        t.id = "T" + (nextPaymentId++);
        t.amount = Double.parseDouble(amount);
        topUps.put(t.id, t);
        JsonObject d = new JsonObject();
        d.addProperty("topup_id", t.id);
        // The QR code opens the top-up page, whose link leads to checkout with this top_up_id.
        d.addProperty("qrcontent", baseUrl() + "qr/topup/" + t.id);
        return ok("Top-up QR", d);
    }

    private JsonObject supportSend(JsonObject req) {
        String message = str(req, "supportMessage");
        // Missing or empty messages are refused, and nothing is stored.
        if (message == null || message.isEmpty()) {
            return fail("Please write your message");
        }
        JsonObject m = new JsonObject();
        m.addProperty("name", str(req, "supportName"));
        m.addProperty("email", str(req, "supportEmail"));
        m.addProperty("mobile", str(req, "supportMobile"));
        m.addProperty("message", message);
        supportMessages.add(m);
        return ok("Thank you, our team will contact you soon", new JsonObject());
    }

    private JsonObject academy() {
        JsonArray list = new JsonArray();
        for (JsonElement e : academy) {
            // Works on a copy so that the URL rewrite leaves the seed untouched. An empty url
            // stays empty.
            JsonObject a = e.getAsJsonObject().deepCopy();
            if (!a.get("url").getAsString().isEmpty()) {
                a.addProperty("url", url(a.get("url").getAsString()));
            }
            list.add(a);
        }
        JsonObject d = new JsonObject();
        d.add("academy_list", list);
        return ok("Academy", d);
    }

    private JsonObject statistics(String range) {
        // The range is a number of days. Text that is not a number throws, and handle turns that
        // into a 500.
        int days = Integer.parseInt(range);
        // 0 means all time. 7 means from six days ago up to today.
        LocalDate from = days == 0 ? LocalDate.MIN : LocalDate.now().minusDays(days - 1);
        int delivered = 0, accepted = 0, reached = 0;
        long reachMinutes = 0, deliveryMinutes = 0;
        double km = 0, timedKm = 0;
        int timed = 0;
        for (Order o : orders.values()) {
            // Orders are filtered by the day they were ordered, not the day they were delivered.
            if (o.orderedAt.toLocalDate().isBefore(from)) {
                continue;
            }
            if (o.acceptedAt != null) {
                accepted++;
                if (o.reachedStoreAt != null) {
                    reached++;
                    // Reach time runs from acceptance to arrival at the store. It is averaged only
                    // over orders that reached it.
                    reachMinutes += Duration.between(o.acceptedAt, o.reachedStoreAt).toMinutes();
                }
            }
            if (o.status.equals("8")) {
                delivered++;
                km += o.distance_km;
                if (o.pickedUpAt != null) {
                    timed++;
                    timedKm += o.distance_km;
                    // Delivery time runs from pickup to finish, for delivered orders that have a
                    // pickup time.
                    deliveryMinutes += Duration.between(o.pickedUpAt, o.finishedAt).toMinutes();
                }
            }
        }
        JsonObject s = new JsonObject();
        s.add("orders", stat("orders", String.valueOf(delivered)));
        s.add("accepted_order", stat("accepted_order", String.valueOf(accepted)));
        // Integer average, e.g. 25 minutes over 2 orders gives "12 min".
        s.add("reach_store", stat("reach_store", (reached == 0 ? 0 : reachMinutes / reached) + " min"));
        s.add("distance", stat("distance", String.format(Locale.US, "%.1f km", km)));
        s.add("delivery_time", stat("delivery_time", (timed == 0 ? 0 : deliveryMinutes / timed) + " min"));
        // Uses only orders that have a pickup time. For example, 6 km in 20 minutes gives 6 × 60 /
        // 20 = 18 km/h.
        s.add("speed", stat("speed", (deliveryMinutes == 0 ? 0 : Math.round(timedKm * 60 / deliveryMinutes)) + " km/h"));
        JsonObject d = new JsonObject();
        d.add("statistic", s);
        return d;
    }

    private JsonObject stat(String key, String value) {
        // Copies the seed's entry for this key and replaces only its value, so the seed must hold
        // an entry for every key used.
        JsonObject s = statistic.getAsJsonObject(key).deepCopy();
        s.addProperty("value", value);
        return s;
    }

    // ---- orders ----

    private JsonObject newOrders() {
        JsonArray list = new JsonArray();
        for (Order o : orders.values()) {
            // Only orders waiting for a rider, status "4", are listed, in insertion order.
            if (o.status.equals("4")) {
                JsonObject r = new JsonObject();
                r.addProperty("transaction_id", o.id);
                r.addProperty("received", o.received);
                // The price is the grand total: line totals plus delivery fee minus discount.
                r.addProperty("price", money(o.grandTotal()));
                r.addProperty("currency", rider.currency);
                r.addProperty("distance", String.format(Locale.US, "%.1f km", o.distance_km));
                r.addProperty("customer_name", o.customer.name);
                r.addProperty("address", o.customer.address);
                r.addProperty("landmark", o.customer.landmark);
                r.addProperty("phone", o.customer.phone);
                r.addProperty("discount", money(o.discount));
                r.addProperty("timespan", o.minutes + " min");
                r.addProperty("storename", o.store.name);
                r.addProperty("order_date", o.orderedAt.format(DATE_TIME));
                r.addProperty("order_status", o.status);
                r.addProperty("pay_type", o.pay_type);
                r.addProperty("comission", money(o.commission));
                r.addProperty("store_id", o.store.id);
                r.addProperty("storeimage", url(o.store.image));
                // Whole point values lose their ".0", e.g. 5.0 becomes "5".
                r.addProperty("points", number(o.points));
                list.add(r);
            }
        }
        JsonObject d = new JsonObject();
        d.add("order_list", list);
        return ok("New orders", d);
    }

    private JsonObject acceptOrReject(JsonObject req) {
        Order o = order(req);
        if (o == null) {
            return fail("Order not found");
        }
        // Once an order is accepted or rejected, any further accept or reject call is refused.
        if (!o.status.equals("4")) {
            return fail("Order " + o.id + " is no longer waiting for a rider");
        }
        String status = str(req, "status");
        if ("1".equals(status)) {
            o.status = "5";
            // From here on, homeSummary counts the order in today's total and statistics in
            // accepted orders.
            o.acceptedAt = LocalDateTime.now();
            return ok("Order accepted", new JsonObject());
        }
        if ("2".equals(status)) {
            String reason = str(req, "reason");
            if (reason == null || reason.isEmpty()) {
                return fail("Please give the reason for rejecting the order");
            }
            o.status = "2";
            o.reason = reason;
            // Setting finishedAt makes homeSummary count the order as missed today.
            o.finishedAt = LocalDateTime.now();
            return ok("Order rejected", new JsonObject());
        }
        return fail("Unknown status");
    }

    private JsonObject updateStatus(JsonObject req) {
        Order o = order(req);
        if (o == null) {
            return fail("Order not found");
        }
        // String.valueOf turns a missing status into the text "null". That value reaches the
        // default case instead of the switch throwing on null.
        String status = String.valueOf(str(req, "status"));
        LocalDateTime now = LocalDateTime.now();
        // The current status is not checked, so any known code is applied to any existing order.
        switch (status) {
            case "10":
                o.reachedStoreAt = now;
                break;
            case "6":
                o.pickedUpAt = now;
                break;
            case "7":
                break;
            case "8":
                // The status is set before deliver, so a card order whose charge is declined still
                // counts as delivered.
                o.status = status;
                o.finishedAt = now;
                return deliver(o);
            case "9": {
                String reason = str(req, "reason");
                if (reason == null || reason.isEmpty()) {
                    return fail("Please give the reason the order was not delivered");
                }
                o.reason = reason;
                o.finishedAt = now;
                break;
            }
            default:
                return fail("Unknown status");
        }
        // Codes "10", "6", "7" and "9" get their status here. "8" has returned already.
        o.status = status;
        return ok("Order status updated", new JsonObject());
    }

    // A card order's first charge is declined; a cash order's total goes to the cash wallet.
    private JsonObject deliver(Order o) {
        JsonObject d = new JsonObject();
        // ++charges == 1 holds only on the first attempt, so delivering the same card order again
        // goes through.
        if (!o.paid && o.pay_type.equals("card") && ++o.charges == 1) {
            d.addProperty("payment_status", "0");
            d.addProperty("card_status", "The customer's card was declined");
            return ok("Order delivered, card payment failed", d);
        }
        // Cash is added once. The line below sets paid, so a repeated delivery adds nothing more.
        if (!o.paid && o.pay_type.equals("cod")) {
            rider.cash_wallet += o.grandTotal();
        }
        // A QR order stays unpaid until checkout. Card and cod orders count as paid from here.
        o.paid = o.paid || !o.pay_type.equals("qr");
        d.addProperty("payment_status", "1");
        return ok("Order delivered", d);
    }

    private JsonObject changeToCod(JsonObject req) {
        Order o = order(req);
        if (o == null) {
            return fail("Order not found");
        }
        o.pay_type = "cod";
        // A switch after delivery collects the cash at once. For a declined card order of 17.50,
        // the cash wallet grows by 17.50.
        if (o.status.equals("8") && !o.paid) {
            rider.cash_wallet += o.grandTotal();
            o.paid = true;
        }
        return ok("Payment changed to cash on delivery", new JsonObject());
    }

    // Not wrapped: {"code", "data": [], "message"}.
    private JsonObject retryCharge(JsonObject req) {
        Order o = order(req);
        JsonObject r = new JsonObject();
        // This reply carries data as an empty array and no object, unlike the ok and fail
        // envelopes.
        r.add("data", new JsonArray());
        if (o == null || !o.pay_type.equals("card")) {
            r.addProperty("code", 400);
            r.addProperty("message", o == null ? "Order not found" : "Order is not paid by card");
            return r;
        }
        // An order that is already paid is answered with 200 without another charge.
        if (!o.paid) {
            o.charges++;
            o.paid = true;
        }
        r.addProperty("code", 200);
        // The currency and the amount are joined without a space.
        r.addProperty("message", "Card charged " + rider.currency + money(o.grandTotal()));
        return r;
    }

    private JsonObject qrLink(JsonObject req) {
        Order o = order(req);
        if (o == null) {
            return fail("Order not found");
        }
        QrPayment p = new QrPayment();
        // Each call makes a new payment, with the amount fixed at the grand total of that moment.
        p.id = "KB" + (nextPaymentId++);
        p.orderId = o.id;
        p.amount = o.grandTotal();
        qrPayments.put(p.id, p);
        JsonObject d = new JsonObject();
        // "order_id" carries the payment id, which qr_status and checkout take as kb_order_id.
        d.addProperty("order_id", p.id);
        d.addProperty("qrcontent", baseUrl() + "qr/" + p.id);
        return ok("QR payment", d);
    }

    private void checkout(JsonObject req) {
        // A single request may settle both kinds. Unknown ids are ignored.
        QrPayment p = qrPayments.get(str(req, "kb_order_id"));
        if (p != null) {
            p.paid = true;
            orders.get(p.orderId).paid = true;
        }
        QrPayment t = topUps.get(str(req, "top_up_id"));
        // The !t.paid guard credits a top-up only once, even if its checkout link is opened again.
        if (t != null && !t.paid) {
            t.paid = true;
            rider.my_wallet += t.amount;
        }
    }

    private JsonObject track(Order o) {
        Place s = o.store, c = o.customer;
        JsonObject d = new JsonObject();
        d.addProperty("landmark", c.landmark);
        d.addProperty("customer_name", c.name);
        d.addProperty("estimated_delivery_time", o.minutes + " min");
        d.addProperty("estimated_delivery_distance", String.format(Locale.US, "%.1f km", o.distance_km));
        d.addProperty("rider_poinst", number(o.points));
        d.addProperty("grandtotal", money(o.grandTotal()));
        d.addProperty("subtotal", money(o.subtotal()));
        d.addProperty("del_fee", money(o.del_fee));
        d.addProperty("status", o.status);
        d.addProperty("address", c.address);
        d.addProperty("store_name", s.name);
        d.addProperty("order_time", o.orderedAt.format(TIME));
        d.addProperty("offer", money(o.discount));
        d.addProperty("order_date", o.orderedAt.format(DATE));
        d.addProperty("customer_latitude", String.valueOf(c.lat));
        d.addProperty("customer_longitude", String.valueOf(c.lng));
        d.addProperty("store_latitude", String.valueOf(s.lat));
        d.addProperty("store_longitude", String.valueOf(s.lng));
        // The rider's position as last reported, not the order's own.
        d.addProperty("riderlatitude", riderLat);
        d.addProperty("riderlongitude", riderLng);
        d.addProperty("store_id", s.id);
        d.addProperty("package_name", o.package_name);
        d.addProperty("payment_status", o.paid ? "Paid" : "Unpaid");
        d.addProperty("package", url(s.image));
        d.addProperty("paytype", o.pay_type);
        // Unknown pay types pass through unchanged.
        d.addProperty("paytypewod", o.pay_type.equals("cod") ? "Cash on delivery"
                : o.pay_type.equals("card") ? "Credit card" : o.pay_type.equals("qr") ? "QR payment" : o.pay_type);
        d.addProperty("phonenumber", c.phone);
        d.addProperty("store_number", s.phone);
        d.addProperty("pickupfrom", s.address);
        JsonArray items = new JsonArray();
        for (Item i : o.items) {
            // Items are serialised with their own field names, which are the app's keys.
            // product_image is then replaced by a full URL.
            JsonObject it = gson.toJsonTree(i).getAsJsonObject();
            it.addProperty("product_image", url(i.product_image));
            items.add(it);
        }
        d.add("items", items);
        return d;
    }

    // Not wrapped: a route from the store to the customer, one leg of two steps.
    private JsonObject directions(Order o) {
        Place s = o.store, c = o.customer;
        // The route is an L shape: along the store's latitude to the customer's longitude, then
        // along that longitude to the customer.
        double[] corner = {s.lat, c.lng};
        double metres = metres(s.lat, s.lng, corner[0], corner[1]) + metres(corner[0], corner[1], c.lat, c.lng);
        // For example, 2500 m at 6.94 m/s gives 360 s, shown below as "6 mins".
        int seconds = (int) Math.round(metres / RIDING_SPEED);
        JsonArray steps = new JsonArray();
        steps.add(step(new double[][]{{s.lat, s.lng}, corner}));
        steps.add(step(new double[][]{corner, {c.lat, c.lng}}));
        JsonObject leg = new JsonObject();
        leg.add("steps", steps);
        leg.add("distance", textValue(String.format(Locale.US, "%.1f km", metres / 1000), (int) Math.round(metres)));
        // There is a floor of 1 minute, so a 40 s route reads "1 mins".
        leg.add("duration", textValue(Math.max(1, seconds / 60) + " mins", seconds));
        JsonArray legs = new JsonArray();
        legs.add(leg);
        JsonObject route = new JsonObject();
        route.add("legs", legs);
        JsonArray routes = new JsonArray();
        routes.add(route);
        JsonObject r = new JsonObject();
        r.add("routes", routes);
        return r;
    }

    private static JsonObject step(double[][] points) {
        JsonObject polyline = new JsonObject();
        polyline.addProperty("points", encodePolyline(points));
        JsonObject step = new JsonObject();
        step.add("polyline", polyline);
        return step;
    }

    private static JsonObject textValue(String text, int value) {
        JsonObject t = new JsonObject();
        t.addProperty("text", text);
        t.addProperty("value", value);
        return t;
    }

    // Google's encoded polyline format, 1e5 precision.
    static String encodePolyline(double[][] points) {
        StringBuilder sb = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : points) {
            // Each coordinate is rounded to 1e-5 degrees. Each point is written as its change from
            // the previous point, the first from 0,0.
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            encodeValue(lat - lastLat, sb);
            encodeValue(lng - lastLng, sb);
            lastLat = lat;
            lastLng = lng;
        }
        return sb.toString();
    }

    private static void encodeValue(long v, StringBuilder sb) {
        // Shifts left and inverts negatives, so the sign lands in the lowest bit: 3 becomes 6 and
        // -3 becomes 5.
        v = v < 0 ? ~(v << 1) : v << 1;
        // Emits 5-bit groups, lowest first. Each group but the last gets the 0x20 continuation
        // bit, and every group gets 63 added. The value 200 gives groups 8 and 6, emitted as chars
        // 103 and 69.
        while (v >= 0x20) {
            sb.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        sb.append((char) (v + 63));
    }

    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        // The haversine great-circle distance on a sphere of radius 6371 km.
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private JsonObject history(JsonObject req) {
        String range = str(req, "daterange"), search = str(req, "search");
        String start = str(req, "start_date"), end = str(req, "end_date");
        LocalDate today = LocalDate.now();
        // Explicit start and end dates (dd/MM/yyyy) override daterange. "today" limits both ends
        // to today. Otherwise the range is open.
        LocalDate from = start != null ? LocalDate.parse(start, DATE) : "today".equals(range) ? today : LocalDate.MIN;
        LocalDate to = end != null ? LocalDate.parse(end, DATE) : "today".equals(range) ? today : LocalDate.MAX;
        // A missing search becomes "", which every order contains.
        String q = search == null ? "" : search.toLowerCase(Locale.ROOT);
        // Includes delivered ("8") and not delivered ("9") orders. The search is a
        // case-insensitive substring match on id, store name and customer name.
        List<Order> rows = finished(o -> (o.status.equals("8") || o.status.equals("9"))
                && !o.finishedAt.toLocalDate().isBefore(from) && !o.finishedAt.toLocalDate().isAfter(to)
                && (o.id + " " + o.store.name + " " + o.customer.name).toLowerCase(Locale.ROOT).contains(q));
        JsonObject d = new JsonObject();
        d.add("order_list", historyRows(rows));
        return ok("Order history", d);
    }

    // Matching orders, the last finished first.
    private List<Order> finished(java.util.function.Predicate<Order> filter) {
        List<Order> rows = new ArrayList<>();
        for (Order o : orders.values()) {
            if (filter.test(o)) {
                rows.add(o);
            }
        }
        // Filters must pass only orders with finishedAt set, because the comparator reads it.
        rows.sort(Comparator.comparing((Order o) -> o.finishedAt).reversed());
        return rows;
    }

    private JsonArray historyRows(List<Order> rows) {
        JsonArray list = new JsonArray();
        for (Order o : rows) {
            JsonObject r = new JsonObject();
            r.addProperty("transaction_id", o.id);
            r.addProperty("price", money(o.grandTotal()));
            r.addProperty("currency", rider.currency);
            r.addProperty("customer_name", o.customer.name);
            r.addProperty("address", o.customer.address);
            r.addProperty("landmark", o.customer.landmark);
            r.addProperty("phone", o.customer.phone);
            r.addProperty("storename", o.store.name);
            r.addProperty("discount", money(o.discount));
            // Blank when the order was never picked up.
            r.addProperty("pickeduptime", o.pickedUpAt == null ? "" : o.pickedUpAt.format(DATE_TIME));
            r.addProperty("deliverdtime", o.finishedAt.format(DATE_TIME));
            // Minutes from acceptance to finish, or blank if the order was never accepted.
            r.addProperty("totaltime", o.acceptedAt == null ? ""
                    : Duration.between(o.acceptedAt, o.finishedAt).toMinutes() + " min");
            r.addProperty("order_date", o.orderedAt.format(DATE));
            r.addProperty("order_status", o.status);
            r.addProperty("pay_type", o.pay_type);
            r.addProperty("storeimage", url(o.store.image));
            r.addProperty("comission", money(o.commission));
            r.addProperty("points", number(o.points));
            list.add(r);
        }
        return list;
    }

    // ---- formatting, pages, request parsing ----

    private String url(String path) {
        // Values starting with "http" pass unchanged. Others get the base URL, e.g. "img/shop.png"
        // becomes a URL that png() answers. A null path throws.
        return path.startsWith("http") ? path : baseUrl() + path;
    }

    private static String money(double v) {
        // Locale.US keeps the decimal point a dot whatever the default locale, e.g. 17.5 becomes
        // "17.50".
        return String.format(Locale.US, "%.2f", v);
    }

    private static String number(double v) {
        // 12.0 gives "12" and 12.5 gives "12.5".
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    private String qrPage(String title, double amount, String checkout) {
        // The image is the generated PNG for "img/qr.png". The link with id "checkout" leads to
        // the URL that marks the payment paid.
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + "<h2>" + title + "</h2>"
                + "<img src=\"" + baseUrl() + "img/qr.png\" width=\"200\" height=\"200\">"
                + "<p>Amount: " + rider.currency + money(amount) + "</p>"
                + "<a id=\"checkout\" href=\"" + checkout + "\">Pay now</a>"
                + "</body></html>";
    }

    // A small PNG for any /img/ path: a disc whose colour comes from the name.
    private static byte[] png(String name) throws IOException {
        // The colour is the low 24 bits of the name's hash, so the same path always gets the same
        // colour.
        int size = 64, colour = name.hashCode() & 0xffffff;
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int dx = x - size / 2, dy = y - size / 2;
                // Pixels closer than 32 to the centre form the disc, and the rest are white.
                img.setRGB(x, y, dx * dx + dy * dy < size * size / 4 ? colour : 0xffffff);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void sendHtml(HttpExchange ex, String html) throws IOException {
        send(ex, 200, "text/html; charset=UTF-8", html.getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // The declared length is the exact body length. Closing the response stream ends the
        // exchange.
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static JsonObject query(String raw) {
        JsonObject q = new JsonObject();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                // Pairs with no '=' or an empty name are skipped. Both sides are URL-decoded, so
                // "a%20b" and "a+b" both become "a b".
                if (eq > 0) {
                    q.addProperty(URLDecoder.decode(pair.substring(0, eq), UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), UTF_8));
                }
            }
        }
        return q;
    }

    private static final Pattern PART_NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static final Pattern PART_FILE = Pattern.compile("\\bfilename=\"([^\"]*)\"");

    // multipart/form-data: text parts become properties; a file part gives its file name as the
    // property and, when it has content, its bytes in files.
    private static JsonObject multipart(byte[] body, String boundary, Map<String, byte[]> files) {
        JsonObject parts = new JsonObject();
        byte[] delimiter = ("--" + boundary).getBytes(ISO_8859_1);
        // Starts at the first delimiter. The loop ends when no further delimiter is found.
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            // A delimiter followed by "--" is the closing one.
            if (body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            // Skips the CRLF that ends the delimiter line. The part's headers run up to the blank
            // line.
            start += 2;
            int next = indexOf(body, delimiter, start);
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(ISO_8859_1), start);
            String headers = new String(body, start, headerEnd - start, UTF_8);
            // The content stops 2 bytes before the next delimiter, dropping the CRLF that precedes
            // it.
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            Matcher name = PART_NAME.matcher(headers), file = PART_FILE.matcher(headers);
            // Each part is taken to carry a name="..." header.
            name.find();
            if (file.find()) {
                parts.addProperty(name.group(1), file.group(1));
                // An empty file input stores no bytes, so profileUpdate keeps the image it had.
                if (content.length > 0) {
                    files.put(name.group(1), content);
                }
            } else {
                parts.addProperty(name.group(1), new String(content, UTF_8));
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    public static void main(String[] args) throws Exception {
        // Fixed ports: 8089 for HTTP and 1883, the usual MQTT port, for the broker.
        StubServer server = new StubServer(8089, 1883);
        server.start();
        System.out.println("Stub backend at " + server.baseUrl() + ", MQTT broker at " + server.mqttUri());
        // join on the current thread never returns, so the servers run until the process is
        // killed.
        Thread.currentThread().join();
    }
}
