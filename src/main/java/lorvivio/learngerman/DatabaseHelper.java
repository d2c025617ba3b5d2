/*
 * Copies the bundled SQLite database from raw resources into the app's databases folder and reads
 * categories and words from it. The first getInstance call builds the single helper: the
 * constructor picks the word and phonetic column names for the configured language, createDatabase
 * overwrites the file from the resource, and openDatabase opens it. Every query method uses that
 * open handle and puts the chosen column names into its SQL. The adapter reads isTurkish to decide
 * whether the letters game is offered.
 */
package lorvivio.learngerman;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import lorvivio.spanish.R;

public class DatabaseHelper
{
    private static String TAG = "DataBaseManager"; // Tag just for the LogCat window

    private static DatabaseHelper instance;
    // destination path (location) of our database on device
    private static String databasePath = "";

    private static String databaseName  = "db.db"; // Database name

    private SQLiteDatabase database;  // Database Object

    private final Context context; // Context of the application using the database.

    /**
     * Language-specific column names set by the constructor and joined into the SQL text; user
     * text is only ever passed as bound arguments.
     */
    private String wordColumn;
    private String phoneticColumn;

    /**
     * When false, the top-level category list leaves out the category with id letters.
     */
    private boolean lettersIncluded = false;

    public boolean isTurkish = false;

    public DatabaseHelper(Context context, LanguageConfig.Language language) {

        // From API 17 the folder comes from the app's data directory; older versions use a path
        // built from the package name.
        databasePath = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) ? context.getApplicationInfo().dataDir + "/databases/" : "/data/data/"+ context.getPackageName() +"/databases/";
        this.context = context;

