/*
 * Exercises TrackActivity under Robolectric against the backend returned by server(), from a new
 * order through each delivery status, payment outcome, rejection and report, plus the call, maps
 * and order-details screens. Each test creates an order on the server, sometimes moves its status
 * straight to a later stage, opens Track through open(), clicks views and then checks two things:
 * the intent that started() or nextStartedActivity() returns, and the order record the server now
 * holds. Status buttons restart TrackActivity, so tests reopen the started intent and continue
 * with the new instance. The waitFor calls poll for views that load asynchronously before anything
 * is asserted.
 */
package com.dorbevia.delivery;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.dorbevia.delivery.ui.home.activity.HomeActivity;
import com.dorbevia.delivery.ui.orderdetails.activity.OrderDetailsActivity;
import com.dorbevia.delivery.ui.payment.activity.QRPaymentActivity;
import com.dorbevia.delivery.ui.track.activity.TrackActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.io.InputStream;
import java.net.URL;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer.Order;
import stubserver.StubServer.Place;

/** The Track screen, its status flow, QR payment at delivery, call and maps, order details. */
public class TrackTest extends AppTest {

    /** Opens Track with the extras Home's new-order row puts, and waits for the order and the rider. */
    private static TrackActivity track(String orderId, String kbOrderId) {
        // Puts the same extras Home's new-order row puts. Most tests pass an empty kbOrderId;
        // unpaidQrOffersToRetry passes "KB0" to reach the QR retry sheet.
        return open(new Intent(RuntimeEnvironment.getApplication(), TrackActivity.class)
                .putExtra("kb_order_id", kbOrderId).putExtra("Order_id", orderId));
    }

    private static TrackActivity open(Intent intent) {
        TrackActivity a = Robolectric.buildActivity(TrackActivity.class, intent).setup().get();
        // The order id and rider name fill in asynchronously. Asserting before both are present
        // would read empty views, so the order id must equal the extra and the rider name must be
        // non-empty.
        waitFor("the order and the rider", () -> text(a, R.id.tv_track_order_id).equals(intent.getStringExtra("Order_id"))
                && !text(a, R.id.tvRiderName).isEmpty());
        return a;
    }

    /** A new order of this pay type, moved on to the given status. */
    private static String order(String payType, String status) {
        String id = server().newOrder(payType);
        // Writes the status straight onto the server's record, skipping the UI steps. Track then
        // opens at that stage; "7", for example, opens with the delivered and not-delivered
        // buttons.
        server().order(id).status = status;
        return id;
    }

    private static Intent started(Class<?> type) {
        // A one-element array lets the waitFor lambda keep the intent it polled, because a lambda
        // cannot assign a local variable.
        Intent[] next = new Intent[1];
        waitFor(type.getSimpleName() + " to start", () -> (next[0] = nextStartedActivity()) != null);
        // Comparing the component's class name makes the test fail when a different screen starts
        // instead of the expected one.
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).isShown();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static View inDialog(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private static List<String> texts(Activity a, int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) {
            out.add(text(a, id));
        }
        return out;
    }

    private static String money(double v) {
        // Locale.US keeps "." as the decimal separator whatever the default locale is, so 12.5
        // becomes "12.50".
        return String.format(Locale.US, "%.2f", v);
    }

