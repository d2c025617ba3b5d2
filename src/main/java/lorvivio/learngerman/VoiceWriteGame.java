/*
 * Runs a listen-and-spell quiz. Each question from QuizBuilder.createSoundQuizAlt plays a raw
 * sound, shows the shuffled distinct lowercase letters of all its items' labels as clickable
 * tiles, and shows one hidden box per character of the last enabled item's label. loadQuestion
 * rebuilds both tile areas and resets answered, answerIndex and answerViews. Each correct tile
 * click reveals the next box, and revealing or skipping the last box calls showCorrectAnswer,
 * which sets answered and shows the shared answerDialog. The Next button and the dialog's button
 * both advance questionIndex and call loadQuestion, but the Next button does so only once answered
 * is true.
 */
package lorvivio.learngerman;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import lorvivio.spanish.R;

public class VoiceWriteGame extends BaseGameActivity {

    /**
     * Carried across all questions, never reset. It gains 10 per solved word and loses 5 per wrong
     * tile, but never drops below 0. For example: 10, a wrong tile gives 5, another gives 0, a
     * third stays 0, and a solved word gives 10.
     */
    int score = 10;
    TextView scoreView;
    LinearLayout wordBoxes, letterBoxes;
    /**
     * True once the current word is solved. It blocks further tile clicks, turns a second
     * showCorrectAnswer call into a no-op, and lets the Next button advance.
     */
    boolean answered = false;
    String answer;
    /**
     * Index into answerViews of the next hidden box that a click must match. It equals
     * answerViews.size() once the word is complete.
     */
    int answerIndex;
    List<TextView> answerViews;
    AlphaAnimation fadeIn;
    /**
     * One dialog serves every message. Each use rewrites its title, body and button text and
     * replaces the nextLL click listener, so the action from an earlier use never carries over.
     */
    Dialog answerDialog;
    ArrayList<CategoryGroup> questions;
    /**
     * When false (set in onCreate for Hebrew), every row gets right gravity and each filled answer
     * row has its children reversed.
     */
    boolean reverseLayout = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_voice_and_write);

        setMuteButtonOnClickListener(findViewById(R.id.gameSoundsMute));

        initServices(getApplicationContext());

        AdView adView = (AdView) findViewById(R.id.adView);
        if (LanguageConfig.isAdFree()) {
            adView.setVisibility(View.GONE);
        } else {
            adView.loadAd(new AdRequest.Builder().build());
        }


        fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(1200);
        fadeIn.setFillAfter(true);


        answerDialog = new Dialog(this);
        answerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        answerDialog.setContentView(R.layout.answer_dialog_layout);
        // Back and outside touches cannot close the dialog, so it closes only through its cancel
        // or nextLL buttons.
        answerDialog.setCancelable(false);
        answerDialog.setCanceledOnTouchOutside(false);

        answerDialog.getWindow().setGravity(Gravity.CENTER);

        answerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        answerDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hide keeps the dialog for reuse; it is dismissed only when the activity finishes
                // or is destroyed.
                answerDialog.hide();
            }
        });

        // Read words
        questions = QuizBuilder.createSoundQuizAlt(getBaseContext(), (ArrayList) getIntent().getSerializableExtra("words"));

        // load voice-builder
        wordBoxes = (LinearLayout) findViewById(R.id.wordBoxesLL);
        letterBoxes = (LinearLayout) findViewById(R.id.lettersBoxesLL);

        scoreView = (TextView) findViewById(R.id.resultTV);
        scoreView.setText(String.valueOf(score));

        // home button onclick
        findViewById(R.id.backTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Set before the first loadQuestion call, which reads it when building rows.
        reverseLayout = !LanguageConfig.isHebrew();
        findViewById(R.id.nextBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a solved question can advance. On the last question, the dialog's button
                // finishes the activity instead. An unsolved question gets a dialog whose button
                // only hides it.
                if (answered) {
                    if (questionIndex < questions.size() - 1) {
                        questionIndex++;
                        loadQuestion();
                    } else {
                        ((TextView) answerDialog.findViewById(R.id.title)).setText("");
                        ((TextView) answerDialog.findViewById(R.id.body)).setText("أنهيت المستوى!");
                        ((TextView) answerDialog.findViewById(R.id.nextLLTV)).setText("العودة");
                        answerDialog.findViewById(R.id.nextLL).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                answerDialog.dismiss();
                                finish();
                            }
                        });
                        answerDialog.show();
                    }
                } else {
                    ((TextView) answerDialog.findViewById(R.id.title)).setText("");
                    ((TextView) answerDialog.findViewById(R.id.body)).setText("يجب عليك الإجابة عن السؤال قبل المتابعة للسؤال التالي!");
                    ((TextView) answerDialog.findViewById(R.id.nextLLTV)).setText("متابعة");
                    answerDialog.findViewById(R.id.nextLL).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            answerDialog.hide();
                        }
                    });
                    answerDialog.show();
                }
            }
        });
        // The first question loads last, after every view field it reads has been looked up and
        // reverseLayout has been set.
        loadQuestion();

    }

    /**
     * Position in questions. It is advanced only by the Next button and the correct-answer dialog,
     * and both first check it against questions.size() - 1.
     */
    int questionIndex = 0;

    /**
     * Rebuilds both tile areas for questions.get(questionIndex). The letter pool comes from every
     * item's label, not only the answer, so the other labels supply distractor letters.
     */
    private void loadQuestion() {
        // remove all views

        wordBoxes.removeAllViews();
        letterBoxes.removeAllViews();

        // set vars
        answered = false;

        // The set drops repeats and case, so each letter gets one tile however often it appears.
        // For example, labels "Haus" and "maus" give tiles h, a, u, s, m in random order.
        final HashSet<Character> alphabet = new HashSet<Character>();
        List<Character> alphabetL;
        final CategoryGroup q = questions.get(questionIndex);
        for (LabeledFlag openOption : q.getItems()) {
            // If several items are enabled, the last one sets answer, while letters are still
            // collected from all of them.
            if (openOption.isEnabled()) {
                answer = openOption.getLabel();
            }
            for (int i = 0; i < openOption.getLabel().length(); i++) {
                alphabet.add(Character.toLowerCase(openOption.getLabel().charAt(i)));
            }
        }

        alphabetL = new ArrayList<Character>();

        for (Character c : alphabet) {
            alphabetL.add(c);
        }
        // The set is copied into a list because only a list can be shuffled.
        Collections.shuffle(alphabetL);
        int alphabetIndex = 0;

        LinearLayout horizontalLayout = new LinearLayout(this);
        horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);

        if (!reverseLayout) {
            horizontalLayout.setGravity(Gravity.RIGHT);
        }
        letterBoxes.addView(horizontalLayout);

        for (Character c : alphabetL) {
            // Spaces never get a tile.
            if (c == ' ') {
                continue;
            }
            // Counts tiles in the current row. Spaces are skipped before this, so they take no
            // slot.
            alphabetIndex++;

            final TextView letterView = new TextView(this);
            letterView.setText(c.toString());
            letterView.setPadding(0, 0, 10, 0);
            letterView.setTextColor(getResources().getColor(R.color.mygold));
            letterView.setTextSize(16);
            // The tag lets the click handler find this label inside its tile.
            letterView.setTag("char");
            final LinearLayout letterTile = new LinearLayout(this);
            letterTile.setBackgroundResource(R.drawable.button);
            letterTile.setClickable(true);
            letterTile.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(96, 96);
            params1.setMargins(10, 0, 0, 10);
            letterTile.setLayoutParams(params1);
            letterTile.addView(letterView);


            letterTile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (answered) {
                        return;
                    }
                    // Tiles and boxes are both lowercased, so the label's case never blocks a
                    // match.
                    if (((TextView) letterTile.findViewWithTag("char")).getText().equals(answerViews.get(answerIndex).getText())) {
                        answerViews.get(answerIndex).setVisibility(View.VISIBLE);
                        answerIndex++;
                        // Completion is checked before any space is skipped, and again after it, so
                        // the word is done once the last box has been revealed or skipped.
                        if (answerIndex == answerViews.size()) {

                            showCorrectAnswer();
                            return;
                        }
                        playSound(R.raw.correct_letter);
                        // A space has no tile, so its box is stepped over and stays hidden. For
                        // "la casa", matching the "a" at index 1 makes index 2 the space, and
                        // answerIndex jumps to 3.
                        if (answerViews.get(answerIndex).getText().equals(" ")) {
                            answerIndex++;
                            if (answerIndex == answerViews.size()) {
                                showCorrectAnswer();
                            }
                            return;
                        }

                    } else {
                        playSound(R.raw.wrong);
                        score -= 5;
                        if (score < 0) {
                            score = 0;
                        }
                        scoreView.setText(String.valueOf(score));
                    }

                }
            });

            horizontalLayout.addView(letterTile);
            // if 7 more views, add new stack
            if (alphabetIndex >= 7) {
                horizontalLayout = new LinearLayout(this);
                horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);

                if (!reverseLayout) {
                    horizontalLayout.setGravity(Gravity.RIGHT);
                }
                letterBoxes.addView(horizontalLayout);
                alphabetIndex = 0;
            }
        }

        // now add letterboxes

        answerIndex = 0;
        // Rebuilt per question so it holds one hidden box per character of answer, spaces
        // included, in order; answerIndex walks it from 0.
        answerViews = new ArrayList<TextView>();

        horizontalLayout = new LinearLayout(this);
        horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);

        if (!reverseLayout) {
            horizontalLayout.setGravity(Gravity.RIGHT);
        }
        wordBoxes.addView(horizontalLayout);

        alphabetIndex = 0;
        for (int i = 0; i < answer.length(); i++) {
            alphabetIndex++;

            TextView answerView = new TextView(this);
            answerView.setPadding(0, 0, 10, 0);
            answerView.setTextColor(getResources().getColor(R.color.mygold));
            answerView.setTextSize(16);
            answerView.setText(String.valueOf(Character.toLowerCase(answer.charAt(i))));
            answerView.setVisibility(View.GONE);
            answerViews.add(answerView);

            final LinearLayout letterTile = new LinearLayout(this);
            letterTile.setBackgroundResource(R.drawable.button);
            letterTile.setClickable(true);
            letterTile.setGravity(Gravity.CENTER);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(96, 96);
            params.setMargins(10, 0, 0, 10);
            letterTile.setLayoutParams(params);

            letterTile.addView(answerView);

            horizontalLayout.addView(letterTile);
            // if 7 more views, add new stack
            if (alphabetIndex >= 7) {
                // Rows fill left to right, so for the right-gravity layout the 7 filled tiles are
                // re-added in reverse order, putting the first character at the right edge.
                if (!reverseLayout) {
                    ArrayList<View> views = new ArrayList<>();
                    for (int k = 0; k < horizontalLayout.getChildCount(); k++) {
                        views.add(horizontalLayout.getChildAt(k));
                    }
                    horizontalLayout.removeAllViews();
                    for (int k = views.size() - 1; k >= 0; k--) {
                        horizontalLayout.addView(views.get(k));
                    }

                }
                horizontalLayout = new LinearLayout(this);
                horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);

                if (!reverseLayout) {
                    horizontalLayout.setGravity(Gravity.RIGHT);
                }

                wordBoxes.addView(horizontalLayout);


                alphabetIndex = 0;
            }
        }

        // reverse last layout if something is there
        if (!reverseLayout && alphabetIndex != 0) {
            // The last row is partly filled unless the length is a multiple of 7. With 9
            // characters, alphabetIndex is 2 here and those 2 tiles are reversed; with 7 it is 0
            // and the empty row is left alone.
            ArrayList<View> views = new ArrayList<>();
            for (int k = 0; k < horizontalLayout.getChildCount(); k++) {
                views.add(horizontalLayout.getChildAt(k));
            }
            horizontalLayout.removeAllViews();
            for (int k = views.size() - 1; k >= 0; k--) {
                horizontalLayout.addView(views.get(k));
            }
        }

        // Finds a raw resource whose name equals the question title; getIdentifier returns 0 when
        // no such resource exists.
        final int soundId = getBaseContext().getResources().getIdentifier(q.getTitle(), "raw", getBaseContext().getPackageName());
        // load and play the question's sound
        this.audioHelper.load(soundId);
        // The listener is replaced on every load so the button always plays the current question's
        // sound.
        findViewById(R.id.playSoundImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                audioHelper.play(soundId, 1.0f);
            }
        });

        // play
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // postDelayed runs this one second later on the looper of the thread that built
                // the Handler, the thread running loadQuestion.
                audioHelper.play(soundId, 1.0f);
            }
        }, 1000);

    }



    /**
     * Marks the question solved, adds 10 to score and shows the dialog with the answer as its
     * body. On the last question its button finishes the activity; otherwise it hides the dialog
     * and loads the next question. The answered check makes any second call return at once.
     */
    private synchronized void showCorrectAnswer() {
        if (answered) {
            return;
        }
        answered = true;
        playSound(R.raw.correct);

        score += 10;
        scoreView.setText(String.valueOf(score));
        if (questionIndex == questions.size()) {
            final LayoutInflater inflater = (LayoutInflater) getBaseContext()
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            final View customView = inflater.inflate(R.layout.popup_window, null);
            PopupWindow mPopupWindow = new PopupWindow(
                    customView,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );


            mPopupWindow.showAtLocation(
                    (View) findViewById(R.id.activity_challenge),
                    Gravity.TOP,
                    0,
                    0
            );

            ((TextView) customView.findViewById(R.id.popUpResult1TV)).setText(String.valueOf(score));
            customView.findViewById(R.id.popUpResultSepTV).setVisibility(View.INVISIBLE);
            customView.findViewById(R.id.popUpResult2TV).setVisibility(View.INVISIBLE);
        } else {
            TextView title = ((TextView) answerDialog.findViewById(R.id.title));
            title.setTextColor(getResources().getColor(R.color.mygreen));
            title.setText("إجابة صحيحة");
            ((TextView) answerDialog.findViewById(R.id.body)).setText("");
            // This button's listener is set anew below on every correct answer, replacing whatever
            // an earlier dialog use installed.
            LinearLayout nextView = ((LinearLayout) answerDialog.findViewById(R.id.nextLL));
            TextView tvbody = (TextView) answerDialog.findViewById(R.id.body);
            tvbody.setGravity(Gravity.CENTER);
            String msg = answer;
            if (questionIndex == questions.size() - 1) {
                msg += "\nأنهيت المستوى!";
                ((TextView) nextView.findViewById(R.id.nextLLTV)).setText("العودة");
                nextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        answerDialog.dismiss();
                        finish();
                    }
                });
            } else {
                ((TextView) nextView.findViewById(R.id.nextLLTV)).setText("السؤال التالي");
                // Hides rather than dismisses so the same dialog can be shown again for the next
                // question.
                nextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        answerDialog.hide();
                        questionIndex++;
                        loadQuestion();
                    }
                });
            }

            tvbody.setText(msg);
            answerDialog.show();

        }

    }

    @Override
    protected void onDestroy() {
        // The audio helper is released and the hidden dialog dismissed before the activity is torn
        // down.
        this.audioHelper.release();
        answerDialog.dismiss();
        super.onDestroy();
    }
}
