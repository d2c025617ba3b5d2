/*
 * Base class for the Robolectric tests. A @Before step clears the app's static singletons. Static
 * helpers start activities, drain the main looper, pop started intents and read text or list rows,
 * which subclasses chain as tap, idle, nextStarted and start.
 */
package lorvivio.learngerman;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's singletons outlive a test in this JVM while Robolectric gives each test a fresh
 * application, preferences and files: they are reset here before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void resetSingletons() throws Exception {
        // Each listed class must declare a static field named instance, or getDeclaredField throws
        // and every test fails in set-up.
        for (Class<?> type : new Class<?>[] {PrefsManager.class, DatabaseHelper.class, AdManager.class, SoundManager.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Nulled so that no test sees another test's preferences, store or loaded ad.
        MainActivity.prefs = null;
        MainActivity.categoryStore = null;
        MainActivity.rewardedAd = null;
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        // Runs only tasks already due on the main looper. Delayed work waits for a call that moves
        // the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The started activity the app asked for last, or null. */
    static Intent nextStarted() {
        // Getting the intent also removes it, so a second call with no new start returns an
        // earlier intent or null.
        return shadowOf(app()).getNextStartedActivity();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    static View row(ListView list, int position) {
        // A null convertView makes the adapter inflate a new row on each call, so clicks on it run
        // the adapter's listeners on a view the list does not show.
        return list.getAdapter().getView(position, null, list);
    }
}
