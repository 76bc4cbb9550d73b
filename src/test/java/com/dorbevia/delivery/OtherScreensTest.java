/*
 * Drives single screens, fragments and dialogs through Robolectric, each started by start() or
 * hosted in a plain AppCompatActivity by host(). Tests then check what they show, start, store or
 * send to the stub server. Some tests first stage state: preferences written with PreferenceUtils,
 * a failure queued with failNext, or an RxJava io scheduler swapped for a TestScheduler and reset
 * afterwards. click() and choose() idle the main looper after acting, so handlers have run before
 * the next check. see() polls while moving the clock forward, so messages queued behind earlier
 * snackbars still appear.
 */
package com.dorbevia.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorbevia.delivery.data.rest.ApiClient;
import com.dorbevia.delivery.data.source.AppRepository;
import com.dorbevia.delivery.data.source.sharedpreference.AppPreferenceDataSource;
import com.dorbevia.delivery.model.neworders.AcceptOrRejectOrderRequest;
import com.dorbevia.delivery.ui.chat.activity.ChatActivity;
import com.dorbevia.delivery.ui.deliveredorder.fragment.DeliveredOrderFragment;
import com.dorbevia.delivery.ui.dialog.ExitDialog;
import com.dorbevia.delivery.ui.dialog.SignOutDialog;
import com.dorbevia.delivery.ui.home.activity.HomeActivity;
import com.dorbevia.delivery.ui.home.mvp.HomePresenter;
import com.dorbevia.delivery.ui.invoice.activity.InvoiceActivity;
import com.dorbevia.delivery.ui.payment.activity.PaymentPayActivity;
import com.dorbevia.delivery.ui.payment_setting.fragment.PaymentSetting;
import com.dorbevia.delivery.ui.processingorder.fragment.ProcessingOrderFragment;
import com.dorbevia.delivery.ui.profile.activity.EditProfileActivity;
import com.dorbevia.delivery.ui.register.activity.RegisterActivity;
import com.dorbevia.delivery.ui.rules.activity.RulesActivity;
import com.dorbevia.delivery.ui.topup.activity.CardActivity;
import com.dorbevia.delivery.ui.track.activity.ChangeAddressActivity;
import com.dorbevia.delivery.ui.track.activity.TrackActivity;
import com.dorbevia.delivery.ui.trackmap.activity.TrackMapActivity;
import com.dorbevia.delivery.ui.workinghours.activity.WorkingHours;
import com.dorbevia.delivery.util.PreferenceUtils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.gson.JsonObject;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** The screens nothing on Home links and the classes only a _ViewBinding names. */
public class OtherScreensTest extends AppTest {

