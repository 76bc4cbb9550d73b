/*
 * Robolectric tests for the order history, statistics, wallet and top-up, support, academy and
 * profile screens, run against the stub server from AppTest. Each test builds an activity, waits
 * for its first answer, acts on views as a rider would, and then checks two things: what the stub
 * received (lastRequest, requestCount, supportMessages) and what the screen shows. Where expected
 * values come from the stub, the test asks the stub directly through post, so the assertions
 * follow the stub's data instead of copying it. The helpers at the end lay out each RecyclerView
 * fully so every row has a view, and read texts by view id.
 */
package com.dorbevia.delivery;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorbevia.delivery.ui.academy.activity.AcademyActivity;
import com.dorbevia.delivery.ui.orderhistory.activity.OrderHistoryActivity;
import com.dorbevia.delivery.ui.profile.activity.ProfileSettingsActivity;
import com.dorbevia.delivery.ui.statistics.activity.StatisticsActivity;
import com.dorbevia.delivery.ui.support.activity.SupportActivity;
import com.dorbevia.delivery.ui.topup.activity.QRPaymentTopUpActivity;
import com.dorbevia.delivery.ui.topup.activity.TopUpActivity;
import com.dorbevia.delivery.ui.track.activity.TrackActivity;
import com.dorbevia.delivery.ui.wallet.activity.WalletActivity;
import com.dorbevia.delivery.util.PreferenceUtils;
import com.google.android.material.slider.RangeSlider;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The drawer's screens and the profile, each started with the intent the app builds. */
public class DrawerScreensTest extends AppTest {

