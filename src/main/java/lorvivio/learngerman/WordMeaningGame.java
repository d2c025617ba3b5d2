/*
 * Runs a three-choice quiz over the words passed in the launching intent, one question group at a
 * time. onCreate builds the quiz, finds the views, sets up one reusable dialog and calls
 * showQuestion. showQuestion draws a group and rebinds the answer and next-button listeners, which
 * lead into onCorrectAnswer or onWrongAnswer. Those two adjust the shared score, fill the same
 * dialog, and bind its button either to advance currentIndex and call showQuestion again or to
 * finish the activity. The answered flag, reset by showQuestion and set by either outcome, allows
 * only one scored answer per question.
 */
package lorvivio.learngerman;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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

import lorvivio.spanish.R;

public class WordMeaningGame extends BaseGameActivity {
	
	/**
	 * Index into questions of the group on screen. Only the next-button and dialog listeners
	 * advance it, and they compare it with questions.size() - 1 first.
	 */
	int currentIndex = 0;
	
	ArrayList<CategoryGroup> questions ;
	TextView answerText1, answerText2, answerText3, resultText;
	
	LinearLayout correctLayout ;
	LinearLayout answerLayout1, answerLayout2, answerLayout3;
	
	String correctAnswer; 
	
	/**
	 * Running score shown in resultText. It starts at 10, gains 10 per correct answer and loses 5
	 * per wrong one, so a correct then a wrong answer gives 10, 20, 15; it can go below zero.
	 */
	int score = 10;
	/**
	 * Set once a question is answered, so further taps on the answer layouts are ignored and the
	 * next button may advance; showQuestion clears it.
	 */
	boolean answered = false;
	
