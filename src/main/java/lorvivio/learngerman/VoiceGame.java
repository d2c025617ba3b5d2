/*
 * Runs a listening quiz. Each question plays a raw sound named after the question title and offers
 * three answer rows, and an item's enabled flag marks the correct one. currentIndex walks the list
 * built by QuizBuilder. The answered flag lets only the first tap on each question count, and it
 * is cleared again by showQuestion. Score starts at 10, gains 10 for a right answer and loses 5
 * for a wrong one. One dialog, built in onCreate, is reconfigured for each outcome: next question,
 * end of level (which finishes the activity), or a reminder to answer first.
 */
package lorvivio.learngerman;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import lorvivio.spanish.R;

public class VoiceGame extends BaseGameActivity {

    /**
     * Built once in onCreate and replayed on the play icon for every new question.
     */
    AlphaAnimation fadeIn;
    ArrayList<CategoryGroup> questions;
    /**
     * Score begins at 10, so one wrong answer first brings it to 5.
     */
    int currentIndex = 0, score = 10;
    /**
     * Set by the answer handlers and cleared only in showQuestion; all three row listeners return
     * early while it is set.
     */
    boolean answered = false;
    LinearLayout answer1Layout;
    LinearLayout answer2Layout;
    LinearLayout answer3Layout;
    TextView answer1View;
    TextView answer2View;
    TextView answer3View;
    TextView resultView;
    LinearLayout correctLayout;
    /**
     * The same dialog is hidden and shown again between questions. It is dismissed only when
     * leaving the level.
     */
    Dialog answerDialog;
    /**
     * Both fields are set in showQuestion from whichever item is enabled. If several items are
     * enabled, the last one wins.
     */
    String correctAnswer;

