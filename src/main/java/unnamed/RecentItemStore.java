/*
 * Stores recently used stickers in the TBL_RECENTLY SQLite table through a RecentlyDbHelper and
 * reads them back newest first. Rows carry a category_id of 0 or 1. The public methods only touch
 * category 0: addItem, getItems and hasItems all pass true to the private helpers. Database and
 * cursor failures are caught and turned into empty lists, a zero count or false rather than
 * thrown.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;

public class RecentItemStore {
  /**
   * Shared instance created on first getInstance call; the public constructor still allows
   * separate stores.
   */
  private static RecentItemStore instance;
  /**
   * Order matters: queryItems passes columns 0 to 3 to the Sticker constructor as string, string,
   * int, string.
   */
  private final String[] columns =
      new String[] {
        "thumb_url",
        "origin_url",
        "pf_item_count",
        "pf_item_position"
      };
  private RecentlyDbHelper dbHelper;

  public RecentItemStore(Context context) {
    this.dbHelper = new RecentlyDbHelper(context);
  }

  public static synchronized RecentItemStore getInstance(Context context) {
    if (instance == null) {
      instance = new RecentItemStore(context);
    }
    return instance;
  }

  /**
   * Closing errors are printed and never thrown, so this can run in finally blocks.
   */
  private void closeCursor(Cursor cursor) {
    try {
      if (cursor == null) {
        return;
      }
      if (!cursor.isClosed()) {
        cursor.close();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void closeDatabase(SQLiteDatabase database) {
    if (database == null) {
      return;
    }

    try {
      database.close();
    } catch (Exception exception) {}
  }

  /**
   * Returns null instead of throwing when the helper cannot open the database; every caller checks
   * for null.
   */
  private SQLiteDatabase getReadableDb() {
    try {
      return this.dbHelper.getReadableDatabase();
    } catch (Exception e) {
      return null;
    }
  }

  private SQLiteDatabase getWritableDb() {
    try {
      return this.dbHelper.getWritableDatabase();
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Counts rows of category 0 when primaryCategory is true and 1 otherwise, e.g. SELECT COUNT(*)
   * FROM TBL_RECENTLY WHERE category_id = 0. The appended empty strings add nothing. Returns 0
   * when the database cannot be opened, the query throws or no row comes back.
   */
  private int countItems(boolean primaryCategory) {
    SQLiteDatabase readableDb = getReadableDb();
    if (readableDb != null) {
      int count = 0;
      StringBuilder builder =
          new StringBuilder()
              .append("SELECT COUNT(*) FROM ")
              .append("TBL_RECENTLY")
              .append(" WHERE ");
      String column = "category_id";
      String empty = "";
      StringBuilder query =
          builder
              .append(empty)
              .append(column)
              .append(" = ")
              .append(primaryCategory ? 0 : 1)
              .append(empty);
      Cursor cursor = null;
      try {
        cursor = readableDb.rawQuery(query.toString(), null);
        if (!(cursor == null || !cursor.moveToFirst())) {
          count = cursor.getInt(0);
        }
        return count;
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        closeCursor(cursor);
      }
    }
    return 0;
  }

  public ArrayList<Sticker> getItems() {
    return queryItems(true, -1);
  }

  /**
   * An itemCount of 0 or less filters by category alone; a positive one also requires
   * pf_item_count to equal it. getItems passes -1, so it returns every category 0 row, ordered by
   * time_stamp descending.
   */
  private ArrayList<Sticker> queryItems(boolean primaryCategory, int itemCount) {
    ArrayList<Sticker> items = new ArrayList<>();
    SQLiteDatabase readableDb = getReadableDb();
    if (readableDb == null) {
      return items;
    }
    String[] selectionArgs;
    String categoryArg;
    String selection;
    Cursor cursor = null;
    try {
      if (primaryCategory) {
        categoryArg = String.valueOf(0);
      } else {
        categoryArg = String.valueOf(1);
      }
      if (itemCount <= 0) {
        selectionArgs = new String[] {categoryArg};
        StringBuilder builder = new StringBuilder();
        builder.append("category_id");
        builder.append(" = ? ");
        selection = builder.toString();
      } else {
        StringBuilder builder = new StringBuilder();
        builder.append("category_id");
        builder.append(" = ? ");
        builder.append(" AND ");
        builder.append("pf_item_count");
        builder.append(" = ? ");
        selection = builder.toString();
        selectionArgs = new String[]{categoryArg, String.valueOf(itemCount)};
      }
      cursor = readableDb.query("TBL_RECENTLY", this.columns, selection, selectionArgs, null, null, "time_stamp DESC");
      if (cursor != null) {
        while (cursor.moveToNext()) {
          items.add(new Sticker(cursor.getString(0), cursor.getString(1), cursor.getInt(2), cursor.getString(3)));
        }
      }
    } catch (Exception e) {
      // On an Exception the stack trace is printed, and the rows read so far are returned.
      e.printStackTrace();
    } catch (Throwable t) {
      // Throwables that are not Exceptions still close the cursor before propagating.
      closeCursor(cursor);
      throw t;
    }
    closeCursor(cursor);
    return items;
  }

  public boolean addItem(Sticker sticker) {
    return insertItem(sticker, true);
  }

  /**
   * Writes one row keyed by the image URL's hashCode. Adding the same URL again replaces the
   * earlier row under CONFLICT_REPLACE and gives it a fresh time_stamp, moving it to the front of
   * getItems. A null sticker, or one with an empty image or thumb URL, is rejected. The writable
   * database is closed on every path.
   */
  private boolean insertItem(Sticker sticker, boolean primaryCategory) {
    boolean inserted = false;
    SQLiteDatabase writableDb = getWritableDb();
    if (writableDb == null) {
      return false;
    }
    if (sticker != null) {
      long rowId;
      try {
        if (TextUtils.isEmpty(sticker.getImageUrl())) {
          closeDatabase(writableDb);
          return false;
        } else if (TextUtils.isEmpty(sticker.getThumbUrl())) {
          closeDatabase(writableDb);
          return false;
        } else {
          ContentValues contentValues = new ContentValues();
          contentValues.put("_id", Integer.valueOf(sticker.getImageUrl().hashCode()));
          contentValues.put("category_id", Integer.valueOf(primaryCategory ? 0 : 1));
          contentValues.put("thumb_url", sticker.getImageUrl());
          contentValues.put("origin_url", sticker.getThumbUrl());
          contentValues.put("pf_item_count", Integer.valueOf(sticker.getCategory()));
          contentValues.put("pf_item_position", sticker.getCaption());
          contentValues.put("time_stamp", String.valueOf(System.currentTimeMillis()));
          rowId = writableDb.insertWithOnConflict("TBL_RECENTLY", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        }
      } catch (Exception e) {
        closeDatabase(writableDb);
        return false;
      } catch (Throwable t) {
        closeDatabase(writableDb);
        throw t;
      }
      // insertWithOnConflict returns -1 on failure, which this test turns into false.
      if (rowId > 0L) {
        inserted = true;
      }
      closeDatabase(writableDb);
      return inserted;
    } else {
      closeDatabase(writableDb);
      return false;
    }
  }

  public boolean hasItems() {
    return countItems(true) > 0;
  }
}
