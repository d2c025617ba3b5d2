package lorvivio.learngerman;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * The start command: launches the manifest's launcher activity as the launcher would and prints
 * what its first screen lists, row by row.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void launcherShowsTheRootCategoriesWithFavouritesFirst() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("lorvivio.spanish");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        ListView list = (ListView) activity.findViewById(lorvivio.spanish.R.id.categoryListView);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView title = (TextView) list.getAdapter().getView(i, null, list)
                    .findViewById(lorvivio.spanish.R.id.categoryTextView);
            rows.append(title.getText()).append('\n');
        }
        System.out.print(rows);
        assertEquals("الكلمات المفضلة\nكلمة اليوم\nأساسيات\nالفواكه\nالحيوانات\nحول التطبيق\n", rows.toString());
    }
}
