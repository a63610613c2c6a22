/*
 * Implements ContentDb on Room by building an open helper whose delegate creates, drops and
 * validates the `Content` table and forwards each lifecycle event to any registered callbacks.
 * Opening the database records the connection and starts the invalidation tracker before callbacks
 * run, so listeners see a ready database. The invalidation tracker watches only the `Content`
 * table. clearAllTables empties that table off the main thread and then compacts the file.
 * contentDao lazily creates one DAO per database instance and shares it across threads.
 */
package com.ixbeza.nikipoo.room.content;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room database for the single `Content` table at schema version 1, in the form of ProductDb_Impl.
 * The table has exactly the columns ContentDAO_Impl writes and reads; `row` is the autoincrement key.
 */
@SuppressWarnings("unchecked")
public final class ContentDb_Impl extends ContentDb {
  /**
   * volatile so a DAO published inside the lock in contentDao is seen fully built by threads that
   * read it without locking.
   */
  private volatile ContentDAO _contentDAO;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 given to the delegate is the schema version and must equal `version = 1` on ContentDb,
    // or the open helper will look for a migration.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Ints and booleans become INTEGER NOT NULL, and strings become nullable TEXT. IF NOT
        // EXISTS makes this harmless on a file that already has the table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Content` (`row` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `contentId` INTEGER NOT NULL, `championName` TEXT, `championId` INTEGER NOT NULL, `categoryId` INTEGER NOT NULL, `categoryName` TEXT, `dataType` TEXT, `dataTypeId` INTEGER NOT NULL, `contentTypesDetails` TEXT, `contentTypesDetailsId` INTEGER NOT NULL, `contentLanguageId` INTEGER NOT NULL, `contentLanguage` TEXT, `title` TEXT, `url` TEXT, `isLink` INTEGER NOT NULL, `imageUrl` TEXT, `price` INTEGER NOT NULL, `plusReward` INTEGER NOT NULL, `nikipoolReward` INTEGER NOT NULL, `viewCount` INTEGER NOT NULL, `description` TEXT, `videoDuration` INTEGER NOT NULL, `musicDuration` INTEGER NOT NULL, `isFeatured` INTEGER NOT NULL, `isLandscape` INTEGER NOT NULL, `tags` TEXT, `isPurchased` INTEGER NOT NULL, `isDownloaded` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Room keeps the schema's identity hash in row 42 of its master table and compares it on
        // each open to catch a schema change made without a version bump.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '837796782d42b85768f3ae016270a510')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Content`");
        // mCallbacks stays null when no callbacks were added to the builder, so every loop over it
        // is guarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection must be stored before internalInitInvalidationTracker, which sets up
        // change tracking on it; the callbacks run last.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before a migration so they do not fire while
        // tables are being rebuilt.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The capacity of 28 matches the 28 columns put below: `row` plus 27 entity fields.
        final HashMap<String, TableInfo.Column> _columnsContent = new HashMap<String, TableInfo.Column>(28);
        // The fourth argument is the column's position in the primary key: 1 for `row`, the sole
        // key column, and 0 for every other column. The third is true exactly where the CREATE
        // statement says NOT NULL.
        _columnsContent.put("row", new TableInfo.Column("row", "INTEGER", true, 1, null, 1));
        _columnsContent.put("contentId", new TableInfo.Column("contentId", "INTEGER", true, 0, null, 1));
        _columnsContent.put("championName", new TableInfo.Column("championName", "TEXT", false, 0, null, 1));
        _columnsContent.put("championId", new TableInfo.Column("championId", "INTEGER", true, 0, null, 1));
        _columnsContent.put("categoryId", new TableInfo.Column("categoryId", "INTEGER", true, 0, null, 1));
        _columnsContent.put("categoryName", new TableInfo.Column("categoryName", "TEXT", false, 0, null, 1));
        _columnsContent.put("dataType", new TableInfo.Column("dataType", "TEXT", false, 0, null, 1));
        _columnsContent.put("dataTypeId", new TableInfo.Column("dataTypeId", "INTEGER", true, 0, null, 1));
        _columnsContent.put("contentTypesDetails", new TableInfo.Column("contentTypesDetails", "TEXT", false, 0, null, 1));
        _columnsContent.put("contentTypesDetailsId", new TableInfo.Column("contentTypesDetailsId", "INTEGER", true, 0, null, 1));
        _columnsContent.put("contentLanguageId", new TableInfo.Column("contentLanguageId", "INTEGER", true, 0, null, 1));
        _columnsContent.put("contentLanguage", new TableInfo.Column("contentLanguage", "TEXT", false, 0, null, 1));
        _columnsContent.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsContent.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
        _columnsContent.put("isLink", new TableInfo.Column("isLink", "INTEGER", true, 0, null, 1));
        _columnsContent.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0, null, 1));
        _columnsContent.put("price", new TableInfo.Column("price", "INTEGER", true, 0, null, 1));
        _columnsContent.put("plusReward", new TableInfo.Column("plusReward", "INTEGER", true, 0, null, 1));
        _columnsContent.put("nikipoolReward", new TableInfo.Column("nikipoolReward", "INTEGER", true, 0, null, 1));
        _columnsContent.put("viewCount", new TableInfo.Column("viewCount", "INTEGER", true, 0, null, 1));
        _columnsContent.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsContent.put("videoDuration", new TableInfo.Column("videoDuration", "INTEGER", true, 0, null, 1));
        _columnsContent.put("musicDuration", new TableInfo.Column("musicDuration", "INTEGER", true, 0, null, 1));
        _columnsContent.put("isFeatured", new TableInfo.Column("isFeatured", "INTEGER", true, 0, null, 1));
        _columnsContent.put("isLandscape", new TableInfo.Column("isLandscape", "INTEGER", true, 0, null, 1));
        _columnsContent.put("tags", new TableInfo.Column("tags", "TEXT", false, 0, null, 1));
        _columnsContent.put("isPurchased", new TableInfo.Column("isPurchased", "INTEGER", true, 0, null, 1));
        _columnsContent.put("isDownloaded", new TableInfo.Column("isDownloaded", "INTEGER", true, 0, null, 1));
        // The foreign key and index sets are empty, so a file whose `Content` table has any
        // foreign key or index fails validation.
        final HashSet<TableInfo.ForeignKey> _foreignKeysContent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContent = new TableInfo("Content", _columnsContent, _foreignKeysContent, _indicesContent);
        // Reads the table's actual columns, keys and indices from the open file, for an exact
        // comparison with the expected description.
        final TableInfo _existingContent = TableInfo.read(_db, "Content");
        // On any difference, the result is marked invalid and its message shows the expected and
        // found schemas side by side. The open helper then treats the open as failed instead of
        // using a mismatched table.
        if (! _infoContent.equals(_existingContent)) {
          return new RoomOpenHelper.ValidationResult(false, "Content(com.ixbeza.nikipoo.model.Content).\n"
                  + " Expected:\n" + _infoContent + "\n"
                  + " Found:\n" + _existingContent);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "837796782d42b85768f3ae016270a510", "70c85934aaafba14a7a8e51909b09c04");
    // Packs the context, file name and lifecycle callback for the SQLite helper. A null name, as
    // used for in-memory databases, opens no file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the Room builder's configuration, so the SQLite implementation is
    // chosen there, not in this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views exist, so both maps are empty and the tracker reports changes only
    // for `Content`.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Content");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries, because the delete
    // and VACUUM below can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // If the DELETE throws, setTransactionSuccessful is skipped and endTransaction rolls the
      // delete back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Content`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The WAL checkpoint runs in the finally block, even after a failed delete. VACUUM follows
      // only outside a transaction, because SQLite refuses to VACUUM within one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ContentDAO contentDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // null check inside the lock stops two racing threads from each creating a ContentDAO_Impl.
    if (_contentDAO != null) {
      return _contentDAO;
    } else {
      synchronized(this) {
        if(_contentDAO == null) {
          _contentDAO = new ContentDAO_Impl(this);
        }
        return _contentDAO;
      }
    }
  }
}
