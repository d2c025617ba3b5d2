/*
 * Runs a letter-tracing game. Each letter shows a background image, a DrawingView for the player's
 * green strokes, and a trace image on top. After the first layout, loadLetter captures the layout
 * and queues every pixel that counts as red. Each finished stroke calls checkLetterDone, which
 * captures the layout again and drops queued pixels that are no longer red. When none remain, a
 * sound plays and a success dialog offers the next letter or a return. The state sits in static
 * fields that DrawingView reaches through checkLetterDone, so gameLayout, currentIndex and current
 * must be set before a stroke ends.
 */
package lorvivio.learngerman;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.LinkedList;
import java.util.Queue;

import lorvivio.spanish.R;

public class WriteLetterGame extends BaseGameActivity {

	/**
	 * Holds the background, drawing surface and trace image of the letter on screen. loadLetter
	 * empties and refills it for each letter.
	 */
	static RelativeLayout gameLayout;
	static DrawingView drawingView;
	/**
	 * Stays false until the layout listener has filled pendingPoints, so checkLetterDone ignores
	 * strokes ended before then.
	 */
	static boolean ready;
	static boolean building;
	/**
	 * Drawing-cache bitmap taken right after layout, used only to find the red pixels.
	 */
	static Bitmap snapshot;
	/**
	 * Red pixel coordinates in row-major order, top row first and left to right within a row. They
	 * are removed from the front as they stop being red.
	 */
	static Queue<Point> pendingPoints;
	/**
	 * Index into both letterImages and letterTraceImages. It is reset to 0 in onCreate because
	 * static fields outlive an activity instance.
	 */
	static int currentIndex;
	/**
	 * The running activity, used by static code to play sounds, show the dialog and finish.
	 */
	static WriteLetterGame current;

	/**
	 * Built once in onCreate and reused for every letter.
	 */
	public Dialog answerDialog;

