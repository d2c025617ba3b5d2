/*
 * Shows a list of categories: the top level, or the children of a category id passed in the
 * Intent. A search bar in the toolbar filters the list. onCreate also shows at most one queued
 * promotional dialog when the calendar day has changed, schedules a one-time alarm for the
 * word-of-the-day receiver, and loads a banner and a rewarded ad unless the build is ad-free.
 * onCreate assigns the static fields that hold shared services (preferences, category store,
 * rewarded ad), and prefs must be set before checkDailyFeature runs. searchVisible records which
 * toolbar mode is showing, and toggleSearch flips it.
 */
package lorvivio.learngerman;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import lorvivio.spanish.R;

public class MainActivity extends AppCompatActivity
{
    /**
     * onCreate assigns this only when ads are enabled.
     */
    public static RewardedVideoAd rewardedAd;
    public static DatabaseHelper categoryStore;
    public static PrefsManager prefs;
    CategoryAdapter categoryAdapter;
    private String[] categoryNames;
    private List<PageEntry> categories;
	private Toolbar toolbar;
    private MenuItem searchItem;
    private EditText searchEditText;
    private boolean searchVisible=false;
    public static int defaultScore=5;

    /**
     * Requires rewardedAd to be set, which onCreate does just before calling this.
     */
    private void loadRewardedAd()
    {
        rewardedAd.loadAd(getString(R.string.rewarded_ad_unit_id), new AdRequest.Builder().build());
    }

    private void applyFilter()
    {
        // Reads searchEditText, which exists only after toggleSearch has opened the search bar;
        // this method is called only from that bar's editor listener.
        categoryAdapter.getFilter().filter(searchEditText.getText());
    }

