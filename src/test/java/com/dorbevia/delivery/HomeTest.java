/*
 * Exercises HomeActivity under Robolectric against the stub server that server() returns, and
 * checks views, started intents, dialogs, media players and the requests the server recorded. Most
 * tests call launch(), which returns only once the new-order header, cash wallet and rider name
 * all have text, so later checks see loaded data. Work finishes asynchronously, so each check
 * polls with waitFor instead of reading once. Tests that change shared server orders (status,
 * finish time) restore them in finally blocks so later tests in the run see the original data. The
 * helpers at the end find list rows by scrolling, take views from shown dialogs, drain
 * Robolectric's started-intent queues and collect alert players.
 */
package com.dorbevia.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorbevia.delivery.base.BaseApplication;
import com.dorbevia.delivery.data.source.sharedpreference.AppPreferenceDataSource;
import com.dorbevia.delivery.model.neworders.NewOrderAcceptResponse;
import com.dorbevia.delivery.model.orderhistory.OrderHistoryResponse;
import com.dorbevia.delivery.ui.home.activity.HomeActivity;
import com.dorbevia.delivery.ui.orderdetails.activity.OrderDetailsActivity;
import com.dorbevia.delivery.ui.support.activity.SupportActivity;
import com.dorbevia.delivery.ui.track.activity.TrackActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer.Order;

/** The home screen's jobs, each through HomeActivity as the app starts it. */
public class HomeTest extends AppTest {

    @Test
    public void launchConnectsMqttAndStartsBackgroundService() {
        HomeActivity home = launch();
        // The activity's own client and the application-wide client must both connect. connected()
        // treats a null client as not connected, so the wait keeps polling until each client
        // exists.
        waitFor("MQTT", () -> connected(home.getMQTTClient()) && connected(BaseApplication.getMQTTClient()));
        // backgroundServiceStart() drains the started-service queue until it reaches
        // BackgroundService, so null here means launching Home never started that service.
        assertNotNull(backgroundServiceStart());
    }

    @Test
    public void summaryShowsWalletEarningsOrdersAndPoints() throws Exception {
        HomeActivity home = launch();
        // An empty-body POST returns the same summary the app fetched, so each expected value
        // comes from the server's answer rather than from fixed numbers.
        JsonObject s = post("rider/home_summary").getAsJsonObject("data");
        // Both money fields carry the currency and one space before the amount, e.g. currency
        // "THB" and cash_wallet "120" must show "THB 120". Order counts and points carry no
        // prefix.
        String money = s.get("currency").getAsString() + " ";
        assertEquals(money + s.get("cash_wallet").getAsString(), text(home, R.id.tvCashWallet));
        assertEquals(money + s.get("earnings").getAsString(), text(home, R.id.tvEarnedMoney));
        assertEquals(s.get("totalorder").getAsString(), text(home, R.id.tvTodayOrder));
        assertEquals(s.get("missedorder").getAsString(), text(home, R.id.tvMissedOrder));
        assertEquals(s.get("points").getAsString(), text(home, R.id.tvEarnedPoints));
    }

    @Test
    public void headerShowsRiderAndSwitchesSendStatus() {
        HomeActivity home = launch();
        // The header and the drawer each have their own switch, and both must mirror the rider's
        // status.
        SwitchCompat top = home.findViewById(R.id.switchPushNotification);
        SwitchCompat drawer = home.findViewById(R.id.switch_push_notification);
        assertEquals(server().rider().fname, text(home, R.id.tvRiderName));
        assertEquals(server().rider().fname, text(home, R.id.tv_rider_name));
        // Only the status "Busy" counts as off, so both switches start checked for any other stub
        // status.
        boolean on = !"Busy".equals(server().rider().status);
        assertTrue(top.isChecked() == on && drawer.isChecked() == on);
        ImageView photo = home.findViewById(R.id.ivProfilePic);
        // The picture loads asynchronously, so the wait accepts only a BitmapDrawable that already
        // holds a bitmap.
        waitFor("the photo", () -> photo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photo.getDrawable()).getBitmap() != null);