        // A Language value without a case here leaves both column names null.
        switch (language) {
            case English:
                wordColumn = "en_word";
                phoneticColumn = "en_phonetic";
                break;
            case German:
                wordColumn = "gr_word";
                phoneticColumn = "gr_phonetic";
                lettersIncluded  = true;
                break;
            case Hebrew:
                wordColumn = "hw_word";
                phoneticColumn = "hw_phonetic";
                break;
            case French:
                wordColumn = "fr_word";
                phoneticColumn = "fr_phonetic";
                break;
            case Italian:
                wordColumn = "it_word";
                phoneticColumn = "it_phonetic";
                break;
            case Russian:
                wordColumn = "ru_word";
                phoneticColumn = "ru_phonetic";
                break;
            case Korean:
                wordColumn = "kr_word";
                phoneticColumn = "kr_phonetic";
                break;
            case Spanish:
                wordColumn = "sp_word";
                phoneticColumn = "sp_phonetic";
                break;
            case Turkish:
                wordColumn = "tr_word";
                phoneticColumn = "tr_phonetic";
                lettersIncluded  = true;
                isTurkish = true;
                break;
        }
    }

    public static DatabaseHelper getInstance(Context context) {

        // Only the first call builds the helper, so later contexts are ignored. The file is copied
        // before it is opened, because createDatabase closes any open handle and then writes over
        // the file.
        if (instance == null) {
            instance = new DatabaseHelper(context, LanguageConfig.getLanguage());

            instance.createDatabase();
            instance.openDatabase();
        }

        return instance;
    }
    /**
     * Copies the bundled database from the raw resources into the databases folder
     * of the app, from where it can be accessed and handled.
     * This is done by transferring byte stream.
     * */
    private void copyDatabaseFromAssets() throws IOException {

        // Copies in 1024-byte chunks until read returns 0 or less, replacing any existing file of
        // the same name.
        InputStream mInput = context.getResources().openRawResource(R.raw.db);

        String outFileName = databasePath + databaseName;

        File f = new File(databasePath);
        // mkdir creates only the last folder of the path, not missing parents.
        if (!f.exists()) {
            f.mkdir();
        }

        OutputStream mOutput = new FileOutputStream(outFileName);

        byte[] mBuffer = new byte[1024];
        int mLength;

        while ((mLength = mInput.read(mBuffer)) > 0)
        {
            mOutput.write(mBuffer, 0, mLength);
        }

        mOutput.flush();
        mOutput.close();
        mInput.close();
    }

    /**
     * Builds one placeholder per text; for texts "a " and "b" the query ends in IN (?,?) with
     * arguments "a" and "b". Both sides are trimmed, each matching row comes back once, and result
     * order follows the table, not the input list.
     */
    public ArrayList<Word> getWordsByTexts(ArrayList<String> texts)  {

        ArrayList<Word> words = new ArrayList<Word>();

        String delim = "";

        String[] args = new String[texts.size()];

        int i = 0;

        int w = texts.size()-1;

        // one bound parameter per text, so quotes inside the words cannot break the query
        for (String text : texts) {
            delim += "?";
            args[i] = text.trim();
            if (i != w) {
                delim += ",";
            }
            i++;
        }

        String query = "SELECT * FROM words WHERE trim(" + wordColumn + ") IN (" + delim +")";

        Cursor c = database.rawQuery(query, args);

        if (c != null) {

            int _wordIndex = c.getColumnIndex(wordColumn);
            int _phoneticIndex = c.getColumnIndex(phoneticColumn);

            int _meaningIndex = c.getColumnIndex("meaning");
            int _soundIndex = c.getColumnIndex("sound");

            while  (c.moveToNext()) {

                // A null phonetic becomes an empty string so the word always has text there.
                words.add(new Word(c.getString(_wordIndex), c.getString(_meaningIndex), c.getString(_phoneticIndex) == null ? "" : c.getString(_phoneticIndex), c.getString(_soundIndex)));
            }
            c.close();
        }

        return words;
    }

    public List<PageEntry> getCategories(String parentId) {

        ArrayList<PageEntry> categories = new ArrayList<PageEntry>();

        try {
            String query = "";
            String[] args = null;

            // A null or empty parent id asks for top-level categories, those with a null or empty
            // parent column, ordered by listorder.
            if (parentId == null || parentId.isEmpty()) {
                query = "SELECT * FROM categories WHERE (parentcategory is NULL or parentCategory='') " + ((lettersIncluded) ? "" : " and id != 'letters' " )+ " Order By listorder";

            } else {
                query = "SELECT * FROM categories WHERE parentcategory=? Order By listorder";
                args = new String[] { parentId };
            }

            Cursor cursor = database.rawQuery(query, args);

            if (cursor != null) {

                int _idIndex =  cursor.getColumnIndex("id");
                int _titleIndex =  cursor.getColumnIndex("title");
                int _iconIndex =  cursor.getColumnIndex("icon");
                int _typeIndex =  cursor.getColumnIndex("type");
                // The locked column becomes the entry's highlighted flag, which the adapter uses
                // for its lock rule.
                int _ishighlightedIndex = cursor.getColumnIndex("locked");

                while  (cursor.moveToNext())
                {
                // valueOf throws IllegalArgumentException when the type column holds a name that
                // is not a PageType constant.
                PageEntry entry = new PageEntry(cursor.getString(_idIndex), cursor.getString(_titleIndex), cursor.getString(_iconIndex), PageEntry.PageType.valueOf( cursor.getString(_typeIndex)));

                    // Facebook and link entries are dropped, so callers never receive these two
                    // types.
                    if (entry.getType() == PageEntry.PageType.FACEBOOK_PAGE || entry.getType() == PageEntry.PageType.LINK_PAGE) {
                        continue;
                    }

                    entry.setHighlighted(cursor.getInt(_ishighlightedIndex) != 0);

                    categories.add(entry);
                }
                cursor.close();
            }

        } catch (SQLException mSQLException) {
            Log.e(TAG, "getAllCategories >>"+ mSQLException.toString());
            // Logged and then rethrown, so callers still see the failure.
            throw mSQLException;
        }

        return categories;
    }

    public boolean openDatabase() {

        // CREATE_IF_NECESSARY opens the copied file, or makes an empty one if it is missing; the
        // result tells whether a handle was set.
        database = SQLiteDatabase.openDatabase(databasePath + databaseName, null, SQLiteDatabase.CREATE_IF_NECESSARY);
        return  database != null;
    }

    public ArrayList<Word> getWordsByCategoryId(String categoryId) {

        ArrayList<Word> words = new ArrayList<Word>();

        try {
            // Rows whose word column is null or empty are left out, so a category can yield fewer
            // words in one language than in another; the rest are ordered by rank.
            String query = "SELECT * FROM words where categoryId=? and " + wordColumn + " is not NULL and " + wordColumn + "!=''" + " ORDER BY rank ASC";
            Cursor cursor = database.rawQuery(query, new String[] { categoryId });

            if (cursor != null) {

                int _wordIndex = cursor.getColumnIndex(wordColumn);
                int _phoneticIndex = cursor.getColumnIndex(phoneticColumn);

                int _meaningIndex = cursor.getColumnIndex("meaning");
                int _soundIndex = cursor.getColumnIndex("sound");

                while (cursor.moveToNext()) {

                    words.add(new Word(cursor.getString(_wordIndex), cursor.getString(_meaningIndex), cursor.getString(_phoneticIndex) == null ? "" : cursor.getString(_phoneticIndex), cursor.getString(_soundIndex)));
                }
                cursor.close();
            }

        } catch (SQLException mSQLException) {
            Log.e(TAG, "getWordsByCategoryId >>"+ mSQLException.toString());
            throw mSQLException;
        }

        return words;
    }

    public void createDatabase()
    {
        // The handle is closed first so the file is not replaced while it is open.
        closeDatabase();
        try {
            copyDatabaseFromAssets();
            Log.e(TAG, "createDatabase database created");
        } catch (IOException e) {
            Log.d("ddd", e.getMessage());
            // An IOException becomes an Error, so a failed copy ends the process instead of
            // leaving a missing database.
            throw new Error("ErrorCopyingDataBase" + e.getMessage());
        }
    }


    public Word getRandomWord()  {



        try {
            // Picks one random row with a non-empty word outside the letters category; returns
            // null when no row qualifies. Unlike the list queries, a null phonetic stays null
            // here.
            String query = "SELECT * FROM words where " + wordColumn + " is not NULL and " + wordColumn + "!=''" + " and categoryId !='letters' ORDER BY RANDOM() LIMIT 1";
            Cursor c = database.rawQuery(query, null);

            if (c != null && c.moveToNext()) {

                int _wordIndex = c.getColumnIndex(wordColumn);
                int _phoneticIndex = c.getColumnIndex(phoneticColumn);

                int _meaningIndex = c.getColumnIndex("meaning");
                int _soundIndex = c.getColumnIndex("sound");

                Word word = new Word(c.getString(_wordIndex), c.getString(_meaningIndex), c.getString(_phoneticIndex), c.getString(_soundIndex));
                c.close();
                return word;
            }
            if (c != null) {
                c.close();
            }
        } catch (SQLException mSQLException) {
            Log.e(TAG, "getRandomWord >>"+ mSQLException.toString());
            throw mSQLException;
        }

        return null;

    }
    public synchronized void closeDatabase() {

        // Closing leaves the field set, so openDatabase must run again before the next query.
        if(database != null) {
            database.close();
        }

    }

}
