/*
 * Exercises each game activity the way the words page starts it. gamesPanel builds the page for a
 * category, and fromPanel clicks one panel button and starts the intent it queued. Each test then
 * plays through answers, drops, taps or strokes, and reads scores from the game's fields and views
 * after each move. Time-driven steps move the main looper's clock with idleFor. The mute and help
 * buttons, the drawing view's sizing and the quiz builders' output are also checked on their own.
 */
package lorvivio.learngerman;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import lorvivio.spanish.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The games as the words page's panel starts them, mute and help videos. */
public class GamesTest extends AppTestBase {

    @Before
    public void mediaPlayerKnowsTheSounds() {
        // The host's set-up: Robolectric's MediaPlayer plays nothing unless told what the media is.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                // Every source gets a 250 ms duration and no preparation delay, so a player
                // created in a test can prepare and complete once the clock moves.
                return new ShadowMediaPlayer.MediaInfo(250, 0);
            }
        });
    }

    static void idleFor(long millis) {
        // Unlike idle, this moves the main looper's clock forward by millis and runs each delayed
        // task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Opens the words page of the category as the category list does; its last row has the games panel. */
    static View gamesPanel(String categoryId) {
        // Carries the database's words for the id under "words" and the id under "category", the
        // same extras the animals test sees a tapped row send.
        Intent page = new Intent(app(), WordsPageActivity.class)
                .putExtra("words", DatabaseHelper.getInstance(app()).getWordsByCategoryId(categoryId))
                .putExtra("category", categoryId);
        ListView list = (ListView) start(WordsPageActivity.class, page).findViewById(R.id.wordsListView);
        return row(list, list.getAdapter().getCount() - 1);
    }

    /** Taps a game of the category's games panel and starts what it asks for. */
    static <T extends android.app.Activity> T fromPanel(String categoryId, int gameButton, Class<T> game) {
        gamesPanel(categoryId).findViewById(gameButton).performClick();
        Intent started = nextStarted();
        assertEquals(game.getName(), started.getComponent().getClassName());
        return start(game, started);
    }

    static int rightAnswer(CategoryGroup question) {
        // The right answer is the only enabled choice among the first three. If none is enabled,
        // the test fails.
        for (int i = 0; i < 3; i++) {
            if (question.getItems().get(i).enabled) {
                return i;
            }
        }
        throw new AssertionError("no right answer");
    }

    /**
     * Index i is the row for the question's choice i, the same order that rightAnswer returns.
     */
    static final int[] ANSWER_ROWS = {R.id.ans1LL, R.id.ans2LL, R.id.ans3LL};

    static int background(View view) {
        // The resource id the background was inflated from, so drawable checks compare ids such as
        // rounded_corner_green.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void wordMeaningGameScoresAnswersAndReturnsAfterTheLastQuestion() {
        WordMeaningGame game = fromPanel("colors", R.id.word_meaning_game, WordMeaningGame.class);
        // Seven colors give 14 questions. This and the quiz test fit two questions per word,
        // capped at 15.
        assertEquals(14, game.questions.size());
        // Next before any answer only brings up the must-answer dialog. nextLL closes it and the
        // question stays the same.
        game.findViewById(R.id.nextBtn).performClick();
        assertEquals("يجب عليك الإجابة عن السؤال قبل المتابعة للسؤال التالي!", text(game.answerDialog, R.id.body));
        game.answerDialog.findViewById(R.id.nextLL).performClick();
        int right = rightAnswer(game.questions.get(0));
        View wrongRow = game.findViewById(ANSWER_ROWS[(right + 1) % 3]);
        // A wrong first pick marks that row red and the right one green, and still leaves 5 points
        // on the score view.
        wrongRow.performClick();
        assertEquals(R.drawable.rounded_corner_red, background(wrongRow));
        assertEquals(R.drawable.rounded_corner_green, background(game.findViewById(ANSWER_ROWS[right])));
        assertEquals("5", text(game, R.id.resultTV));
        assertTrue(text(game.answerDialog, R.id.body).endsWith(game.questions.get(0).getItems().get(right).getLabel()));
        // Once a question is answered, a tap on the right row changes nothing and the score stays
        // 5.
        game.findViewById(ANSWER_ROWS[right]).performClick();
        assertEquals("5", text(game, R.id.resultTV));
        game.answerDialog.findViewById(R.id.nextLL).performClick();
        assertEquals(1, game.currentIndex);
        // Answers indices 1 to 12 right on the first try. With the last question below, that makes
        // 13 right answers at 10 each after the first question's 5: 5 + 10 * 13 = 135.
        while (game.currentIndex < game.questions.size() - 1) {
            game.findViewById(ANSWER_ROWS[rightAnswer(game.questions.get(game.currentIndex))]).performClick();
            assertEquals("إجابة صحيحة", text(game.answerDialog, R.id.title));
            assertEquals("السؤال التالي", text(game.answerDialog, R.id.nextLLTV));
            game.answerDialog.findViewById(R.id.nextLL).performClick();
        }
        game.findViewById(ANSWER_ROWS[rightAnswer(game.questions.get(game.currentIndex))]).performClick();
        assertEquals(5 + 10 * 13, game.score);
        // After the last answer, the dialog reports the level finished and its button finishes the
        // activity.
        assertEquals("أنهيت المستوى!", text(game.answerDialog, R.id.body));
        game.answerDialog.findViewById(R.id.nextLL).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void voiceGamePlaysTheQuestionsSoundAndOffersThreeMeanings() {
        VoiceGame game = fromPanel("colors", R.id.voice_game, VoiceGame.class);
        CategoryGroup question = game.questions.get(0);
        int sound = app().getResources().getIdentifier(question.getTitle(), "raw", app().getPackageName());
        // The question's sound plays on its own within the first second. clearPlayed lets the
        // speaker tap be checked apart from that.
        idleFor(1000);
        assertTrue(shadowOf(game.audioHelper.soundPool).wasResourcePlayed(sound));
        shadowOf(game.audioHelper.soundPool).clearPlayed();
        game.findViewById(R.id.playSoundImageView).performClick();
        assertTrue(shadowOf(game.audioHelper.soundPool).wasResourcePlayed(sound));
        int right = rightAnswer(question);
        // The right label sits on the answer view with the same index, answer1 to answer3.
        assertEquals(question.getItems().get(right).getLabel(),
                text(game, new int[] {R.id.answer1, R.id.answer2, R.id.answer3}[right]));
        game.findViewById(ANSWER_ROWS[right]).performClick();
        // A right answer on the first try scores 20 in this game.
        assertEquals(20, game.score);
        assertEquals("إجابة صحيحة", text(game.answerDialog, R.id.title));
    }

    /** The letter tile showing the letter, or one that shows another when other is set. */
    static View tile(VoiceWriteGame game, String letter, boolean other) {
        ViewGroup rows = (ViewGroup) game.findViewById(R.id.lettersBoxesLL);
        for (int r = 0; r < rows.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(r);
            for (int t = 0; t < row.getChildCount(); t++) {
                View tile = row.getChildAt(t);
                // The != other flips the test. With other false it returns the first tile showing
                // the letter, and with other true the first tile showing anything else.
                if (((TextView) tile.findViewWithTag("char")).getText().toString().equals(letter) != other) {
                    return tile;
                }
            }
        }
        throw new AssertionError("no tile " + letter);
    }

    @Test
    public void voiceWriteGameRevealsTheLettersTappedInOrder() {
        VoiceWriteGame game = fromPanel("colors", R.id.voice_write_game, VoiceWriteGame.class);
        // Lowered so its letters compare with the tiles' text. The dialog check below uses the
        // answer as stored.
        String answer = game.answer.toLowerCase();
        game.findViewById(R.id.nextBtn).performClick();
        assertEquals("يجب عليك الإجابة عن السؤال قبل المتابعة للسؤال التالي!", text(game.answerDialog, R.id.body));
        // Three taps on a tile with a different letter leave the score at 0 and reveal nothing.
        for (int wrong = 0; wrong < 3; wrong++) {
            tile(game, answer.substring(0, 1), true).performClick();
        }
        assertEquals(0, game.score);
        // The right first letter reveals only the first answer slot, and plays correct_letter
        // through the shared SoundManager.
        tile(game, answer.substring(0, 1), false).performClick();
        assertEquals(View.VISIBLE, game.answerViews.get(0).getVisibility());
        assertEquals(View.GONE, game.answerViews.get(1).getVisibility());
        SoundPlayer effects = SoundManager.getInstance(app()).soundPlayer;
        assertTrue(shadowOf(effects.soundPool).wasResourcePlayed(R.raw.correct_letter));
        // Tapping the remaining letters in order completes the word, which gives 10 points and a
        // dialog that opens with the answer.
        for (int i = 1; i < answer.length(); i++) {
            tile(game, answer.substring(i, i + 1), false).performClick();
        }
        assertEquals(10, game.score);
        assertTrue(text(game.answerDialog, R.id.body).startsWith(game.answer));
        assertTrue(game.answerDialog.isShowing());
    }

    /** Drops the card on the target as the target's own drop listener gets it. */
    static void drop(MatchGame game, View target, View card) {
        // Sends DROP and then DRAG_ENDED, each to a new DropListener of this game, with the card
        // as local state. No real drag is started.
        for (int action : new int[] {DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED}) {
            game.new DropListener().onDrag(target, DragEventBuilder.newBuilder().setAction(action).setLocalState(card).build());
        }
    }

    static View targetFor(MatchGame game, int card) {
        // Each target is tagged under questionTagId with the index of the card it accepts. A
        // missing index fails the test.
        for (View target : game.dropTargets) {
            if ((int) target.getTag(R.id.questionTagId) == card) {
                return target;
            }
        }
        throw new AssertionError();
    }

    @Test
    public void matchGameTakesRightDropsAndEndsTheLevelWhenAllSixArePlaced() {
        MatchGame game = fromPanel("colors", R.id.match_game_button, MatchGame.class);
        int[] cards = {R.id.wordLL1, R.id.wordLL2, R.id.wordLL3, R.id.wordLL4, R.id.wordLL5, R.id.wordLL6};
        // The scores imply a start of 10, minus 5 per wrong drop and plus 10 per right one. One
        // miss then six rights give 10 - 5 + 6 * 10 = 65.
        View first = game.findViewById(cards[0]);
        drop(game, targetFor(game, 1), first);
        assertEquals(5, game.score);
        assertEquals("إجابة خاطئة", ShadowToast.getTextOfLatestToast());
        drop(game, targetFor(game, 0), first);
        // A right drop moves the card into the target and turns it green.
        assertEquals(targetFor(game, 0), first.getParent());
        assertEquals(R.drawable.rounded_corner_green, background(first));
        assertEquals(15, game.score);
        for (int card = 1; card < 6; card++) {
            drop(game, targetFor(game, card), game.findViewById(cards[card]));
        }
        assertEquals(65, game.score);
        assertEquals("أنهيت المستوى!", text(game.resultDialog, R.id.body));
        // The explanation text opens the same help video as the panel's match help button.
        game.findViewById(R.id.gameExplainingTV).performClick();
        assertEquals("vnd.youtube:GQdR4q7Fvbo", nextStarted().getDataString());
    }

    @Test
    public void matchGameIsLostWhenTheScoreReachesZero() {
        MatchGame game = fromPanel("colors", R.id.match_game_button, MatchGame.class);
        View card = game.findViewById(R.id.wordLL1);
        // Two misses from 10 reach 0, which ends the game with the lost message. A third drop is
        // then ignored, so the score stays 0 and the card stays in view.
        drop(game, targetFor(game, 2), card);
        drop(game, targetFor(game, 3), card);
        assertEquals(0, game.score);
        assertTrue(game.gameOver);
        assertEquals("خسرت الجولة!", text(game.resultDialog, R.id.body));
        drop(game, targetFor(game, 4), card);
        assertEquals(0, game.score);
        assertEquals(View.VISIBLE, card.getVisibility());
    }

    /**
     * LEFT_TILES[i] shows a meaning and RIGHT_TILES[i] a word, and together they make row i.
     */
    static final int[] LEFT_TILES = {R.id.textViewT1, R.id.textViewT2, R.id.textViewT3};
    static final int[] RIGHT_TILES = {R.id.textViewT5, R.id.textViewT6, R.id.textViewT7};

    /** The row of tiles whose meaning and word make a pair, or one whose do not. */
    static int tileRow(BannerGame game, boolean pair) {
        // A row is a pair when some word in game.words has both its meaning and its word. Returns
        // the first row in the wanted state, or -1.
        for (int i = 0; i < 3; i++) {
            String meaning = text(game, LEFT_TILES[i]);
            String word = text(game, RIGHT_TILES[i]);
            boolean isPair = false;
            for (Word w : game.words) {
                isPair |= w.getMeaning().equals(meaning) && w.getWord().equals(word);
            }
            if (isPair == pair) {
                return i;
            }
        }
        return -1;
    }

    static LinearLayout rootOf(BannerGame game) {
        return (LinearLayout) game.findViewById(R.id.rootLinearLayout);
    }

    @Test
    public void bannerGameScoresPairsAndRestartsAfterALossOrAWin() {
        BannerGame game = fromPanel("colors", R.id.banner_game, BannerGame.class);
        // The top layout's padding grows by 10 each second. A right pair resets it to 0, and then
        // it grows again.
        int top = game.findViewById(R.id.topLinearLayout).getPaddingTop();
        idleFor(1000);
        assertEquals(top + 10, game.findViewById(R.id.topLinearLayout).getPaddingTop());
        game.findViewById(LEFT_TILES[tileRow(game, true)]).performClick();
        assertEquals(10, game.score);
        assertEquals(0, game.findViewById(R.id.topLinearLayout).getPaddingTop());
        idleFor(1000);
        assertEquals(10, game.findViewById(R.id.topLinearLayout).getPaddingTop());
        // Clears right pairs until some row is not a pair, so there is a wrong row to tap.
        while (tileRow(game, false) < 0) {
            game.findViewById(RIGHT_TILES[tileRow(game, true)]).performClick();
        }
        // A wrong row at score 0 loses: the background turns red and a retry button becomes the
        // root's second child. Retry resets the background to white and the score to 0.
        game.score = 0;
        game.findViewById(LEFT_TILES[tileRow(game, false)]).performClick();
        assertEquals(Color.RED, ((ColorDrawable) rootOf(game).getBackground()).getColor());
        Button retry = (Button) rootOf(game).getChildAt(1);
        assertEquals("أعد المحاولة", retry.getText().toString());
        retry.performClick();
        assertEquals(Color.WHITE, ((ColorDrawable) rootOf(game).getBackground()).getColor());
        assertEquals(0, game.score);
        // From 90, one right pair wins, which turns the background green and shows a play-again
        // button.
        game.score = 90;
        game.findViewById(LEFT_TILES[tileRow(game, true)]).performClick();
        assertEquals(Color.GREEN, ((ColorDrawable) rootOf(game).getBackground()).getColor());
        assertEquals("أنهيت اللعبة بنجاح، أعد اللعب", ((Button) rootOf(game).getChildAt(1)).getText().toString());
    }

    @Test
    public void bannerGameIsLostWhenTheTilesFillTheScreen() {
        BannerGame game = fromPanel("colors", R.id.banner_game, BannerGame.class);
        View stam = game.findViewById(R.id.stam);
        assertTrue(stam.getHeight() > 0);
        // With no taps, the tiles grow until stam is squeezed to height 0 and the round is lost.
        // Up to 200 simulated seconds are allowed.
        for (int second = 0; second < 200 && !game.roundOver; second++) {
            idleFor(1000);
        }
        assertTrue(game.roundOver);
        assertEquals(0, stam.getHeight());
        assertEquals(Color.RED, ((ColorDrawable) rootOf(game).getBackground()).getColor());
    }

    @Test
    public void bannerGameDrawsFromTheWholeListAndReleasesItsSounds() {
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });
        // A one-word list still fills the first row with that word's meaning.
        ArrayList<Word> one = new ArrayList<>(DatabaseHelper.getInstance(app()).getWordsByCategoryId("fruits").subList(0, 1));
        BannerGame game = start(BannerGame.class, new Intent(app(), BannerGame.class).putExtra("words", one));
        assertEquals(one.get(0).getMeaning(), text(game, LEFT_TILES[0]));
        // A right-tile tap creates exactly one MediaPlayer. With the 250 ms media set up before
        // each test, that player has reached END by 500 ms.
        game.findViewById(RIGHT_TILES[0]).performClick();
        assertEquals(1, players.size());
        idleFor(500);
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    /**
     * PLAYER_BUTTONS[p][i] is the button of player p+1 for choice i.
     */
    static final int[][] PLAYER_BUTTONS = {{R.id.answer1_1, R.id.answer1_2, R.id.answer1_3}, {R.id.answer2_1, R.id.answer2_2, R.id.answer2_3}};

    @Test
    public void challengeScoresBothPlayersAndShowsTheirScoresAtTheEnd() {
        ChallengeActivity game = fromPanel("colors", R.id.challenge_game, ChallengeActivity.class);
        idleFor(1000);
        assertEquals(View.VISIBLE, game.findViewById(R.id.boardLL1).getVisibility());
        int right = rightAnswer(game.questions.get(0));
        // Player two's wrong pick shows 5 for player two. Player one's right pick then brings
        // player one to 20.
        game.findViewById(PLAYER_BUTTONS[1][(right + 1) % 3]).performClick();
        assertEquals("5", text(game, R.id.result2TV));
        game.findViewById(PLAYER_BUTTONS[0][right]).performClick();
        idleFor(200);
        assertEquals(20, game.score1);
        assertEquals(5, game.score2);
        idleFor(900);
        // Player two's right tap, coming 1100 ms after player one answered, leaves score2 at 5. A
        // second later answeredCount is 1.
        game.findViewById(PLAYER_BUTTONS[1][right]).performClick();
        idleFor(1000);
        assertEquals(1, game.answeredCount);
        assertEquals(5, game.score2);
        right = rightAnswer(game.questions.get(1));
        // On question two both players pick right, player one first, and each gains 10, for 30 and
        // 15.
        game.findViewById(PLAYER_BUTTONS[0][right]).performClick();
        game.findViewById(PLAYER_BUTTONS[1][right]).performClick();
        idleFor(200);
        assertEquals(30, game.score1);
        assertEquals(15, game.score2);
        // Player two answers every remaining question right, so the popup's second score is 15 +
        // 10 * (n - 2) for n questions.
        while (game.answeredCount < game.questions.size()) {
            idleFor(1000);
            game.findViewById(PLAYER_BUTTONS[1][rightAnswer(game.questions.get(game.answeredCount))]).performClick();
            idleFor(200);
        }
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(String.valueOf(game.score1), text(popup.getContentView(), R.id.popUpResult1TV));
        assertEquals(String.valueOf(15 + 10 * (game.questions.size() - 2)),
                text(popup.getContentView(), R.id.popUpResult2TV));
    }

    /** A finger stroke on the drawing view, from one point to the other. */
    static void stroke(Point from, Point to) {
        // One gesture made of ACTION_DOWN, ten ACTION_MOVE events evenly spaced along the segment,
        // and ACTION_UP, all sent to the static drawingView.
        long now = android.os.SystemClock.uptimeMillis();
        View view = WriteLetterGame.drawingView;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from.x, from.y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i, MotionEvent.ACTION_MOVE,
                    from.x + (to.x - from.x) * i / 10f, from.y + (to.y - from.y) * i / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, to.x, to.y, 0));
    }

    /** One stroke down the middle of the trace, from its first red pixel's row to its last one's. */
    static void strokeAlongTheTrace() {
        // Copied before stroking, because strokes remove points from the live collection.
        List<Point> traced = new ArrayList<>(WriteLetterGame.pendingPoints);
        Point first = traced.get(0);
        Point last = traced.get(traced.size() - 1);
        stroke(new Point((first.x + last.x) / 2, first.y), new Point((first.x + last.x) / 2, last.y));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void letterTracingIsDoneWhenTheStrokesCoverTheTraceAndReturnsAfterTheLastLetter() {
        // NATIVE graphics mode gives the letter images real pixels. Launching the letters item
        // from a root queues WriteLetterGame.
        new LettersGameItem("").launch(CategoriesTest.root());
        WriteLetterGame game = start(WriteLetterGame.class, nextStarted());
        idle();
        assertTrue(WriteLetterGame.ready);
        // The first letter leaves 20 * 100 points pending. A stroke at the corner removes none of
        // them.
        assertEquals(20 * 100, WriteLetterGame.pendingPoints.size());
        stroke(new Point(0, 0), new Point(0, 0));
        assertEquals(20 * 100, WriteLetterGame.pendingPoints.size());
        Point top = WriteLetterGame.pendingPoints.peek();
        // A 19-pixel stroke along the top removes some of the points but not all, so no dialog
        // appears yet.
        stroke(top, new Point(top.x + 19, top.y));
        int left = WriteLetterGame.pendingPoints.size();
        assertTrue(left > 0 && left < 20 * 100);
        assertFalse(game.answerDialog.isShowing());
        strokeAlongTheTrace();
        assertTrue(game.answerDialog.isShowing());
        assertEquals("أحسنت!", text(game.answerDialog, R.id.title));
        // Cancel closes the dialog. With nothing left pending, any stroke brings it back.
        game.answerDialog.findViewById(R.id.cancel).performClick();
        stroke(new Point(0, 0), new Point(0, 0));
        assertTrue(game.answerDialog.isShowing());
        // Each further letter starts with 20 * 100 points pending at even indices and 20 * 60 at
        // odd ones. One stroke down its middle completes it.
        for (int letter = 1; letter < WriteLetterGame.letterImages.length; letter++) {
            assertEquals("الحرف التالي", text(game.answerDialog, R.id.nextLLTV));
            game.answerDialog.findViewById(R.id.nextLL).performClick();
            idle();
            assertFalse(game.answerDialog.isShowing());
            assertEquals(letter % 2 == 0 ? 20 * 100 : 20 * 60, WriteLetterGame.pendingPoints.size());
            strokeAlongTheTrace();
            assertTrue(game.answerDialog.isShowing());
        }
        // After the last letter the button's text changes, and the button finishes the activity.
        assertEquals("العودة", text(game.answerDialog, R.id.nextLLTV));
        game.answerDialog.findViewById(R.id.nextLL).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void theDrawingViewTakesTheTraceSizeOrSevenPixelsAndIgnoresOtherActions() {
        DrawingView view = new DrawingView(app());
        // An unspecified width becomes 7. A height of at most 3 is held to 3.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(3, View.MeasureSpec.AT_MOST));
        assertEquals(7, view.getMeasuredWidth());
        assertEquals(3, view.getMeasuredHeight());
        // An exact width of 160 is kept, and a height of at most 90 gives 7. So 7 applies unless a
        // spec forces a size or caps it below 7.
        view.measure(View.MeasureSpec.makeMeasureSpec(160, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(90, View.MeasureSpec.AT_MOST));
        assertEquals(160, view.getMeasuredWidth());
        assertEquals(7, view.getMeasuredHeight());
        // Even ACTION_CANCEL is reported as handled.
        assertTrue(view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 1, 1, 0)));
    }

    static int icon(View imageView) {
        return shadowOf(((ImageView) imageView).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theSpeakerMutesEveryGameAndTheChoiceOutlivesTheScreenAndTheStart() throws Exception {
        WordMeaningGame game = fromPanel("colors", R.id.word_meaning_game, WordMeaningGame.class);
        View speaker = game.findViewById(R.id.gameSoundsMute);
        assertEquals(R.drawable.unmute4, icon(speaker));
        // Muting flips the icon and shows a toast. A right answer after that plays no correct_05
        // effect.
        speaker.performClick();
        assertEquals(R.drawable.mute4, icon(speaker));
        assertEquals("تمّ كتم الأصوات الموسيقيّة", ShadowToast.getTextOfLatestToast());
        game.findViewById(ANSWER_ROWS[rightAnswer(game.questions.get(0))]).performClick();
        assertFalse(shadowOf(SoundManager.getInstance(app()).soundPlayer.soundPool).wasResourcePlayed(R.raw.correct_05));
        // Clearing the singletons mimics a new start while preferences survive it, so the next
        // game opens muted, and unmuting brings the effect back.
        resetSingletons();
        VoiceGame other = fromPanel("colors", R.id.voice_game, VoiceGame.class);
        assertEquals(R.drawable.mute4, icon(other.findViewById(R.id.gameSoundsMute)));
        other.findViewById(R.id.gameSoundsMute).performClick();
        assertEquals("تمّ تفعيل الأصوات الموسيقيّة", ShadowToast.getTextOfLatestToast());
        other.findViewById(ANSWER_ROWS[rightAnswer(other.questions.get(0))]).performClick();
        assertTrue(shadowOf(SoundManager.getInstance(app()).soundPlayer.soundPool).wasResourcePlayed(R.raw.correct_05));
    }

    @Test
    public void theHelpButtonsOpenTheirVideoOrSayTheAppIsMissing() {
        View panel = gamesPanel("colors");
        int[] buttons = {R.id.match_game_help, R.id.banner_game_help, R.id.challenge_game_help};
        String[] videos = {"GQdR4q7Fvbo", "fnkOnS-uyf0", "huJh05MUmXQ"};
        // Each help button starts ACTION_VIEW on a vnd.youtube: URI with its own video id.
        for (int i = 0; i < 3; i++) {
            panel.findViewById(buttons[i]).performClick();
            Intent video = nextStarted();
            assertEquals(Intent.ACTION_VIEW, video.getAction());
            assertEquals("vnd.youtube:" + videos[i], video.getDataString());
        }
        // checkActivities(true) makes a start with no resolving activity throw, and the app
        // answers that with a toast.
        shadowOf(app()).checkActivities(true);
        panel.findViewById(R.id.banner_game_help).performClick();
        assertEquals("من فضلك قُم بتثبيت تطبيق اليوتيوب حتى تتمكن من مشاهدة الفيديو", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void quizzesHaveThreeDistinctChoicesOneRightAndAtMostFifteenQuestions() throws Exception {
        DatabaseHelper db = DatabaseHelper.getInstance(app());
        ArrayList<Word> words = db.getWordsByCategoryId("colors");
        words.addAll(db.getWordsByCategoryId("fruits"));
        ArrayList<CategoryGroup> quiz = QuizBuilder.createQuiz(words);
        // Eleven words give 15 questions, the cap. Four fruits give four sound questions of each
        // kind.
        assertEquals(15, quiz.size());
        ArrayList<Word> fruits = db.getWordsByCategoryId("fruits");
        ArrayList<CategoryGroup> sounds = QuizBuilder.createSoundQuiz(app(), fruits);
        ArrayList<CategoryGroup> soundsAlt = QuizBuilder.createSoundQuizAlt(app(), fruits);
        assertEquals(4, sounds.size());
        assertEquals(4, soundsAlt.size());
        ArrayList<CategoryGroup> all = new ArrayList<>(quiz);
        all.addAll(sounds);
        all.addAll(soundsAlt);
        final ArrayList<Word> three = new ArrayList<>(db.getWordsByCategoryId("fruits").subList(0, 3));
        // Built on a thread of its own, so a builder whose draws never end fails instead of hanging.
        FutureTask<ArrayList<CategoryGroup>> small = new FutureTask<>(new Callable<ArrayList<CategoryGroup>>() {
            @Override
            public ArrayList<CategoryGroup> call() {
                ArrayList<CategoryGroup> quizzes = QuizBuilder.createQuiz(three);
                quizzes.addAll(QuizBuilder.createSoundQuiz(app(), three));
                quizzes.addAll(QuizBuilder.createSoundQuizAlt(app(), three));
                return quizzes;
            }
        });
        Thread builder = new Thread(small);
        // A daemon thread, so a builder stuck in its draws cannot keep the JVM alive after the
        // timeout fails the test.
        builder.setDaemon(true);
        builder.start();
        // Waits at most 10 seconds, and a timeout throws TimeoutException.
        all.addAll(small.get(10, TimeUnit.SECONDS));
        // 4 + 4 + 15 come from the larger lists, plus 6, 3 and 3 from the three fruits.
        assertEquals(4 + 4 + 15 + 6 + 3 + 3, all.size());
        for (CategoryGroup question : all) {
            List<String> labels = new ArrayList<>();
            int right = 0;
            for (LabeledFlag choice : question.getItems()) {
                labels.add(choice.getLabel());
                right += choice.isEnabled() ? 1 : 0;
            }
            // Every question has three distinct labels and exactly one enabled choice, and that
            // choice is its selected item.
            assertEquals(3, new java.util.HashSet<>(labels).size());
            assertEquals(1, right);
            assertEquals(question.getItems().get(rightAnswer(question)), question.getSelectedItem());
        }
        for (CategoryGroup question : sounds) {
            // Each sound-quiz title must name a raw resource, the name the voice game plays.
            assertTrue(question.getTitle(), app().getResources().getIdentifier(question.getTitle(), "raw", app().getPackageName()) != 0);
        }
    }
}