    private static GoogleMap map(TrackActivity a, int markers) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        waitFor("the map", () -> map[0] != null && map[0].markers.size() == markers && !map[0].polylines.isEmpty());
        return map[0];
    }

    /** The icon of the marker at this place, and the drawable as TrackActivity scales it. */
    private static boolean hasIcon(GoogleMap map, Place at, Activity a, int drawable) {
        // Rebuilds the icon the way TrackActivity scales it, at 90 by 115 without filtering, so
        // that sameAs can compare pixels. Positions are matched with exact double equality against
        // the server's coordinates.
        Bitmap icon = Bitmap.createScaledBitmap(((BitmapDrawable) a.getResources().getDrawable(drawable)).getBitmap(), 90, 115, false);
        return map.markers.stream().anyMatch(m -> m.options.position.latitude == at.lat
                && m.options.position.longitude == at.lng && m.options.icon.bitmap.sameAs(icon));
    }

    private static String get(String url) throws Exception {
        // Reads the whole response as UTF-8, and try-with-resources closes the stream even when
        // reading fails.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), UTF_8);
        }
    }

    @Test
    public void trackShowsTheOrderItsMapAndTheRider() {
        String id = server().newOrder("cod");
        Order o = server().order(id);
        TrackActivity a = track(id, "");
        // The expected strings are in the same order as the view ids below. The distance takes one
        // decimal, so 3.27 becomes "3.3 km", and a new order reads "Unpaid".
        assertEquals(List.of(o.store.name, o.customer.name, o.minutes + " min", String.format(Locale.US, "%.1f km", o.distance_km),
                money(o.grandTotal()), o.customer.address, o.customer.landmark, "Unpaid", a.getString(R.string.new_order_1)),
                texts(a, R.id.tvStoreNameTrack, R.id.tvCustomerNameTrack, R.id.tvTodayOrder, R.id.tvMissedOrder,
                        R.id.tvOrderPrice, R.id.tvAddress_red, R.id.tvNote, R.id.tv_paid_status, R.id.tv_order_started_txt));
        // A new order offers accept and cancel only; the reached-store step stays hidden until the
        // order is accepted.
        assertTrue(shown(a, R.id.tvBtnAccept) && shown(a, R.id.tvBtnCancel) && !shown(a, R.id.tvBtnReachedStore));

        GoogleMap map = map(a, 2);
        assertTrue(hasIcon(map, o.customer, a, R.drawable.ic_new_house) && hasIcon(map, o.store, a, R.drawable.ic_new_st));
        assertFalse(hasIcon(map, o.customer, a, R.drawable.ic_new_st));
        // The customer marker is added first and the store marker second, so their titles are
        // checked by index.
        assertEquals(List.of("Customer Location", "Store Location"), List.of(map.markers.get(0).options.title, map.markers.get(1).options.title));
        List<LatLng> route = map.polylines.get(0).options.points;
        // The route must start at the store and end at the customer, within 1e-5 degrees.
        assertEquals(o.store.lat, route.get(0).latitude, 1e-5);
        assertEquals(o.customer.lng, route.get(route.size() - 1).longitude, 1e-5);

        String status = server().rider().status;
        // A "Busy" rider is shown in its own view. Any other status goes to tvRiderStatus, and the
        // chosen view must be visible.
        int statusView = status.equals("Busy") ? R.id.tvRiderStatusBusy : R.id.tvRiderStatus;
        assertEquals(List.of(server().rider().fname, status), texts(a, R.id.tvRiderName, statusView));
        assertTrue(shown(a, statusView));
    }

    @Test
    public void eachStatusIsSentAndShowsTheNextPanelThroughCardRetryToFinish() {
        String id = server().newOrder("card");
        TrackActivity a = track(id, "");
        click(a, R.id.tvBtnAccept);
        // Accepting restarts TrackActivity, so the test continues on the new instance; the server
        // should then hold status "5".
        a = open(started(TrackActivity.class));
        assertEquals("5", server().order(id).status);
        int[] buttons = {R.id.tvBtnReachedStore, R.id.tvBtnOrderPicked, R.id.tvBtnReachedLocation};
        // These statuses line up with the buttons: reached store sends "10", picked up sends "6",
        // and reached location sends "7".
        String[] statuses = {"10", "6", "7"};
        for (int i = 0; i < buttons.length; i++) {
            assertTrue(shown(a, buttons[i]));
            click(a, buttons[i]);
            a = open(started(TrackActivity.class));
            assertEquals(statuses[i], server().order(id).status);
        }
        // A final copy lets the waitFor lambdas below capture the activity, since a is reassigned
        // inside the loop.
        TrackActivity last = a;
        click(last, R.id.tvBtnDelivered);
        // A card order marked delivered still sends status "8". The charge fails, so the retry and
        // change-to-cash buttons appear under an error dialog.
        waitFor("the card failure", () -> shown(last, R.id.tvBtnRetry) && shown(last, R.id.tvBtnChangetoCod));
        assertEquals("8", server().order(id).status);
        assertEquals("The customer's card was declined", ((TextView) inDialog(R.id.tvMessageErrorDialog)).getText().toString());
        click(last, R.id.tvBtnRetry);
        waitFor("the thank-you panel", () -> shown(last, R.id.tvBtnFinOrder));
        // The retry must have posted this order's id to retry_charge. Afterwards the server marks
        // the order paid and the finish button leads back to Home.
        assertEquals(id, server().lastRequest("rider/orders/retry_charge").get("order_id").getAsString());
        assertTrue(server().order(id).paid);
        click(last, R.id.tvBtnFinOrder);
        started(HomeActivity.class);
    }

    @Test
    public void rejectAsksForAReason() {
        String id = server().newOrder();
        TrackActivity a = track(id, "");
        click(a, R.id.tvBtnCancel);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Pressing OK with an empty reason shows a toast and leaves the dialog open. Only the
        // second press, with text entered, sends status "2" and the reason.
        inDialog(R.id.okBtn_cancel).performClick();
        assertEquals(a.getString(R.string.enter_reason_reject), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.etReason)).setText("Too far away");
        inDialog(R.id.okBtn_cancel).performClick();
        started(HomeActivity.class);
        assertEquals("2", server().order(id).status);
        assertEquals("Too far away", server().order(id).reason);
    }

    @Test
    public void cashOrderDeliveredOffersQrAndConfirmsWithoutIt() {
        String id = order("cod", "7");
        TrackActivity a = track(id, "");
        click(a, R.id.tvBtnDelivered);
        // Declining the QR offer confirms a cash delivery directly, with status "8".
        inDialog(R.id.tv_change_add_no).performClick();
        waitFor("the thank-you panel", () -> shown(a, R.id.tvBtnFinOrder));
        assertEquals("8", server().order(id).status);
    }

    @Test
    public void failedCardChargeCanChangeToCash() {
        String id = order("card", "7");
        TrackActivity a = track(id, "");
        click(a, R.id.tvBtnDelivered);
        waitFor("the card failure", () -> shown(a, R.id.tvBtnChangetoCod));
        click(a, R.id.tvBtnChangetoCod);
        // The change-to-cash dialog shows the order id; confirming switches the server's pay type
        // to "cod" and hides that button.
        assertEquals(id, ((TextView) inDialog(R.id.tvCustomDialogMessageCard)).getText().toString());
        inDialog(R.id.okBtnCard).performClick();
        waitFor("the thank-you panel", () -> shown(a, R.id.tvBtnFinOrder) && !shown(a, R.id.tvBtnChangetoCod));
        assertEquals("cod", server().order(id).pay_type);
    }

    @Test
    public void notDeliveredIsReportedWithTheChosenReason() {
        String id = order("cod", "7");
        TrackActivity a = track(id, "");
        click(a, R.id.tvBtnNotDelivered);
        click(a, R.id.tvBtnReportOrder);
        // The second reason option is the one the server records as "Wrong Address", alongside
        // status "9".
        click(a, R.id.rb_reason2);
        click(a, R.id.tvBtnReportNow);
        started(HomeActivity.class);
        assertEquals("9", server().order(id).status);
        assertEquals("Wrong Address", server().order(id).reason);
    }

    @Test
    public void qrPaymentAtDeliveryReturnsToTrackAsPaid() throws Exception {
        String id = order("cod", "7");
        TrackActivity a = track(id, "");
        click(a, R.id.tvBtnDelivered);
        inDialog(R.id.tv_change_add_yes).performClick();
        Intent qr = started(QRPaymentActivity.class);
        assertEquals(id, qr.getStringExtra("orderId"));
        WebView web = Robolectric.buildActivity(QRPaymentActivity.class, qr).setup().get().findViewById(R.id.wb_payment_kb);
        waitFor("the QR page", () -> shadowOf(web).getLastLoadedUrl() != null);
        // WebView is inert here: fetch what it would, and tell its client what it would.
        Matcher link = Pattern.compile("href=\"([^\"]*/checkout[^\"]*)\"").matcher(get(shadowOf(web).getLastLoadedUrl()));
        // The QR page must contain a checkout link, since the rest of the flow follows that URL.
        assertTrue(link.find());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Returning true means the client handles the checkout URL itself. Finishing that page is
        // what makes the app start Track again, carrying a kb_order_id that the server reports as
        // paid.
        assertTrue(client.shouldOverrideUrlLoading(web, link.group(1)));
        get(shadowOf(web).getLastLoadedUrl());
        client.onPageFinished(web, link.group(1));
        Intent back = started(TrackActivity.class);
        assertEquals(id, back.getStringExtra("Order_id"));
        assertTrue(server().isPaid(back.getStringExtra("kb_order_id")));

        TrackActivity paid = open(back);
        // The reopened Track notices the payment and shows a dialog, which may appear after the
        // activity is set up.
        waitFor("the paid dialog", () -> inDialog(R.id.tvTitleDialog) != null);
        assertEquals(paid.getString(R.string.txt_qr_code_payment), ((TextView) inDialog(R.id.tvTitleDialog)).getText().toString());
        assertEquals("Payment received", ((TextView) inDialog(R.id.tvMessageErrorDialog)).getText().toString());
    }

    @Test
    public void unpaidQrOffersToRetry() {
        String id = order("cod", "7");
        // With "KB0" as the kb order id, Track offers a retry sheet instead of a paid dialog, and
        // retrying starts QR payment for the same order.
        track(id, "KB0");
        waitFor("the retry sheet", () -> inDialog(R.id.tv_retry_qr) != null);
        inDialog(R.id.tv_retry_qr).performClick();
        assertEquals(id, started(QRPaymentActivity.class).getStringExtra("orderId"));
    }

    @Test
    public void callAsksForThePermissionThenCallsAndMapsShowsTheRoute() {
        // Location is granted up front so location updates can start, while CALL_PHONE is left
        // ungranted to force the permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        String id = order("cod", "5");
        Order o = server().order(id);
        TrackActivity a = track(id, "");
        click(a, R.id.ivCall);
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        // Under Robolectric the permission request appears as a started activity with this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(a, R.id.ivCall);
        Intent call = nextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + o.customer.phone, call.getDataString());

        map(a, 2);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(13.75);
        fix.setLongitude(100.53);
        fix.setTime(System.currentTimeMillis());
        // A simulated GPS fix adds a third marker. The maps link then uses the fix as its start
        // and the store as its destination, because the order is at status "5".
        shadowOf(a.getSystemService(LocationManager.class)).simulateLocation(fix);
        map(a, 3);
        click(a, R.id.track_google_button);
        Intent maps = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        assertEquals("http://maps.google.com/maps?saddr=13.75,100.53&daddr=" + o.store.lat + "," + o.store.lng, maps.getDataString());
    }

    @Test
    public void orderDetailsShowProductsTotalsPartiesAndDate() {
        String id = server().newOrder("cod");
        Order o = server().order(id);
        // A fixed ordered-at time makes the formatted date on the details screen predictable, in
        // the form day, month abbreviation, "|", hour:minute.
        o.orderedAt = LocalDateTime.of(2024, 5, 7, 12, 30);
        click(track(id, ""), R.id.tvOrderDetails);
        OrderDetailsActivity d = Robolectric.buildActivity(OrderDetailsActivity.class, started(OrderDetailsActivity.class)).setup().get();
        waitFor("the details", () -> !text(d, R.id.tv_total_payment).isEmpty());
        assertEquals(List.of("07 May |12:30", money(o.subtotal()), money(o.del_fee), money(o.discount), "Cash on delivery",
                money(o.grandTotal()), o.store.name, o.store.address, o.store.phone, o.customer.name, o.customer.address,
                o.customer.phone), texts(d, R.id.tvOrderDate, R.id.tv_total_price, R.id.tv_del_fee, R.id.tv_discount_price,
                R.id.tv_payment, R.id.tv_total_payment, R.id.tv_store_name, R.id.tv_store_address, R.id.tv_store_number,
                R.id.tv_customer_name, R.id.tv_customer_address, R.id.tv_customer_number));
        View screen = d.getWindow().getDecorView();
        // Product rows fill in after the totals, so the test waits for the second row before
        // checking the options, sizes and add-ons.
        waitFor("both product rows", () -> visibleTexts(screen).contains("1 x Thai Iced Tea"));
        assertTrue(visibleTexts(screen).containsAll(List.of("2 x Pad Thai", "No peanuts", "Size", "Large", "20.00", "Add-ons",
                "Egg", "Shrimp")));
    }
}
