/*
 * Drives the category screens through MainActivity and the words page. A helper taps a row's card,
 * the test reads the intent that the tap queued with nextStarted, and it starts that intent as the
 * next screen, so each hop is checked by its extras. Row views come from the adapter, and
 * filtering is awaited by polling. The database, preferences and ad manager are also called
 * directly to pin down their rules.
 */
package lorvivio.learngerman;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.reward.RewardedVideoAd;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lorvivio.spanish.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Categories, search, sub-categories, the words page, favourites and locked rows. */
public class CategoriesTest extends AppTestBase {

    /**
     * Builds a fresh MainActivity with no extras on each call, which lets the alarm test start the
     * root twice.
     */
    static MainActivity root() {
        return start(MainActivity.class, new Intent(app(), MainActivity.class));
    }

    static ListView list(MainActivity activity) {
        return (ListView) activity.findViewById(R.id.categoryListView);
    }

    /** Taps the card of the row whose title is given. */
    static View tap(MainActivity activity, String title) {
        // rowOf inflates a new row through the adapter, so this click runs the adapter's listener
        // on a view that is not on screen.
        View row = rowOf(activity, title);
        row.findViewById(R.id.cardView).performClick();
        return row;
    }

    static View rowOf(MainActivity activity, String title) {
        ListView list = list(activity);
        // Checks rows in adapter order and returns the first exact title match. A title that is
        // not found fails the test with AssertionError.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = row(list, i);
            if (text(row, R.id.categoryTextView).equals(title)) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Filtering runs on the filter's own thread and publishes on the main looper. */
    static void awaitRows(MainActivity activity, int count) throws InterruptedException {
        // Polls at most 100 times, each with a 20 ms sleep and a looper drain, about two seconds
        // in all. It then asserts, so a timeout reports the count that was reached.
        for (int i = 0; i < 100 && list(activity).getAdapter().getCount() != count; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(count, list(activity).getAdapter().getCount());
    }

    @Test
    public void startListsTheRootAndSetsTheTodayWordAlarmOnce() {
        AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        root();
        // The first start schedules exactly one alarm, and its PendingIntent targets
        // TodayWordAlarmReceiver.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        assertEquals(TodayWordAlarmReceiver.class.getName(), shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation)
                .getSavedIntent().getComponent().getClassName());
        // The rewarded ad is already loaded when setup returns. The try-again test swaps in one
        // that is not.
        assertTrue(MainActivity.rewardedAd.isLoaded());
        root();
        // The second root leaves the count at one, which is the "once" in the test name.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void searchFiltersOnTheKeyboardActionAndClosingRestoresTheList() throws Exception {
        MainActivity activity = root();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.tool_bar);
        // The search item puts a custom view into the action bar, and its EditText is found there.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_search, 0));
        EditText search = (EditText) activity.getSupportActionBar().getCustomView().findViewById(R.id.editSearch);
        search.setText("اساسيات");
        // Filtering starts on the keyboard search action, not on text changes. The typed query
        // differs from the expected title in its first letter, so the match has to bridge that
        // difference.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitRows(activity, 1);
        assertEquals("أساسيات", StartAppTest.rows(activity).trim());
        search.setText("");
        // An empty query brings back all six root rows.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitRows(activity, 6);
        search.setText("الفواكه");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitRows(activity, 1);
        // Tapping the search item again while a filter is on closes search and restores the full
        // list.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_search, 0));
        awaitRows(activity, 6);
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_search, 0));
        search = (EditText) activity.getSupportActionBar().getCustomView().findViewById(R.id.editSearch);
        search.setText("الفواكه");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitRows(activity, 1);
        // Back while search is open closes search instead of the activity, and clears
        // DISPLAY_SHOW_CUSTOM from the action bar.
        activity.onBackPressed();
        awaitRows(activity, 6);
        assertFalse(activity.isFinishing());
        assertEquals(0, activity.getSupportActionBar().getDisplayOptions() & android.support.v7.app.ActionBar.DISPLAY_SHOW_CUSTOM);
    }

    @Test
    public void aCategoryPageRowOpensItsChildrenWithoutTheFavourites() {
        // A category-page row queues a MainActivity intent that carries its categoryId. Once
        // started, that activity lists just the two children and no favourites row.
        tap(root(), "أساسيات");
        Intent next = nextStarted();
        assertEquals("basics", next.getStringExtra("categoryId"));
        assertEquals("الألوان\nالأرقام\n", StartAppTest.rows(start(MainActivity.class, next)));
    }

    static WordsPageActivity openWords(String title) {
        tap(root(), title);
        // Drains the looper before the intent is read, so a start posted by the tap is caught as
        // well as a direct one.
        idle();
        Intent next = nextStarted();
        assertEquals(WordsPageActivity.class.getName(), next.getComponent().getClassName());
        return start(WordsPageActivity.class, next);
    }

    static ListView words(WordsPageActivity page) {
        return (ListView) page.findViewById(R.id.wordsListView);
    }

    @Test
    public void aWordsPageRowOpensTheWordsWithSoundsAndTheGamesPanel() {
        WordsPageActivity page = openWords("الفواكه");
        assertEquals("الفواكه", page.getTitle().toString());
        ListView list = words(page);
        // Four fruit words, plus the games panel as the last row at index 4.
        assertEquals(5, list.getAdapter().getCount());
        View apple = row(list, 0);
        assertEquals("manzana", text(apple, R.id.wordTextView));
        assertEquals("تفاحة", text(apple, R.id.meaningTextView));
        assertEquals("مانثانا", text(apple, R.id.pronounceTextView));
        apple.findViewById(R.id.playSoundImageView).performClick();
        // The sound is looked up by name, sp_ plus the word, among the raw resources.
        int sound = app().getResources().getIdentifier("sp_manzana", "raw", app().getPackageName());
        assertTrue(shadowOf(page.soundPlayer.soundPool).wasResourcePlayed(sound));
        View strawberry = row(list, 3);
        assertEquals(View.GONE, strawberry.findViewById(R.id.pronounceTextView).getVisibility());
        assertEquals(View.GONE, strawberry.findViewById(R.id.playSoundImageView).getVisibility());
        assertEquals(View.GONE, strawberry.findViewById(R.id.playSoundSlowlyImageView).getVisibility());
        View last = row(list, 4);
        assertEquals(View.VISIBLE, last.findViewById(R.id.voice_game).getVisibility());
        assertEquals(View.GONE, last.findViewById(R.id.match_game_button).getVisibility());
        // Word rows use a layout without the panel's views, so the lookup returns null rather than
        // a hidden view.
        assertNull(row(list, 3).findViewById(R.id.voice_game));
        // The verticalscreen extra on an otherwise identical intent locks the page to portrait.
        Intent upright = new Intent(page.getIntent()).putExtra("verticalscreen", true);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, start(WordsPageActivity.class, upright).getRequestedOrientation());
    }

    @Test
    public void theGamesPanelNeedsThreeSoundsForTheVoiceGamesAndSixForTheMatchGame() {
        tap(root(), "أساسيات");
        MainActivity basics = start(MainActivity.class, nextStarted());
        // The numbers page lacks the sounds that the voice games need, so both are hidden while
        // the word-meaning game stays.
        tap(basics, "الأرقام");
        ListView numbers = words(start(WordsPageActivity.class, nextStarted()));
        View panel = row(numbers, numbers.getAdapter().getCount() - 1);
        assertEquals(View.GONE, panel.findViewById(R.id.voice_game).getVisibility());
        assertEquals(View.GONE, panel.findViewById(R.id.voice_write_game).getVisibility());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.word_meaning_game).getVisibility());
        tap(basics, "الألوان");
        ListView colors = words(start(WordsPageActivity.class, nextStarted()));
        panel = row(colors, colors.getAdapter().getCount() - 1);
        // Colors has enough sounds for the match game, which by the test name takes six.
        assertEquals(View.VISIBLE, panel.findViewById(R.id.match_game_button).getVisibility());
    }

    @Test
    public void everyFifthOpeningShowsTheInterstitialAndOpensThePageWhenItCloses() {
        MainActivity activity = root();
        // Openings 1 to 4 start the page at once, and idle drains the looper between them.
        for (int opening = 1; opening <= 4; opening++) {
            tap(activity, "الفواكه");
            assertNotNull("opening " + opening, nextStarted());
            idle();
        }
        tap(activity, "الفواكه");
        // The fifth opening shows the interstitial instead. Nothing is started until idle lets the
        // ad close and the page open.
        assertNull(nextStarted());
        idle();
        assertEquals(WordsPageActivity.class.getName(), nextStarted().getComponent().getClassName());
        tap(activity, "الفواكه");
        // The sixth opening starts directly again.
        assertNotNull(nextStarted());
    }

    @Test
    public void theHeartTogglesAFavouriteThatTheFavouritesRowLists() {
        WordsPageActivity page = openWords("الفواكه");
        // Row 1 is plátano, the word that the favourites page lists below.
        ImageButton heart = (ImageButton) row(words(page), 1).findViewById(R.id.likeUnlikeWordIB);
        assertEquals(R.drawable.empty_heart, GamesTest.background(heart));
        heart.performClick();
        assertEquals(R.drawable.filled_heart, GamesTest.background(heart));
        assertEquals("تم اضافة الكلمة الى المفضلة", ShadowToast.getTextOfLatestToast());
        // openWords starts a new root each time. The heart tapped afterwards still belongs to the
        // first page's row.
        ListView favourites = words(openWords("الكلمات المفضلة"));
        assertEquals(1, favourites.getAdapter().getCount());
        assertEquals("plátano", ((Word) favourites.getAdapter().getItem(0)).getWord());
        heart.performClick();
        assertEquals(R.drawable.empty_heart, GamesTest.background(heart));
        assertEquals("تم ازالة الكلمة من المفضلة", ShadowToast.getTextOfLatestToast());
        WordsPageActivity empty = openWords("الكلمات المفضلة");
        // With no favourites, the page puts explanatory text as the first child of rl and sets no
        // adapter on the list.
        RelativeLayout rl = (RelativeLayout) empty.findViewById(R.id.rl);
        assertTrue(((TextView) rl.getChildAt(0)).getText().toString().startsWith("في هذه الصفحة يمكنك التمرن"));
        assertNull(words(empty).getAdapter());
    }

    @Test
    public void watchingTheRewardedVideoUnlocksTheRowForGood() {
        MainActivity activity = root();
        View lock = rowOf(activity, "الحيوانات").findViewById(R.id.categoryLockImageView);
        assertEquals(View.VISIBLE, lock.getVisibility());
        assertEquals(View.GONE, rowOf(activity, "الفواكه").findViewById(R.id.categoryLockImageView).getVisibility());
        tap(activity, "الحيوانات");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A locked row opens a dialog instead of the page. Cancel closes it and nothing is
        // started.
        assertTrue(text(dialog, R.id.body).startsWith("من أجل فتح هذه القائمة"));
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        assertNull(nextStarted());
        lock = tap(activity, "الحيوانات").findViewById(R.id.categoryLockImageView);
        // With the ad loaded, nextLL runs the rewarded video. The reward opens the page with the
        // category title and its four words as extras, and hides the lock.
        ShadowDialog.getLatestDialog().findViewById(R.id.nextLL).performClick();
        Intent opened = nextStarted();
        assertEquals("الحيوانات", opened.getStringExtra("category"));
        assertEquals(4, ((ArrayList<?>) opened.getSerializableExtra("words")).size());
        assertEquals(View.GONE, lock.getVisibility());
        // The unlock is kept in preferences under the category id, so a newly started root also
        // shows the row unlocked.
        assertTrue(MainActivity.prefs.isUnlocked("animals"));
        assertEquals(View.GONE, rowOf(root(), "الحيوانات").findViewById(R.id.categoryLockImageView).getVisibility());
    }

    @Test
    public void withNoRewardedVideoLoadedTheDialogSaysToTryAgain() {
        MainActivity activity = root();
        // A fresh RewardedVideoAd is never loaded, so the dialog shows the try-again message.
        MainActivity.rewardedAd = new RewardedVideoAd();
        tap(activity, "الحيوانات");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(text(dialog, R.id.body).startsWith("هناك مشكلة في فتح هذه القائمة"));
        // Here nextLL only dismisses the dialog. The row stays locked and no page starts.
        dialog.findViewById(R.id.nextLL).performClick();
        assertFalse(dialog.isShowing());
        assertNull(nextStarted());
        assertEquals(View.VISIBLE, rowOf(activity, "الحيوانات").findViewById(R.id.categoryLockImageView).getVisibility());
    }

    @Test
    public void theDatabaseListsRootsOrChildrenAndSkipsLettersAndLinkPages() {
        DatabaseHelper db = DatabaseHelper.getInstance(app());
        List<String> roots = new ArrayList<>();
        // The root level leaves out letter and link pages, which leaves these five titles in
        // order. The empty string gives the same level below.
        for (PageEntry entry : db.getCategories(null)) {
            roots.add(entry.getTitle());
        }
        assertEquals(Arrays.asList("today", "basics", "fruits", "animals", "about"), roots);
        assertEquals(PageEntry.PageType.CATEGORY_PAGE, db.getCategories("").get(1).getType());
        // Index 3 is animals, the one root flagged as highlighted.
        assertTrue(db.getCategories("").get(3).isHighlighted());
        assertEquals("colors", db.getCategories("basics").get(0).getTitle());
    }

    @Test
    public void wordsComeInRankOrderWithoutEmptyWordsAndByFavouriteTextsDespiteSpaces() {
        DatabaseHelper db = DatabaseHelper.getInstance(app());
        List<String> colors = new ArrayList<>();
        for (Word word : db.getWordsByCategoryId("colors")) {
            colors.add(word.getWord());
        }
        // Seven colors in rank order. The last, naranja, has an empty pronunciation rather than
        // null.
        assertEquals(Arrays.asList("rojo", "azul", "verde", "amarillo", "negro", "blanco", "naranja"), colors);
        assertEquals("", db.getWordsByCategoryId("colors").get(6).getPronunciation());
        // Spaces around a text do not stop a match. The three texts give two words, so one of them
        // matches nothing.
        ArrayList<Word> favourites = db.getWordsByTexts(new ArrayList<>(Arrays.asList("blanco", " uva ", "nada")));
        assertEquals(2, favourites.size());
        // Forty random draws must include no letter entry, which is recognised by the meaning
        // prefix checked here.
        for (int i = 0; i < 40; i++) {
            Word random = db.getRandomWord();
            assertFalse(random.getWord(), random.getMeaning().startsWith("الحرف"));
        }
    }

    @Test
    public void favouritesAreTheWordsWhoseFlagIsTrue() {
        PrefsManager prefs = PrefsManager.getInstance(app());
        prefs.setFavorite("uva", true);
        prefs.setFavorite("pera", true);
        // Setting a flag to false drops the word from getFavorites rather than keeping it with
        // false.
        prefs.setFavorite("pera", false);
        assertEquals(Arrays.asList("uva"), prefs.getFavorites());
        assertTrue(prefs.isFavorite("uva"));
        assertFalse(prefs.isFavorite("pera"));
    }

    @Test
    public void theInterstitialShowsOnlyOnMultiplesOfFiveAndWhenLoaded() {
        AdManager ads = AdManager.getInstance(app());
        // Count 5 is a multiple of five, but no interstitial has loaded yet, so the page starts at
        // once. idle then lets the ad load.
        ads.startActivityOrShowAd(5, new Intent(app(), AboutActivity.class));
        assertNotNull("not loaded yet", nextStarted());
        idle();
        // Count 3 is not a multiple of five, so the page starts directly.
        ads.startActivityOrShowAd(3, new Intent(app(), AboutActivity.class));
        assertNotNull(nextStarted());
        // Count 10 with the ad loaded shows the ad and starts nothing. After idle the intent is
        // started with FLAG_ACTIVITY_NEW_TASK added.
        ads.startActivityOrShowAd(10, new Intent(app(), TodayWord.class));
        assertNull(nextStarted());
        idle();
        Intent opened = nextStarted();
        assertEquals(TodayWord.class.getName(), opened.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
