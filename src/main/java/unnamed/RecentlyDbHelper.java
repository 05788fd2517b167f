/*
 * Opens the SQLite file video_maker.db at schema version 1 and creates the TBL_RECENTLY table. Any
 * version change, up or down, drops and recreates that table, so all of its rows are lost.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class RecentlyDbHelper extends SQLiteOpenHelper {
    public RecentlyDbHelper(Context context) {
        super(context, "video_maker.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS TBL_RECENTLY(_id INTEGER PRIMARY KEY, category_id INTEGER DEFAULT -1,thumb_url TEXT,origin_url TEXT,pf_item_count INTEGER DEFAULT 0,pf_item_position TEXT,time_stamp TEXT);");
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Routing downgrades here avoids SQLiteOpenHelper's default onDowngrade, which throws.
        onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS TBL_RECENTLY");
        onCreate(db);
    }
}