    @Test
    public void orderHistoryListNarrowsToADateRangeAndRowOpensTrack() {
        OrderHistoryActivity a = Robolectric.buildActivity(OrderHistoryActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_order_history_list);
        waitFor("history", () -> rv.getAdapter() != null);
        // Opening the screen asks for the whole history: the first request carries an empty
        // daterange.
        assertEquals("", server().lastRequest("rider/orders/history").get("daterange").getAsString());
        // containsAll is used instead of equals, so any other rows in the stub's history do not
        // affect this check.
        assertTrue(rowTexts(rv, R.id.tv_order_id).containsAll(List.of("1002", "1003")));

        a.findViewById(R.id.tv_order_history_date_range).performClick();
        Dialog range = ShadowDialog.getLatestDialog();
        // Both date fields are set through their pickers; pressing OK without changing anything
        // picks today for each of them.
        for (int field : new int[]{R.id.etDateFrom, R.id.etDateTo}) {
            range.findViewById(field).performClick(); // a date picker on today; OK keeps it
            ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling lets the picker's callback fill its field before the next field's picker is
            // opened.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The filtered answer arrives as a new adapter object, so the old one is kept for the wait
        // below to compare against.
        RecyclerView.Adapter<?> whole = rv.getAdapter();
        range.findViewById(R.id.btnPositive).performClick();
        waitFor("range answer", () -> rv.getAdapter() != whole);
        // Both the range label and the request use day/month/four-digit-year, so a range from
        // today to today reads as the same date twice joined by " - ".
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        assertEquals(today + " - " + today, text(a, R.id.tv_order_history_date_range));
        JsonObject asked = server().lastRequest("rider/orders/history");
        assertEquals(List.of(today, today), List.of(asked.get("start_date").getAsString(), asked.get("end_date").getAsString()));
        List<String> ids = rowTexts(rv, R.id.tv_order_id);
        assertFalse(ids.contains("1003")); // delivered three days ago

        // The row for order 1002 is found through the index of its id among the row texts.
        // Clicking it must start TrackActivity with that id in the Order_id extra.
        rows(rv).get(ids.indexOf("1002")).performClick();
        Intent track = nextStartedActivity();
        assertEquals(TrackActivity.class.getName(), track.getComponent().getClassName());
        assertEquals("1002", track.getStringExtra("Order_id"));
    }

    /**
     * TABS and RANGES are parallel arrays: tab i must ask for RANGES[i]. For example, the 7-days
     * tab sends "7" and the since-start tab sends "0".
     */
    private static final int[] TABS = {R.id.tv_stats_today, R.id.tv_stats_7days, R.id.tv_stats_30days, R.id.tv_stats_start};
    private static final String[] RANGES = {"1", "7", "30", "0"};

    @Test
    public void statisticsTabsAskTheirRangeAndSwipeRepeatsIt() throws Exception {
        StatisticsActivity a = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        // The screen opens on the today tab, so the first check is against index 0, range "1".
        waitFor("today", () -> text(a, R.id.tv_order_stats_count).length() > 0);
        assertStatistics(a, 0);
        // The loop starts at 1 because tab 0 was checked above. Each click waits for its loading
        // dialog to close before the request and the views are checked.
        for (int tab = 1; tab < TABS.length; tab++) {
            clickAndWait(a, TABS[tab]);
            assertStatistics(a, tab);
        }
        // The 7-days tab is selected again, so the refresh below must repeat range "7";
        // assertStatistics(a, 1) checks that.
        clickAndWait(a, R.id.tv_stats_7days);
        // The request count before the refresh lets the wait tell the refresh's request apart from
        // the earlier ones.
        int asked = server().requestCount("rider/statistics");
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener"); // what a pull-down calls
        // The listener field is private, so setAccessible is needed before it is read and
        // onRefresh is called on it directly.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(a.findViewById(R.id.swipeContainerStats))).onRefresh();
        waitFor("swipe", () -> server().requestCount("rider/statistics") > asked);
        assertStatistics(a, 1);
    }

    @Test
    public void statisticsErrorAnswerIsShown() {
        StatisticsActivity a = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        waitFor("today", () -> text(a, R.id.tv_order_stats_count).length() > 0);
        // The failure is set only after the first load has succeeded, so it hits the 30-days
        // request triggered below, and that request's message must appear in the error dialog.
        server().failNext("rider/statistics", "Statistics are not ready");
        clickAndWait(a, R.id.tv_stats_30days);
        assertEquals("Statistics are not ready", text(ShadowDialog.getLatestDialog().findViewById(R.id.tvMessageErrorDialog)));
    }

    @Test
    public void statisticsAndSupportWithoutNetworkDropTheLoaderAndSaySo() throws Exception {
        // The expected text is read from the activity's own resources, so it matches whatever
        // language the app is set to. Both screens are then built offline in turn, and each must
        // drop its loader and show that text.
        String noNetwork = setupOffline(StatisticsActivity.class).getString(R.string.network_error);
        waitForErrorDialog(noNetwork);
        setupOffline(SupportActivity.class);
        waitForErrorDialog(noNetwork);
    }

    /**
     * Checks one tab in three steps: the last request's range; that only the chosen tab has the
     * round_back_ground_yellow background; and that every title, value and goal shown equals the
     * stub's answer for that range.
     */
    private static void assertStatistics(Activity a, int tab) throws IOException {
        assertEquals(RANGES[tab], server().lastRequest("rider/statistics").get("range").getAsString());
        for (int t = 0; t < TABS.length; t++) {
            // getCreatedFromResId gives the drawable resource the background was loaded from, so
            // each tab's selected state is read through that id.
            int bg = shadowOf(a.findViewById(TABS[t]).getBackground()).getCreatedFromResId();
            assertEquals(t == tab, bg == R.drawable.round_back_ground_yellow);
        }
        // The stub is asked for the same range directly, so the expected values are whatever it
        // answers.
        JsonObject s = post("rider/statistics", "{\"range\":\"" + RANGES[tab] + "\"}").getAsJsonObject("statistic");
        String[] keys = {"orders", "accepted_order", "reach_store", "distance", "delivery_time", "speed"};
        String[] views = {"order_stats", "accept_orders", "reach_rest", "distance", "deliver", "speed"};
        List<String> expected = new ArrayList<>(), shown = new ArrayList<>();
        for (int k = 0; k < keys.length; k++) {
            for (String part : new String[]{"title", "value", "goal"}) {
                expected.add(s.getAsJsonObject(keys[k]).get(part).getAsString());
                // View ids are built from names. For example, view "order_stats" with part "value"
                // gives tv_order_stats_count, and with part "title" gives tv_order_stats_title.
                // The ids are then resolved through getIdentifier.
                String id = "tv_" + views[k] + "_" + (part.equals("value") ? "count" : part);
                shown.add(text(a, a.getResources().getIdentifier(id, "id", a.getPackageName())));
            }
        }
        assertEquals(expected, shown);
    }

    @Test
    public void walletTopUpPaysByQrAndReturnsToWallet() throws Exception {
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        waitFor("wallet", () -> text(wallet, R.id.tvEarningYear).length() > 0);
        // The expected wallet figures are the stub's own answer, listed in the same order as the
        // six views they are compared with.
        JsonObject w = post("rider/wallet", "{}");
        assertEquals(List.of(w.get("cashwallet").getAsString(), w.get("mywallet").getAsString(), w.get("earnings_today").getAsString(),
                        w.get("earning_week").getAsString(), w.get("earning_months").getAsString(), w.get("earning_year").getAsString()),
                texts(wallet, R.id.tvCashWallet, R.id.tvMyWallet, R.id.tvEarningToday, R.id.tvEarningWeek, R.id.tvEarningMonth, R.id.tvEarningYear));

        wallet.findViewById(R.id.wallet_topup).performClick();
        TopUpActivity topUp = Robolectric.buildActivity(TopUpActivity.class, nextStartedActivity()).setup().get();
        // Pressing next with no amount chosen must only show a toast; the assertNull checks that
        // no activity was started.
        topUp.findViewById(R.id.top_up_next_btn).performClick();
        assertEquals("Select An Amount", ShadowToast.getTextOfLatestToast());
        assertNull(nextStartedActivity());
        RecyclerView grid = topUp.findViewById(R.id.recycler_topup);
        // The 150 tile is found by its text, and its white container is clicked, which must put
        // 150 into the amount field.
        rows(grid).get(rowTexts(grid, R.id.tvAmttopUpChoice).indexOf("150")).findViewById(R.id.rl_topup_container_white).performClick();
        assertEquals("150", text(topUp, R.id.et_topup_amt));
        topUp.findViewById(R.id.top_up_next_btn).performClick();

        // Each screen is built from the intent the previous screen started, so the extras the app
        // passes along are actually used.
        QRPaymentTopUpActivity qr = Robolectric.buildActivity(QRPaymentTopUpActivity.class, nextStartedActivity()).setup().get();
        WebView web = qr.findViewById(R.id.wb_topup_qr_kb);
        waitFor("QR page", () -> shadowOf(web).getLastLoadedUrl() != null);
        // Once the WebView has been told to load a URL, the top-up request has been sent, and its
        // amount must be the chosen 150.
        assertEquals("150", server().lastRequest("rider/wallet/topup_qr").get("amount").getAsString());
        // The WebView is inert here: read the page it loads, follow its link, and tell its client.
        Matcher link = Pattern.compile("href=\"([^\"]*/checkout[^\"]*)\"").matcher(get(shadowOf(web).getLastLoadedUrl()));
        // The loaded page must contain a checkout link; group 1 of the match holds that link.
        assertTrue(link.find());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The client must return true for the checkout link, meaning the app handles that URL
        // itself instead of leaving it to the WebView.
        assertTrue(client.shouldOverrideUrlLoading(web, link.group(1)));
        get(shadowOf(web).getLastLoadedUrl());
        // The URL the app loaded after the override has been fetched by hand just above; reporting
        // the checkout page as finished must lead the app back to the wallet.
        client.onPageFinished(web, link.group(1));

        Intent back = nextStartedActivity();
        assertEquals(WalletActivity.class.getName(), back.getComponent().getClassName());
        // The top_up_id extra passed back to the wallet must name a top-up the stub now reports as
        // paid.
        assertTrue(server().isTopUpPaid(back.getStringExtra("top_up_id")));
        WalletActivity paid = Robolectric.buildActivity(WalletActivity.class, back).setup().get();
        waitFor("wallet after top-up", () -> text(paid, R.id.tvMyWallet).length() > 0);
        // The new balance is shown with two decimals in Locale.US, so a balance of 250.5 appears
        // as 250.50.
        assertEquals(String.format(Locale.US, "%.2f", server().rider().my_wallet), text(paid, R.id.tvMyWallet));
        assertEquals("Payment Successful", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void walletLeftBeforeItsAnswerIsNotFilledLater() {
        // This wallet is created and destroyed at once, before its answer can arrive. A second
        // wallet's load is then waited for, which gives the first answer the same time to come
        // back.
        ActivityController<WalletActivity> left = Robolectric.buildActivity(WalletActivity.class).create().destroy();
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        waitFor("wallet", () -> text(wallet, R.id.tvEarningYear).length() > 0);
        // The destroyed activity's view must still be empty, so an answer arriving after destroy
        // is not written to it.
        assertEquals("", text(left.get(), R.id.tvEarningYear));
    }

    @Test
    public void supportShowsContactAndSendsTheMessage() {
        SupportActivity a = Robolectric.buildActivity(SupportActivity.class).setup().get();
        waitFor("contact", () -> text(a, R.id.tv_support_email).length() > 0);
        assertEquals(List.of("support@dorbevia.test", "021234567"), texts(a, R.id.tv_support_email, R.id.tv_support_contact));
        int[] fields = {R.id.et_name_support, R.id.et_email_support, R.id.et_mobile_support, R.id.et_message_support};
        List<String> typed = List.of("Somchai", "somchai@dorbevia.test", "0812345678", "My delivery bag is torn");
        for (int i = 0; i < fields.length; i++) {
            ((EditText) a.findViewById(fields[i])).setText(typed.get(i));
        }
        // Sending waits for its loading dialog to close. The last message the stub stored must
        // then carry the four typed values in order.
        clickAndWait(a, R.id.tv_btn_support);
        List<JsonObject> sent = server().supportMessages();
        JsonObject m = sent.get(sent.size() - 1);
        assertEquals(typed, List.of(m.get("name").getAsString(), m.get("email").getAsString(), m.get("mobile").getAsString(), m.get("message").getAsString()));
        // After a successful send, all four form fields are emptied.
        assertEquals(List.of("", "", "", ""), texts(a, fields));
        assertEquals("Thank you, our team will contact you soon", text(ShadowDialog.getLatestDialog().findViewById(R.id.tvMessageSuccessDialog)));
    }

    @Test
    public void academyListsImageVideoAndYoutubeRows() {
        AcademyActivity a = Robolectric.buildActivity(AcademyActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rvAcademy);
        waitFor("academy", () -> rv.getAdapter() != null);
        // Rows keep the stub's order: one image row, one video row and one YouTube row.
        assertEquals(List.of("Safe riding", "Welcome to Dorbevia", "Handling cash payments"), rowTexts(rv, R.id.academyTitle));
        int[] media = {R.id.ivacademyMedia, R.id.vvacademyMedia, R.id.ll_youtubePlayer};
        List<View> rows = rows(rv);
        // Row r must show only media view r: the image on row 0, the video on row 1 and the
        // YouTube player on row 2. Every other media view must not be visible.
        for (int r = 0; r < 3; r++) {
            for (int m = 0; m < 3; m++) {
                assertEquals(r == m, rows.get(r).findViewById(media[m]).getVisibility() == View.VISIBLE);
            }
        }
        ImageView image = rows.get(0).findViewById(R.id.ivacademyMedia);
        // The image loads asynchronously, so the test waits until a bitmap drawable has been set.
        waitFor("academy image", () -> image.getDrawable() instanceof BitmapDrawable);
        VideoView video = rows.get(1).findViewById(R.id.vvacademyMedia);
        // The video path must be a full URL: the stub's base URL followed by the media path.
        assertEquals(server().baseUrl() + "media/welcome.mp4", shadowOf(video).getVideoPath());
    }

    @Test
    public void academyErrorAnswerDropsTheLoaderAndIsShown() {
        // The failure is queued before the activity is built, so its very first request fails.
        server().failNext("rider/academy", "Academy is closed today");
        Robolectric.buildActivity(AcademyActivity.class).setup();
        waitForErrorDialog("Academy is closed today");
    }

    @Test
    public void profileShowsRiderAndHoursKeepsPickedPhotoAndSendsUpdate() throws Exception {
        ProfileSettingsActivity a = openProfile();
        StubServer.Rider r = server().rider();
        // The first name appears twice: once in its edit field and once in the rider-name heading.
        assertEquals(List.of(r.fname, r.lname, r.email, r.phone, r.fname),
                texts(a, R.id.et_fn_settings, R.id.et_ln_settings, R.id.et_email_settings, R.id.et_mobile_settings, R.id.tv_settings_rider_name));
        assertEquals("Bike", ((Spinner) a.findViewById(R.id.et_vehicle_settings)).getSelectedItem());
        assertEquals(r.status.equals("Available"), ((SwitchCompat) a.findViewById(R.id.switch_rider_status)).isChecked());
        // The user_image preference starts out holding the full photo URL, which is the base URL
        // plus the rider's photo path.
        assertEquals(server().baseUrl() + r.photo, PreferenceUtils.readString(a, "user_image", ""));

        // Rows are days in week order, so index 2 is Wednesday and index 6 is Sunday.
        List<View> days = rows(a.findViewById(R.id.rv_working_hours));
        assertEquals(List.of("WED", "10:30AM", "08:00PM"), texts(days.get(2), R.id.iv_day_value, R.id.tv_start_time, R.id.tv_end_time));
        // Slider values are hours as floats: 10:30AM is 10.5 and 08:00PM is 20.
        assertEquals(List.of(10.5f, 20f), ((RangeSlider) days.get(2).findViewById(R.id.sliderRange_hrs)).getValues());
        View sundaySlider = days.get(6).findViewById(R.id.sliderRange_hrs);
        assertEquals(View.GONE, sundaySlider.getVisibility()); // Busy
        // Tapping a day's availability check toggles that day. Sunday's hidden slider must appear,
        // and the first day's visible slider must hide.
        days.get(6).findViewById(R.id.iv_check_available).performClick();
        assertEquals(View.VISIBLE, sundaySlider.getVisibility());
        days.get(0).findViewById(R.id.iv_check_available).performClick();
        assertEquals(View.GONE, days.get(0).findViewById(R.id.sliderRange_hrs).getVisibility());

        a.findViewById(R.id.iv_user_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvGallery).performClick();
        // The gallery choice starts a GET_CONTENT picker for a result. The test answers it with a
        // file it writes from the stub's image.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File chosen = new File(a.getCacheDir(), "me.png");
        Files.write(chosen.toPath(), getBytes(server().baseUrl() + "img/me.png"));
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
        // After the pick, user_image holds a file path. The file is the app's own copy: it sits in
        // the files directory and has the same length as the chosen file.
        File kept = new File(PreferenceUtils.readString(a, "user_image", ""));
        assertEquals(List.of(a.getFilesDir(), chosen.length()), List.of(kept.getParentFile(), kept.length()));
        ImageView photo = a.findViewById(R.id.iv_user_image);
        waitFor("picked photo shown", () -> { // Picasso hands results over 200 ms apart, on the clock Robolectric holds still
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return photo.getDrawable() instanceof BitmapDrawable;
        });

        // The document values are read before the update, so the check after it can show that the
        // update left them unchanged. The order limit is then filled in with the rider's own
        // value.
        String licence = r.licence, addressProof = r.address_proof;
        ((EditText) a.findViewById(R.id.et_order_limit_settings)).setText(r.order_limit);
        clickAndWait(a, R.id.update);
        JsonObject sent = server().lastRequest("rider/profile/update");
        List<String> parts = new ArrayList<>();
        // The fields are read in a fixed order so that one list comparison covers them all.
        // delivery_img must be the kept file's name, not its path.
        for (String part : new String[]{"fname", "lname", "email", "phone", "vehicle", "order_limit", "delivery_img"}) {
            parts.add(sent.get(part).getAsString());
        }
        assertEquals(List.of(r.fname, r.lname, r.email, r.phone, "Bike", r.order_limit, kept.getName()), parts);
        // After the update, the stub's rider photo must end with the uploaded file's name.
        assertTrue(r.photo.endsWith(kept.getName()));
        assertEquals(List.of(licence, addressProof), List.of(r.licence, r.address_proof)); // unchanged ones are not sent again
    }

    @Test
    public void profileUpdateWithoutFirstNameShowsFillFirstName() {
        ProfileSettingsActivity a = openProfile();
        ((EditText) a.findViewById(R.id.et_fn_settings)).setText("");
        // The count before the click shows that no update request is sent while the first name is
        // empty.
        int updates = server().requestCount("rider/profile/update");
        a.findViewById(R.id.update).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The error text is searched for among all visible texts, so the check holds whichever
        // view shows it.
        assertTrue(visibleTexts(a.getWindow().getDecorView()).contains(a.getString(R.string.fill_first_name)));
        assertEquals(updates, server().requestCount("rider/profile/update"));
    }

    @Test
    public void profileHoursKeepTheDraggedRangeAndEachDaysLookWhenBoundAgain() throws Exception {
        ProfileSettingsActivity a = openProfile();
        RecyclerView hours = a.findViewById(R.id.rv_working_hours);
        RangeSlider wednesday = rows(hours).get(2).findViewById(R.id.sliderRange_hrs);
        wednesday.setValues(12f, 18f); // the rider drags Wednesday to 12:00-18:00 and lets go
        // touchListeners is a private field of RangeSlider's superclass. Calling
        // onStopTrackingTouch on each listener stands in for the rider letting go.
        Field touch = RangeSlider.class.getSuperclass().getDeclaredField("touchListeners");
        touch.setAccessible(true);
        for (Object listener : (List<?>) touch.get(wednesday)) {
            ((RangeSlider.OnSliderTouchListener) listener).onStopTrackingTouch(wednesday);
        }
        hours.getAdapter().notifyDataSetChanged(); // every row is bound again, on whichever holder comes back
        List<String> looks = new ArrayList<>();
        for (View day : rows(hours)) {
            View slider = day.findViewById(R.id.sliderRange_hrs);
            // Each row's look is summed up as visibility, enabled state and the day label's text
            // colour in hex, so one list comparison covers all seven days.
            looks.add(slider.getVisibility() + " " + slider.isEnabled() + " "
                    + Integer.toHexString(((TextView) day.findViewById(R.id.iv_day_value)).getCurrentTextColor()));
        }
        String on = View.VISIBLE + " true ffc2202d";
        assertEquals(List.of(on, on, on, on, on, on, View.GONE + " false ffa0a0a0"), looks); // Sunday is Busy
        assertEquals(List.of(12f, 18f), ((RangeSlider) rows(hours).get(2).findViewById(R.id.sliderRange_hrs)).getValues());
        // Letting go saves the range under wed_from and wed_to as 24-hour HH:mm, so 12f is stored
        // as 12:00.
        assertEquals("12:00 18:00", PreferenceUtils.readString(a, "wed_from", "") + " " + PreferenceUtils.readString(a, "wed_to", ""));
    }

    @Test
    public void profileUpdateRefusedByTheServerShowsWhy() {
        ProfileSettingsActivity a = openProfile();
        ((EditText) a.findViewById(R.id.et_order_limit_settings)).setText(server().rider().order_limit);
        // The server's refusal message for the update must reach the error dialog.
        server().failNext("rider/profile/update", "Order limit is too high");
        clickAndWait(a, R.id.update);
        assertEquals("Order limit is too high", text(ShadowDialog.getLatestDialog().findViewById(R.id.tvMessageErrorDialog)));
    }

    @Test
    public void profileUpdateAfterTheProfileFailedToLoadChecksTheForm() {
        server().failNext("rider/profile", "Profile is not available");
        ProfileSettingsActivity a = Robolectric.buildActivity(ProfileSettingsActivity.class).setup().get();
        waitForErrorDialog("Profile is not available");
        // Even though no profile was loaded, the update click still checks the form, and the empty
        // first name must produce its error text.
        a.findViewById(R.id.update).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(visibleTexts(a.getWindow().getDecorView()).contains(a.getString(R.string.fill_first_name)));
    }

    // ---- helpers ----

    private static ProfileSettingsActivity openProfile() {
        ProfileSettingsActivity a = Robolectric.buildActivity(ProfileSettingsActivity.class).setup().get();
        RecyclerView hours = a.findViewById(R.id.rv_working_hours);
        // The helper waits for both the filled first name and the working-hours adapter, because
        // the profile tests read both.
        waitFor("profile and hours", () -> text(a, R.id.et_fn_settings).length() > 0 && hours.getAdapter() != null);
        return a;
    }

    /** Clicks the view and waits until the loading dialog that the click opened is closed again. */
    private static void clickAndWait(Activity a, int id) {
        a.findViewById(id).performClick();
        // The click must open a dialog, since getLatestDialog is read immediately after the click
        // and that dialog is the one waited on.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor("answer to " + a.getResources().getResourceEntryName(id), () -> !loading.isShowing());
    }

    /** Every row of the list, laid out on a screen large enough to hold them all. */
    private static List<View> rows(RecyclerView rv) {
        // Measuring and laying out at an exact 20000 by 20000 pixels leaves room for every row, so
        // each adapter position has a bound holder to read.
        int big = View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY);
        rv.measure(big, big);
        rv.layout(0, 0, 20000, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rows.add(rv.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }

    private static List<String> rowTexts(RecyclerView rv, int id) {
        List<String> out = new ArrayList<>();
        for (View row : rows(rv)) {
            out.add(text(row.findViewById(id)));
        }
        return out;
    }

    private static List<String> texts(Activity a, int... ids) {
        return texts(a.getWindow().getDecorView(), ids);
    }

    private static List<String> texts(View root, int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) {
            out.add(text(root.findViewById(id)));
        }
        return out;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Asks the stub as the app does (the "data" of its answer), to know what a screen should show. */
    private static JsonObject post(String path, String json) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(json.getBytes(UTF_8));
        // The whole answer is decoded as UTF-8, and only its data member is returned.
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), UTF_8)).getAsJsonObject().getAsJsonObject("data");
    }

    private static byte[] getBytes(String url) throws IOException {
        // Reads the whole response body as bytes: the profile test writes them to a file, and get
        // decodes them as UTF-8 text.
        return new URL(url).openStream().readAllBytes();
    }

    private static String get(String url) throws IOException {
        return new String(getBytes(url), UTF_8);
    }
}
