/*
 * Runs a matching game in which six word cards are dragged onto six drop targets, each of which
 * plays a word's sound. A card matches when its index equals the index stored on the target.
 * onCreate tags the cards 0 to 5 in layout order and shuffles the targets before giving them
 * indexes 0 to 5. Target i is tied to the sound of wordList entry i, and the i-th word text view
 * gets that entry's label, so the shuffle only changes where each sound sits on screen.
 * TouchListener starts a drag with the card as local state, and DropListener judges the drop: it
 * moves correct cards into the target, adjusts score, and shows resultDialog when every target is
 * filled or the score reaches zero.
 */
package lorvivio.learngerman;

import android.app.Dialog;
import android.content.ClipData;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import lorvivio.spanish.R;

public class MatchGame extends BaseGameActivity
{
    /**
     * Starts at 10, gains 10 per correct drop while the game is not over, and loses 5 per wrong
     * drop while the game is not over; for example, two wrong drops from the start reach 0 and end
     * the game.
     */
    int score=10;
    /**
     * Targets in shuffled order. A target's plain tag becomes true once a card sits in it, and its
     * questionTagId tag holds its index.
     */
    List<View> dropTargets;
    /**
     * Set only by a loss. Afterwards drops are still judged and correct cards still move, but the
     * score no longer changes.
     */
    boolean gameOver=false;
    ArrayList<CategoryGroup> wordList;
    TextView scoreTextView;
    Dialog resultDialog;

