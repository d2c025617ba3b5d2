/*
 * Handles each reminder alarm. Unless reminders are stopped, it picks a random word from the
 * database and posts a notification asking about it. Tapping the notification opens TodayWord with
 * that word as the "word" extra. It then re-arms the same broadcast for getHoursCount hours later,
 * so a chain of one-shot alarms behaves like a repeating reminder that TodayWord can start,
 * reschedule or let lapse.
 */
package lorvivio.learngerman;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import java.util.Calendar;

import lorvivio.spanish.R;

public class TodayWordAlarmReceiver extends BroadcastReceiver {

    PrefsManager settings;
    /**
     * Passed to the builder and, from Android O on, used to create the channel, so the two always
     * agree.
     */
    final String channelId = "10001";

    @Override
    public void onReceive(Context context, Intent intent) {
        settings = PrefsManager.getInstance(context);
        // An early return also skips the re-arming at the end, so a stop flag ends the alarm chain
        // until TodayWord schedules it again.
        if (settings.isStopTodayWord()) return;

        Word randomWord = DatabaseHelper.getInstance(context.getApplicationContext()).getRandomWord();
        Intent todayWordIntent = new Intent(context, TodayWord.class);
        // The Word travels as a Serializable extra under "word", which TodayWord reads back with
        // getSerializableExtra.
        todayWordIntent.putExtra("word", randomWord);

        PendingIntent pIntent = PendingIntent.getActivity(context, 0, todayWordIntent, Intent.FLAG_ACTIVITY_NEW_TASK);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "default");
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        notificationBuilder.setContentTitle(context.getResources().getString(R.string.today_word));
        notificationBuilder.setContentText(
                context.getResources().getString(R.string.today_word_question) +
                        randomWord.getWord() + " ? " +
                        context.getResources().getString(R.string.today_word_hint));
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setChannelId(channelId);
        notificationBuilder.setContentIntent(pIntent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels only exist from Android O. Creating a channel that already exists
        // with the same settings has no effect, so repeating this on every alarm is harmless.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
          NotificationChannel notificationChannel = new NotificationChannel(
                channelId,
                  "NOTIFICATION_CHANNEL_NAME",
                  NotificationManager.IMPORTANCE_HIGH);
          notificationManager.createNotificationChannel(notificationChannel);
        }
        // A fixed id means each new reminder replaces the previous notification instead of
        // stacking.
        notificationManager.notify(999, notificationBuilder.build());

        // Reset the alarm for X hours.
        Intent i = new Intent(context, TodayWordAlarmReceiver.class);
        PendingIntent pI = PendingIntent.getBroadcast(context, 0, i, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Calendar cal = Calendar.getInstance();
        // For example, a stored count of 12 sets the next alarm 12 hours after this one fired.
        cal.add(Calendar.HOUR_OF_DAY, settings.getHoursCount());
        alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pI);
    }
}