        top.performClick(); // both switches follow, each sends the status
        // Turning an "on" switch off must leave the server's rider Busy, and turning an "off"
        // switch on must leave the rider Available.
        waitFor("the status change", () -> server().rider().status.equals(on ? "Busy" : "Available"));
        // The request encodes going busy as "0" and becoming available as "1".
        assertEquals(on ? "0" : "1", server().lastRequest("rider/status_change").get("status").getAsString());
        // The drawer switch must follow the header switch it was not clicked.
        assertEquals(!on, drawer.isChecked());
        // The drawer switch is then clicked, so the sync and the request are checked in the other
        // direction as well.
        drawer.performClick();
        waitFor("the status back", () -> server().rider().status.equals(on ? "Available" : "Busy"));
        assertEquals(on ? "1" : "0", server().lastRequest("rider/status_change").get("status").getAsString());
        assertEquals(on, top.isChecked());
    }

    @Test
    public void newOrderRowIsMarkedReceivedAndAcceptOpensTrack() {
        // The order is created before launch so the first list load already contains it.
        String id = server().newOrder();
        HomeActivity home = launch();
        // The header counts every status "4" order on the server. For example, three waiting
        // orders give "<accept_orders text> (3)".
        long count = server().orders().values().stream().filter(o -> o.status.equals("4")).count();
        assertEquals(home.getString(R.string.accept_orders) + " (" + count + ")", text(home, R.id.tv_order_new));
        View row = row(home.findViewById(R.id.rvOrderNew), R.id.tv_order_id_new, id);
        // Once the row is shown, the test expects the app to report the order as received, which
        // sets the server's received flag to 1.
        waitFor("received", () -> server().order(id).received == 1);

        // Accepting must open TrackActivity with the order id in the "Order_id" extra.
        assertOpens(row.findViewById(R.id.cl_accept_new_button), TrackActivity.class, id);
        // After the accept the order must no longer be status "4", so it leaves the new-order
        // count.
        assertEquals("5", server().order(id).status);
        assertEquals("21", server().lastRequest("rider/orders/accept_reject").get("store_id").getAsString());
    }

    @Test
    public void newOrderRowDialogOpensDetailsOrTrack() {
        String id = server().newOrder();
        HomeActivity home = launch();
        // row() blocks until the order's row is bound, and throws nothing if it never appears.
        // waitFor then fails the test.
        View row = row(home.findViewById(R.id.rvOrderNew), R.id.tv_order_id_new, id);
        row.performClick();
        assertOpens(inDialog(R.id.tvOrdDetailsbtn), OrderDetailsActivity.class, id);
        // The second tap opens another dialog. inDialog() scans from the newest shown dialog, so
        // the track button is taken from it.
        row.performClick();
        assertOpens(inDialog(R.id.tvTrackbtn), TrackActivity.class, id);
    }

    @Test
    public void noNewOrdersShowsEmptyTextThenReloadAndSwipe() throws Exception {
        // The waiting orders are collected once so exactly the same objects can be flipped between
        // "4" and "5" and restored at the end.
        List<Order> waiting = new ArrayList<>();
        server().orders().values().stream().filter(o -> o.status.equals("4")).forEach(waiting::add);
        waiting.forEach(o -> o.status = "5"); // taken by others for now
        try {
            HomeActivity home = launch();
            View empty = home.findViewById(R.id.tv_new_order_empty);
            SwipeRefreshLayout list = home.findViewById(R.id.swipeContainerNew);
            assertEquals(home.getString(R.string.accept_orders) + " (0)", text(home, R.id.tv_order_new));
            // With no waiting orders, the empty text must replace the list and not appear
            // alongside it.
            assertTrue(empty.isShown() && !list.isShown());

            waiting.forEach(o -> o.status = "4");
            home.findViewById(R.id.tv_accept_new_reload_btn).performClick();
            // The reload button must fetch again and swap the list back in once the orders are
            // waiting again.
            waitFor("the reloaded list", () -> list.isShown() && !empty.isShown());

            waiting.forEach(o -> o.status = "5");
            // A pull ends in the OnRefreshListener after the spinner's view animation, which
            // Robolectric does not run (it draws no frames): call it as the layout would.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            // mListener is private in SwipeRefreshLayout, so reflection is the only way to reach
            // the listener the activity registered.
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(list)).onRefresh();
            // A refresh that returns no orders must bring the empty text back.
            waitFor("the refreshed empty list", () -> empty.isShown() && !list.isShown());
        } finally {
            // The finally block restores status "4" even if an assertion fails, because other
            // tests count and use these orders.
            waiting.forEach(o -> o.status = "4");
        }
    }

    @Test
    public void todaysTabShowsEmptyTextOrHistoryWithRowDialog() {
        // Today's orders are those with status "8" or "9" that finished on the current date. They
        // are kept so the same objects can be moved back.
        List<Order> today = new ArrayList<>();
        server().orders().values().stream().filter(o -> (o.status.equals("8") || o.status.equals("9"))
                && o.finishedAt.toLocalDate().equals(LocalDate.now())).forEach(today::add);
        // Moving each finish one day back leaves the tab empty at launch while keeping the orders
        // themselves.
        today.forEach(o -> o.finishedAt = o.finishedAt.minusDays(1)); // none today for now
        HomeActivity home;
        try {
            home = launch();
            // The tab's contents are only checked after this click opens today's orders.
            home.findViewById(R.id.cl_todays_order).performClick();
            assertTrue(home.findViewById(R.id.tv_order_history_empty).isShown());
            assertEquals(home.getString(R.string.today_order_txt) + " (0)", text(home, R.id.tv_order_history));
        } finally {
            // The finish times are restored before the refresh, so the refresh must find the
            // original orders again.
            today.forEach(o -> o.finishedAt = o.finishedAt.plusDays(1));
        }
        home.findViewById(R.id.tv_order_history_refresh_btn).performClick();
        waitFor("today's orders", () -> home.findViewById(R.id.swipeContainer).isShown());
        // The header count must equal the number of orders this test found for today.
        assertEquals(home.getString(R.string.today_order_txt) + " (" + today.size() + ")", text(home, R.id.tv_order_history));
        // The test needs the stub to hold at least one order finished today. Otherwise get(0)
        // throws.
        String id = today.get(0).id;
        View row = row(home.findViewById(R.id.rvOrderHistory), R.id.tv_order_id, id);
        row.performClick();
        assertOpens(inDialog(R.id.tvOrdDetailsbtn), OrderDetailsActivity.class, id);
        row.performClick();
        assertOpens(inDialog(R.id.tvTrackbtn), TrackActivity.class, id);
    }

    @Test
    public void nullOrderListsShowEmptyTexts() {
        HomeActivity home = launch();
        // Feeding the callbacks a response whose order_list is null, without going through the
        // server, checks that a null list does not crash the screen.
        home.onSuccessOrderNewResponse(new Gson().fromJson("{\"order_list\":null}", NewOrderAcceptResponse.class));
        assertTrue(home.findViewById(R.id.tv_new_order_empty).isShown());
        home.findViewById(R.id.cl_todays_order).performClick();
        home.onSuccessOrderHistoryResponse(new Gson().fromJson("{\"order_list\":null}", OrderHistoryResponse.class));
        // For the history tab the check is that swipeContainer is shown after the null list.
        assertTrue(home.findViewById(R.id.swipeContainer).isShown());
    }

    @Test
    public void thaiRestartsHomeInThai() {
        // The default locale is saved so the finally block can give later tests their original
        // locale back after the switch to Thai.
        Locale before = Locale.getDefault();
        try {
            launch().findViewById(R.id.tv_thai).performClick();
            // started() waits for the intent the language switch launches, which must be Home
            // again.
            Intent restart = started();
            assertEquals(HomeActivity.class.getName(), restart.getComponent().getClassName());
            // The choice is stored under the "language" key as "th", which the rebuilt screen
            // reads.
            assertEquals("th", prefs().getString("language", null));
            // Building an activity from the captured intent replays the restart the app asked for.
            HomeActivity thai = Robolectric.buildActivity(HomeActivity.class, restart).setup().get();
            // The rebuilt screen must show the new-order header in Thai, followed by the count in
            // parentheses.
            waitFor("the Thai screen", () -> text(thai, R.id.tv_order_new).startsWith("ออเดอร์ใหม่ ("));
            assertTrue(visibleTexts(thai.getWindow().getDecorView()).contains("กระเป๋าเงินสด"));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void signOutClearsSessionAndCloses() {
        // A known OAuth key is stored before launch so the sign-out request can be matched against
        // it.
        new AppPreferenceDataSource(RuntimeEnvironment.getApplication()).setOAuthKey("key-42");
        HomeActivity home = launch();
        // The push token is awaited first so the sign-out request carries the token the app
        // stored.
        waitFor("the push token", () -> !prefs().getString("fcm_token", "").isEmpty());
        home.findViewById(R.id.tv_logout).performClick();
        waitFor("the app to close", home::isFinishing);
        JsonObject sent = server().lastRequest("rider/sign_out");
        assertEquals("key-42", sent.get("token").getAsString());
        assertEquals(prefs().getString("fcm_token", null), sent.get("andr_fcm_id").getAsString());
        // The default is true, so a missing key fails the check as well as a key still set to
        // true.
        assertFalse(prefs().getBoolean("is_logged_in", true));
        // The default is null, so the key must still exist and be an empty string.
        assertEquals("", prefs().getString("oauth_key", null));
    }

    @Test
    public void drawerRowsOpenTheirScreensOrSayComingSoon() {
        RecyclerView rv = launch().findViewById(R.id.rvDrawerList);
        StringBuilder rows = new StringBuilder();
        // Each drawer row is checked in adapter order, and its title, coming-soon marker and
        // opened screen are appended to one string.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            // Idling after the scroll lets the RecyclerView lay out, so the holder at position i
            // is bound.
            shadowOf(Looper.getMainLooper()).idle();
            View item = rv.findViewHolderForAdapterPosition(i).itemView;
            rows.append(((TextView) item.findViewById(R.id.tvDrawerListTitle)).getText()).append(':');
            rows.append(item.findViewById(R.id.tvCommingSoon).getVisibility() == View.VISIBLE ? "soon" : "");
            item.performClick();
            // Idling 400 ms lets a click that is handled after a delay start its activity before
            // the queue is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            Intent next = nextStartedActivity();
            // Only the simple class name is kept by stripping everything up to the last dot. A row
            // that starts nothing adds an empty part.
            rows.append(next == null ? "" : next.getComponent().getShortClassName().replaceAll(".*\\.", "")).append(' ');
        }
        // Each row gives "title:marker-or-screen " with a trailing space. Home starts nothing, and
        // Rules is marked "soon" and also starts nothing.
        assertEquals("Home: Wallet:WalletActivity Order history:OrderHistoryActivity Statistics:StatisticsActivity"
                + " Rules:soon Academy:AcademyActivity Support:SupportActivity ", rows.toString());
    }

    @Test
    public void mqttNewOrderRefreshesListAndReminderPlaysAlert() {
        // The player collector is set up before launch so players created from then on are
        // captured.
        List<MediaPlayer> players = alertPlayers();
        HomeActivity home = launch();
        waitFor("MQTT", () -> connected(home.getMQTTClient()));
        // No callback signals that the subscription is active, so the test waits one second of
        // wall-clock time instead.
        long settled = System.currentTimeMillis() + 1000; // the subscription's round trip
        waitFor("the subscription", () -> System.currentTimeMillis() > settled);

        String id = server().newOrder();
        RecyclerView rv = home.findViewById(R.id.rvOrderNew);
        // The pushed order must show up in the list without any user action. rowOrNull() returns
        // null until it does.
        waitFor("the pushed order", () -> rowOrNull(rv, R.id.tv_order_id_new, id) != null);
        server().reminder();
        // The alert counts as played only if a player for the hn_alert resource has reached
        // STARTED.
        waitFor("the alert", () -> players.stream().anyMatch(p -> shadowOf(p).getState() == ShadowMediaPlayer.State.STARTED
                && shadowOf(p).getSourceResId() == R.raw.hn_alert));
    }

    @Test
    public void brokerMessageOnAnotherScreenPlaysAlert() {
        List<MediaPlayer> players = alertPlayers();
        SupportActivity other = Robolectric.buildActivity(SupportActivity.class).setup().get();
        // Players created while the screen was set up are dropped, so index 0 must be one the
        // messages created.
        players.clear();
        // The payloads are "new-order-" and "reminder-" followed by the rider's id, sent on the
        // "dorbevia/rider" topic.
        other.onMessageReceived("dorbevia/rider", new MqttMessage(("new-order-" + server().rider().id).getBytes()));
        other.onMessageReceived("dorbevia/rider", new MqttMessage(("reminder-" + server().rider().id).getBytes()));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
    }

    @Test
    public void destroyedHomeLeavesBrokerAndTakesNoRefresh() {
        // The controller is kept so the test can drive the activity through pause, stop and
        // destroy.
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = screen.get();
        waitFor("MQTT", () -> connected(home.getMQTTClient()));
        // The client id is read while the client is live, so the broker's client list can be
        // checked after teardown.
        String client = home.getMQTTClient().getClientId();
        waitFor("the new orders", () -> text(home, R.id.tv_order_new).contains("("));
        String shown = text(home, R.id.tv_order_new);
        screen.pause().stop().destroy();
        // The teardown must disconnect from the broker, which removes the client id from the
        // server's list.
        waitFor("the broker connection to close", () -> !server().mqttClients().contains(client));

        server().newOrder();
        // A new order plus the "custom-event-name" broadcast is what would make a live Home reload
        // its list.
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("custom-event-name"));
        long settled = System.currentTimeMillis() + 1000; // a refresh's round trip
        waitFor("a refresh", () -> System.currentTimeMillis() > settled);
        // The destroyed screen must still show the header text captured before teardown.
        assertEquals(shown, text(home, R.id.tv_order_new));
    }

    @Test
    public void pushTokenIsSentAndStored() {
        launch();
        // The stored token must be non-empty and must equal the token the server received.
        waitFor("the token", () -> !prefs().getString("fcm_token", "").isEmpty()
                && prefs().getString("fcm_token", "").equals(server().fcmToken()));
        // The token update must declare the platform as "android".
        assertEquals("android", server().lastRequest("rider/update_fcm").get("type").getAsString());
    }

    @Test
    public void backgroundServicePublishesLocationOnDelivery() {
        Context app = RuntimeEnvironment.getApplication();
        // Launching first starts the service and creates the MQTT client the service publishes
        // through.
        launch();
        // The fine-location permission is granted before startCommand so the service can register
        // for GPS updates.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The service is built from the intent that Home's launch recorded. startCommand(0, 1)
        // passes no flags and start id 1.
        ServiceController<BackgroundService> service = Robolectric.buildService(BackgroundService.class, backgroundServiceStart()).create().startCommand(0, 1);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Publishing also needs the application-wide MQTT client, so the wait covers both the GPS
        // listener and the connection.
        waitFor("the location request", () -> !shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty()
                && connected(BaseApplication.getMQTTClient()));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(13.7123);
        fix.setLongitude(100.5321);
        shadowOf(lm).simulateLocation(fix);
        // Each published location is a JSON string, so the fix is found by its latitude text
        // before parsing.
        waitFor("the published location", () -> server().locations().stream().anyMatch(l -> l.contains("13.7123")));
        JsonObject loc = JsonParser.parseString(server().locations().stream()
                .filter(l -> l.contains("13.7123")).findFirst().get()).getAsJsonObject();
        assertEquals("100.5321", loc.get("lng").getAsString());
        // The payload carries the rider's id and name as well as the coordinates.
        assertEquals("1", loc.get("delivery_boy_id").getAsString());
        assertEquals("Somchai", loc.get("delivery_user_name").getAsString());
        service.destroy();
        // Destroying the service must unregister every GPS listener it added.
        assertTrue(shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
    }

    @Test
    public void errorAnswerShowsServerMessage() {
        String id = server().newOrder();
        HomeActivity home = launch();
        View row = row(home.findViewById(R.id.rvOrderNew), R.id.tv_order_id_new, id);
        // The order changes after its row is shown, so the screen still offers Accept while the
        // server refuses it.
        server().order(id).status = "5"; // another rider took it meanwhile
        try {
            row.findViewById(R.id.cl_accept_new_button).performClick();
            // inDialog() returns null until a showing dialog contains the error message view.
            waitFor("the error dialog", () -> inDialog(R.id.tvMessageErrorDialog) != null);
        } finally {
            // The order is restored to waiting even if the dialog never appears.
            server().order(id).status = "4";
        }
        // The dialog must show the server's message text word for word.
        assertEquals("Order " + id + " is no longer waiting for a rider",
                ((TextView) inDialog(R.id.tvMessageErrorDialog)).getText().toString());
        // A refused accept must not open any screen.
        assertNull(nextStartedActivity());
    }

    // ---- helpers ----

    private static HomeActivity launch() {
        // setup() runs the activity through create, start and resume.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The header gets its "(count)" suffix only after the new orders load, and the wallet and
        // name only after the summary and profile load.
        waitFor("the home screen", () -> text(home, R.id.tv_order_new).contains("(")
                && !text(home, R.id.tvCashWallet).isEmpty() && !text(home, R.id.tvRiderName).isEmpty());
        return home;
    }

    /**
     * The null check covers clients that are not yet created as well as clients that are
     * disconnected.
     */
    private static boolean connected(org.eclipse.paho.android.service.MqttAndroidClient client) {
        return client != null && client.isConnected();
    }

    /** The alert's players, as the app creates them from now on. */
    private static List<MediaPlayer> alertPlayers() {
        // ShadowMediaPlayer needs media info registered for a data source before it can play it.
        // The alert's resource URI gets a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.hn_alert), new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // The listener adds each player the app creates to the returned list, so callers watch the
        // list grow.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        return players;
    }

    private static SharedPreferences prefs() {
        // This is the file AppPreferenceDataSource writes, so tests read what the app stored.
        return RuntimeEnvironment.getApplication().getSharedPreferences(AppPreferenceDataSource.PREF_NAME, Context.MODE_PRIVATE);
    }

    private static Intent backgroundServiceStart() {
        Intent i;
        // Intents are consumed until BackgroundService appears or the queue empties, so a second
        // call returns null unless the service was started again.
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
                && !i.getComponent().getClassName().equals(BackgroundService.class.getName())) {
        }
        return i;
    }

    /** The list row showing this order id, scrolled into view. */
    private static View rowOrNull(RecyclerView rv, int idView, String id) {
        // The adapter is rechecked on every pass because it may not be attached yet. Without one,
        // the loop yields null.
        for (int i = 0; rv.getAdapter() != null && i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            // Idling after each scroll binds the holder for position i. Without it, the holder
            // could be null.
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(i);
            // contentEquals compares the id string against the TextView's CharSequence without
            // converting it.
            if (holder != null && id.contentEquals(((TextView) holder.itemView.findViewById(idView)).getText())) {
                return holder.itemView;
            }
        }
        return null;
    }

    private static View row(RecyclerView rv, int idView, String id) {
        waitFor("the row of order " + id, () -> rowOrNull(rv, idView, id) != null);
        // The row is found a second time, so this scrolls the list again and returns that row's
        // view.
        return rowOrNull(rv, idView, id);
    }

    /** The view of this id in the last dialog showing one. */
    private static View inDialog(int viewId) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Dialogs are scanned from newest to oldest, so the latest showing dialog that has the
        // view wins.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(viewId) != null) {
                return shown.get(i).findViewById(viewId);
            }
        }
        return null;
    }

    private static void assertOpens(View button, Class<?> screen, String orderId) {
        // A click must start exactly the expected screen and pass the order id under "Order_id".
        button.performClick();
        Intent i = started();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        assertEquals(orderId, i.getStringExtra("Order_id"));
    }

    private static Intent started() {
        // A one-element array lets the lambda store the intent, since a captured local must be
        // effectively final.
        Intent[] next = new Intent[1];
        // Each poll consumes one intent from the queue, and the first non-null intent is returned.
        waitFor("a started screen", () -> (next[0] = nextStartedActivity()) != null);
        return next[0];
    }

    /** What the stub answers the app's POST with an empty body. */
    private static JsonObject post(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // The body is "{}", so the server answers as it does to the app's own empty request.
        c.getOutputStream().write("{}".getBytes());
        // The reply is decoded as UTF-8 and must be a JSON object, or getAsJsonObject throws.
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), "UTF-8")).getAsJsonObject();
    }
}