    private final class TouchListener implements View.OnTouchListener
    {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent)
        {
            // Only a press starts a drag; other touch actions return false and are left to the
            // view. The card is hidden while it is dragged and made visible again when the drag
            // ends.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
            {
                /* Drag details: we only need default behavior
                 * - clip data could be set to pass data as part of drag
                 * - shadow can be tailored
                 */
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
                //start dragging the item touched
                view.startDrag(data, shadowBuilder, view, 0);
                view.setVisibility(View.INVISIBLE);
                return true;
            }
            else
            {
                return false;
            }
        }
    }

    /**
     * Each target has its own instance. Returning true for every event, including drag start,
     * keeps the target receiving the later drop and end events.
     */
    class DropListener implements View.OnDragListener
    {
        @Override
        public boolean onDrag(View view, DragEvent dragEvent)
        {
            //handle drag events
            switch (dragEvent.getAction())
            {
                case DragEvent.ACTION_DRAG_STARTED:
                    //no action necessary
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    //no action necessary
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    //no action necessary
                    break;
                case DragEvent.ACTION_DROP:
                    //handle the dragged view being dropped over a drop view
                    LinearLayout target = (LinearLayout) view;
                    // A target that already holds a correct card ignores further drops; the
                    // dragged card stays where it was and reappears when the drag ends.
                    if(view.getTag() != null && (Boolean) view.getTag())
                        break;
                    // The card's tag is its index, 0 to 5, set in onCreate, and is compared with
                    // the target's questionTagId index.
                    View item = (View) dragEvent.getLocalState();

                    //مقارنة فهرس بطاقة الإجابة مع فهرس بطاقة الكلمة الموقع
                    if ((int)item.getTag() == (int)view.getTag(R.id.questionTagId))
                    {
                        //إذا كانت الإجابة صحيحة يتم إضافة البطاقة لمكان الإجابة ونلون البطاقة بالأخضر
                        ((ViewGroup) item.getParent()).removeView(item);
                        // The card must be removed from its old parent first, because a view can
                        // have only one parent and addView would otherwise throw.
                        target.addView(item);
                        item.setVisibility(View.VISIBLE);
                        item.setBackgroundResource(R.drawable.rounded_corner_green);
                        // This true tag blocks later drops here and also counts toward the
                        // finished check.
                        target.setTag(true);
                        playSound(R.raw.correct_05);
                        if(!gameOver)
                        {
                            score += 10;
                            scoreTextView.setText(String.valueOf(score));
                            boolean finished = true;
                            // The level is finished only when every target's tag is true; the
                            // first target without one stops the scan.
                            for (View v : dropTargets)
                            {
                                if(v.getTag() != null && (Boolean)v.getTag())
                                    continue;
                                else
                                {
                                    finished=false;
                                    break;
                                }
                            }
                            // When the level is finished, the dialog's next button closes it and
                            // finishes the activity, and the break skips the correct-answer toast.
                            if(finished)
                            {
                                ((TextView)resultDialog.findViewById(R.id.title)).setText("");
                                ((TextView) resultDialog.findViewById(R.id.body)).setText("أنهيت المستوى!");
                                ((TextView) resultDialog.findViewById(R.id.nextLLTV)).setText("العودة");
                                View nextLL = resultDialog.findViewById(R.id.nextLL);
                                nextLL.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        resultDialog.dismiss();
                                        finish();
                                    }
                                });
                                resultDialog.show();
                                break;
                            }
                        }
                        // Reached on a correct drop when the level is not finished, including
                        // after a loss.
                        Toast.makeText(view.getContext(), "إجابة صحيحة", Toast.LENGTH_SHORT).show();
                        break;
                    }else
                    { //إجابة خاطئة
                        Toast.makeText(view.getContext(), "إجابة خاطئة", Toast.LENGTH_SHORT).show();
                        playSound(R.raw.wrong_ans);
                        // After a loss, wrong drops still show the toast and play the sound but
                        // cost nothing.
                        if(gameOver)
                            break;
                        score -=5;
                        scoreTextView.setText(String.valueOf(score));
                        // Example: from 10, one correct drop gives 20, then four wrong drops give
                        // 0 and end the game here.
                        if(score<=0)
                        {
                            gameOver=true;
                            ((TextView)resultDialog.findViewById(R.id.title)).setText("");
                            ((TextView)resultDialog.findViewById(R.id.body)).setText("خسرت الجولة!");
                            ((TextView)resultDialog.findViewById(R.id.nextLLTV)).setText("العودة");
                            View nextLL = resultDialog.findViewById(R.id.nextLL);
                            nextLL.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    resultDialog.dismiss();
                                    finish();
                                }
                            });
                            resultDialog.show();
                            break;
                        }
                    }
                    break;
                //إعادة عرض العنصر المسحوب إذا كانت الإجابة خاطئة
                case DragEvent.ACTION_DRAG_ENDED:
                    // DRAG_ENDED reaches every target's listener, so the card is made visible
                    // again whether or not it moved, undoing the hide from TouchListener.
                    item = (View) dragEvent.getLocalState();
                    item.setVisibility(View.VISIBLE);
                    //handle the completion of a drag event
                    break;
                default:
                    break;
            }
            return true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_game);
        initServices(getApplicationContext());
        setMuteButtonOnClickListener(findViewById(R.id.gameSoundsMute));
        scoreTextView =(TextView) findViewById(R.id.resultTV);
        scoreTextView.setText(String.valueOf(score));
        final View gameExplainingTV =findViewById(R.id.gameExplainingTV);
        gameExplainingTV.setVisibility(View.VISIBLE);
        gameExplainingTV.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                YoutubeLauncher.openYoutubeVideo(v.getContext(), "GQdR4q7Fvbo");
            }
        });
        findViewById(R.id.backTV).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        AdView adView = (AdView)findViewById(R.id.adView);
        if(LanguageConfig.isAdFree())
            adView.setVisibility(View.GONE);
        else
        {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        // A card's tag is its position in this list, 0 to 5, and that tag is what a drop compares.
        List<View> wordsLL = new LinkedList<View>(Arrays.asList(findViewById(R.id.wordLL1), findViewById(R.id.wordLL2), findViewById(R.id.wordLL3),
                findViewById(R.id.wordLL4), findViewById(R.id.wordLL5), findViewById(R.id.wordLL6)));
        for (int index =0; index < wordsLL.size(); index++)
        {
            View v = wordsLL.get(index);
            v.setOnTouchListener(new TouchListener());
            v.setTag(index);
        }
        // One dialog is built here and reused for both the finish and the loss messages; its text
        // and next button are filled in when it is shown.
        resultDialog = new Dialog(this);
        resultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        resultDialog.setContentView(R.layout.answer_dialog_layout);
        resultDialog.setCancelable(false);
        resultDialog.setCanceledOnTouchOutside(false);

        resultDialog.getWindow().setGravity(Gravity.CENTER);
        resultDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        resultDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Cancel only hides the dialog, which is why onDestroy still dismisses it.
                resultDialog.hide();
            }
        });
        ArrayList words = (ArrayList) getIntent().getSerializableExtra("words");
        // wordList needs at least six entries, since indexes 0 to 5 are read below.
        wordList = QuizBuilder.createSoundQuiz(getBaseContext(), words);
        List<View> wordsTV = new LinkedList<View>(Arrays.asList(findViewById(R.id.wordTV1), findViewById(R.id.wordTV2), findViewById(R.id.wordTV3),
                findViewById(R.id.wordTV4), findViewById(R.id.wordTV5), findViewById(R.id.wordTV6)));
        for (int index = 0; index < wordsTV.size(); index++)
            ((TextView) wordsTV.get(index)).setText(wordList.get(index).getSelectedItem().getLabel());

        dropTargets = new LinkedList<View>(Arrays.asList(findViewById(R.id.dropLL1), findViewById(R.id.dropLL2),findViewById(R.id.dropLL3),
                findViewById(R.id.dropLL4),findViewById(R.id.dropLL5),findViewById(R.id.dropLL6)));
        // Shuffling before the indexes are assigned puts each sound at a random screen position,
        // while targets and sounds stay paired by index.
        Collections.shuffle(dropTargets);
        for(int index=0; index<dropTargets.size(); index++)
        {
            // Each entry's title names a raw sound resource; getIdentifier returns 0 when no
            // resource has that name.
            int soundId = getBaseContext().getResources().getIdentifier(wordList.get(index).getTitle(), "raw", getBaseContext().getPackageName());
            audioHelper.load(soundId);
            View target = dropTargets.get(index);
            target.setOnDragListener(new DropListener());
            target.setTag(R.id.questionTagId,index);
            // A target's first child is its sound icon, and the icon's tag keeps the sound id so a
            // click plays the sound for this target.
            View soundImg = ((ViewGroup) target).getChildAt(0);
            soundImg.setTag(soundId);
            soundImg.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    audioHelper.play((int)v.getTag(), 1.0f);
                }
            });
        }
    }

    @Override
    protected void onDestroy()
    {
        // Releases the sound resources and dismisses the hidden result dialog before the activity
        // is torn down.
        audioHelper.release();
        resultDialog.dismiss();
        super.onDestroy();
    }
}
