/*
 * Reads and writes Content rows in a Room database. The constructor builds an insertion adapter
 * and a deletion adapter on the same database. insert and insertAll push objects through the
 * insertion adapter and deleteItem through the deletion adapter, each inside its own transaction
 * that is marked successful only if the adapter call returns. getAll runs a plain select, looks up
 * columns by name, copies each row onto a new Content and closes its cursor on every path. The
 * column list in the insert SQL and the bind indexes must stay in the same order.
 */
package com.ixbeza.nikipoo.room.content;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixbeza.nikipoo.model.Content;

import java.util.ArrayList;
import java.util.List;

public final class ContentDAO_Impl implements ContentDAO {
  private final RoomDatabase __db;

  /**
   * Uses INSERT OR REPLACE, so an object whose key conflicts with an existing row replaces that
   * row instead of failing.
   */
  private final EntityInsertionAdapter<Content> __insertionAdapterOfContent;

  /**
   * Its statement matches on the row column alone, so only getRow of the passed object decides
   * what is deleted.
   */
  private final EntityDeletionOrUpdateAdapter<Content> __deletionAdapterOfContent;

  public ContentDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfContent = new EntityInsertionAdapter<Content>(__db) {
      @Override
      public String createQuery() {
        // There are 28 placeholders, one for each listed column in the same order as the bind
        // indexes below. nullif(?, 0) turns a row of 0 into NULL, so an object whose row was never
        // set is not inserted with the value 0.
        return "INSERT OR REPLACE INTO `Content` (`row`,`contentId`,`championName`,`championId`,`categoryId`,`categoryName`,`dataType`,`dataTypeId`,`contentTypesDetails`,`contentTypesDetailsId`,`contentLanguageId`,`contentLanguage`,`title`,`url`,`isLink`,`imageUrl`,`price`,`plusReward`,`nikipoolReward`,`viewCount`,`description`,`videoDuration`,`musicDuration`,`isFeatured`,`isLandscape`,`tags`,`isPurchased`,`isDownloaded`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Content value) {
        // Bind index n fills the nth column named in createQuery. Adding a Content column means
        // editing the SQL, this method and getAll at matching positions.
        stmt.bindLong(1, value.getRow());
        stmt.bindLong(2, value.getContentId());
        // Nullable strings go through bindNull because bindString does not accept null. Primitive
        // ints are bound directly and can never be null.
        if (value.getChampionName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getChampionName());
        }
        stmt.bindLong(4, value.getChampionId());
        stmt.bindLong(5, value.getCategoryId());
        if (value.getCategoryName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCategoryName());
        }
        if (value.getDataType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDataType());
        }
        stmt.bindLong(8, value.getDataTypeId());
        if (value.getContentTypesDetails() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getContentTypesDetails());
        }
        stmt.bindLong(10, value.getContentTypesDetailsId());
        stmt.bindLong(11, value.getContentLanguageId());
        if (value.getContentLanguage() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getContentLanguage());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getTitle());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getUrl());
        }
        final int _tmp;
        // Booleans are stored as 1 or 0 because SQLite has no boolean type, and getAll maps them
        // back with != 0.
        _tmp = value.isLink() ? 1 : 0;
        stmt.bindLong(15, _tmp);
        if (value.getImageUrl() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getImageUrl());
        }
        stmt.bindLong(17, value.getPrice());
        stmt.bindLong(18, value.getPlusReward());
        // Parameter 19 fills the nikipoolReward column from getNikipoolCost; getAll reads that
        // column back through setNikipoolCost.
        stmt.bindLong(19, value.getNikipoolCost());
        stmt.bindLong(20, value.getViewCount());
        if (value.getDescription() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getDescription());
        }
        stmt.bindLong(22, value.getVideoDuration());
        stmt.bindLong(23, value.getMusicDuration());
        final int _tmp_1;
        _tmp_1 = value.isFeatured() ? 1 : 0;
        stmt.bindLong(24, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isLandscape() ? 1 : 0;
        stmt.bindLong(25, _tmp_2);
        if (value.getTags() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getTags());
        }
        final int _tmp_3;
        _tmp_3 = value.isPurchased() ? 1 : 0;
        stmt.bindLong(27, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isDownloaded() ? 1 : 0;
        stmt.bindLong(28, _tmp_4);
      }
    };
    this.__deletionAdapterOfContent = new EntityDeletionOrUpdateAdapter<Content>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Content` WHERE `row` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Content value) {
        // Only the key is bound. If no stored row matches, nothing is deleted and no error is
        // raised.
        stmt.bindLong(1, value.getRow());
      }
    };
  }

  @Override
  public void insertAll(final ArrayList<Content> newItems) {
    // Throws if the caller is inside a suspending transaction, because this method drives the
    // blocking begin and end calls itself.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All items go in one transaction. If any insert throws, setTransactionSuccessful is skipped
      // and endTransaction rolls back the whole batch, so either every item is written or none is.
      __insertionAdapterOfContent.insert(newItems);
      __db.setTransactionSuccessful();
    } finally {
      // This must run on every path, or the transaction stays open on this thread and later work
      // is held inside it.
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final Content newItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A single insert still goes through a transaction, so a failure leaves nothing behind.
      __insertionAdapterOfContent.insert(newItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteItem(final Content item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the keyed delete and ignores the count of removed rows, so deleting an absent item is
      // silent.
      __deletionAdapterOfContent.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Content> getAll() {
    // Lower-case content still matches the Content table because SQLite table names are
    // case-insensitive. With no ORDER BY, the row order is whatever SQLite returns, and callers
    // should not rely on it.
    final String _sql = "SELECT * FROM content";
    // The query takes no bind arguments, hence 0. The statement comes from a pool and is released
    // in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Passes false so the cursor is not copied first, and passes no cancellation signal, so the
    // cursor stays live until it is closed below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, so the column order of
      // SELECT * does not matter. A missing column throws instead of reading the wrong data.
      final int _cursorIndexOfRow = CursorUtil.getColumnIndexOrThrow(_cursor, "row");
      final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
      final int _cursorIndexOfChampionName = CursorUtil.getColumnIndexOrThrow(_cursor, "championName");
      final int _cursorIndexOfChampionId = CursorUtil.getColumnIndexOrThrow(_cursor, "championId");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
      final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryName");
      final int _cursorIndexOfDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "dataType");
      final int _cursorIndexOfDataTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "dataTypeId");
      final int _cursorIndexOfContentTypesDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "contentTypesDetails");
      final int _cursorIndexOfContentTypesDetailsId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentTypesDetailsId");
      final int _cursorIndexOfContentLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentLanguageId");
      final int _cursorIndexOfContentLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "contentLanguage");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfIsLink = CursorUtil.getColumnIndexOrThrow(_cursor, "isLink");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfPlusReward = CursorUtil.getColumnIndexOrThrow(_cursor, "plusReward");
      // The nikipoolReward column feeds the Content value named NikipoolCost, matching parameter
      // 19 on insert.
      final int _cursorIndexOfNikipoolCost = CursorUtil.getColumnIndexOrThrow(_cursor, "nikipoolReward");
      final int _cursorIndexOfViewCount = CursorUtil.getColumnIndexOrThrow(_cursor, "viewCount");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfVideoDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "videoDuration");
      final int _cursorIndexOfMusicDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "musicDuration");
      final int _cursorIndexOfIsFeatured = CursorUtil.getColumnIndexOrThrow(_cursor, "isFeatured");
      final int _cursorIndexOfIsLandscape = CursorUtil.getColumnIndexOrThrow(_cursor, "isLandscape");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfIsPurchased = CursorUtil.getColumnIndexOrThrow(_cursor, "isPurchased");
      final int _cursorIndexOfIsDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloaded");
      // The list is sized from the row count. An empty table gives an empty list, never null.
      final List<Content> _result = new ArrayList<Content>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Content _item;
        // Each row gets a fresh Content filled through setters, so Content needs a no-argument
        // constructor and a setter for every column read here.
        _item = new Content();
        final int _tmpRow;
        _tmpRow = _cursor.getInt(_cursorIndexOfRow);
        _item.setRow(_tmpRow);
        final int _tmpContentId;
        _tmpContentId = _cursor.getInt(_cursorIndexOfContentId);
        _item.setContentId(_tmpContentId);
        final String _tmpChampionName;
        // String columns come back as null where the stored value is NULL, and no default is put
        // in their place.
        _tmpChampionName = _cursor.getString(_cursorIndexOfChampionName);
        _item.setChampionName(_tmpChampionName);
        final int _tmpChampionId;
        _tmpChampionId = _cursor.getInt(_cursorIndexOfChampionId);
        _item.setChampionId(_tmpChampionId);
        final int _tmpCategoryId;
        _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
        _item.setCategoryId(_tmpCategoryId);
        final String _tmpCategoryName;
        _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
        _item.setCategoryName(_tmpCategoryName);
        final String _tmpDataType;
        _tmpDataType = _cursor.getString(_cursorIndexOfDataType);
        _item.setDataType(_tmpDataType);
        final int _tmpDataTypeId;
        _tmpDataTypeId = _cursor.getInt(_cursorIndexOfDataTypeId);
        _item.setDataTypeId(_tmpDataTypeId);
        final String _tmpContentTypesDetails;
        _tmpContentTypesDetails = _cursor.getString(_cursorIndexOfContentTypesDetails);
        _item.setContentTypesDetails(_tmpContentTypesDetails);
        final int _tmpContentTypesDetailsId;
        _tmpContentTypesDetailsId = _cursor.getInt(_cursorIndexOfContentTypesDetailsId);
        _item.setContentTypesDetailsId(_tmpContentTypesDetailsId);
        final int _tmpContentLanguageId;
        _tmpContentLanguageId = _cursor.getInt(_cursorIndexOfContentLanguageId);
        _item.setContentLanguageId(_tmpContentLanguageId);
        final String _tmpContentLanguage;
        _tmpContentLanguage = _cursor.getString(_cursorIndexOfContentLanguage);
        _item.setContentLanguage(_tmpContentLanguage);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _item.setUrl(_tmpUrl);
        final boolean _tmpIsLink;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsLink);
        // Any non-zero stored value reads as true, not only 1.
        _tmpIsLink = _tmp != 0;
        _item.setLink(_tmpIsLink);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        _item.setImageUrl(_tmpImageUrl);
        final int _tmpPrice;
        _tmpPrice = _cursor.getInt(_cursorIndexOfPrice);
        _item.setPrice(_tmpPrice);
        final int _tmpPlusReward;
        _tmpPlusReward = _cursor.getInt(_cursorIndexOfPlusReward);
        _item.setPlusReward(_tmpPlusReward);
        final int _tmpNikipoolCost;
        _tmpNikipoolCost = _cursor.getInt(_cursorIndexOfNikipoolCost);
        _item.setNikipoolCost(_tmpNikipoolCost);
        final int _tmpViewCount;
        _tmpViewCount = _cursor.getInt(_cursorIndexOfViewCount);
        _item.setViewCount(_tmpViewCount);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final int _tmpVideoDuration;
        _tmpVideoDuration = _cursor.getInt(_cursorIndexOfVideoDuration);
        _item.setVideoDuration(_tmpVideoDuration);
        final int _tmpMusicDuration;
        _tmpMusicDuration = _cursor.getInt(_cursorIndexOfMusicDuration);
        _item.setMusicDuration(_tmpMusicDuration);
        final boolean _tmpIsFeatured;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsFeatured);
        _tmpIsFeatured = _tmp_1 != 0;
        _item.setFeatured(_tmpIsFeatured);
        final boolean _tmpIsLandscape;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsLandscape);
        _tmpIsLandscape = _tmp_2 != 0;
        _item.setLandscape(_tmpIsLandscape);
        final String _tmpTags;
        _tmpTags = _cursor.getString(_cursorIndexOfTags);
        _item.setTags(_tmpTags);
        final boolean _tmpIsPurchased;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsPurchased);
        _tmpIsPurchased = _tmp_3 != 0;
        _item.setPurchased(_tmpIsPurchased);
        final boolean _tmpIsDownloaded;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsDownloaded);
        _tmpIsDownloaded = _tmp_4 != 0;
        _item.setDownloaded(_tmpIsDownloaded);
        _result.add(_item);
      }
      // The finished list is returned only after every row is mapped. An exception during mapping
      // skips this but still reaches the finally block.
      return _result;
    } finally {
      // Closes the cursor and returns the query object to its pool even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
