/*
 * Runs a two-player quiz on one screen. Each player has a board of three answer buttons that show
 * the same question, and the first correct tap scores. loadQuestion fills both boards from the
 * question at index answeredCount and wires the buttons. A correct tap records the player in
 * pickedGroup and schedules awardCorrect 200 ms later, while a wrong tap calls penalizeWrong at
 * once. awardCorrect adds the points, counts the question as answered, and then either loads the
 * next question after one second or shows a popup with both final scores. Each loadQuestion resets
 * pickedGroup and answerLocked, and these keep a question from being scored twice.
 */
package lorvivio.learngerman;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import lorvivio.spanish.R;

public class ChallengeActivity extends AppCompatActivity
{
    Button answerButton11;
    Button answerButton12;
    Button answerButton13;
    Button answerButton21;
    Button answerButton22;
    Button answerButton23;
    TextView resultTextView1;
    TextView resultTextView2;
    ArrayList<CategoryGroup> questions;
    /**
     * Which player (1 or 2) most recently tapped a correct answer for the current question. 0
     * means none yet, and awardCorrect ignores calls while it is 0.
     */
    int pickedGroup=0;
    /**
     * Number of questions already scored. It is also the index of the question loadQuestion shows,
     * so it must stay below questions.size() whenever loadQuestion runs.
     */
    int answeredCount=0;
    /**
     * Both scores start at 10, gain 10 per correct question and lose 5 per wrong tap; for example
     * 10 becomes 20 after a win, then 15 after a miss.
     */
    int score1=10;
    int score2=10;
    /**
     * Set by the first awardCorrect call for a question and cleared by loadQuestion, so later
     * delayed calls for the same question return early.
     */
    boolean answerLocked=false;

