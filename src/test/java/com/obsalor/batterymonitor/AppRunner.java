package com.obsalor.batterymonitor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsalor.batterymonitor.guide.GuideActivity;
import com.obsalor.batterymonitor.guide.SplashActivity4;
import com.obsalor.batterymonitor.index.IndexActivity;
import com.obsalor.batterymonitor.selectble.SelectBleActivity;
import com.obsalor.batterymonitor.tester.TesterDevice;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Joins the app's screens as Android would on Robolectric: runs the main looper (and gives the
 * app's worker threads real time) and creates each activity the app starts.
 */
public final class AppRunner {
    private AppRunner() {
    }

    /**
     * Lets the app run for ms: the looper clock keeps pace with real time, since the app's worker
     * threads sleep in real time and its timeouts run on the looper.
     */
    public static void run(long ms) {
        // The looper clock and the wall clock advance together in 50 ms steps. For example,
        // run(120) makes 3 steps, which is 150 ms.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(50);
        }
        // A final idle runs tasks that are due now, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the app until it starts an activity of the given class, then creates and resumes it. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = nextIntent(type);
        // setup() takes the activity through create, start and resume, so its views are ready when
        // it returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the app until it starts an activity of the given class; other started screens are passed over. */
    public static Intent nextIntent(Class<? extends Activity> type) {
        List<String> seen = new ArrayList<>();
        // There are at most 400 rounds of 50 ms, so about 20 s plus the time the work itself
        // takes.
        for (int i = 0; i < 400; i++) {
            Intent intent;
            // Every started intent is drained each round. Non-matching ones are consumed and only
            // listed in the failure message.
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                // Matching is by class name only. An intent with no component never matches.
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                    return intent;
                }
                seen.add(String.valueOf(intent));
            }
            run(50);
        }
        throw new AssertionError(type.getSimpleName() + " was not started; started: " + seen);
    }

    /** The texts on the screen, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Only a view's own visibility is checked. A visible TextView inside a hidden parent is
        // still listed.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Runs the app until the supplier gives a value (not null, not false), at most 20 s. */
    public static <T> T waitFor(String what, Supplier<T> supplier) {
        for (int i = 0; i < 400; i++) {
            T value = supplier.get();
            // Both null and Boolean.FALSE mean not ready. For example, a supplier that returns
            // false keeps the wait going.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            run(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** The visible text view under root that shows exactly this text, or null. */
    public static TextView findText(View root, String text) {
        // isShown checks every ancestor, unlike texts(). The first match, depth first, wins.
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * From the launcher to the main screen connected to the tester, as a user does it: Select
     * tester, tap the tester's row, confirm. Call TesterDevice.setUpPhone() and make the tester first.
     */
    public static IndexActivity connectedMainScreen(TesterDevice device) {
        Robolectric.buildActivity(SplashActivity4.class).setup();
        next(GuideActivity.class);
        IndexActivity index = next(IndexActivity.class);
        index.findViewById(R.id.indexBleSelectRelat).performClick();
        SelectBleActivity select = next(SelectBleActivity.class);
        // The list shows the name without its first character. For example, "LBM200" appears as
        // "BM200".
        String shown = device.name.substring(1);
        waitFor("the tester in the list", () -> findText(select.getWindow().getDecorView(), shown)).performClick();
        // The confirm dialog must be the latest one shown, and its OK button must be btnOKbase.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOKbase).performClick();
        // Both are required: the select screen closing and the device reporting a connection.
        waitFor("the connection", () -> select.isFinishing() && device.isConnected());
        // This gives the main screen 500 ms more to react to the connection.
        run(500);
        return index;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // The interrupt flag is restored, and run() goes on without the rest of this sleep.
            Thread.currentThread().interrupt();
        }
    }
}
