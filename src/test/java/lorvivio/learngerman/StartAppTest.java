package lorvivio.learngerman;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;

import lorvivio.spanish.R;

import static org.junit.Assert.assertEquals;

/**
 * The start command: launches the manifest's launcher activity as the launcher would and prints
 * what its first screen lists, row by row.
 */
public class StartAppTest extends AppTestBase {

    static String rows(MainActivity activity) {
        ListView list = CategoriesTest.list(activity);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.append(text(row(list, i), R.id.categoryTextView)).append('\n');
        }
        return rows.toString();
    }

    @Test
    public void launcherShowsTheRootCategoriesWithFavouritesFirst() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        String rows = rows((MainActivity) start(MainActivity.class, launch));
        System.out.print(rows);
        assertEquals("الكلمات المفضلة\nكلمة اليوم\nأساسيات\nالفواكه\nالحيوانات\nحول التطبيق\n", rows);
    }
}
