/*
 * Room database, schema version 1, that stores Product entities using the Converters type
 * converters; productDAO gives access to its rows.
 */
package com.ixbeza.nikipoo.room.product;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.ixbeza.nikipoo.modelnew.Product;
import com.ixbeza.nikipoo.room.Converters;

@Database(entities = {Product.class}, version = 1)
@TypeConverters(Converters.class)
public abstract class ProductDb extends RoomDatabase {
    public abstract ProductDAO productDAO();
}
