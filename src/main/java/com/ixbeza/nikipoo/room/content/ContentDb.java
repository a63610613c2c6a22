/*
 * Abstract Room database at schema version 1, holding `Content` entities and handing out their
 * DAO.
 */
package com.ixbeza.nikipoo.room.content;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.ixbeza.nikipoo.model.Content;

@Database(entities = {Content.class}, version = 1)
public abstract class ContentDb extends RoomDatabase {
    public abstract ContentDAO contentDao();
}
