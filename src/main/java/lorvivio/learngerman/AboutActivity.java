/*
 * Shows an About screen as a six-row list and turns taps on the rows into outgoing intents: a
 * feedback email, a share sheet, a store rating page, a link to more apps and a privacy policy
 * link. onCreate fills three parallel arrays by index and hands them to AboutListAdapter. It then
 * attaches the click listener, whose switch positions match those same indices.
 */
package lorvivio.learngerman;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import lorvivio.spanish.R;

public class AboutActivity extends android.support.v7.app.AppCompatActivity {

    /**
     * Entry i of titles, subtitles and icons together describes list row i, so the three arrays
     * must keep the same length and the same order as the switch cases below.
     */
    String[] titles;
    String[] subtitles;
    int[] icons;

    private void setupItemClickListener() {
        ListView aboutListView = (ListView) findViewById(R.id.aboutListView);

        aboutListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the tapped row's index, the same as the array index set in onCreate;
                // row 0, the version row, matches no case, so tapping it does nothing.
                switch (position) {


                    case 1:  // Submit A Feedback
                    {

                        // The message/rfc822 type limits the chooser to apps that handle email;
                        // the subject is the contact subject, a space, then the app name.
                        Intent email = new Intent(Intent.ACTION_SEND);
                        email.setType("message/rfc822");
                        email.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.contactEmail)});
                        email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.contactSubject) + " " + getString(R.string.app_name));
                        // If no app can take the intent, the ActivityNotFoundException is caught
                        // and a short toast is shown instead.
                        try {
                            startActivity(Intent.createChooser(email, getResources().getString(R.string.chooserTitle)));
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(AboutActivity.this, getString(R.string.chooserProblem), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    case 2: {

                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        // The share text is part one, a space, the app name and part two with no
                        // separator, followed by a newline and the app link.
                        String shareBody = getString(R.string.sharingTextPart1) + " " + getString(R.string.app_name) + getString(R.string.sharingTextPart2);

                        shareBody += "\n";

                        shareBody += getString(R.string.applink);

                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.sharingSubject) + getString(R.string.app_name));
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                        startActivity(Intent.createChooser(sharingIntent, getString(R.string.sharingChooserTitle)));
                        break;
                    }
                    case 3:

                        Intent rateIntent = new Intent(Intent.ACTION_VIEW);


                        // rateIntent and url are declared inside the switch block, so cases 4 and
                        // 5 can reuse them; each of those cases assigns both before reading them.
                        String url;
                        // The market: scheme is tried first, which opens a store app if one can
                        // handle it.
                        rateIntent.setData(Uri.parse("market://details?id=com.example.spanish"));
                        try {
                            startActivity(rateIntent);
                        } catch (Exception e) {

                            url = "https://play.google.com/store/apps/details?id=com.example.spanish";

                            rateIntent.setData(Uri.parse(url));
                            startActivity(rateIntent);

                        }

                        break;

                    case 4:  // More Apps
                        rateIntent = new Intent(Intent.ACTION_VIEW);
                        // Cases 4 and 5 open a link taken from string resources, with no fallback.
                        url = getString(R.string.myappslink);
                        rateIntent.setData(Uri.parse(url));
                        startActivity(rateIntent);


                        break;

                    case 5:  // privacy policy
                        rateIntent = new Intent(Intent.ACTION_VIEW);
                        url = getString(R.string.privacy_policy_link);

                        rateIntent.setData(Uri.parse(url));
                        startActivity(rateIntent);

                        break;



                }


            }
        });

    }

    /**
     * Builds all six rows before attaching the adapter and the listener, so every row is filled
     * when the list first draws.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_page);
        setTitle(getString(R.string.about));

        titles = new String[6];  // titles to appear
        icons = new int[6];   // icons that refer to the titles
        subtitles = new String[6];  // subtitles (hints) for the titles

        // first item
        titles[0] = getString(R.string.version) + " " + "4.0.2";
        // The version title is the localized label, a space and a fixed version number; this row
        // gets an empty subtitle.
        icons[0] = R.drawable.version;
        subtitles[0] = "";

        // second item
        titles[1] = getString(R.string.contact);
        icons[1] = R.drawable.contact;
        subtitles[1] = getString(R.string.contact_subtitle);

        // third item
        titles[2] = getString(R.string.share);
        // The share row reuses the contact icon.
        icons[2] = R.drawable.contact;
        subtitles[2] = getString(R.string.share_subtitle);

        // fourth item
        titles[3] = getString(R.string.rate);
        icons[3] = R.drawable.rate;
        subtitles[3] = getString(R.string.rate_subtitle);

        // fifth item
        titles[4] = getString(R.string.more);
        icons[4] = R.drawable.more;
        subtitles[4] = getString(R.string.more);


        // sixth item
        titles[5] = getString(R.string.author);
        icons[5] = R.drawable.about;
        // The last row's subtitle is the privacy policy title, and case 5 of the click handler
        // opens the privacy policy link.
        subtitles[5] = getString(R.string.privacy_policy_title);

        AboutListAdapter adapter = new AboutListAdapter(AboutActivity.this, titles, subtitles, icons);
        ListView aboutListView = (ListView) findViewById(R.id.aboutListView);
        aboutListView.setAdapter(adapter);

        // The listener looks up the same ListView by id, so it must run after setContentView.
        setupItemClickListener();

    }
}
