package elnedor.rambletta.com.database;

import android.content.Context;

/**
 * Process-wide owner of the one DatabaseHelper. MyApplication creates it in onCreate and closes
 * it in onTerminate; everything else reaches the DAOs through getHelper.
 */
public class DatabaseManager {

    private static DatabaseManager sInstance;
    private DatabaseHelper mHelper;

    public static synchronized DatabaseManager getInstance() {
        if (sInstance == null) {
            sInstance = new DatabaseManager();
        }
        return sInstance;
    }

    /**
     * The helper is kept before the database is first opened, so DatabaseHelper.onUpgrade can
     * already reach it through getHelper.
     */
    public void init(Context context) {
        if (mHelper == null) {
            mHelper = new DatabaseHelper(context);
        }
    }

    public DatabaseHelper getHelper() {
        return mHelper;
    }

    public void release() {
        if (mHelper != null) {
            mHelper.close();
            mHelper = null;
        }
    }
}