	AlphaAnimation fadeAnimation;
	/**
	 * One dialog shared by every outcome. Each caller rewrites its title, body and button text and
	 * replaces the button listener before showing it, because the previous contents otherwise
	 * remain.
	 */
	Dialog answerDialog;
	
	
	/**
	 * Marks the question answered, plays the success sound, adds 10 to the score and shows the
	 * dialog with a button that either ends the level or moves on. The answered check means a
	 * second call for the same question does nothing.
	 */
	private synchronized void onCorrectAnswer() {
		if(answered)
			return;
		
		answered = true;
		
		playSound(R.raw.correct_05);
        score += 10;
        resultText.setText(String.valueOf(score));
        // Has the index gone past the last question?
        if (currentIndex == questions.size()) {
            // no more questions, so show the final score in a popup
            LayoutInflater layoutInflater  = (LayoutInflater)getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
            View popupView = layoutInflater.inflate(R.layout.popup_window, null);  
            final PopupWindow popupWindow = new PopupWindow(popupView, 
                    ViewGroup.LayoutParams.WRAP_CONTENT,  
                    ViewGroup.LayoutParams.WRAP_CONTENT); 
            
            popupWindow.showAtLocation((View) findViewById(R.id.activity_challenge), Gravity.TOP, 0, 0);
            TextView tv = (TextView) popupView.findViewById(R.id.popUpResult1TV);
            tv.setText(String.valueOf(score));
            popupView.findViewById(R.id.popUpResultSepTV).setVisibility(View.INVISIBLE);
            popupView.findViewById(R.id.popUpResult2TV).setVisibility(View.INVISIBLE);
        } 
        else {
        	// show a dialog to tell the user his answer is correct 
			TextView title = (TextView) answerDialog.findViewById(R.id.title);
			// The colour is set on every call because onWrongAnswer turns the same title view red.
			title.setTextColor(getResources().getColor(R.color.mygreen));
			title.setText("إجابة صحيحة");
			
			TextView bodyTV = (TextView) answerDialog.findViewById(R.id.body);
			// Clearing the body removes the correct-answer text that a previous wrong answer left
			// there.
			bodyTV.setText("");
			
			LinearLayout nextLL = (LinearLayout) answerDialog.findViewById(R.id.nextLL);
	        // On the last question the dialog button ends the activity instead of advancing, so
	        // currentIndex never goes past questions.size() - 1 from here.
	        if(currentIndex == questions.size() - 1) {
				bodyTV.setText("أنهيت المستوى!");
				((TextView)nextLL.findViewById(R.id.nextLLTV)).setText("العودة");
				// setOnClickListener replaces whatever listener the previous outcome installed, so
				// the button always acts for this question.
				nextLL.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						answerDialog.dismiss();
						finish();
					}
				});
	        }
	        else {
	        	((TextView)nextLL.findViewById(R.id.nextLLTV)).setText("السؤال التالي");
	        	nextLL.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// this will remove the dialog
						answerDialog.hide();
						// The dialog is hidden rather than dismissed so it can be reused, and the
						// index is incremented before showQuestion reads it.
						currentIndex++;
						showQuestion();
					}
				});
	        }
	        
	        answerDialog.show();
        }
    }
	
	/**
	 * Counterpart of onCorrectAnswer: it subtracts 5, shows the correct label that showQuestion
	 * stored, and wires the dialog button the same way. It does not check answered itself; the
	 * answer listeners do that before calling it.
	 */
	private void onWrongAnswer() {
		// show a dialog to tell the user his answer is not correct 
		answered = true;
		playSound(R.raw.wrong_ans);
		
		score -= 5;
        resultText.setText(String.valueOf(score));
        
        TextView title = (TextView) answerDialog.findViewById(R.id.title);
        title.setText("إجابة خاطئة");
        title.setTextColor(getResources().getColor(R.color.myred));
        
		TextView bodyTV = (TextView) answerDialog.findViewById(R.id.body);
		String bodyText = "الإجابة الصحيحة هي:" + "\n" + correctAnswer;
		
		LinearLayout nextLL = (LinearLayout) answerDialog.findViewById(R.id.nextLL);
		// Same last-question test as in onCorrectAnswer: at index questions.size() - 1 the button
		// finishes the activity instead of advancing.
		if(currentIndex == questions.size() - 1) {
			bodyText += "\n";
			bodyText += "أنهيت المستوى!";
			((TextView)nextLL.findViewById(R.id.nextLLTV)).setText("العودة");
			nextLL.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					answerDialog.dismiss();
					finish();
				}
			});
        }
        else {
        	((TextView)nextLL.findViewById(R.id.nextLLTV)).setText("السؤال التالي");
            nextLL.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					answerDialog.hide();
					currentIndex++;
					showQuestion();
				}
			});
        }
		
		bodyTV.setText(bodyText);
		
		answerDialog.show();
	}
	
	/**
	 * Redraws the question at currentIndex and rebinds every listener to it; questions must hold at
	 * least currentIndex + 1 groups, and each group at least three items.
	 */
	private void showQuestion() {
		// Removes the green and red highlights left by the previous answer.
		answerLayout1.setBackgroundResource(R.drawable.button);
		answerLayout2.setBackgroundResource(R.drawable.button);
		answerLayout3.setBackgroundResource(R.drawable.button);
		
		View TVanim = findViewById(R.id.questionBodyTV);
        TVanim.startAnimation(fadeAnimation);
        
        answered = false;
        resultText.setBackgroundColor(Color.TRANSPARENT);
        
        // Captured as final so the answer listeners below test this group's items even after
        // currentIndex has moved on.
        final CategoryGroup group = questions.get(currentIndex);
        
        TextView questionBodyTV = (TextView) findViewById(R.id.questionBodyTV);
		questionBodyTV.setText(group.getTitle());
		
		View nextBtn = findViewById(R.id.nextBtn);
		// Rebound for each question. When the question is answered it advances or, on the last
		// question, shows the end dialog; otherwise it shows a reminder whose button only hides
		// the dialog.
		nextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(answered) {
					if(currentIndex < questions.size() - 1) {
						currentIndex++;
			            showQuestion();
					}
					else {
						// show a dialog indicating no more questions
						((TextView)answerDialog.findViewById(R.id.title)).setText("");
						((TextView)answerDialog.findViewById(R.id.body)).setText("أنهيت المستوى!");
				        ((TextView)answerDialog.findViewById(R.id.nextLLTV)).setText("العودة");
				        final View nextLL = answerDialog.findViewById(R.id.nextLL);
				        nextLL.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								answerDialog.dismiss();
								finish();
							}
						});
				        
						answerDialog.show();
					}
				}
				else {
					((TextView)answerDialog.findViewById(R.id.title)).setText("");
					((TextView)answerDialog.findViewById(R.id.body)).setText("يجب عليك الإجابة عن السؤال قبل المتابعة للسؤال التالي!");
			        ((TextView)answerDialog.findViewById(R.id.nextLLTV)).setText("متابعة");
			        final View nextLL = answerDialog.findViewById(R.id.nextLL);
			        nextLL.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							answerDialog.hide();
						}
					});
			        
					answerDialog.show();
				}
			}
		});

		answerText1.setText(group.getItems().get(0).getLabel().trim());
		// Exactly one of the three items is expected to be enabled. If several are, the later
		// item's label and layout win, because each check overwrites correctAnswer and
		// correctLayout.
		if(group.getItems().get(0).enabled) { // enabled marks the correct answer
			correctAnswer = group.getItems().get(0).getLabel();
			correctLayout = answerLayout1;
		}
		answerLayout1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(answered)
					return;
				
				if(group.getItems().get(0).enabled) {
					view.setBackgroundResource(R.drawable.rounded_corner_green);
					onCorrectAnswer();
				}
				else {
					view.setBackgroundResource(R.drawable.rounded_corner_red);
					// correctLayout comes from the scan in showQuestion, so a wrong tap also marks
					// the right answer in green.
					correctLayout.setBackgroundResource(R.drawable.rounded_corner_green);
					onWrongAnswer();
				}
			}
		});
		
		answerText2.setText(group.getItems().get(1).getLabel().trim());
		if(group.getItems().get(1).enabled) {
			correctAnswer = group.getItems().get(1).getLabel();
			correctLayout = answerLayout2;
		}
		answerLayout2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(answered)
					return;
				
				if(group.getItems().get(1).enabled) {
					view.setBackgroundResource(R.drawable.rounded_corner_green);
					onCorrectAnswer();
				}
				else {
					view.setBackgroundResource(R.drawable.rounded_corner_red);
					correctLayout.setBackgroundResource(R.drawable.rounded_corner_green);
					onWrongAnswer();
				}
			}
		});
		
		// Only the first three items of a group are shown or checked.
		answerText3.setText(group.getItems().get(2).getLabel().trim());
		if(group.getItems().get(2).enabled) {
			correctAnswer = group.getItems().get(2).getLabel();
			correctLayout = answerLayout3;
		}
		answerLayout3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(answered)
					return;
				
				if(group.getItems().get(2).enabled) {
					view.setBackgroundResource(R.drawable.rounded_corner_green);
					onCorrectAnswer();
				}
				else {
					view.setBackgroundResource(R.drawable.rounded_corner_red);
					correctLayout.setBackgroundResource(R.drawable.rounded_corner_green);
					onWrongAnswer();
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_word_meaning);
		
		setMuteButtonOnClickListener(findViewById(R.id.gameSoundsMute));
		
		initServices(getApplicationContext());
		
		AdView mAdView = (AdView) findViewById(R.id.adView);
		if(LanguageConfig.isAdFree()) {
			mAdView.setVisibility(AdView.GONE);
        }
        else {
        	AdRequest adRequest = new AdRequest.Builder().build();
        	mAdView.loadAd(adRequest);
        }
		
		// Alpha goes from 0 to 1 over 1200 ms, and fill-after keeps the text fully visible once
		// the animation ends.
		fadeAnimation = new AlphaAnimation(0, 1);
        fadeAnimation.setDuration(1200);
        fadeAnimation.setFillAfter(true);
        
        // create the dialog
  		answerDialog = new Dialog(this);
  		answerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
  		answerDialog.setContentView(R.layout.answer_dialog_layout);
  		// Neither back nor a touch outside closes the dialog, so only its own buttons move the
  		// game on.
  		answerDialog.setCancelable(false);
  		answerDialog.setCanceledOnTouchOutside(false);
  		answerDialog.getWindow().setGravity(Gravity.CENTER);
  		answerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
  		
  		//this will remove the dialog
  		answerDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				answerDialog.hide();
			}
		});
        
		// The result must hold at least one group, because showQuestion reads index 0 straight
		// away.
		questions = QuizBuilder.createQuiz((ArrayList<Word>) getIntent().getSerializableExtra("words"));
		
		answerText1 = (TextView) findViewById(R.id.answer1);
		answerText2 = (TextView) findViewById(R.id.answer2);
		answerText3 = (TextView) findViewById(R.id.answer3);
		
		answerLayout1 = (LinearLayout) findViewById(R.id.ans1LL);
		answerLayout2 = (LinearLayout) findViewById(R.id.ans2LL);
		answerLayout3 = (LinearLayout) findViewById(R.id.ans3LL);
		
		resultText = (TextView) findViewById(R.id.resultTV);
		// Shows the starting score of 10 before any answer.
		resultText.setText(String.valueOf(score));
		
		findViewById(R.id.backTV).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					finish();
				}
		});
		
		// Runs last because it uses the answer views, resultText and the dialog assigned above.
		showQuestion();
	}

	/**
	 * The answer dialog is only hidden between questions, so it is dismissed here.
	 */
	@Override
	protected void onDestroy() {
		// The dialog is only ever hidden between questions, so it is dismissed here before super
		// runs.
		answerDialog.dismiss();
		super.onDestroy();
	}

}