    private void checkDailyFeature()
    {
        Date lastOpenDate = prefs.getLastOpenDate();
        // Date.getYear counts from 1900, so 90 means the year 1990. A stored date in that year is
        // taken as no earlier open, and only today's date is stored.
        if(lastOpenDate.getYear() == 90)
            prefs.setLastOpenDate(new Date());
        else
        {
            Date today = new Date();
            // Returns unless today is a later calendar day than the stored one.
            SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
            // The fixed-width yyyyMMdd text sorts in the same order as the days themselves, so a
            // plain string compare is enough.
            if (day.format(today).compareTo(day.format(lastOpenDate)) < 1)
                return;
            int reviewCount = prefs.getReviewCount();
            // While the stored review count is below 101 and the language is Turkish,
            // notifications are queued each time this point is reached; the two paid-app ones are
            // queued only when ads are shown.
            if (reviewCount < 101 && LanguageConfig.getLanguage()== LanguageConfig.Language.Turkish)
            {
                if(!LanguageConfig.isAdFree())
                {
                    prefs.addNotification("paid_turkish");
                    prefs.addNotification("english_app");
                }
                prefs.addNotification("letters_game");
            }
            int versionCode = LanguageConfig.getVersionCode();
            // The stored count is overwritten with the current version code, so on later days the
            // Turkish branch runs again only while that code is below 101.
            if(reviewCount != versionCode)
            {
                prefs.setReviewCount(versionCode);
            }
            String message = prefs.getNotification();
            // Returning here leaves the stored date unchanged, so the check runs again on the next
            // launch.
            if (message.isEmpty())
                return;
            // A message the factory does not turn into a promo gives null; the message is still
            // removed and the date still updated below.
            final PromoItem promo = PromoFactory.createPromo(message);
            if (promo != null)
            {
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.new_feature_dialog_layout);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.getWindow().setGravity(Gravity.CENTER);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // The more area launches the promo and closes the dialog, while cancel only closes
                // it. Back and outside touches do not dismiss the dialog.
                dialog.findViewById(R.id.moreLL).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        promo.launch(v.getContext());
                        dialog.dismiss();
                    }
                });

                dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        dialog.dismiss();
                    }
                });

                ((TextView) dialog.findViewById(R.id.body)).setText(promo.getMessage());
                dialog.show();
            }
            // Removing the shown message and storing today means at most one promo per day, taken
            // in the order getNotification returns them.
            prefs.removeNotification(message);
            prefs.setLastOpenDate(today);
        }
    }

    /**
     * searchItem must already be set by onPrepareOptionsMenu, which runs before the menu item that
     * calls this can be tapped.
     */
    protected void toggleSearch()
    {
        ActionBar actionBar = getSupportActionBar();
        if (searchVisible)
        {
            actionBar.setDisplayShowCustomEnabled(false);
            actionBar.setDisplayShowTitleEnabled(true);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
            searchItem.setIcon(getResources().getDrawable(R.drawable.ic_search_white_48dp));
            searchVisible = false;
            // Filtering with an empty string shows the full list again when search closes.
            categoryAdapter.getFilter().filter("");
        }
        else
        {
            actionBar.setDisplayShowCustomEnabled(true);
            // A new search bar is inflated each time search opens, so its listener and focus are
            // set again each time and earlier text is not kept.
            actionBar.setCustomView(R.layout.search_bar);
            actionBar.setDisplayShowTitleEnabled(false);
            searchEditText = (EditText) actionBar.getCustomView()
                    .findViewById(R.id.editSearch);

            searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
            {
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
                {
                    // Only the keyboard's search action filters; other editor actions return false
                    // so default handling goes on.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH)
                    {
                        applyFilter();
                        return true;
                    }
                    return false;
                }
            });

            searchEditText.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
            searchItem.setIcon(getResources().getDrawable(R.drawable.ic_clear));
            searchVisible = true;
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back closes the search bar first; only a second press leaves the activity.
        if (searchVisible)
            toggleSearch();
        else
            super.onBackPressed();
    }
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
        try
        {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.main_page);
        }
        catch(Exception ex)
        {
            // The error is shown as a toast and then rethrown, so creation still fails.
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
            throw ex;
        }

		toolbar = (Toolbar) findViewById(R.id.tool_bar);
		setSupportActionBar(toolbar);

        prefs = PrefsManager.getInstance(getApplicationContext());
        checkDailyFeature();

        // The working flag is set before the alarm is scheduled, so later launches do not schedule
        // another alarm while it stays set.
        if (!prefs.isStopTodayWord() && !prefs.isTodayWordWorking())
        {
            prefs.setTodayWordWorking(true);
            Intent intent = new Intent(this, TodayWordAlarmReceiver.class);
            PendingIntent alarmIntent = PendingIntent.getBroadcast(MainActivity.this, 0, intent, 0);
            AlarmManager am = (AlarmManager) this
                    .getSystemService(Context.ALARM_SERVICE);
            Calendar cal = Calendar.getInstance();
             // Adding zero days leaves the time at now, so the first alarm fires at once.
             cal.add(Calendar.DAY_OF_WEEK, 0);
            long firstAlarmTime = cal.getTimeInMillis();
            am.set(AlarmManager.RTC_WAKEUP, firstAlarmTime, alarmIntent);
        }

        categoryStore = DatabaseHelper.getInstance(getApplicationContext());
        String parentId = "";
        // If there are extras but no categoryId key, the id becomes null, which the check below
        // treats like the empty top-level id.
        if(getIntent().getExtras() != null)
            parentId = getIntent().getExtras().getString("categoryId");
        categories = categoryStore.getCategories(parentId);

        if(parentId == null || parentId.isEmpty())
        {
            // Only the top level gets the favourites entry, inserted first.
            categories.add(0, new PageEntry("fav", "الكلمات المفضلة", "hearts", PageEntry.PageType.WORDS_PAGE));
        }
        // Subtitles are copied in list order, so categoryNames[i] belongs to categories.get(i),
        // which is the pairing the adapter receives.
        categoryNames = new String[categories.size()];
        for (int i=0;i<categories.size();i++)
        {
            categoryNames[i]=categories.get(i).getSubtitle();
        }
        categoryAdapter = new CategoryAdapter(this, categoryNames, categories);
        ((ListView)findViewById(R.id.categoryListView)).setAdapter(categoryAdapter);

        AdView adView = (AdView)findViewById(R.id.adView);
        if(LanguageConfig.isAdFree())
            adView.setVisibility(View.GONE);
        else
        {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            MobileAds.initialize(this, getString(R.string.ad_app_id));
            rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
            loadRewardedAd();
        }
    }
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu)
	{
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == R.id.action_search)
        {
        	toggleSearch();
        	return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // Kept for toggleSearch, which swaps this item's icon.
        searchItem = menu.findItem(R.id.action_search);
        return super.onPrepareOptionsMenu(menu);
    }

}
