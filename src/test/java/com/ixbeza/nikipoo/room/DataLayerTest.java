/*
 * Round-trips products and purchased contents through Room databases and checks that the
 * Converters methods invert each other. Each database test builds a database, writes to it and
 * closes it. It then builds a second instance under the same name, so the read comes from the
 * stored file and not from the first instance. Queries run on the test thread because every
 * builder enables allowMainThreadQueries.
 */
package com.ixbeza.nikipoo.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import androidx.room.Room;

import com.google.gson.Gson;
import com.ixbeza.nikipoo.model.Content;
import com.ixbeza.nikipoo.modelnew.Attribute;
import com.ixbeza.nikipoo.modelnew.CategoryShort;
import com.ixbeza.nikipoo.modelnew.Image;
import com.ixbeza.nikipoo.modelnew.Product;
import com.ixbeza.nikipoo.room.content.ContentDb;
import com.ixbeza.nikipoo.room.product.ProductDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void downloadedProductIsSavedReadBackAndRemoved() {
        // the path VideoListActivity gives Room for the offline videos
        String path = Environment.getExternalStorageDirectory() + "/Android/data/Nikipoo";
        // mkdirs creates any missing parent directories so the database file can be opened at this
        // absolute path; if they already exist it just returns false and raises no error.
        new File(path).mkdirs();
        // Because the database name is an absolute path, the file goes there instead of the app's
        // default databases folder.
        ProductDb db = Room.databaseBuilder(context, ProductDb.class, path + File.separator + "offline_videos_database")
                .allowMainThreadQueries().build();
        Product product = new Product();
        product.setId(501);
        product.setName("video");
        product.setGtin("20");
        Image image = new Image();
        image.setSrc("http://127.0.0.1/i.png");
        // The image, category and tag lists make the list-valued fields part of what is stored and
        // read back.
        product.setImages(new ArrayList<>(Arrays.asList(image)));
        CategoryShort category = new CategoryShort();
        category.setId(224);
        product.setCategories(new ArrayList<>(Arrays.asList(category)));
        product.setTags(new ArrayList<>(Arrays.asList("a", "b")));
        db.productDAO().insert(product);
        // Closing before reopening makes the read below go through a new instance on the same
        // file.
        db.close();

        db = Room.databaseBuilder(context, ProductDb.class, path + File.separator + "offline_videos_database")
                .allowMainThreadQueries().build();
        List<Product> all = db.productDAO().getAll();
        // The size check expects exactly one row, so the file must hold no product before this
        // insert.
        assertEquals(1, all.size());
        Product read = all.get(0);
        // Comparing the Gson JSON of both objects checks every serialised field at once, including
        // the lists, without relying on an equals method in Product.
        assertEquals(new Gson().toJson(product), new Gson().toJson(read));

        // The object read back is deleted, not the original, and the following empty query shows
        // the row is gone.
        db.productDAO().deleteItem(read);
        assertTrue(db.productDAO().getAll().isEmpty());
        db.close();
    }

    @Test
    public void purchasedContentsAreSavedAsMainActivitySavesThem() {
        // A plain name, not a path, puts this database in the app's default databases folder.
        ContentDb db = Room.databaseBuilder(context, ContentDb.class, "purchased_content_database").allowMainThreadQueries().build();
        ArrayList<Content> contents = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            Content content = new Content();
            content.setContentId(i);
            content.setTitle("content " + i);
            content.setNikipoolCost(100 * i);
            contents.add(content);
        }
        // The raw cast passes the list to insertAll whatever its declared parameter type is.
        db.contentDao().insertAll((ArrayList) contents);
        db.close();

        db = Room.databaseBuilder(context, ContentDb.class, "purchased_content_database").allowMainThreadQueries().build();
        List<Content> all = db.contentDao().getAll();
        assertEquals(2, all.size());
        // Index 1 holding "content 2" assumes getAll returns rows in insertion order; the cost is
        // 100 * 2 = 200.
        assertEquals("content 2", all.get(1).getTitle());
        assertEquals(200, all.get(1).getNikipoolCost());
        db.close();
    }

    @Test
    public void convertersAreExactInverses() {
        Image image = new Image();
        image.setSrc("http://127.0.0.1/a.png");
        ArrayList<Image> images = new ArrayList<>(Arrays.asList(image));
        // Serialising, parsing and serialising again must give the first string back, so a round
        // trip loses or changes nothing.
        assertEquals(Converters.setImages(images), Converters.setImages(Converters.getImages(Converters.setImages(images))));
        // An empty list must serialise to [] and survive the round trip unchanged.
        assertEquals("[]", Converters.setImages(Converters.getImages(Converters.setImages(new ArrayList<>()))));

        CategoryShort category = new CategoryShort();
        category.setId(230);
        category.setName("gallery");
        ArrayList<CategoryShort> categories = new ArrayList<>(Arrays.asList(category));
        String json = Converters.setCategories(categories);
        // Reading back id 230 shows that parsing restores field values, not just the JSON text.
        assertEquals(230, Converters.getCategories(json).get(0).getId());
        assertEquals(json, Converters.setCategories(Converters.getCategories(json)));
        assertEquals("[]", Converters.setCategories(Converters.getCategories("[]")));

        Attribute attribute = new Attribute();
        attribute.setProduct_attribute_id(7);
        attribute.setProduct_attribute_name("length");
        json = Converters.setAttributes(new ArrayList<>(Arrays.asList(attribute)));
        assertEquals(json, Converters.setAttributes(Converters.getAttributes(json)));
        assertEquals("[]", Converters.setAttributes(Converters.getAttributes("[]")));

        ArrayList<String> strings = new ArrayList<>(Arrays.asList("x", "y"));
        assertEquals(strings, Converters.getStringList(Converters.setStringList(strings)));
        assertEquals(new ArrayList<String>(), Converters.getStringList(Converters.setStringList(new ArrayList<>())));
        // A null list must come back as null, not as an empty list.
        assertNull(Converters.getStringList(Converters.setStringList(null)));
    }
}
