/*
 * Room data access interface for `Content` rows. Both inserts replace any existing row whose
 * primary key matches. Deletion matches a row by its key, and getAll returns every row.
 */
package com.ixbeza.nikipoo.room.content;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.ixbeza.nikipoo.model.Content;

import java.util.ArrayList;
import java.util.List;

@Dao
public interface ContentDAO {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(ArrayList<Content> newItems);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Content newItem);

    @Delete
    void deleteItem(Content item);

    @Query("SELECT * FROM content")
    List<Content> getAll();
}