    void playSound(int soundId)
    {
        // A new player is created on each call, so sounds can overlap; each player frees itself in
        // the completion listener.
        MediaPlayer player = MediaPlayer.create(this, soundId);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer done)
            {
                done.release();
            }
        });
        player.start();
    }

    /**
     * Runs 200 ms after a correct click. Only the first call per question scores, so answeredCount
     * grows once per question, not once per click. A call left from a click on the previous
     * question finds pickedGroup cleared by loadQuestion and does nothing.
     */
    private synchronized void awardCorrect(final int buttonGroup)
    {
        if(answerLocked || pickedGroup == 0)
            return;
        answerLocked=true;
        playSound(R.raw.correct);
        if(buttonGroup == pickedGroup)
        {
            // A group of 1 scores player 1; any other value is scored as player 2.
            if(buttonGroup == 1)
            {
                score1+=10;
                resultTextView1.setText(String.valueOf(score1));
                resultTextView1.setBackgroundColor(Color.GREEN);
            }
            else
            {
                score2+=10;
                resultTextView2.setText(String.valueOf(score2));
                resultTextView2.setBackgroundColor(Color.GREEN);
            }
        }
        else
        {
            // Both players picked the right answer before the delay ran out
            score1+=10;
            resultTextView1.setText(String.valueOf(score1));
            resultTextView1.setBackgroundColor(Color.GREEN);
            score2+=10;
            resultTextView2.setText(String.valueOf(score2));
            resultTextView2.setBackgroundColor(Color.GREEN);
        }
        // This runs once per question, because answerLocked blocks further calls until the next
        // loadQuestion.
        answeredCount++;
        // Example: with 5 questions, scoring the fifth makes answeredCount 5, and the popup
        // appears instead of loadQuestion, which would otherwise read index 5 of a 5-item list.
        if(answeredCount == questions.size())
        {
            // The popup shows both scores at the top of the challenge layout, and no further
            // question is loaded after this point.
            LayoutInflater layoutInflater = (LayoutInflater)getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
            final View popupView = layoutInflater.inflate(R.layout.popup_window, null);
            final PopupWindow popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            popupWindow.showAtLocation((View) findViewById(R.id.activity_challenge), Gravity.TOP,0,0);
            ((TextView) popupView.findViewById(R.id.popUpResult1TV)).setText(String.valueOf(score1));
            ((TextView) popupView.findViewById(R.id.popUpResult2TV)).setText(String.valueOf(score2));
        }
        else
        {
            // During the one-second pause the green highlight stays visible; loadQuestion then
            // clears it and hides the boards.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable()
            {
                public void run()
                {
                    loadQuestion();
                }
            }, 1000);

        }
    }

    /**
     * Takes 5 points from the player whose board was tapped, with no lower limit, so a score can
     * go below zero. Wrong taps are not locked out, so each one costs again, and none of them ends
     * the question.
     */
    private void penalizeWrong(int buttonGroup)
    {
        playSound(R.raw.wrong);
        if(buttonGroup == 1)
        {
            score1-=5;
            ((TextView) findViewById(R.id.result1TV)).setText(String.valueOf(score1));
            ((TextView) findViewById(R.id.result1TV)).setBackgroundColor(Color.RED);
        }
        else
        {
            score2-=5;
            ((TextView) findViewById(R.id.result2TV)).setText(String.valueOf(score2));
            ((TextView) findViewById(R.id.result2TV)).setBackgroundColor(Color.RED);
        }
    }

    /**
     * Must run only while answeredCount < questions.size(), and each question needs at least three
     * items, since items 0 to 2 fill both boards. The boards are hidden first and shown again one
     * second later, so neither board takes taps until then.
     */
    private void loadQuestion()
    {
        (findViewById(R.id.boardLL1)).setVisibility(View.INVISIBLE);
        (findViewById(R.id.boardLL2)).setVisibility(View.INVISIBLE);
        answerButton11.setOnClickListener(null);
        answerButton12.setOnClickListener(null);
        answerButton13.setOnClickListener(null);
        answerButton21.setOnClickListener(null);
        answerButton22.setOnClickListener(null);
        answerButton23.setOnClickListener(null);
        resultTextView1.setBackgroundColor(Color.TRANSPARENT);
        resultTextView2.setBackgroundColor(Color.TRANSPARENT);
        pickedGroup=0;
        answerLocked=false;
        // question is final, so every listener below reads this question even after answeredCount
        // moves on.
        final CategoryGroup question = questions.get(answeredCount);
        ((TextView)findViewById(R.id.question1TV)).setText(question.getTitle());
        ((TextView)findViewById(R.id.question2TV)).setText(question.getTitle());
        // Both boards show the same three items in the same order: the first button of each gets
        // item 0, the second item 1, the third item 2.
        answerButton11.setText(question.getItems().get(0).getLabel());
        answerButton11.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // An item whose enabled flag is set counts as the right answer; any other item is
                // wrong.
                if(question.getItems().get(0).enabled)
                {
                    // The player is recorded now, before the delay, so a correct tap by the other
                    // player within the 200 ms window overwrites it.
                    pickedGroup=1;
                    // The Handler is created on the main thread inside the click, so its runnable
                    // also runs on that thread, in turn with other clicks and awardCorrect calls.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable()
                    {
                        public void run()
                        {
                            awardCorrect(1);
                        }
                    }, 200);
                }
                else
                    penalizeWrong(1);
            }
        });
        answerButton12.setText(question.getItems().get(1).getLabel());
        answerButton12.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(question.getItems().get(1).enabled)
                {
                    pickedGroup=1;
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable()
                    {
                        public void run()
                        {
                            awardCorrect(1);
                        }
                    }, 200);
                }
                else
                    penalizeWrong(1);
            }
        });
        answerButton13.setText(question.getItems().get(2).getLabel());
        answerButton13.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(question.getItems().get(2).enabled)
                {
                    pickedGroup=1;
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable()
                    {
                        public void run()
                        {
                            awardCorrect(1);
                        }
                    }, 200);
                }
                else
                    penalizeWrong(1);
            }
        });
        answerButton21.setText(question.getItems().get(0).getLabel());
        answerButton21.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(question.getItems().get(0).enabled)
                {
                    // Same as the player 1 buttons, but records and scores player 2.
                    pickedGroup=2;
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable()
                    {
                        public void run()
                        {
                            awardCorrect(2);
                        }
                    }, 200);
                }
                else
                    penalizeWrong(2);
            }
        });
        answerButton22.setText(question.getItems().get(1).getLabel());
        answerButton22.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(question.getItems().get(1).enabled)
                {
                    pickedGroup=2;
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable()
                    {
                        public void run()
                        {
                            awardCorrect(2);
                        }
                    }, 200);
                }
                else
                    penalizeWrong(2);
            }
        });
        answerButton23.setText(question.getItems().get(2).getLabel());
        answerButton23.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(question.getItems().get(2).enabled)
                {
                    pickedGroup=2;
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable()
                    {
                        public void run()
                        {
                            awardCorrect(2);
                        }
                    }, 200);
                }
                else
                    penalizeWrong(2);
            }
        });
        // After one second both boards become visible again and accept taps.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable()
        {
            public void run()
            {
                (findViewById(R.id.boardLL1)).setVisibility(View.VISIBLE);
                (findViewById(R.id.boardLL2)).setVisibility(View.VISIBLE);
            }
        }, 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challenge);

        AdView adView = (AdView)findViewById(R.id.adViewInChallenge);

        // When LanguageConfig reports an ad-free build, the banner is removed from the layout with
        // GONE; otherwise it loads a default ad request.
        if(LanguageConfig.isAdFree())
            adView.setVisibility(View.GONE);
        else
        {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        Intent intent = getIntent();
        // The words come from the starting Intent under the key "words", and QuizBuilder turns
        // them into the question list that answeredCount indexes.
        ArrayList words = (ArrayList) intent.getSerializableExtra("words");
        questions = QuizBuilder.createQuiz(words);
        answerButton11 = (Button) findViewById(R.id.answer1_1);
        answerButton12 = (Button) findViewById(R.id.answer1_2);
        answerButton13 = (Button) findViewById(R.id.answer1_3);
        answerButton21 = (Button) findViewById(R.id.answer2_1);
        answerButton22 = (Button) findViewById(R.id.answer2_2);
        answerButton23 = (Button) findViewById(R.id.answer2_3);
        resultTextView1 = (TextView) findViewById(R.id.result1TV);
        resultTextView2 = (TextView) findViewById(R.id.result2TV);
        // The score views must be found before loadQuestion runs, because it resets their
        // backgrounds.
        resultTextView1.setText(String.valueOf(score1));
        resultTextView2.setText(String.valueOf(score2));
        // Shows the first question; answeredCount is still 0 here.
        loadQuestion();
    }
}
