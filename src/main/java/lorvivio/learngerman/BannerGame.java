/*
 * Runs a timed matching game. Each round shows three meaning tiles on the left and three word
 * tiles on the right, and one row holds a true pair from the word list; a loop pushes the tiles
 * down every second. nextRound deals the tiles and starts that loop. Tile clicks go to
 * onCorrectAnswer or onWrongAnswer, which change the score and lead to the next round, to
 * onVictory or to onGameOver. The shared flags roundOver and gameWon stop input once a game ends,
 * and the restart button clears them through resetGame before calling nextRound again.
 */
package lorvivio.learngerman;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Random;

import lorvivio.spanish.R;

public class BannerGame extends android.support.v7.app.AppCompatActivity {
    /**
     * Set once in onCreate from the intent and must be non-empty, because nextRound calls
     * nextInt(words.size()), which throws for zero.
     */
    ArrayList<Word> words;

    /**
     * Index i of leftViewIds and index i of rightViewIds form one row, and the true pair is always
     * placed in the same row on both sides.
     */
    int[] leftViewIds = new int[]{R.id.textViewT1, R.id.textViewT2, R.id.textViewT3};
    int[] rightViewIds = new int[]{R.id.textViewT5, R.id.textViewT6, R.id.textViewT7};

    int score = 0;
    /**
     * nextRound sets this to 1, so the first correct tap finishes the round.
     */
    int pendingTiles;
    /**
     * roundOver marks a loss and gameWon marks a win; either one makes tile clicks do nothing
     * until resetGame clears them.
     */
    boolean roundOver = false;
    Boolean soundMuted = false;
    Boolean gameWon = false;

    /**
     * Victory needs 100 times this; it stays 1, so 100 points, or ten rounds with no wrong taps,
     * wins.
     */
    int multiplier = 1;
    boolean isLocked = false;
    /**
     * Kept so the next round can remove this loop's pending callback from topLayout before posting
     * a new one.
     */
    Runnable paddingLoop;


