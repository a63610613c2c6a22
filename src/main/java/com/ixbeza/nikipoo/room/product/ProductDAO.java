/*
 * Room data access interface for `Product` rows, with the same shape as the content DAO. Both
 * inserts replace any row with a matching primary key. Deletion goes by key, and getAll returns
 * every row.
 */
package com.ixbeza.nikipoo.room.product;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.ixbeza.nikipoo.modelnew.Product;

import java.util.ArrayList;
import java.util.List;

@Dao
public interface ProductDAO {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(ArrayList<Product> products);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Product product);

    @Delete
    void deleteItem(Product product);

    @Query("SELECT * FROM product")
    List<Product> getAll();
}
