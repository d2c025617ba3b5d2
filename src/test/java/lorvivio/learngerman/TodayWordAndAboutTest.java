/*
 * Drives the app under Robolectric to check the today's-word feature and the screens around it.
 * The alarm, notification and package-manager shadows are shared through small helpers: a test
 * queues state in PrefsManager or installs a resolver, opens a screen or fires the alarm, runs the
 * main looper with idle(), then reads back scheduled alarms, posted notifications and the intents
 * the activities started. Some cases depend on call order. A message must be queued and the last
 * open date set before the category list opens. Resolvers must be installed after
 * checkActivities(true), so that only the intents given a resolver can launch. The file also
 * covers the about list, the what's-new dialog, PrefsManager defaults and persistence, and the
 * app's font and icon tint.
 */
package lorvivio.learngerman;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

import lorvivio.spanish.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Today's word, the about page, the what's-new dialog and the app's views. */
public class TodayWordAndAboutTest extends AppTestBase {

    /**
     * Gives the Robolectric shadow of the app's AlarmManager, so alarms can be listed and fired
     * without waiting for real time.
     */
    static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Returns the notification the shadow NotificationManager holds under id 999. A null result
     * means nothing was posted under that id, which the stopped-word case checks.
     */
    static Notification posted() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(999);
    }

    /** Fires the pending alarm as AlarmManager would and lets the receiver run. */
    static void fireAlarm() {
        // Takes the earliest scheduled alarm and fires it. The idle() call runs the work this
        // queues on the main looper before any assertion reads its results.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        alarms().fireAlarm(alarm);
        idle();
    }

    /**
     * Measures how far the next alarm lies from now and allows one minute of slack for the time
     * spent between scheduling and this check. For 24 hours, the gap must fall within 86,400,000 ±
     * 60,000 ms.
     */
    static void assertAlarmIn(long hours) {
        long ahead = alarms().peekNextScheduledAlarm().triggerAtTime - System.currentTimeMillis();
        assertTrue(ahead + " ms", Math.abs(ahead - TimeUnit.HOURS.toMillis(hours)) < 60000);
    }

    /**
     * The word carried in the tap intent decides the expected notification text and the page
     * content, so the random choice needs no fixed value. Afterwards exactly one alarm remains,
     * set for the default 24 hours.
     */
    @Test
    public void theAlarmPostsARandomWordThatOpensTodayWordAndReArmsItself() {
        CategoriesTest.root();
        fireAlarm();
        Notification notification = posted();
        assertEquals("كلمة اليوم", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        Word word = (Word) tap.getSerializableExtra("word");
        assertTrue(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString()
                .equals("هل تعرف معنى كلمة " + word.getWord() + " ? اضغط هنا لمعرفة المعنى"));
        assertEquals(1, alarms().getScheduledAlarms().size());
        assertAlarmIn(24);
        TodayWord page = start(TodayWord.class, tap);
        assertEquals(word.getWord(), text(page, R.id.wordTextView));
        assertEquals(word.getMeaning(), text(page, R.id.meaningTextView));
    }

    /**
     * The stopped flag is set through the static prefs of the main screen after it has been
     * opened. Firing then posts nothing and schedules no follow-up alarm, so the chain ends there.
     */
    @Test
    public void aStoppedWordPostsNothingAndSetsNoAlarm() {
        CategoriesTest.root();
        MainActivity.prefs.setStopTodayWord(true);
        fireAlarm();
        assertNull(posted());
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    /**
     * Opens the page the way the notification does, with the Word under the same "word" extra key
     * that the notification's intent carries.
     */
    static TodayWord todayWord(Word word) {
        return start(TodayWord.class, new Intent(app(), TodayWord.class).putExtra("word", word));
    }

    /**
     * The Word arguments here are the word, its meaning, its pronunciation and its raw sound name.
     * An empty pronunciation hides the pronounce view, and a null sound name hides the play
     * button. When the page is opened from the category list with no word, it shows the intro text
     * and hides the heart and sound controls.
     */
    @Test
    public void todayWordShowsTheWordWithItsSoundAndHeartOrTheIntroFromTheList() {
        TodayWord page = todayWord(new Word("naranja", "برتقالي", "", "sp_naranja"));
        assertEquals(View.GONE, page.findViewById(R.id.pronounceTextView).getVisibility());
        page.findViewById(R.id.playSoundSlowlyImageView).performClick();
        assertTrue(shadowOf(page.soundPlayer.soundPool).wasResourcePlayed(R.raw.sp_naranja));
        page.findViewById(R.id.likeUnlikeWordIB).performClick();
        assertTrue(PrefsManager.getInstance(app()).isFavorite("naranja"));
        assertEquals("تم اضافة الكلمة الى المفضلة", ShadowToast.getTextOfLatestToast());
        page = todayWord(new Word("tres", "ثلاثة", "تريس", null));
        assertEquals("تريس", text(page, R.id.pronounceTextView));
        assertEquals(View.GONE, page.findViewById(R.id.playSoundImageView).getVisibility());
        CategoriesTest.tap(CategoriesTest.root(), "كلمة اليوم");
        page = start(TodayWord.class, nextStarted());
        assertEquals(app().getString(R.string.today_word_intro), text(page, R.id.wordTextView));
        assertEquals(View.GONE, page.findViewById(R.id.likeUnlikeWordIB).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.playSoundImageView).getVisibility());
        page.findViewById(R.id.moreWords).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * Spinner positions map to the hours in the array below, so position 2 stores 6. Selecting the
     * already selected position 0 schedules nothing. The loop order changes the selection at every
     * step and ends back at 24. On reopening, a stored 3 selects position 3, while a value missing
     * from the table, such as 7, falls back to position 0.
     */
    @Test
    public void theSpinnerStoresTheHoursAndMovesThePendingAlarm() {
        Spinner spinner = (Spinner) start(TodayWord.class, new Intent(app(), TodayWord.class)).findViewById(R.id.todayWordCountSpinner);
        assertEquals(0, spinner.getSelectedItemPosition());
        spinner.setSelection(0);
        idle();
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        int[] hours = {24, 12, 6, 3, 1};
        for (int position : new int[] {2, 4, 3, 1, 0}) {
            spinner.setSelection(position);
            idle();
            assertEquals(hours[position], PrefsManager.getInstance(app()).getHoursCount());
            assertEquals(1, alarms().getScheduledAlarms().size());
            assertAlarmIn(hours[position]);
        }
        PrefsManager.getInstance(app()).setHoursCount(3);
        assertEquals(3, ((Spinner) start(TodayWord.class, new Intent(app(), TodayWord.class)).findViewById(R.id.todayWordCountSpinner)).getSelectedItemPosition());
        PrefsManager.getInstance(app()).setHoursCount(7);
        assertEquals(0, ((Spinner) start(TodayWord.class, new Intent(app(), TodayWord.class)).findViewById(R.id.todayWordCountSpinner)).getSelectedItemPosition());
    }

    /**
     * The first click sets the stop flag, relabels the button and leaves no alarm. The second
     * click clears the flag, marks the word as working and schedules an alarm about zero hours
     * ahead.
     */
    @Test
    public void theStopButtonStopsTheWordAndStartSetsAnAlarmAtOnce() {
        TodayWord page = start(TodayWord.class, new Intent(app(), TodayWord.class));
        View button = page.findViewById(R.id.stopTodayWord);
        assertEquals("إيقاف كلمة اليوم", text(button, R.id.stopTodayWordTV));
        button.performClick();
        assertTrue(PrefsManager.getInstance(app()).isStopTodayWord());
        assertEquals("تشغيل كلمة اليوم", text(button, R.id.stopTodayWordTV));
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        button.performClick();
        assertFalse(PrefsManager.getInstance(app()).isStopTodayWord());
        assertTrue(PrefsManager.getInstance(app()).isTodayWordWorking());
        assertEquals("إيقاف كلمة اليوم", text(button, R.id.stopTodayWordTV));
        assertAlarmIn(0);
    }

    /**
     * Clicks a row as the list would, passing the row view and using its position as both position
     * and id.
     */
    static void tapRow(ListView list, int position) {
        list.performItemClick(row(list, position), position, position);
    }

    /** Lets an installed app answer the intent, as a browser answers a web page. */
    static void installAppFor(Intent intent) {
        // Registers a made-up package as the handler for exactly this intent. Combined with
        // checkActivities(true), only intents registered this way can start, and any other
        // startActivity call fails as if no app could handle it.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "some.app";
        info.activityInfo.name = "some.app.Main";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /**
     * Row 0, the version, starts nothing. Rows 1 and 2 start choosers that wrap the email and
     * share intents. Rows 3 to 5 open URIs. Once activities are checked and only the store web
     * page resolves, the rate row falls back to that page and the email row shows a toast.
     */
    @Test
    public void theAboutRowsContactShareRateAndOpenTheirLinks() {
        CategoriesTest.tap(CategoriesTest.root(), "حول التطبيق");
        AboutActivity about = start(AboutActivity.class, nextStarted());
        assertEquals("حول التطبيق", about.getTitle().toString());
        ListView list = (ListView) about.findViewById(R.id.aboutListView);
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("الإصدار 4.0.2", text(row(list, 0), R.id.aboutListTextView));
        assertEquals("ساعدنا بتقييمك للتطبيق", text(row(list, 3), R.id.aboutListDescTextView));
        assertEquals(R.drawable.rate, GamesTest.icon(row(list, 3).findViewById(R.id.aboutListImageView)));
        tapRow(list, 0);
        assertNull(nextStarted());
        tapRow(list, 1);
        Intent email = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("contact@example.com", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        tapRow(list, 2);
        assertTrue(((Intent) nextStarted().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .equals("جرّب تطبيق تعلم الإسبانية لتعلّم الكلمات الإسبانية\nhttps://play.google.com/store/apps/details?id=com.example.spanish"));
        tapRow(list, 3);
        assertEquals("market://details?id=com.example.spanish", nextStarted().getDataString());
        tapRow(list, 4);
        assertEquals("https://play.google.com/store/apps/developer?id=example", nextStarted().getDataString());
        tapRow(list, 5);
        assertEquals("https://example.com/privacy", nextStarted().getDataString());
        shadowOf(app()).checkActivities(true);
        installAppFor(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.spanish")));
        tapRow(list, 3);
        assertEquals("https://play.google.com/store/apps/details?id=com.example.spanish", nextStarted().getDataString());
        tapRow(list, 1);
        assertEquals("لا يوجد تطبيق لإرسال البريد الإلكتروني", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Formats times to the minute. The first eight characters give the day, which is how the
     * what's-new helper compares dates.
     */
    static final SimpleDateFormat STORED = new SimpleDateFormat("yyyyMMddHHmm");

    /** Queues the message, opens the category list with the last open on a past Saturday and returns the dialog. */
    static Dialog whatsNew(String message) {
        // Queues the message, then moves the last open date into the past so the next opening
        // counts as a new day.
        PrefsManager prefs = PrefsManager.getInstance(app());
        prefs.addNotification(message);
        prefs.setLastOpenDate(new GregorianCalendar(2026, Calendar.DECEMBER, 12).getTime());
        // Clears any dialog recorded by an earlier screen, so a null result can only mean this
        // opening showed none.
        ShadowDialog.reset();
        CategoriesTest.root();
        assertEquals("", prefs.getNotification());
        assertEquals(STORED.format(new Date()).substring(0, 8), STORED.format(prefs.getLastOpenDate()).substring(0, 8));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Each promo name is looked up by PromoFactory. An unknown name produces neither a dialog nor
     * a promo object. For the paid promo, the installed resolver lets its button open the store
     * web page.
     */
    @Test
    public void whatsNewShowsAQueuedPromoWhoseButtonRunsIt() {
        Dialog dialog = whatsNew("letters_game");
        assertTrue(text(dialog, R.id.body).startsWith("أضفنا لعبة جديدة"));
        dialog.findViewById(R.id.moreLL).performClick();
        assertFalse(dialog.isShowing());
        Intent game = nextStarted();
        assertEquals(WriteLetterGame.class.getName(), game.getComponent().getClassName());
        assertEquals("A", game.getStringExtra("letter"));
        dialog = whatsNew("english_app");
        assertEquals("هل تريد تعلّم اللغة الإنجليزية؟", text(dialog, R.id.body));
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        assertNull(nextStarted());
        assertNull(whatsNew("no_such_promo"));
        shadowOf(app()).checkActivities(true);
        installAppFor(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.spanish.paid")));
        whatsNew("paid_turkish").findViewById(R.id.moreLL).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.spanish.paid", nextStarted().getDataString());
        assertNull(PromoFactory.createPromo("no_such_promo"));
    }

    /**
     * With no stored last open date, the first opening only records the current time and keeps the
     * queued message. A second opening on the same day still shows no dialog.
     */
    @Test
    public void whatsNewOnlyRecordsTheFirstOpenAndWaitsForANewDay() throws Exception {
        PrefsManager prefs = PrefsManager.getInstance(app());
        prefs.addNotification("letters_game");
        CategoriesTest.root();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(STORED.format(new Date()), STORED.format(prefs.getLastOpenDate()));
        CategoriesTest.root();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("letters_game", prefs.getNotification());
    }

    /**
     * Two queued messages come back in an unasserted order, and removing the one returned leaves
     * the other. After resetSingletons(), a fresh instance reads back the saved flags and date,
     * showing they persist. An unparseable stored date is read as the current time.
     */
    @Test
    public void prefsKeepTheirDefaultsDatesMessagesAndFlags() throws Exception {
        PrefsManager prefs = PrefsManager.getInstance(app());
        assertEquals(24, prefs.getHoursCount());
        assertEquals(99, prefs.getReviewCount());
        assertEquals(0, prefs.getClicks());
        assertFalse(prefs.isMuted() || prefs.isStopTodayWord() || prefs.isTodayWordWorking());
        assertEquals("199005201515", STORED.format(prefs.getLastOpenDate()));
        assertEquals("", prefs.getNotification());
        prefs.addNotification("a");
        prefs.addNotification("b");
        prefs.removeNotification(prefs.getNotification());
        String left = prefs.getNotification();
        assertTrue(left.equals("a") || left.equals("b"));
        prefs.removeNotification(left);
        assertEquals("", prefs.getNotification());
        prefs.setStopTodayWord(true);
        prefs.setTodayWordWorking(true);
        prefs.setLastOpenDate(STORED.parse("202612161200"));
        resetSingletons();
        prefs = PrefsManager.getInstance(app());
        assertTrue(prefs.isStopTodayWord() && prefs.isTodayWordWorking());
        assertEquals("202612161200", STORED.format(prefs.getLastOpenDate()));
        prefs.lastOpenString = "not a date";
        assertTrue(Math.abs(prefs.getLastOpenDate().getTime() - System.currentTimeMillis()) < 60000);
    }

    /**
     * The category row's text uses the bundled font. Its lock icon is tinted grey, while the
     * dialog's close icon and a MyImageView built in code both carry the gold tint.
     */
    @Test
    public void theAppsViewsShowTheBundledFontAndTintTheirIcons() {
        MainActivity activity = CategoriesTest.root();
        View row = CategoriesTest.rowOf(activity, "الحيوانات");
        assertEquals("fonts/mothanna.ttf", shadowOf(((TextView) row.findViewById(R.id.categoryTextView)).getTypeface()).getFontDescription().getFamilyName());
        assertEquals(Color.parseColor("#757575"), ((MyImageView) row.findViewById(R.id.categoryLockImageView)).tintColor);
        View close = android.view.LayoutInflater.from(activity).inflate(R.layout.answer_dialog_layout, null).findViewById(R.id.cancel);
        assertEquals(app().getResources().getColor(R.color.mygold), ((MyImageView) close).tintColor);
        assertEquals(app().getResources().getColor(R.color.mygold), new MyImageView(activity).tintColor);
    }
}