    @Test
    public void rulesShowTheDecodedHtml() {
        RulesActivity rules = start(RulesActivity.class);
        ShadowWebView web = shadowOf((WebView) rules.findViewById(R.id.wv_rider_rules_content));
        // The rules arrive asynchronously and are loaded with loadDataWithBaseURL, so the check
        // reads the data of that last call.
        waitFor("the rules", () -> web.getLastLoadDataWithBaseURL() != null);
        // The page data must contain the rules heading as HTML markup.
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("<h1>Rider rules</h1>"));
    }

    @Test
    public void rulesErrorAnswerShowsTheErrorDialog() {
        // failNext makes the next rules request fail with this message, which the dialog must then
        // show.
        server().failNext("rider/rules", "Rules are not available");
        start(RulesActivity.class);
        waitFor("the error dialog", () -> dialog() != null && dialog().isShowing()
                && visibleTexts(dialog().getWindow().getDecorView()).contains("Rules are not available"));
    }

    @Test
    public void chatAndRegisterGoBackAndCardOpens() {
        ChatActivity chat = start(ChatActivity.class);
        // The back container must finish the chat screen.
        click(chat, R.id.llBackContainer);
        RegisterActivity register = start(RegisterActivity.class);
        click(register, R.id.navigateLogin);
        // Both screens must be finishing after their back or login links.
        assertTrue(chat.isFinishing() && register.isFinishing());
        see(start(CardActivity.class), "Add card");
    }

    @Test
    public void trackMapLoadsTheRouteAndStartsTheService() {
        // The extras are given as name/value pairs, and all four coordinates are strings.
        TrackMapActivity map = start(TrackMapActivity.class, "originLatitude", "13.7437", "originLongitude", "100.556",
                "destinationLatitude", "13.729", "destinationLongitude", "100.542");
        // The route URL puts the origin in saddr and the destination in daddr, each as "lat,lng"
        // exactly as passed.
        assertEquals("http://maps.google.com/maps?saddr=13.7437,100.556&daddr=13.729,100.542",
                shadowOf((WebView) map.findViewById(R.id.wvMap)).getLastLoadedUrl());
        // The whole started-service history is searched, so any start of BackgroundService during
        // setup counts.
        assertTrue(shadowOf(map.getApplication()).getAllStartedServices().stream()
                .anyMatch(i -> i.getComponent().getClassName().equals(BackgroundService.class.getName())));
    }

    @Test
    public void changeAddressShowsTheRiderInsideA4kmCircle() {
        ChangeAddressActivity screen = start(ChangeAddressActivity.class, "Latitude", "13.7462", "Longitude", "100.5347");
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        // The marker and the circle's center must both be the passed point, and the circle radius
        // must be 4000.0, i.e. four kilometres in metres.
        assertEquals("13.7462,100.5347 13.7462,100.5347 4000.0", map[0].markers.get(0).options.position.latitude + ","
                + map[0].markers.get(0).options.position.longitude + " " + map[0].circles.get(0).options.center.latitude
                + "," + map[0].circles.get(0).options.center.longitude + " " + map[0].circles.get(0).options.radius);
    }

    @Test
    public void changeAddressOpensHomeWhenLeftButNotWhenTurned() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeAddressActivity.class)
                .putExtra("Latitude", "13.7462").putExtra("Longitude", "100.5347");
        ActivityController<ChangeAddressActivity> screen = Robolectric.buildActivity(ChangeAddressActivity.class, intent).setup();
        // recreate() stands in for a configuration change. It must not send the rider to Home.
        screen.recreate();
        assertNull(nextStartedActivity());
        screen.get().onBackPressed();
        screen.pause().stop().destroy();
        // Home is checked only after the full teardown, so starting it on back or during destroy
        // both pass.
        assertEquals(HomeActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editProfilePicksPhotoAndDocumentsAndUpdates() throws Exception {
        EditProfileActivity screen = start(EditProfileActivity.class);
        String fname = server().rider().fname;
        waitFor("the profile", () -> text(screen, R.id.edt_first_name).equals(fname));
        click(screen, R.id.user_image);
        // The image chooser dialog offers a camera option, which first asks for permission.
        click(dialog().getWindow().getDecorView(), R.id.tvCamera);
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        shadowOf(screen.getApplication()).grantPermissions(asked.requestedPermissions);
        // The request is answered with the codes the screen asked for, each granted, as the system
        // would deliver them.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        // The camera is expected to fill the EXTRA_OUTPUT Uri the screen passed.
        Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT); // the camera app writes it (here: directly)
        // The file is written under the app's files directory with the Uri's last path segment,
        // standing where the screen reads the shot.
        Files.write(new File(screen.getFilesDir(), shot.getLastPathSegment()).toPath(), new byte[]{1, 2, 3});
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        File picked = new File(screen.getCacheDir(), "picked.jpg");
        // One small file is returned by both document pickers.
        Files.write(picked.toPath(), new byte[]{4, 5, 6});
        click(screen, R.id.edt_driving_license);
        choose(screen, picked);
        click(screen, R.id.edt_address_proof);
        choose(screen, picked);
        // Both fields must show the file names the screen stored in preferences for the two
        // documents.
        String documents = new File(pref("driving_license")).getName() + " " + new File(pref("address_proof")).getName();
        assertEquals(documents, text(screen, R.id.edt_driving_license) + " " + text(screen, R.id.edt_address_proof));
        // The request count is taken first, so the wait can detect a new update request.
        int updates = server().requestCount("rider/profile/update");
        click(screen, R.id.btn_update);
        // With no order limit entered, the update is refused with the fill_order_limit message.
        see(screen, screen.getString(R.string.fill_order_limit));
        ((EditText) screen.findViewById(R.id.edt_order_limit)).setText("3");
        click(screen, R.id.btn_update);
        waitFor("the update", () -> server().requestCount("rider/profile/update") > updates);
        JsonObject sent = server().lastRequest("rider/profile/update");
        // The request must keep the loaded first name and send the new limit.
        assertEquals(fname + " 3", sent.get("fname").getAsString() + " " + sent.get("order_limit").getAsString());
        // The request sends the profile image, licence and address proof by the same file names
        // stored in preferences.
        assertEquals(new File(pref("user_image")).getName() + " " + documents, sent.get("delivery_img").getAsString()
                + " " + sent.get("licence").getAsString() + " " + sent.get("address_proof").getAsString());
    }

    @Test
    public void editProfileLeftBeforeTheProfileArrivesIgnoresTheAnswer() {
        // Work posted to RxJava's io scheduler waits until triggerActions, so the answer can be
        // released after the screen is destroyed.
        TestScheduler io = new TestScheduler(); // holds the request until the screen is gone
        List<Throwable> crashes = new ArrayList<>();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        // Errors RxJava cannot deliver go to this list instead of the default handler.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            Robolectric.buildActivity(EditProfileActivity.class).setup().pause().stop().destroy();
            // Releasing the held request only after destroy delivers the answer to a screen that
            // is gone.
            io.triggerActions();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // reset() removes both hooks, so other tests get the real io scheduler again.
            RxJavaPlugins.reset();
        }
        // The late answer must not reach the error handler.
        assertEquals(List.of(), crashes);
    }

    @Test
    public void editProfileChangesThePasswordOnlyAfterTheCurrentOne() {
        EditProfileActivity screen = start(EditProfileActivity.class);
        String current = server().rider().password;
        // The profile shows the stored password in edt_password once loaded.
        waitFor("the profile", () -> text(screen, R.id.edt_password).equals(current));
        changePassword(screen, R.id.edt_password, "wrong", "n3w-pass");
        // A wrong current password must show the mismatch message and leave the password
        // unchanged.
        see(screen, "The current password does not match");
        changePassword(screen, R.id.label_change_password, current, "n3w-pass");
        // After the correct current password both the field and the stored "delivery_password"
        // preference must hold the new value.
        assertEquals("n3w-pass n3w-pass", text(screen, R.id.edt_password) + " " + pref("delivery_password"));
    }

    @Test
    public void invoiceShowsTheOrderItsOptionItemsAndCustomer() {
        InvoiceActivity invoice = start(InvoiceActivity.class, "Order_id", "1002");
        // The invoice is ready once its order id view shows the requested id.
        waitFor("the invoice", () -> text(invoice, R.id.order_id).equals("1002"));
        see(invoice, "1 x Green Curry  THB 135.00");
        // Option lines use a bullet and their price lines a leading dash within the food list.
        assertTrue(visibleTexts(invoice.findViewById(R.id.food_rv)).containsAll(List.of("• Brown rice", "- THB 15.00")));
        // The customer block starts hidden, and clicking grey_bg must reveal the customer's name.
        assertEquals(View.GONE, invoice.findViewById(R.id.profile_container).getVisibility());
        click(invoice, R.id.grey_bg);
        see(invoice, "Peter Lang");
    }

    @Test
    public void bankDetailsKeptByPaymentSettingArePaidWithOnPaymentPay() {
        AppCompatActivity settings = host(new PaymentSetting());
        ((EditText) settings.findViewById(R.id.acc_edt)).setText("123-4-56789");
        ((EditText) settings.findViewById(R.id.bank_name_edt)).setText("Kasikorn");
        ((EditText) settings.findViewById(R.id.branch_name_edt)).setText("Silom");
        // update_btn saves the bank details, which the payment screen then reads back.
        click(settings, R.id.update_btn);
        see(settings, "Bank details saved");
        PaymentPayActivity pay = start(PaymentPayActivity.class);
        assertEquals("Kasikorn", text(pay, R.id.bank_edt));
        click(pay, R.id.pay_btn);
        // Paying without a method selected must ask for net banking.
        see(pay, "Choose net banking to pay");
        click(pay, R.id.radio_net_banking);
        click(pay, R.id.pay_btn);
        // With net banking chosen, the screen must finish with RESULT_OK.
        assertTrue(pay.isFinishing() && shadowOf(pay).getResultCode() == Activity.RESULT_OK);
    }

    @Test
    public void processingOrderIsTheCurrentOrderUnderWay() {
        AcceptOrRejectOrderRequest accept = new AcceptOrRejectOrderRequest();
        accept.setOrderId(server().newOrder());
        accept.setStatus("1");
        // The order is accepted through the API directly with status "1", and blockingGet waits
        // for the answer.
        ApiClient.getApiInterface().acceptOrRejectOrder(accept).blockingGet();
        AppRepository device = new AppRepository(new AppPreferenceDataSource(RuntimeEnvironment.getApplication()));
        // The fragment lists the order whose id is stored on the device as current.
        device.setOrderId(accept.getOrderId());
        // With the accepted order current, the list must hold one row that opens Track for that
        // order.
        assertEquals(accept.getOrderId(), opensTrackFromItsRow(host(new ProcessingOrderFragment()), 1));
        // This order is already delivered, so the processing list must come back empty.
        device.setOrderId("1002"); // delivered
        RecyclerView finished = host(new ProcessingOrderFragment()).findViewById(R.id.order_rv);
        // An attached adapter marks the point where the answer has been applied.
        waitFor("the empty list", () -> finished.getAdapter() != null);
        assertEquals(0, finished.getAdapter().getItemCount());
    }

    @Test
    public void deliveredOrdersListAndOpenTrack() {
        // Every status "8" order is expected as a row in the delivered list.
        long delivered = server().orders().values().stream().filter(o -> o.status.equals("8")).count();
        // The row that opens Track must belong to an order with status "8".
        assertEquals("8", server().order(opensTrackFromItsRow(host(new DeliveredOrderFragment()), delivered)).status);
    }

    @Test
    public void workingHoursAreCheckedAndKeptOnTheDevice() {
        // Monday's start is written after its end, so saving must fail until the end is changed.
        PreferenceUtils.writeString(RuntimeEnvironment.getApplication(), "mon_from", "18:00");
        PreferenceUtils.writeString(RuntimeEnvironment.getApplication(), "mon_TO", "09:00");
        WorkingHours hours = start(WorkingHours.class);
        assertEquals("18:00", text(hours, R.id.mon_from));
        // Unchecking every day except Monday leaves only Monday's times to validate.
        for (int off : new int[]{R.id.sun_status_chk, R.id.tue_status_chk, R.id.wed_status_chk, R.id.thu_status_chk,
                R.id.fri_status_chk, R.id.sat_status_chk}) {
            click(hours, off);
        }
        // An unchecked day's times become INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, hours.findViewById(R.id.sun_from).getVisibility());
        click(hours, R.id.update);
        see(hours, "Set a start time before the end time for MON");
        click(hours, R.id.mon_to);
        ((TimePickerDialog) dialog()).updateTime(20, 30);
        ((TimePickerDialog) dialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        click(hours, R.id.update);
        see(hours, "Working hours saved");
        // The preferences must hold Monday's new end, Monday "Available" and Sunday "Busy" after
        // unchecking.
        assertEquals("20:30 Available Busy", pref("mon_TO") + " " + pref("mon_status") + " " + pref("sun_status"));
    }

    @Test
    public void exitDialogClosesTheAppOnlyOnYes() {
        AppCompatActivity activity = start(AppCompatActivity.class);
        Dialog exit = new ExitDialog(activity);
        exit.show();
        click(exit.getWindow().getDecorView(), R.id.btnNegative);
        // The negative button must close the dialog and leave the activity running.
        assertFalse(exit.isShowing() || activity.isFinishing());
        exit.show();
        click(exit.getWindow().getDecorView(), R.id.btnPositive);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signOutDialogSignsOutThroughHomesPresenter() {
        HomeActivity home = start(HomeActivity.class);
        // The dialog gets a presenter built around the Home screen, so a yes goes through Home's
        // sign-out path.
        Dialog signOut = new SignOutDialog(home,
                new HomePresenter(home, home, new AppRepository(new AppPreferenceDataSource(home))));
        signOut.show();
        int before = server().requestCount("rider/sign_out");
        click(signOut.getWindow().getDecorView(), R.id.btnPositive);
        waitFor("the app to close", home::isFinishing);
        // Exactly one sign-out request must have been sent.
        assertEquals(before + 1, server().requestCount("rider/sign_out"));
    }

    // ---- helpers ----

    private static <T extends Activity> T start(Class<T> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // Extras are read in name/value pairs. An odd count throws ArrayIndexOutOfBoundsException
        // on the missing value.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static AppCompatActivity host(Fragment fragment) {
        AppCompatActivity activity = start(AppCompatActivity.class);
        // commitNow attaches the fragment at once, so its views exist when the activity is
        // returned.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    private static Dialog dialog() {
        // This is the most recently created dialog, even one that is not showing.
        return ShadowDialog.getLatestDialog();
    }

    private static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Idling runs whatever the click posted to the main thread before the caller checks
        // anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the screen shows the text (a snackbar shows once the one before it has gone). */
    private static void see(Activity activity, String text) {
        waitFor(text, () -> {
            // Each poll moves the main looper clock 100 ms, so snackbar timeouts elapse and queued
            // messages take their turn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return visibleTexts(activity.getWindow().getDecorView()).contains(text);
        });
    }

    private static String pref(String key) {
        // A missing key reads as "", so comparisons fail instead of throwing.
        return PreferenceUtils.readString(RuntimeEnvironment.getApplication(), key, "");
    }

    /** Answers the picker the screen opened with this file. */
    private static void choose(Activity activity, File file) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The pick is answered with RESULT_OK and the file's Uri as the result data.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void changePassword(Activity screen, int opener, String current, String wanted) {
        click(screen, opener);
        AlertDialog dialog = (AlertDialog) dialog();
        // The dialog's custom view holds a ViewGroup whose first field takes the current password
        // and whose second takes the new one.
        ViewGroup fields = (ViewGroup) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        ((EditText) fields.getChildAt(0)).setText(current);
        ((EditText) fields.getChildAt(1)).setText(wanted);
        // The dialog's positive button submits both fields.
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the first row and returns the order id it opened Track with. */
    private static String opensTrackFromItsRow(Activity host, long rows) {
        RecyclerView list = host.findViewById(R.id.order_rv);
        // Rows exist only after the orders arrive, so the wait needs both an adapter and a child
        // view.
        waitFor("the orders", () -> list.getAdapter() != null && list.getChildCount() > 0);
        // The adapter must hold exactly the number of rows the caller expects.
        assertEquals(rows, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        row.performClick();
        Intent track = nextStartedActivity();
        assertEquals(TrackActivity.class.getName(), track.getComponent().getClassName());
        // The Track intent must carry the same order id the tapped row shows.
        assertEquals(((TextView) row.findViewById(R.id.tv_order_id)).getText().toString(), track.getStringExtra("Order_id"));
        return track.getStringExtra("Order_id");
    }
}
