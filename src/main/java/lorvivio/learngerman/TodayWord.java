/*
 * Shows one "word of the day" screen and the controls for the reminders that lead to it. When the
 * intent carries a serialized Word under "word", the word, meaning, pronunciation, sound buttons
 * and a favorite heart are filled in from it. When there are no extras, an intro text appears
 * instead, and the word controls are hidden. A spinner sets the reminder interval and a stop/start
 * row sets a flag. Both are saved in PrefsManager and drive the one-shot alarm chain that
 * TodayWordAlarmReceiver keeps re-arming. The SoundPlayer is created in onCreate and released in
 * onDestroy, and an ad banner loads unless the build is ad-free.
 */
package lorvivio.learngerman;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;

import lorvivio.spanish.R;

public class TodayWord extends AppCompatActivity {

    /**
     * Created in onCreate and released in onDestroy; the play-button listeners keep using it
     * between those two calls.
     */
    SoundPlayer soundPlayer;
    /**
     * Shared preferences holder; every settings-dependent block below is skipped when this is
     * null.
     */
    PrefsManager settings;

    private void showErrorToast(Context context) {
        Toast.makeText(context, getString(R.string.error_message), Toast.LENGTH_LONG).show();
    }

    /**
     * Used when the intent is missing or carries no Word under "word". It hides all three word
     * controls, so no sound or favorite listener exists without a word behind it.
     */
    private void showNoWordState() {
        ((TextView) findViewById(R.id.wordTextView)).setText(getString(R.string.error_message));
        findViewById(R.id.playSoundImageView).setVisibility(View.GONE);
        findViewById(R.id.playSoundSlowlyImageView).setVisibility(View.GONE);
        findViewById(R.id.likeUnlikeWordIB).setVisibility(View.GONE);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.today_word_page);
        Context context = getApplicationContext();
        soundPlayer = new SoundPlayer(context);
        settings = PrefsManager.getInstance(context);
        Intent i = getIntent();
        if (i != null) {
            // An intent with no extras at all gets the intro text rather than a word, with the
            // same controls hidden as in showNoWordState.
            if (i.getExtras() == null) {
                ((TextView) findViewById(R.id.wordTextView)).setText(getString(R.string.today_word_intro));
                findViewById(R.id.playSoundImageView).setVisibility(View.GONE);
                findViewById(R.id.playSoundSlowlyImageView).setVisibility(View.GONE);
                findViewById(R.id.likeUnlikeWordIB).setVisibility(View.GONE);
            } else {
                // The key matches the extra that TodayWordAlarmReceiver puts on the notification
                // intent. Extras without this key give null and fall through to showNoWordState.
                Word word = (Word) i.getSerializableExtra("word");
                if (word != null) {
                    TextView wordTextView = (TextView) findViewById(R.id.wordTextView);
                    String wordTemp = word.getWord();
                    if (wordTemp != null) {
                        wordTextView.setText(wordTemp.trim());
                    }

                    TextView meaningTextView = (TextView) findViewById(R.id.meaningTextView);
                    String meaningTemp = word.getMeaning();
                    if (meaningTemp != null) {
                        meaningTextView.setText(meaningTemp.trim());
                    }

                    TextView pronunciationTextView = (TextView) findViewById(R.id.pronounceTextView);
                    String pronunciationTemp = word.getPronunciation();
                    // The pronunciation row is removed for null or empty text. A whitespace-only
                    // value is still shown, and it shows as blank after trimming.
                    if (pronunciationTemp == null || pronunciationTemp.isEmpty()) {
                        pronunciationTextView.setVisibility(View.GONE);
                    } else {
                        pronunciationTextView.setText(pronunciationTemp.trim());
                    }

                    String soundFileName = word.getSoundFile();
                    Resources res = getResources();
                    Context ctx = getBaseContext();

                    // Zero stands for "no sound", because getIdentifier returns 0 when no raw
                    // resource has that name. For example, a sound file name with no matching file
                    // in res/raw leaves 0 and hides both play buttons.
                    int soundRes = 0;
                    if (soundFileName != null && !soundFileName.isEmpty() && res != null && ctx != null) {
                        soundRes = res.getIdentifier(soundFileName, "raw", ctx.getPackageName());
                    }

                    View playSound = findViewById(R.id.playSoundImageView);
                    View playSoundSlowly = findViewById(R.id.playSoundSlowlyImageView);
                    if (soundRes == 0) {
                        playSound.setVisibility(View.GONE);
                        playSoundSlowly.setVisibility(View.GONE);
                    } else {
                        final int soundId = soundRes;
                        // The sound is loaded once, up front, and the listeners below only replay
                        // it by id.
                        soundPlayer.load(soundId);
                        playSound.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                soundPlayer.play(soundId, 1.0f);
                            }
                        });
                        playSound.setVisibility(View.VISIBLE);

                        // The slow button is offered only from Lollipop upward, and passes 0.9
                        // where the normal button passes 1.0. On older systems it stays hidden.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            playSoundSlowly.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    soundPlayer.play(soundId, 0.9f);
                                }
                            });
                            playSoundSlowly.setVisibility(View.VISIBLE);
                        } else {
                            playSoundSlowly.setVisibility(View.GONE);
                        }
                    }

                    if (settings != null) {
                        ImageButton likeUnlikeWordIB = (ImageButton) findViewById(R.id.likeUnlikeWordIB);
                        // The heart shows the current favorite state, looked up by the word text,
                        // which is the key for favorites.
                        likeUnlikeWordIB.setBackgroundResource(settings.isFavorite(word.getWord()) ? R.drawable.filled_heart : R.drawable.empty_heart);
                        // The word text is stored as the view's tag, so the click handler reads
                        // its key from the view it was given.
                        likeUnlikeWordIB.setTag(word.getWord());
                        likeUnlikeWordIB.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The state is read fresh on every click and the opposite is
                                // written back, so the heart, the toast (removed or added) and the
                                // stored flag all flip together.
                                boolean isLiked = settings.isFavorite((String) v.getTag());
                                if (isLiked) {
                                    v.setBackgroundResource(R.drawable.empty_heart);
                                    Toast.makeText(v.getContext(), "تم ازالة الكلمة من المفضلة", Toast.LENGTH_SHORT).show();
                                } else {
                                    v.setBackgroundResource(R.drawable.filled_heart);
                                    Toast.makeText(v.getContext(), "تم اضافة الكلمة الى المفضلة", Toast.LENGTH_SHORT).show();
                                }
                                settings.setFavorite((String) v.getTag(), !isLiked);
                            }
                        });
                    }

                } else {
                    showNoWordState();
                }
            }
        } else {
            showNoWordState();
        }

        // Stored hours map to spinner positions as 24→0, 12→1, 6→2, 3→3 and 1→4. Any other stored
        // value leaves position 0.
        if (settings != null) {
            Spinner spinner = (Spinner) findViewById(R.id.todayWordCountSpinner);
            int hoursCount = settings.getHoursCount();
            int spinnerSelection = 0;
            switch (hoursCount) {
                case 24:
                    spinnerSelection = 0;
                    break;
                case 12:
                    spinnerSelection = 1;
                    break;
                case 6:
                    spinnerSelection = 2;
                    break;
                case 3:
                    spinnerSelection = 3;
                    break;
                case 1:
                    spinnerSelection = 4;
                    break;
            }
            // The spinner also reports this initial selection to the listener. The equality check
            // there keeps that first report from rescheduling: stored 6 selects position 2, the
            // callback maps it back to 6, and nothing changes.
            spinner.setSelection(spinnerSelection);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    int hours;
                    // This is the inverse of the mapping above. Position 0 and any unexpected
                    // position fall to 24 hours.
                    switch (position) {
                        case 1:
                            hours = 12;
                            break;
                        case 2:
                            hours = 6;
                            break;
                        case 3:
                            hours = 3;
                            break;
                        case 4:
                            hours = 1;
                            break;
                        default:
                            hours = 24;
                            break;
                    }
                    // Nothing is saved or scheduled when the value is unchanged or when reminders
                    // are stopped. A choice made while stopped is therefore not stored either.
                    if (settings.getHoursCount() != hours && !settings.isStopTodayWord()) {
                        settings.setHoursCount(hours);
                        Intent intent = new Intent(getBaseContext(), TodayWordAlarmReceiver.class);
                        // The same receiver class, request code 0 and flags 0 are used here as in
                        // the receiver's own re-arming. The PendingIntent therefore matches the
                        // one already set, and cancel removes the pending alarm.
                        PendingIntent pIntent = PendingIntent.getBroadcast(getBaseContext(), 0, intent, 0);

                        // Remove previous one
                        AlarmManager alarmManager = (AlarmManager) getBaseContext().getSystemService(Context.ALARM_SERVICE);
                        alarmManager.cancel(pIntent);

                        // Set the alarm for user specified hours.
                        Calendar cal = Calendar.getInstance();
                        // For example, choosing 3 hours at 14:00 sets the next alarm for 17:00.
                        // From then on the receiver re-arms every 3 hours.
                        cal.add(Calendar.HOUR_OF_DAY, hours);
                        // AlarmManager.set is one-shot, so repetition depends on the receiver
                        // scheduling the next alarm each time it fires.
                        alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pIntent);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

        // Opens the main screen. If the base context is unavailable, an error toast is shown
        // instead.
        findViewById(R.id.moreWords).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context ctx = getBaseContext();
                if (ctx == null) {
                    showErrorToast(v.getContext());
                    return;
                }
                Intent intent = new Intent(ctx, MainActivity.class);
                startActivity(intent);
            }
        });

        LinearLayout stopTodayWordBtn = (LinearLayout) findViewById(R.id.stopTodayWord);
        final TextView stopTodayWordText = (TextView) findViewById(R.id.stopTodayWordTV);
        if (settings != null) {
            // The label offers the opposite of the current state: "stop" while reminders run,
            // "start" while they are stopped.
            stopTodayWordText.setText(!settings.isStopTodayWord() ?
                                        getResources().getString(R.string.stop_today_word) :
                                        getResources().getString(R.string.start_today_word));
            stopTodayWordBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (settings == null) {
                        showErrorToast(v.getContext());
                        return;
                    }
                    if (!settings.isStopTodayWord()) {
                        // Stopping only sets the flag. The pending alarm still fires, but the
                        // receiver returns before re-arming, which ends the chain.
                        settings.setStopTodayWord(true);
                        stopTodayWordText.setText(getBaseContext().getResources().getString(R.string.start_today_word));
                    } else if (settings.isStopTodayWord()) {
                        settings.setStopTodayWord(false);
                        stopTodayWordText.setText(getBaseContext().getResources().getString(R.string.stop_today_word));
                        settings.setTodayWordWorking(true);

                        // Schedule the today's word alarm right away
                        Intent intent = new Intent(getBaseContext(), TodayWordAlarmReceiver.class);
                        PendingIntent pIntent = PendingIntent.getBroadcast(getBaseContext(), 0, intent, 0);
                        AlarmManager alarmManager = (AlarmManager) getBaseContext().getSystemService(Context.ALARM_SERVICE);
                        Calendar cal = Calendar.getInstance();
                        // Adding 0 days leaves the current time, so the alarm fires at once. The
                        // receiver then shows a word and arms the next alarm after getHoursCount
                        // hours, which restarts the chain that stopping ended.
                        cal.add(Calendar.DAY_OF_WEEK, 0);
                        alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pIntent);
                    }
                }
            });
        }

        // Ads
        AdView mAdView = (AdView) findViewById(R.id.adViewInTodayWords);
        // In ad-free builds the banner is hidden. Returning here skips only the ad request, which
        // is the last step of onCreate.
        if (LanguageConfig.isAdFree()) {
            mAdView.setVisibility(View.GONE);
            return;
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        if (mAdView != null && adRequest != null) {
            mAdView.loadAd(adRequest);
        }
    }

    @Override protected void onDestroy() {
        // Frees the loaded sounds before the activity goes away; the listeners set in onCreate are
        // the only users.
        soundPlayer.release();
        super.onDestroy();
    }
}