    /**
     * The answered check runs inside a synchronized method, so two quick taps score only once.
     */
    private synchronized void onCorrectAnswer() {
        if (answered) return;
        answered = true;
        playSound(R.raw.correct_05);

        // For example, 10 becomes 20 on a first correct answer.
        score+=10;
        resultView.setText(String.valueOf(score));
        if(currentIndex == questions.size()) {
            LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
            View popupView = inflater.inflate(R.layout.popup_window, null);

            int width = LinearLayout.LayoutParams.WRAP_CONTENT;
            int height = LinearLayout.LayoutParams.WRAP_CONTENT;

            // create a PopupWindow with the given layout and size
            PopupWindow pw = new PopupWindow(popupView, width, height);

            // display the popup at the top
            pw.showAtLocation((View) findViewById(R.id.activity_challenge), Gravity.TOP, 0, 0);

            ((TextView)popupView.findViewById(R.id.popUpResult1TV)).setText(String.valueOf(score));
            popupView.findViewById(R.id.popUpResultSepTV).setVisibility(View.INVISIBLE);
            popupView.findViewById(R.id.popUpResult2TV).setVisibility(View.INVISIBLE);
            return;
        }

        ((TextView)answerDialog.findViewById(R.id.title)).setTextColor(getResources().getColor(R.color.mygreen));
        ((TextView)answerDialog.findViewById(R.id.title)).setText("إجابة صحيحة");
        ((TextView)answerDialog.findViewById(R.id.body)).setText("");
        LinearLayout nextLL = ((LinearLayout)answerDialog.findViewById(R.id.nextLL));
        View.OnClickListener nextOnClickListener;
        // On the last question, the button ends the level and closes the activity. Otherwise it
        // hides the dialog and moves to the next question.
        if (currentIndex == questions.size() - 1) {
            ((TextView)answerDialog.findViewById(R.id.body)).setText("أنهيت المستوى!");
            ((TextView)nextLL.findViewById(R.id.nextLLTV)).setText("العودة");
            nextOnClickListener = new View.OnClickListener() {
                @Override public void onClick(View v) {
                    answerDialog.dismiss();
                    finish();
                }
            };
        } else {
            ((TextView)nextLL.findViewById(R.id.nextLLTV)).setText("السؤال التالي");
            nextOnClickListener = new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // hide rather than dismiss keeps the dialog alive, so it can be shown again
                    // for the next answer.
                    answerDialog.hide();
                    currentIndex++;
                    showQuestion();
                }
            };
        }
        nextLL.setOnClickListener(nextOnClickListener);
        answerDialog.show();
    }

    /**
     * There is no answered check here; the row listeners check it before calling.
     */
    private void onWrongAnswer() {
        answered = true;
        playSound(R.raw.wrong_ans);
        // For example, a score of 10 drops to 5.
        score -= 5;
        resultView.setText(String.valueOf(score));
        ((TextView)answerDialog.findViewById(R.id.title)).setText("إجابة خاطئة");
        ((TextView)answerDialog.findViewById(R.id.title)).setTextColor(getResources().getColor(R.color.myred));
        TextView answer = ((TextView)answerDialog.findViewById(R.id.body));
        // The correct label is shown untrimmed, as stored, while the rows show trimmed text.
        String dialogText = "الإجابة الصحيحة هي:\n" + correctAnswer;
        LinearLayout nextLL = ((LinearLayout)answerDialog.findViewById(R.id.nextLL));
        View.OnClickListener nextOnClickListener;
        if (currentIndex == questions.size() - 1) {
            dialogText += "\n";
            dialogText += "أنهيت المستوى!";
            ((TextView)nextLL.findViewById(R.id.nextLLTV)).setText("العودة");
            nextOnClickListener = new View.OnClickListener() {
                @Override public void onClick(View v) {
                    answerDialog.dismiss();
                    finish();
                }
            };
        } else {
            ((TextView)nextLL.findViewById(R.id.nextLLTV)).setText("السؤال التالي");
            nextOnClickListener = new View.OnClickListener() {
                @Override public void onClick(View v) {
                    answerDialog.hide();
                    currentIndex++;
                    showQuestion();
                }
            };
        }
        nextLL.setOnClickListener(nextOnClickListener);

        answer.setText(dialogText);
        answerDialog.show();
    }

    /**
     * Resets the three rows to their neutral background, replays the fade on the play icon, and
     * clears answered before binding the question at currentIndex.
     */
    private void showQuestion() {
        answer1Layout.setBackgroundResource(R.drawable.button);
        answer2Layout.setBackgroundResource(R.drawable.button);
        answer3Layout.setBackgroundResource(R.drawable.button);
        findViewById(R.id.playSoundImageView).startAnimation(fadeIn);
        answered = false;
        resultView.setBackgroundColor(Color.TRANSPARENT);

        // Get the current question.
        final CategoryGroup question = questions.get(currentIndex);
        String soundFileName = question.getTitle();
        Resources res = getBaseContext().getResources();
        Context context = getBaseContext();
        // getIdentifier returns 0 when no raw resource has the title as its name.
        final int soundId = res.getIdentifier(soundFileName, "raw", context.getPackageName());
        audioHelper.load(soundId);
        findViewById(R.id.playSoundImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                audioHelper.play(soundId, 1.0f);
            }
        });

        // With no answer yet, the button opens a reminder dialog. With an answer and more
        // questions left, it advances straight away without a dialog. With an answer on the last
        // question, it shows the end-of-level dialog that finishes the activity.
        findViewById(R.id.nextBtn).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                View.OnClickListener nextOnClickListener;
                if (!answered) {
                    ((TextView)answerDialog.findViewById(R.id.title)).setText("");
                    ((TextView)answerDialog.findViewById(R.id.body)).setText("يجب عليك الإجابة عن السؤال قبل المتابعة للسؤال التالي!");
                    ((TextView)answerDialog.findViewById(R.id.nextLLTV)).setText("متابعة");
                    nextOnClickListener = new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            answerDialog.hide();
                        }
                    };
                } else {
                    if (currentIndex < questions.size() - 1) {
                        currentIndex++;
                        showQuestion();
                        return;
                    }
                    ((TextView)answerDialog.findViewById(R.id.title)).setText("");
                    ((TextView)answerDialog.findViewById(R.id.body)).setText("أنهيت المستوى!");
                    ((TextView)answerDialog.findViewById(R.id.nextLLTV)).setText("العودة");
                    nextOnClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            answerDialog.dismiss();
                            finish();
                        }
                    };
                }
                answerDialog.findViewById(R.id.nextLL).setOnClickListener(nextOnClickListener);
                answerDialog.show();
            }
        });

        // Each row shows its item's trimmed label and is recorded as the correct target when its
        // item is enabled.
        answer1View.setText(question.getItems().get(0).getLabel().trim());
        if (question.getItems().get(0).enabled) {
            correctAnswer = question.getItems().get(0).getLabel();
            correctLayout = answer1Layout;
        }
        // The enabled flag is checked at tap time. A wrong tap turns the tapped row red and the
        // recorded correct row green.
        answer1Layout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if(answered) return;
                if (question.getItems().get(0).enabled) {
                    v.setBackgroundResource(R.drawable.rounded_corner_green);
                    onCorrectAnswer();
                } else {
                    v.setBackgroundResource(R.drawable.rounded_corner_red);
                    correctLayout.setBackgroundResource(R.drawable.rounded_corner_green);
                    onWrongAnswer();
                }
            }
        });

        answer2View.setText(question.getItems().get(1).getLabel().trim());
        if (question.getItems().get(1).enabled) {
            correctAnswer = question.getItems().get(1).getLabel();
            correctLayout = answer2Layout;
        }
        answer2Layout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if(answered) return;
                if (question.getItems().get(1).enabled) {
                    v.setBackgroundResource(R.drawable.rounded_corner_green);
                    onCorrectAnswer();
                } else {
                    v.setBackgroundResource(R.drawable.rounded_corner_red);
                    correctLayout.setBackgroundResource(R.drawable.rounded_corner_green);
                    onWrongAnswer();
                }
            }
        });


        answer3View.setText(question.getItems().get(2).getLabel().trim());
        if (question.getItems().get(2).enabled) {
            correctAnswer = question.getItems().get(2).getLabel();
            correctLayout = answer3Layout;
        }
        answer3Layout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if(answered) return;
                if (question.getItems().get(2).enabled) {
                    v.setBackgroundResource(R.drawable.rounded_corner_green);
                    onCorrectAnswer();
                } else {
                    v.setBackgroundResource(R.drawable.rounded_corner_red);
                    correctLayout.setBackgroundResource(R.drawable.rounded_corner_green);
                    onWrongAnswer();
                }
            }
        });

        // Play the sound after a short delay.
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                audioHelper.play(soundId, 1.0f);
            }
        }, 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_voice);
        setMuteButtonOnClickListener(findViewById(R.id.gameSoundsMute));
        initServices(getApplicationContext());

        // Ads
        AdView mAdView = (AdView) findViewById(R.id.adView);
        if (LanguageConfig.isAdFree()) {
          // hide adsBanner.
          mAdView.setVisibility(View.GONE);
        } else {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        // Fades from fully transparent to opaque over 1200 ms. fillAfter keeps the icon visible
        // once the fade ends.
        fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setDuration(1200);
        fadeIn.setFillAfter(true);

        answerDialog = new Dialog(this);
        answerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        answerDialog.setContentView(R.layout.answer_dialog_layout);
        // The dialog cannot be cancelled by back or outside taps, so only its own buttons close
        // it.
        answerDialog.setCancelable(false);
        answerDialog.setCanceledOnTouchOutside(false);
        answerDialog.getWindow().setGravity(Gravity.CENTER);
        answerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The cancel button only hides the dialog; it neither advances nor changes the score.
        answerDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                answerDialog.hide();
            }
        });

        // Read the questions.
        questions = QuizBuilder.createSoundQuiz(getBaseContext(), (ArrayList) getIntent().getSerializableExtra("words"));

        // Bind the answer views.
        answer1View = (TextView) findViewById(R.id.answer1);
        answer2View = (TextView) findViewById(R.id.answer2);
        answer3View = (TextView) findViewById(R.id.answer3);
        answer1Layout = (LinearLayout) findViewById(R.id.ans1LL);
        answer2Layout = (LinearLayout) findViewById(R.id.ans2LL);
        answer3Layout = (LinearLayout) findViewById(R.id.ans3LL);
        resultView = (TextView) findViewById(R.id.resultTV);
        // Shows the starting score of 10 before any answer.
        resultView.setText(String.valueOf(score));


        findViewById(R.id.backTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Starts at currentIndex 0; every later question is reached through the next handlers.
        showQuestion();
    }

    /**
     * Releases the audio helper that plays the question sounds and dismisses the hidden answer
     * dialog.
     */
    @Override protected void onDestroy() {
        audioHelper.release();
        answerDialog.dismiss();
        super.onDestroy();
    }

}
