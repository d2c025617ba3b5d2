/*
 * Keeps the app's settings in one private SharedPreferences file and hands out a single shared
 * instance through getInstance. Scalar settings are read into fields once in the constructor, so
 * their getters return the in-memory copy, and each setter updates the field, writes through the
 * one shared editor and commits at once. Favorites, unlocked sources and notifications are not
 * cached: their methods read the file on every call, using a fixed prefix plus the word or source
 * as the key.
 */
package lorvivio.learngerman;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PrefsManager {


    final String reviewCountKey = "lrvc";
    final String notificationsKey = "nn";
    final String lastOpenKey = "lto";
    final String prefsFileName ="MyPrefsFile";
    final String mutedKey="isMuted";

    /**
     * One editor is reused by every setter, and each setter commits straight away, so no change
     * waits on a later call.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    boolean stopTodayWord;
    int clicks;
    int hoursCount;
    int reviewCount;
    boolean todayWordWorking;
    boolean muted;
    String lastOpenString;

    Context context;

    private static PrefsManager instance;

    /**
     * Defaults for keys never written: flags false, clicks 0, hoursCount 24, reviewCount 99.
     * Values are read only here, so later writes made without these setters do not reach the
     * fields.
     */
    PrefsManager(Context context){
        this.context =context;
        prefs = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        editor =prefs.edit();
        stopTodayWord = prefs.getBoolean("stopTodayWord",false);
         todayWordWorking = prefs.getBoolean("isTodayWordWorking",false);
         clicks = prefs.getInt("clicks", 0);
        hoursCount = prefs.getInt("hoursCount",24);
        muted = prefs.getBoolean(mutedKey,false);
        reviewCount  = prefs.getInt(reviewCountKey, 99);
        lastOpenString = prefs.getString(lastOpenKey, "199005201515");
    }

    /**
     * Only the first context passed is kept; any later call returns the same object whatever
     * context it is given.
     */
    public static PrefsManager getInstance(Context context){
        if (instance==null){
            instance = new PrefsManager(context);
        }
        return instance;
    }

    /**
     * Any parse failure, including a stored string that does not fit the pattern, gives the
     * current time instead of an exception.
     */
    public Date getLastOpenDate() {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
            return format.parse(lastOpenString);
        } catch (Exception ex) {
            return new Date();
        }
    }

    public void setReviewCount(int reviewCount) {
        this.reviewCount = reviewCount;
        editor.putInt(reviewCountKey,reviewCount);
        editor.commit();
    }

    public void setFavorite(String word, boolean favorite) {
        editor.putBoolean("isFav_"+word, favorite);
        editor.commit();
    }

    /**
     * The pattern stops at minutes, so seconds are lost: a time of 14:07:59 is stored ending in
     * 1407 and reads back as 14:07:00.
     */
    public void setLastOpenDate(Date lastOpenDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
        lastOpenString = format.format(lastOpenDate);
        editor.putString(lastOpenKey,lastOpenString);
        editor.commit();
    }

    public void setStopTodayWord(boolean stopTodayWord) {
        this.stopTodayWord = stopTodayWord;
        editor.putBoolean("stopTodayWord",stopTodayWord);
        editor.commit();
    }

    /**
     * Gives false for any source never passed to unlock, and nothing here relocks one.
     */
    public boolean isUnlocked(String source){
        return prefs.getBoolean("unlocked_"+source,false);
    }

    public int getReviewCount() {
        return reviewCount;
    }

    public void setClicks(int clicks) {
        this.clicks = clicks;
        editor.putInt("clicks",clicks);
        editor.commit();
    }

    public void unlock(String source) {
        editor.putBoolean("unlocked_" + source, true);
        editor.commit();
    }

    public void setTodayWordWorking(boolean todayWordWorking) {
        this.todayWordWorking = todayWordWorking;
        editor.putBoolean("isTodayWordWorking",todayWordWorking);
        editor.commit();
    }

    public void setHoursCount(int hoursCount) {
        this.hoursCount = hoursCount;
        editor.putInt("hoursCount",hoursCount);
        editor.commit();
    }

    public boolean isStopTodayWord() {
        return stopTodayWord;
    }

    public boolean isFavorite(String word) {
        return prefs.getBoolean("isFav_"+word,false);
    }

    public void addNotification(String notification){
        // copy: the set returned by SharedPreferences must not be modified
        Set<String> notifications = new HashSet<String>(prefs.getStringSet(notificationsKey, new HashSet<String>()));
        notifications.add(notification);
        editor.putStringSet(notificationsKey, notifications);
        editor.commit();

    }

    public boolean isTodayWordWorking() {
        return todayWordWorking;
    }

    public int getClicks() {
        return clicks;
    }

    public void removeNotification(String notification){
        // copy: the set returned by SharedPreferences must not be modified
        Set<String> notifications = new HashSet<String>(prefs.getStringSet(notificationsKey, new HashSet<String>()));
        notifications.remove(notification);
        editor.putStringSet(notificationsKey, notifications);
        editor.commit();
    }

    public int getHoursCount() {
        return hoursCount;
    }

    /**
     * Scans every stored key and keeps those with the favorite prefix whose value is true,
     * returning the text after the prefix, so "isFav_Haus" gives "Haus". Order follows the map and
     * is not fixed, and words set to false stay stored but are skipped.
     */
    public ArrayList<String> getFavorites(){
        ArrayList<String> favorites = new ArrayList<String>();
        Map<String, ?> keys = prefs.getAll();
        for(String key: keys.keySet())
        {
            if (key.startsWith("isFav_") && prefs.getBoolean(key,false))
                  favorites.add(key.split("isFav_")[1]);
        }
        return favorites;
    }

    /**
     * Gives an empty string when nothing is stored, otherwise whichever element the set's iterator
     * yields first, which need not be the oldest.
     */
    public String getNotification() {
        Set<String> notifications = prefs.getStringSet(notificationsKey, new HashSet<String>());
        return notifications.isEmpty()? "" : notifications.iterator().next();
    }


    public boolean isMuted() {
        return muted;
    }

    /**
     * Flips the cached flag and persists it, so two calls restore the first state.
     */
    public void toggleMute() {
      muted = !muted;
        editor.putBoolean(mutedKey,muted);
        editor.commit();
    }
}
