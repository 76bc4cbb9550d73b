/*
 * Base class for the Robolectric tests. Every test class extends it to reach the stub server held
 * by the test application and to use these static helpers. waitFor drives the main looper until a
 * condition holds, because answers come from network threads and are posted back to the main
 * thread; waitForErrorDialog is built on it. setupOffline swaps ApiClient's cached apiInterface
 * and the base-URL system property for the length of one activity's setup, then puts both back.
 * visibleTexts and text read what the screen shows.
 */
package com.dorbevia.delivery;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorbevia.delivery.base.TestBaseApplication;
import com.dorbevia.delivery.data.rest.ApiClient;

import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** What the tests share: the stub server, waiting for the app's answers, and reading the screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StubServer server() {
        return TestBaseApplication.server();
    }

    /** Runs the main looper until the condition holds (answers arrive from other threads). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // The 15-second limit is wall-clock time, so a condition that never holds fails the test
        // instead of looping forever.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling first runs whatever is already posted to the main thread, so the check sees
            // callbacks from answers that arrived during the last sleep.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            SystemClock.sleep(0);
            try {
                // The real 20 ms sleep gives the network threads time to deliver their answers
                // between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts a person sees, in screen order. */
    public static List<String> visibleTexts(View view) {
        List<String> out = new ArrayList<>();
        // A view that is invisible or gone hides its whole subtree, so nothing below it is
        // collected.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Children are visited depth first in index order, which is the screen order the tests
            // compare against.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    protected static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Sets the activity up with the backend out of reach (a port nothing listens on), as with no network. */
    protected static <T extends Activity> T setupOffline(Class<T> type) throws ReflectiveOperationException {
        // apiInterface is a private static field, so it is read and written by reflection; the
        // online value is saved here so it can be put back.
        Field api = ApiClient.class.getDeclaredField("apiInterface");
        api.setAccessible(true);
        Object online = api.get(null);
        String url = System.getProperty("dorbevia.base_url");
        System.setProperty("dorbevia.base_url", "http://127.0.0.1:1/");
        // Clearing the cached interface while the base-URL property points at the unreachable port
        // is what sends this activity's first requests there.
        api.set(null, null);
        try {
            return Robolectric.buildActivity(type).setup().get();
        } finally {
            api.set(null, online);
            System.setProperty("dorbevia.base_url", url);
        }
    }

    /** Waits for the error dialog saying the message, then checks that no loading dialog is left up. */
    protected static void waitForErrorDialog(String message) {
        waitFor("error dialog saying " + message, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView shown = d == null ? null : d.findViewById(R.id.tvMessageErrorDialog);
            return shown != null && d.isShowing() && shown.getText().toString().equals(message);
        });
        // All shown dialogs are checked only after the error has appeared, so a loading dialog
        // still open beside the error fails the test.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof ProgressDialog && d.isShowing());
        }
    }
}
