/*
 * Lists the words passed in the launching intent under the category title, with an ad banner below
 * unless the app is ad-free. When opened for favourites with an empty list, it shows a help text
 * instead of filling the list. The activity owns a SoundPlayer, which the list adapter receives
 * and onDestroy releases.
 */
package lorvivio.learngerman;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import lorvivio.spanish.R;

public class WordsPageActivity extends AppCompatActivity {
    AdManager adManager;
    ArrayList<Word> wordList;
    SoundPlayer soundPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get the Intent that started us, and extract the category type
        Intent intent = getIntent();
        // Extras are read without a null check, so the intent must carry a bundle; boolean keys
        // missing from it read as false.
        Bundle extras = intent.getExtras();

        // Only a true "verticalscreen" extra locks the screen to portrait; otherwise the
        // orientation follows the device.
        if (extras.getBoolean("verticalscreen")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        adManager = AdManager.getInstance(getApplicationContext());
        wordList = (ArrayList<Word>) intent.getSerializableExtra("words");
        soundPlayer = new SoundPlayer(getApplicationContext());
        String category = extras.getString("category");

        setContentView(R.layout.words_page);
        setTitle(category);

        // The help text replaces the list only for an empty favourites list; any other empty list
        // still gets an adapter and shows no rows.
        if (intent.getBooleanExtra("isFav", false) && wordList.isEmpty()) {
            final TextView noWordsToDisplay = new TextView(this);
            noWordsToDisplay.setText("في هذه الصفحة يمكنك التمرن على الكلمات المُفضّلة. لإضافة كلمة معيّنة للكلمات المُفضّلة قم بالنقر على أيقونة القلب التي تظهر بجانب الكلمة، عند النقر سيمتلئ القلب باللون الزهري. أما إزالة كلمة من الكلمات المفضلة فتكون بالنقر على أيقونة القلب الممتلئ.");
            noWordsToDisplay.setTextSize(24); // in sp
            RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl);
            // Inserted as child 0 of the RelativeLayout, ahead of the children it already has.
            rl.addView(noWordsToDisplay, 0);
        }
        else {
            // The letters-game flag defaults to false when the extra is missing.
            WordListAdapter adapter = new WordListAdapter(this, wordList, soundPlayer, category, extras.getBoolean(Extras.lettersGameSupportedKey, false));

            ListView listView = (ListView) findViewById(R.id.wordsListView);
            listView.setAdapter(adapter);
        }

        AdView mAdView = (AdView) findViewById(R.id.adView);
		if(LanguageConfig.isAdFree()) {
			mAdView.setVisibility(AdView.GONE);
        }
        else {
        	AdRequest adRequest = new AdRequest.Builder().build();
        	mAdView.loadAd(adRequest);
        }
    }
    
    @Override protected void onDestroy() {
        // Releases the player created in onCreate before the activity is torn down.
        soundPlayer.release();
    	super.onDestroy();
    }
}