    /**
     * Rewrites a tile's text, gives it a black stroked rectangle as its border and replaces its
     * click listener; correct is captured per call, so a reused view answers to the new round's
     * pairing.
     */
    private void setupWordView(int viewId, final String text, final boolean correct) {
        TextView t = (TextView) findViewById(viewId);
        t.setText(text);
        t.setGravity(Gravity.CENTER);

        ShapeDrawable border;
        border = new ShapeDrawable(new RectShape());
        border.getPaint().setStyle(Paint.Style.STROKE);
        border.getPaint().setColor(Color.BLACK);

        t.setBackground(border);


        t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (correct)
                    onCorrectAnswer(v);
                else
                    onWrongAnswer(v);

            }


        });


    }

    private void onCorrectAnswer(View v) {

        if (roundOver)
            return;
        if (gameWon)
            return;


        // Clearing the text and removing the listener stop the same tile from counting twice.
        TextView currentTextView = (TextView) v;
        currentTextView.setText("");
        v.setOnClickListener(null);
        pendingTiles--;

        if (pendingTiles == 0) {

            score += 10;

            showScore();

            // Example: score 90 plus 10 gives 100, which meets 100 * 1, so the game ends as a win
            // and no next round is dealt.
            if (score >= 100 * multiplier) {
                onVictory();
                return;
            } else {
                // The toast is cancelled after 500 ms so it does not linger into the next round.
                final Toast t = Toast.makeText(getApplicationContext(), "صحيح +10", Toast.LENGTH_SHORT);
                t.show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        t.cancel();
                    }
                }, 500);
            }

            playSound(R.raw.correct);
            nextRound();

        } else {


            playSound(R.raw.correct2);

        }

    }

    private void onWrongAnswer(View v) {
        if (roundOver) return;
        if (gameWon)
            return;
        final Toast t = Toast.makeText(getApplicationContext(), "خطأ -5", Toast.LENGTH_SHORT);
        t.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                t.cancel();
            }
        }, 500);
        // A wrong tap costs 5 and a score below zero loses: score 0 becomes -5 and the game ends,
        // while score 10 becomes 5 and play continues.
        score -= 5;
        if (score < 0) {
            onGameOver();
            return;
        }
        showScore();


        playSound(R.raw.wrong);

    }

    private void onGameOver() {
        // The roundOver guard makes this run once, even though both a wrong tap and the padding
        // loop can call it.
        if (roundOver)
            return;
        ((LinearLayout) findViewById(R.id.rootLinearLayout)).setBackgroundColor(Color.RED);
        final Toast t = Toast.makeText(getApplicationContext(), "خسرت الجولة", Toast.LENGTH_SHORT);
        t.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                t.cancel();
            }
        }, 1000);
        roundOver = true;

        playSound(R.raw.gameover);

        showRestartButton();


    }

    private void nextRound() {

        final LinearLayout topLayout = (LinearLayout) findViewById(R.id.topLinearLayout);
        final LinearLayout bottomLayout = (LinearLayout) findViewById(R.id.bottomLinearLayout);
        final LinearLayout stamLayout = (LinearLayout) findViewById(R.id.stam);

        // Padding goes back to zero so the tiles start at the top again.
        topLayout.setPadding(0, 0, 0, 0);
        bottomLayout.setPadding(0, 0, 0, 0);

        pendingTiles = 1;
        Random r = new Random();
        // The true pair goes into a random row from 0 to 2; the switch below picks the other two
        // rows for the decoys.
        int correctAnswerIndex = r.nextInt(3);
        // Indices fall in 0..size-1, so any word of the list can be drawn.
        int v1 = r.nextInt(words.size());

        // set correct answer at correct answer place
        setupWordView(leftViewIds[correctAnswerIndex], words.get(v1).getMeaning(), true);
        setupWordView(rightViewIds[correctAnswerIndex], words.get(v1).getWord(), true);

        int index2 = 0;
        int index3 = 0;
        switch (correctAnswerIndex) {
            case 0:
                index2 = 1;
                index3 = 2;
                break;
            case 1:
                index2 = 0;
                index3 = 2;
                break;
            case 2:
                index2 = 0;
                index3 = 1;
                break;
        }

        v1 = r.nextInt(words.size());
        int v2 = r.nextInt(words.size());
        int v3 = r.nextInt(words.size());


        // A decoy row takes its meaning and its word from separate draws and counts as correct
        // only if both draws land on the same index; for example, v2 = v3 = 4 makes this row a
        // second valid pair.
        setupWordView(leftViewIds[index2], words.get(v2).getMeaning(), v3 == v2);
        setupWordView(rightViewIds[index2], words.get(v3).getWord(), v3 == v2);


        v1 = r.nextInt(words.size());
        v2 = r.nextInt(words.size());
        v3 = r.nextInt(words.size());

        // The third row uses v3 for the meaning and v2 for the word, the reverse of the second
        // row, and follows the same equality rule.
        setupWordView(leftViewIds[index3], words.get(v3).getMeaning(), v3 == v2);
        setupWordView(rightViewIds[index3], words.get(v2).getWord(), v3 == v2);


        float layoutYPos = bottomLayout.getY();
        int roundedYPos = Math.round(layoutYPos);


        // Every second the top padding grows by 10 px and pushes the tiles down. After 5 s it is
        // 50 px. When stam reaches zero height, the round is lost. The previous round's loop is
        // removed first, so only one loop runs.
        topLayout.removeCallbacks(paddingLoop);
        paddingLoop = new Runnable() {
            @Override  public void run() {


                if (gameWon)
                    return;
                // Height is checked before roundOver, so a loop that fires after a loss still
                // calls onGameOver, which then returns at once.
                if (stamLayout.getHeight() == 0) {
                    onGameOver();
                    return;
                }
                if (!roundOver) {
                    topLayout.setPadding(0, topLayout.getPaddingTop() + 10, 0, 0);
                    // The loop reposts itself only while the round is live, so a win, a loss or
                    // removeCallbacks ends it.
                    topLayout.postDelayed(this, 1000);
                }



            }
        };
        topLayout.postDelayed(paddingLoop, 1000);




    }

    /**
     * Creates a new MediaPlayer for every sound and releases it when playback completes, so
     * overlapping sounds each have their own player.
     */
    void playSound(int res) {
        if (soundMuted)
            return;
        MediaPlayer mp = MediaPlayer.create(this, res);
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                player.release();
            }
        });
        mp.start();

    }

    void showScore() {
        Toast.makeText(getApplicationContext(), "مجموع النقاط:" + score, Toast.LENGTH_SHORT).show();
    }


    void onVictory() {
        // Setting gameWon first makes later tile clicks and the padding loop return early.
        gameWon = true;
        ((LinearLayout) findViewById(R.id.rootLinearLayout)).setBackgroundColor(Color.GREEN);
        playSound(R.raw.victory);
        showRestartButton();


    }

    /**
     * Inserts the button at index 1 of the root layout, with its text and background chosen by
     * gameWon; the click handler removes the view at index 1, so it relies on this button still
     * being in that slot.
     */
    public void showRestartButton() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        Button restartButton = new Button(this);
        restartButton.setText(gameWon ? "أنهيت اللعبة بنجاح، أعد اللعب" : "أعد المحاولة");
        restartButton.setBackgroundResource(gameWon ? R.drawable.green_button : R.drawable.red_button);
        restartButton.setTextAppearance(this, R.style.button_text);
        restartButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                LinearLayout r = ((LinearLayout) findViewById(R.id.rootLinearLayout));
                r.removeViewAt(1);
                resetGame();
                nextRound();
            }
        });


        restartButton.setGravity(Gravity.CENTER);

        restartButton.setTextSize(36);
        ((LinearLayout) findViewById(R.id.rootLinearLayout)).addView(restartButton, 1);


    }

    /**
     * pendingTiles and the paddings are not reset here; the nextRound call that follows does that.
     */
    void resetGame() {
        gameWon = false;
        roundOver = false;
        score = 0;
        ((LinearLayout) findViewById(R.id.rootLinearLayout)).setBackgroundColor(Color.WHITE);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_page);
        // Load an ad into the AdMob banner view.
        AdView adView = (AdView) findViewById(R.id.adView);
        // When the app is ad-free the banner is hidden; otherwise a default AdRequest loads it.
        if(LanguageConfig.isAdFree()){
            adView.setVisibility(View.GONE);
        }
        else{
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } 
        

        Intent t = getIntent();

        // This cast is unchecked, so the extra must hold an ArrayList of Word.
        words = (ArrayList<Word>) t.getSerializableExtra("words");

        nextRound();


    }
}