	/**
	 * Needs gameLayout set and currentIndex within bounds. It clears the previous letter's views
	 * and queue before building the new one.
	 */
	static public void loadLetter(Context context) {
		building = true;
		gameLayout.removeAllViews();
		pendingPoints = new LinkedList<Point>();
		ready = false;
		// The letter image is the layout background. The trace view is added after the drawing
		// view, so it is drawn above the strokes.
		gameLayout.setBackgroundResource(letterImages[currentIndex]);
		drawingView = new DrawingView(context);
		gameLayout.addView(drawingView);
		final ImageView traceView = new ImageView(context);
		traceView.setImageResource(letterTraceImages[currentIndex]);
		traceView.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));

		// Measured sizes exist only after layout, so sizing and the pixel scan wait for a global
		// layout pass.
		traceView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// The listener is removed first so the work runs once per letter, even
						// though resizing drawingView triggers another layout pass.
						traceView.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						int height = traceView.getMeasuredHeight();
						int width = traceView.getMeasuredWidth();
						// The drawing surface gets the trace image's measured size, so strokes can
						// cover the same area as the outline.
						drawingView.setLayoutParams(new RelativeLayout.LayoutParams(width,
						height));
						gameLayout.setDrawingCacheEnabled(true);
						gameLayout.buildDrawingCache();
						snapshot = gameLayout.getDrawingCache();
						// The outer loop walks rows (y) and the inner loop walks columns (x). For
						// example, red pixels at (5,0) and (2,1) queue (5,0) first.
						for (int i = 0; i < snapshot.getHeight(); i++) {
							for (int j = 0; j < snapshot.getWidth(); j++) {
								if (isRedPixel(snapshot.getPixel(j, i))) {
									pendingPoints.add(new Point(j, i));
								}
							}
						}
						ready = true;

					}
				});

		gameLayout.addView(traceView);
	}

	/**
	 * A pixel counts as red when red is above 240 and green and blue are both below 50; alpha is
	 * ignored. For example, (255, 30, 20) passes, while (230, 0, 0) and (255, 60, 0) do not.
	 */
	private static boolean isRedPixel(int pixel) {
		int red = Color.red(pixel);
		int green = Color.green(pixel);
		int blue = Color.blue(pixel);
		if (red > 240 && green < 50 && blue < 50) {
			return true;
		}
		return false;
	}

	/**
	 * Called by DrawingView after each stroke is committed. It returns at once until the queue for
	 * the current letter is complete.
	 */
	static public void checkLetterDone() {
		if (!ready)
			return;
		// After drawing, redraw on snapshot, and see if any pixels from
		// pendingPoints are still showing.
		gameLayout.setDrawingCacheEnabled(true);
		// Rebuilding the cache captures the layout as it looks now, including every committed
		// stroke.
		gameLayout.buildDrawingCache();
		Bitmap currentImage = gameLayout.getDrawingCache();
		// Points leave only from the front, and the loop stops at the first point that is still
		// red; later points are rechecked on the next stroke. For example, with queued A, B, C
		// where only B is still red, A is removed and B and C stay even if C is covered.
		while (!pendingPoints.isEmpty()) {
			Point p = pendingPoints.peek();
			if (isRedPixel(currentImage.getPixel(p.x, p.y))) {
				break;
			} else {
				pendingPoints.poll();
			}
		}
		if (pendingPoints.isEmpty()) {
			current.playSound(R.raw.correct_05);
			// The index advances only when the next letter is loaded, so a stroke after the dialog
			// was cancelled shows it again without skipping a letter. After the last letter the
			// button returns instead of loading past the arrays.
			LinearLayout nextLL = (LinearLayout) current.answerDialog.findViewById(R.id.nextLL);
			
			View.OnClickListener listener;
			// Both arrays hold 56 entries, so indexes 0 to 54 get a button that loads the next
			// letter and index 55 gets a button that closes the game.
			if (currentIndex + 1 < letterImages.length) {
				TextView nextLLTV = (TextView) nextLL.findViewById(R.id.nextLLTV);
				nextLLTV.setText("الحرف التالي");
				listener =  new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Hide rather than dismiss keeps the single dialog reusable for the next
						// success.
						current.answerDialog.hide();
						// loadLetter reads the incremented currentIndex.
						currentIndex++;
						loadLetter(current);
					}
				};

			} else {
				TextView nextLLTV = (TextView) nextLL.findViewById(R.id.nextLLTV);
				nextLLTV.setText("العودة");
				
				listener =  new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						current.answerDialog.dismiss();
						// Finishing the activity leads to onDestroy, which dismisses the dialog
						// again.
						current.finish();
					}
				};
			}
			// The listener is replaced on each success so it matches the current index.
			nextLL.setOnClickListener(listener);
			current.answerDialog.show();
			
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_write_letter);
		setMuteButtonOnClickListener(findViewById(R.id.gameSoundsMute));
		initServices(getApplicationContext());
		AdView adView = (AdView) findViewById(R.id.adView);
		// An ad request is built and loaded only when the ad-free flag is false; otherwise the
		// view is removed from the layout with GONE.
		if (LanguageConfig.isAdFree()) {
			adView.setVisibility(View.GONE);
		} else {
			AdRequest adRequest = new AdRequest.Builder()
					.build();
			adView.loadAd(adRequest);
		}
		// INVISIBLE keeps the space the score row takes, unlike GONE.
		findViewById(R.id.scoreLL).setVisibility(View.INVISIBLE);
		
		answerDialog = new Dialog(this);
		answerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		answerDialog.setContentView(R.layout.answer_dialog_layout);
		// Back presses and outside taps cannot close the dialog, so only its cancel or next button
		// does.
		answerDialog.setCancelable(false);
		answerDialog.setCanceledOnTouchOutside(false);
		answerDialog.getWindow().setGravity(Gravity.CENTER);
		answerDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		View.OnClickListener cancelCL = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				answerDialog.hide();
			}	
		};
		answerDialog.findViewById(R.id.cancel).setOnClickListener(cancelCL);
		TextView title = ((TextView)answerDialog.findViewById(R.id.title));
		title.setTextColor(getResources().getColor(R.color.mygreen));
		title.setText("أحسنت!");
		
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) title.getLayoutParams();
		// removeRule exists from API 17 on. Older versions clear the rule by setting it to 0
		// through addRule.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
			p.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		} else {
			p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
		}
		p.addRule(RelativeLayout.CENTER_IN_PARENT);	
		
		((TextView)answerDialog.findViewById(R.id.body)).setText("");
		
		
		
	

		
		// gameLayout must be assigned before loadLetter, which uses it immediately.
		gameLayout = (RelativeLayout) findViewById(R.id.mtile);
		WriteLetterGame.currentIndex = 0;
		loadLetter(this);
		// Assigned after loadLetter because only checkLetterDone reads it, and that runs on
		// strokes handled after onCreate returns.
		WriteLetterGame.current = this;
		View.OnClickListener backListener = new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		};
		findViewById(R.id.backTV).setOnClickListener(backListener);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * The success dialog is only hidden between letters, so it is dismissed here.
	 */
	@Override
	protected void onDestroy() {
		answerDialog.dismiss();
		super.onDestroy();
	}

	/**
	 * One background per letter, a capital followed by its small form, 56 entries in total.
	 */
	static int[] letterImages = { R.drawable.capital_a, R.drawable.small_a ,
		 R.drawable.capital_b,
		 R.drawable.small_b ,
		 R.drawable.capital_c,
		 R.drawable.small_c ,
		 R.drawable.capital_c_with_cedilla,
		 R.drawable.small_c_with_cedilla ,
		 R.drawable.capital_d,
		 R.drawable.small_d ,
		 R.drawable.capital_e,
		 R.drawable.small_e ,
		 R.drawable.capital_f,
		 R.drawable.small_f ,
		 R.drawable.capital_g,
		 R.drawable.small_g ,
		 R.drawable.capital_g_with_breve,
		 R.drawable.small_g_with_breve ,
		 R.drawable.capital_h,
		 R.drawable.small_h ,
		 R.drawable.capital_i_without_dote,
		 R.drawable.small_i_without_dot ,
		 R.drawable.capital_i_with_dot,
		 R.drawable.small_i_with_dot ,
		 R.drawable.capital_j,
		 R.drawable.small_j ,
		 R.drawable.capital_k,
		 R.drawable.small_k ,
		 R.drawable.capital_l,
		 R.drawable.small_l ,
		 R.drawable.capital_m,
		 R.drawable.small_m ,
		 R.drawable.capital_n,
		 R.drawable.small_n ,
		 R.drawable.capital_o,
		 R.drawable.small_o ,
		 R.drawable.capital_o_with_dots,
		 R.drawable.small_o_with_dots ,
		 R.drawable.capital_p,
		 R.drawable.small_p ,
		 R.drawable.capital_s,
		 R.drawable.small_s ,
		 R.drawable.capital_s_with_cedilla,
		 R.drawable.small_s_with_cedilla ,
		 R.drawable.capital_t,
		 R.drawable.small_t ,
		 R.drawable.capital_u,
		 R.drawable.small_u ,
		 R.drawable.capital_u_with_dots,
		 R.drawable.small_u_with_dots,
		 R.drawable.capital_v,
		 R.drawable.small_v ,
		 R.drawable.capital_y,
		 R.drawable.small_y ,
		 R.drawable.capital_z,
		 R.drawable.small_z  };

	/**
	 * The entry at each index must be the outline for the same index in letterImages, in the same
	 * order and with the same length.
	 */
	static int[] letterTraceImages = { R.drawable.capital_a_t, R.drawable.small_a_t ,
		R.drawable.capital_b_t,
		 R.drawable.small_b_t,
		 R.drawable.capital_c_t,
		 R.drawable.small_c_t,
		 R.drawable.capital_c_with_cedilla_t,
		 R.drawable.small_c_with_cedilla_t,
		 R.drawable.capital_d_t,
		 R.drawable.small_d_t,
		 R.drawable.capital_e_t,
		 R.drawable.small_e_t,
		 R.drawable.capital_f_t,
		 R.drawable.small_f_t,
		 R.drawable.capital_g_t,
		 R.drawable.small_g_t,
		 R.drawable.capital_g_with_breve_t,
		 R.drawable.small_g_with_breve_t,
		 R.drawable.capital_h_t,
		 R.drawable.small_h_t,
		 R.drawable.capital_i_without_dote_t,
		 R.drawable.small_i_without_dot_t,
		 R.drawable.capital_i_with_dot_t,
		 R.drawable.small_i_with_dot_t,
		 R.drawable.capital_j_t,
		 R.drawable.small_j_t,
		 R.drawable.capital_k_t,
		 R.drawable.small_k_t,
		 R.drawable.capital_l_t,
		 R.drawable.small_l_t,
		 R.drawable.capital_m_t,
		 R.drawable.small_m_t,
		 R.drawable.capital_n_t,
		 R.drawable.small_n_t,
		 R.drawable.capital_o_t,
		 R.drawable.small_o_t,
		 R.drawable.capital_o_with_dots_t,
		 R.drawable.small_o_with_dots_t,
		 R.drawable.capital_p_t,
		 R.drawable.small_p_t,
		 R.drawable.capital_s_t,
		 R.drawable.small_s_t,
		 R.drawable.capital_s_with_cedilla_t,
		 R.drawable.small_s_with_cedilla_t,
		 R.drawable.capital_t_t,
		 R.drawable.small_t_t,
		 R.drawable.capital_u_t,
		 R.drawable.small_u_t,
		 R.drawable.capital_u_with_dots_t,
		 R.drawable.small_u_with_dots_t,
		 R.drawable.capital_v_t,
		 R.drawable.small_v_t,
		 R.drawable.capital_y_t,
		 R.drawable.small_y_t,
		 R.drawable.capital_z_t,
		 R.drawable.small_z_t };

}
