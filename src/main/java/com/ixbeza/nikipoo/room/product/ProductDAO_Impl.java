/*
 * Stores and loads Product rows in a Room database table through the ProductDAO interface. The
 * constructor builds two reusable adapters over one shared RoomDatabase: one writes every Product
 * property with INSERT OR REPLACE, and the other deletes by id. insert, insertAll and deleteItem
 * each wrap one adapter call in its own transaction, so a failing write is rolled back. getAll
 * reads the whole table, looks columns up by name, and rebuilds each Product through its setters.
 * List-like properties pass through Converters in both directions. The column order in the insert
 * SQL, the bind indexes and the column names read back must stay in step with one another.
 */
package com.ixbeza.nikipoo.room.product;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixbeza.nikipoo.modelnew.Product;
import com.ixbeza.nikipoo.room.Converters;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ProductDAO directly with Room's adapters, pooled queries and raw cursors. Its only
 * state is the database and the two adapters, all final and set once in the constructor. Every
 * method runs synchronously on the calling thread and returns only after the database work is
 * finished.
 */
public final class ProductDAO_Impl implements ProductDAO {
  /**
   * Database that every adapter and query runs against; its beginTransaction,
   * setTransactionSuccessful and endTransaction calls are what make each write method
   * all-or-nothing.
   */
  private final RoomDatabase __db;

  /**
   * Writes one Product per execution with INSERT OR REPLACE; created once in the constructor and
   * reused by every insert and insertAll call.
   */
  private final EntityInsertionAdapter<Product> __insertionAdapterOfProduct;

  /**
   * Deletes the one row whose id matches the given Product; created once and reused by every
   * deleteItem call.
   */
  private final EntityDeletionOrUpdateAdapter<Product> __deletionAdapterOfProduct;

  /**
   * Builds both adapters around the given database. No statement executes here; the adapters run
   * SQL only when a write method calls them.
   */
  public ProductDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Anonymous adapter: createQuery supplies the SQL text, and bind fills its placeholders from
    // each Product being written.
    this.__insertionAdapterOfProduct = new EntityInsertionAdapter<Product>(__db) {
      @Override
      public String createQuery() {
        // Lists the columns and an equal number of placeholders in the same order, 93 of each. The
        // Nth placeholder receives whatever bind puts at index N, so adding, removing or
        // reordering a column here needs the same change in bind and in getAll. With OR REPLACE, a
        // write that clashes with an existing row's key or unique column removes that row and
        // stores the new one, so re-inserting a product overwrites every column instead of
        // throwing.
        return "INSERT OR REPLACE INTO `Product` (`id`,`visible_individually`,`name`,`short_description`,`full_description`,`show_on_home_page`,`meta_keywords`,`meta_description`,`meta_title`,`allow_customer_reviews`,`approved_rating_sum`,`not_approved_rating_sum`,`approved_total_reviews`,`not_approved_total_reviews`,`sku`,`manufacturer_part_number`,`gtin`,`is_gift_card`,`require_other_products`,`automatically_add_required_products`,`is_download`,`unlimited_downloads`,`max_number_of_downloads`,`download_expiration_days`,`has_sample_download`,`has_user_agreement`,`is_recurring`,`recurring_cycle_length`,`recurring_total_cycles`,`is_rental`,`rental_price_length`,`is_ship_enabled`,`is_free_shipping`,`ship_separately`,`additional_shipping_charge`,`is_tax_exempt`,`is_telecommunications_or_broadcasting_or_electronic_services`,`use_multiple_warehouses`,`stock_quantity`,`display_stock_availability`,`display_stock_quantity`,`min_stock_quantity`,`notify_admin_for_quantity_below`,`allow_back_in_stock_subscriptions`,`order_minimum_quantity`,`order_maximum_quantity`,`allowed_quantities`,`allow_adding_only_existing_attribute_combinations`,`disable_buy_button`,`disable_wishlist_button`,`available_for_pre_order`,`pre_order_availability_start_date_time_utc`,`call_for_price`,`price`,`old_price`,`product_cost`,`special_price`,`special_price_start_date_time_utc`,`special_price_end_date_time_utc`,`customer_enters_price`,`minimum_customer_entered_price`,`maximum_customer_entered_price`,`baseprice_enabled`,`baseprice_amount`,`baseprice_base_amount`,`has_tier_prices`,`has_discounts_applied`,`weight`,`length`,`width`,`height`,`available_start_date_time_utc`,`available_end_date_time_utc`,`display_order`,`published`,`deleted`,`created_on_utc`,`updated_on_utc`,`product_type`,`role_ids`,`discount_ids`,`store_ids`,`manufacturer_ids`,`images`,`tags`,`vendor_id`,`se_name`,`categories`,`attributes`,`isDownloaded`,`viewed_count`,`already_purchased`,`nativeAdLoaded`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Copies each property of value into the statement at the 1-based position of its column in
      // the INSERT text: index 1 is id and index 93 is nativeAdLoaded. Booleans become 1 or 0,
      // absent strings become SQL NULL, and collection properties are each turned into one string
      // through Converters before binding.
      @Override
      public void bind(SupportSQLiteStatement stmt, Product value) {
        // The id is bound exactly as the Product carries it, zero included; nothing here generates
        // an id, so the caller decides which row is written or replaced.
        stmt.bindLong(1, value.getId());
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0. For example,
        // visible_individually true binds 1, and getAll turns that 1 back into true by testing it
        // against zero.
        _tmp = value.isVisible_individually() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        // A null name goes through bindNull because Android's bindString rejects null. Keeping
        // NULL also lets getAll return null rather than an empty string. The same null check
        // guards every other plain string column below.
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getShort_description() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getShort_description());
        }
        if (value.getFull_description() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFull_description());
        }
        final int _tmp_1;
        _tmp_1 = value.isShow_on_home_page() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        if (value.getMeta_keywords() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMeta_keywords());
        }
        if (value.getMeta_description() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMeta_description());
        }
        if (value.getMeta_title() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMeta_title());
        }
        final int _tmp_2;
        _tmp_2 = value.isAllow_customer_reviews() ? 1 : 0;
        stmt.bindLong(10, _tmp_2);
        // Counters such as rating sums and review totals are ints widened to long by bindLong, so
        // every int value fits without loss.
        stmt.bindLong(11, value.getApproved_rating_sum());
        stmt.bindLong(12, value.getNot_approved_rating_sum());
        stmt.bindLong(13, value.getApproved_total_reviews());
        stmt.bindLong(14, value.getNot_approved_total_reviews());
        if (value.getSku() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getSku());
        }
        if (value.getManufacturer_part_number() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getManufacturer_part_number());
        }
        if (value.getGtin() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getGtin());
        }
        final int _tmp_3;
        // From here on, the gift-card, download, recurring, rental, shipping, tax and display
        // flags all use the same 1-or-0 encoding.
        _tmp_3 = value.isIs_gift_card() ? 1 : 0;
        stmt.bindLong(18, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isRequire_other_products() ? 1 : 0;
        stmt.bindLong(19, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.isAutomatically_add_required_products() ? 1 : 0;
        stmt.bindLong(20, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.isIs_download() ? 1 : 0;
        stmt.bindLong(21, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.isUnlimited_downloads() ? 1 : 0;
        stmt.bindLong(22, _tmp_7);
        stmt.bindLong(23, value.getMax_number_of_downloads());
        // download_expiration_days is a string on Product, so it takes the nullable-string path
        // rather than bindLong like the download count just above it.
        if (value.getDownload_expiration_days() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getDownload_expiration_days());
        }
        final int _tmp_8;
        _tmp_8 = value.isHas_sample_download() ? 1 : 0;
        stmt.bindLong(25, _tmp_8);
        final int _tmp_9;
        _tmp_9 = value.isHas_user_agreement() ? 1 : 0;
        stmt.bindLong(26, _tmp_9);
        final int _tmp_10;
        _tmp_10 = value.isIs_recurring() ? 1 : 0;
        stmt.bindLong(27, _tmp_10);
        stmt.bindLong(28, value.getRecurring_cycle_length());
        stmt.bindLong(29, value.getRecurring_total_cycles());
        final int _tmp_11;
        _tmp_11 = value.isIs_rental() ? 1 : 0;
        stmt.bindLong(30, _tmp_11);
        stmt.bindLong(31, value.getRental_price_length());
        final int _tmp_12;
        _tmp_12 = value.isIs_ship_enabled() ? 1 : 0;
        stmt.bindLong(32, _tmp_12);
        final int _tmp_13;
        _tmp_13 = value.isIs_free_shipping() ? 1 : 0;
        stmt.bindLong(33, _tmp_13);
        final int _tmp_14;
        _tmp_14 = value.isShip_separately() ? 1 : 0;
        stmt.bindLong(34, _tmp_14);
        // additional_shipping_charge goes in through bindDouble. The float widens to double
        // exactly, and getAll's getFloat narrows it back to the same float.
        stmt.bindDouble(35, value.getAdditional_shipping_charge());
        final int _tmp_15;
        _tmp_15 = value.isIs_tax_exempt() ? 1 : 0;
        stmt.bindLong(36, _tmp_15);
        final int _tmp_16;
        _tmp_16 = value.isIs_telecommunications_or_broadcasting_or_electronic_services() ? 1 : 0;
        stmt.bindLong(37, _tmp_16);
        final int _tmp_17;
        _tmp_17 = value.isUse_multiple_warehouses() ? 1 : 0;
        stmt.bindLong(38, _tmp_17);
        stmt.bindLong(39, value.getStock_quantity());
        final int _tmp_18;
        _tmp_18 = value.isDisplay_stock_availability() ? 1 : 0;
        stmt.bindLong(40, _tmp_18);
        final int _tmp_19;
        _tmp_19 = value.isDisplay_stock_quantity() ? 1 : 0;
        stmt.bindLong(41, _tmp_19);
        stmt.bindLong(42, value.getMin_stock_quantity());
        stmt.bindLong(43, value.getNotify_admin_for_quantity_below());
        final int _tmp_20;
        _tmp_20 = value.isAllow_back_in_stock_subscriptions() ? 1 : 0;
        stmt.bindLong(44, _tmp_20);
        stmt.bindLong(45, value.getOrder_minimum_quantity());
        stmt.bindLong(46, value.getOrder_maximum_quantity());
        // allowed_quantities is stored as one string exactly as the Product holds it, with no
        // converter, unlike the list columns further down.
        if (value.getAllowed_quantities() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, value.getAllowed_quantities());
        }
        final int _tmp_21;
        _tmp_21 = value.isAllow_adding_only_existing_attribute_combinations() ? 1 : 0;
        stmt.bindLong(48, _tmp_21);
        final int _tmp_22;
        _tmp_22 = value.isDisable_buy_button() ? 1 : 0;
        stmt.bindLong(49, _tmp_22);
        final int _tmp_23;
        _tmp_23 = value.isDisable_wishlist_button() ? 1 : 0;
        stmt.bindLong(50, _tmp_23);
        final int _tmp_24;
        _tmp_24 = value.isAvailable_for_pre_order() ? 1 : 0;
        stmt.bindLong(51, _tmp_24);
        if (value.getPre_order_availability_start_date_time_utc() == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindString(52, value.getPre_order_availability_start_date_time_utc());
        }
        final int _tmp_25;
        _tmp_25 = value.isCall_for_price() ? 1 : 0;
        stmt.bindLong(53, _tmp_25);
        // price and product_cost are bound as whole numbers with bindLong, while old_price and
        // special_price use bindDouble. getAll reads each back with the matching getInt or
        // getDouble.
        stmt.bindLong(54, value.getPrice());
        stmt.bindDouble(55, value.getOld_price());
        stmt.bindLong(56, value.getProduct_cost());
        stmt.bindDouble(57, value.getSpecial_price());
        if (value.getSpecial_price_start_date_time_utc() == null) {
          stmt.bindNull(58);
        } else {
          stmt.bindString(58, value.getSpecial_price_start_date_time_utc());
        }
        if (value.getSpecial_price_end_date_time_utc() == null) {
          stmt.bindNull(59);
        } else {
          stmt.bindString(59, value.getSpecial_price_end_date_time_utc());
        }
        final int _tmp_26;
        _tmp_26 = value.isCustomer_enters_price() ? 1 : 0;
        stmt.bindLong(60, _tmp_26);
        stmt.bindLong(61, value.getMinimum_customer_entered_price());
        stmt.bindLong(62, value.getMaximum_customer_entered_price());
        final int _tmp_27;
        _tmp_27 = value.isBaseprice_enabled() ? 1 : 0;
        stmt.bindLong(63, _tmp_27);
        stmt.bindLong(64, value.getBaseprice_amount());
        stmt.bindLong(65, value.getBaseprice_base_amount());
        final int _tmp_28;
        _tmp_28 = value.isHas_tier_prices() ? 1 : 0;
        stmt.bindLong(66, _tmp_28);
        final int _tmp_29;
        _tmp_29 = value.isHas_discounts_applied() ? 1 : 0;
        stmt.bindLong(67, _tmp_29);
        stmt.bindLong(68, value.getWeight());
        stmt.bindLong(69, value.getLength());
        stmt.bindLong(70, value.getWidth());
        stmt.bindLong(71, value.getHeight());
        if (value.getAvailable_start_date_time_utc() == null) {
          stmt.bindNull(72);
        } else {
          stmt.bindString(72, value.getAvailable_start_date_time_utc());
        }
        if (value.getAvailable_end_date_time_utc() == null) {
          stmt.bindNull(73);
        } else {
          stmt.bindString(73, value.getAvailable_end_date_time_utc());
        }
        // display_order is a plain integer; getAll reads it back with getInt and sets it
        // unchanged.
        stmt.bindLong(74, value.getDisplay_order());
        final int _tmp_30;
        _tmp_30 = value.isPublished() ? 1 : 0;
        stmt.bindLong(75, _tmp_30);
        final int _tmp_31;
        _tmp_31 = value.isDeleted() ? 1 : 0;
        stmt.bindLong(76, _tmp_31);
        if (value.getCreated_on_utc() == null) {
          stmt.bindNull(77);
        } else {
          stmt.bindString(77, value.getCreated_on_utc());
        }
        if (value.getUpdated_on_utc() == null) {
          stmt.bindNull(78);
        } else {
          stmt.bindString(78, value.getUpdated_on_utc());
        }
        if (value.getProduct_type() == null) {
          stmt.bindNull(79);
        } else {
          stmt.bindString(79, value.getProduct_type());
        }
        // role_ids is flattened to one string by Converters.setStringList. A null result is stored
        // as NULL and any other result as text, which getAll hands to Converters.getStringList to
        // rebuild the list. The same pattern follows for discount, store and manufacturer ids and
        // for tags.
        final String _tmp_32 = Converters.setStringList(value.getRole_ids());
        if (_tmp_32 == null) {
          stmt.bindNull(80);
        } else {
          stmt.bindString(80, _tmp_32);
        }
        final String _tmp_33 = Converters.setStringList(value.getDiscount_ids());
        if (_tmp_33 == null) {
          stmt.bindNull(81);
        } else {
          stmt.bindString(81, _tmp_33);
        }
        final String _tmp_34 = Converters.setStringList(value.getStore_ids());
        if (_tmp_34 == null) {
          stmt.bindNull(82);
        } else {
          stmt.bindString(82, _tmp_34);
        }
        final String _tmp_35 = Converters.setStringList(value.getManufacturer_ids());
        if (_tmp_35 == null) {
          stmt.bindNull(83);
        } else {
          stmt.bindString(83, _tmp_35);
        }
        // Images use their own converter pair, setImages here and getImages in getAll, so the two
        // must agree on the string format.
        final String _tmp_36 = Converters.setImages(value.getImages());
        if (_tmp_36 == null) {
          stmt.bindNull(84);
        } else {
          stmt.bindString(84, _tmp_36);
        }
        final String _tmp_37 = Converters.setStringList(value.getTags());
        if (_tmp_37 == null) {
          stmt.bindNull(85);
        } else {
          stmt.bindString(85, _tmp_37);
        }
        // vendor_id sits between the converter columns but is a plain integer bound at index 86.
        stmt.bindLong(86, value.getVendor_id());
        if (value.getSe_name() == null) {
          stmt.bindNull(87);
        } else {
          stmt.bindString(87, value.getSe_name());
        }
        // Categories and attributes likewise pair with getCategories and getAttributes when read.
        // Changing a converter's output format changes what is stored by every later write, while
        // rows already written keep the old format.
        final String _tmp_38 = Converters.setCategories(value.getCategories());
        if (_tmp_38 == null) {
          stmt.bindNull(88);
        } else {
          stmt.bindString(88, _tmp_38);
        }
        final String _tmp_39 = Converters.setAttributes(value.getAttributes());
        if (_tmp_39 == null) {
          stmt.bindNull(89);
        } else {
          stmt.bindString(89, _tmp_39);
        }
        final int _tmp_40;
        // isDownloaded is stored under a column spelled isDownloaded, unlike the snake_case names
        // around it; getAll looks it up under that same spelling.
        _tmp_40 = value.isDownloaded() ? 1 : 0;
        stmt.bindLong(90, _tmp_40);
        stmt.bindLong(91, value.getViewed_count());
        final int _tmp_41;
        _tmp_41 = value.isAlready_purchased() ? 1 : 0;
        stmt.bindLong(92, _tmp_41);
        final int _tmp_42;
        // nativeAdLoaded is read as a public field rather than through a getter. It is the last
        // column, at index 93, matching the last placeholder.
        _tmp_42 = value.nativeAdLoaded ? 1 : 0;
        stmt.bindLong(93, _tmp_42);
      }
    };
    // Second adapter; its query has a single placeholder, so only the id of the passed Product
    // matters.
    this.__deletionAdapterOfProduct = new EntityDeletionOrUpdateAdapter<Product>(__db) {
      @Override
      public String createQuery() {
        // Deleting an id that has no row affects zero rows and raises no error.
        return "DELETE FROM `Product` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Product value) {
        // Other properties of the Product are ignored, so an object that carries only the right id
        // is enough to delete the stored row.
        stmt.bindLong(1, value.getId());
      }
    };
  }

  /**
   * Writes every product in the list inside one transaction, so either all rows are stored or, if
   * any write throws, none are. An empty list opens and commits a transaction that writes nothing.
   */
  @Override
  public void insertAll(final ArrayList<Product> products) {
    // Fails at once if the caller is inside a suspending Room transaction, where this blocking
    // transaction pattern is not allowed.
    __db.assertNotSuspendingTransaction();
    // The transaction must start before the first write so that all of the writes commit together.
    __db.beginTransaction();
    try {
      // For a list, the adapter binds and executes its statement once per product, in list order.
      // If two products clash on a key, the later one in the list is the one left in the table.
      __insertionAdapterOfProduct.insert(products);
      // Reached only if every write returned normally; marking success here is what lets
      // endTransaction commit instead of roll back.
      __db.setTransactionSuccessful();
    } finally {
      // The finally block runs on every path, so the transaction is closed even when a write
      // throws. Without setTransactionSuccessful, closing it rolls back any rows already written
      // in this call.
      __db.endTransaction();
    }
  }

  /**
   * Single-product form of insertAll, using the same INSERT OR REPLACE statement and the same
   * commit-or-roll-back pattern; nothing is returned to the caller.
   */
  @Override
  public void insert(final Product product) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A product whose key clashes with a stored row replaces that row entirely, including
      // columns the caller left at default values.
      __insertionAdapterOfProduct.insert(product);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the row whose id equals product.getId() inside its own transaction. The count that
   * handle returns is discarded, so callers cannot tell whether a row existed.
   */
  @Override
  public void deleteItem(final Product product) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds the id, executes the DELETE and releases the adapter's statement; if it throws, the
      // finally block rolls the transaction back.
      __deletionAdapterOfProduct.handle(product);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns every stored product, one Product per row, in whatever order SQLite scans the table,
   * since the query has no ORDER BY. An empty table gives an empty list, never null. Column
   * positions are resolved once, then each row is read into locals and copied into a fresh Product
   * through its setters.
   */
  @Override
  public List<Product> getAll() {
    // The lowercase table name still matches the Product table, because SQLite compares
    // identifiers without regard to case.
    final String _sql = "SELECT * FROM product";
    // Takes a statement from Room's shared pool with zero bind arguments; it must be handed back
    // with release, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor and without a cancellation signal. The cursor
    // stays open until the finally block closes it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, so the column order of
      // SELECT * does not matter. A column missing from the table makes getColumnIndexOrThrow
      // throw before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVisibleIndividually = CursorUtil.getColumnIndexOrThrow(_cursor, "visible_individually");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfShortDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "short_description");
      final int _cursorIndexOfFullDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "full_description");
      final int _cursorIndexOfShowOnHomePage = CursorUtil.getColumnIndexOrThrow(_cursor, "show_on_home_page");
      final int _cursorIndexOfMetaKeywords = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_keywords");
      final int _cursorIndexOfMetaDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_description");
      final int _cursorIndexOfMetaTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_title");
      final int _cursorIndexOfAllowCustomerReviews = CursorUtil.getColumnIndexOrThrow(_cursor, "allow_customer_reviews");
      final int _cursorIndexOfApprovedRatingSum = CursorUtil.getColumnIndexOrThrow(_cursor, "approved_rating_sum");
      final int _cursorIndexOfNotApprovedRatingSum = CursorUtil.getColumnIndexOrThrow(_cursor, "not_approved_rating_sum");
      final int _cursorIndexOfApprovedTotalReviews = CursorUtil.getColumnIndexOrThrow(_cursor, "approved_total_reviews");
      final int _cursorIndexOfNotApprovedTotalReviews = CursorUtil.getColumnIndexOrThrow(_cursor, "not_approved_total_reviews");
      final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
      final int _cursorIndexOfManufacturerPartNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer_part_number");
      final int _cursorIndexOfGtin = CursorUtil.getColumnIndexOrThrow(_cursor, "gtin");
      final int _cursorIndexOfIsGiftCard = CursorUtil.getColumnIndexOrThrow(_cursor, "is_gift_card");
      final int _cursorIndexOfRequireOtherProducts = CursorUtil.getColumnIndexOrThrow(_cursor, "require_other_products");
      final int _cursorIndexOfAutomaticallyAddRequiredProducts = CursorUtil.getColumnIndexOrThrow(_cursor, "automatically_add_required_products");
      final int _cursorIndexOfIsDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "is_download");
      final int _cursorIndexOfUnlimitedDownloads = CursorUtil.getColumnIndexOrThrow(_cursor, "unlimited_downloads");
      final int _cursorIndexOfMaxNumberOfDownloads = CursorUtil.getColumnIndexOrThrow(_cursor, "max_number_of_downloads");
      final int _cursorIndexOfDownloadExpirationDays = CursorUtil.getColumnIndexOrThrow(_cursor, "download_expiration_days");
      final int _cursorIndexOfHasSampleDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "has_sample_download");
      final int _cursorIndexOfHasUserAgreement = CursorUtil.getColumnIndexOrThrow(_cursor, "has_user_agreement");
      final int _cursorIndexOfIsRecurring = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recurring");
      final int _cursorIndexOfRecurringCycleLength = CursorUtil.getColumnIndexOrThrow(_cursor, "recurring_cycle_length");
      final int _cursorIndexOfRecurringTotalCycles = CursorUtil.getColumnIndexOrThrow(_cursor, "recurring_total_cycles");
      final int _cursorIndexOfIsRental = CursorUtil.getColumnIndexOrThrow(_cursor, "is_rental");
      final int _cursorIndexOfRentalPriceLength = CursorUtil.getColumnIndexOrThrow(_cursor, "rental_price_length");
      final int _cursorIndexOfIsShipEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_ship_enabled");
      final int _cursorIndexOfIsFreeShipping = CursorUtil.getColumnIndexOrThrow(_cursor, "is_free_shipping");
      final int _cursorIndexOfShipSeparately = CursorUtil.getColumnIndexOrThrow(_cursor, "ship_separately");
      final int _cursorIndexOfAdditionalShippingCharge = CursorUtil.getColumnIndexOrThrow(_cursor, "additional_shipping_charge");
      final int _cursorIndexOfIsTaxExempt = CursorUtil.getColumnIndexOrThrow(_cursor, "is_tax_exempt");
      final int _cursorIndexOfIsTelecommunicationsOrBroadcastingOrElectronicServices = CursorUtil.getColumnIndexOrThrow(_cursor, "is_telecommunications_or_broadcasting_or_electronic_services");
      final int _cursorIndexOfUseMultipleWarehouses = CursorUtil.getColumnIndexOrThrow(_cursor, "use_multiple_warehouses");
      final int _cursorIndexOfStockQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "stock_quantity");
      final int _cursorIndexOfDisplayStockAvailability = CursorUtil.getColumnIndexOrThrow(_cursor, "display_stock_availability");
      final int _cursorIndexOfDisplayStockQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "display_stock_quantity");
      final int _cursorIndexOfMinStockQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "min_stock_quantity");
      final int _cursorIndexOfNotifyAdminForQuantityBelow = CursorUtil.getColumnIndexOrThrow(_cursor, "notify_admin_for_quantity_below");
      final int _cursorIndexOfAllowBackInStockSubscriptions = CursorUtil.getColumnIndexOrThrow(_cursor, "allow_back_in_stock_subscriptions");
      final int _cursorIndexOfOrderMinimumQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "order_minimum_quantity");
      final int _cursorIndexOfOrderMaximumQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "order_maximum_quantity");
      final int _cursorIndexOfAllowedQuantities = CursorUtil.getColumnIndexOrThrow(_cursor, "allowed_quantities");
      final int _cursorIndexOfAllowAddingOnlyExistingAttributeCombinations = CursorUtil.getColumnIndexOrThrow(_cursor, "allow_adding_only_existing_attribute_combinations");
      final int _cursorIndexOfDisableBuyButton = CursorUtil.getColumnIndexOrThrow(_cursor, "disable_buy_button");
      final int _cursorIndexOfDisableWishlistButton = CursorUtil.getColumnIndexOrThrow(_cursor, "disable_wishlist_button");
      final int _cursorIndexOfAvailableForPreOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "available_for_pre_order");
      final int _cursorIndexOfPreOrderAvailabilityStartDateTimeUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "pre_order_availability_start_date_time_utc");
      final int _cursorIndexOfCallForPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "call_for_price");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfOldPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "old_price");
      final int _cursorIndexOfProductCost = CursorUtil.getColumnIndexOrThrow(_cursor, "product_cost");
      final int _cursorIndexOfSpecialPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "special_price");
      final int _cursorIndexOfSpecialPriceStartDateTimeUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "special_price_start_date_time_utc");
      final int _cursorIndexOfSpecialPriceEndDateTimeUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "special_price_end_date_time_utc");
      final int _cursorIndexOfCustomerEntersPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_enters_price");
      final int _cursorIndexOfMinimumCustomerEnteredPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "minimum_customer_entered_price");
      final int _cursorIndexOfMaximumCustomerEnteredPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "maximum_customer_entered_price");
      final int _cursorIndexOfBasepriceEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "baseprice_enabled");
      final int _cursorIndexOfBasepriceAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "baseprice_amount");
      final int _cursorIndexOfBasepriceBaseAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "baseprice_base_amount");
      final int _cursorIndexOfHasTierPrices = CursorUtil.getColumnIndexOrThrow(_cursor, "has_tier_prices");
      final int _cursorIndexOfHasDiscountsApplied = CursorUtil.getColumnIndexOrThrow(_cursor, "has_discounts_applied");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfAvailableStartDateTimeUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "available_start_date_time_utc");
      final int _cursorIndexOfAvailableEndDateTimeUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "available_end_date_time_utc");
      final int _cursorIndexOfDisplayOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "display_order");
      final int _cursorIndexOfPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "published");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfCreatedOnUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "created_on_utc");
      final int _cursorIndexOfUpdatedOnUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_on_utc");
      final int _cursorIndexOfProductType = CursorUtil.getColumnIndexOrThrow(_cursor, "product_type");
      // The list-like columns, along with images, categories and attributes below, are resolved
      // here but decoded only when the Product is filled, inside the setter calls.
      final int _cursorIndexOfRoleIds = CursorUtil.getColumnIndexOrThrow(_cursor, "role_ids");
      final int _cursorIndexOfDiscountIds = CursorUtil.getColumnIndexOrThrow(_cursor, "discount_ids");
      final int _cursorIndexOfStoreIds = CursorUtil.getColumnIndexOrThrow(_cursor, "store_ids");
      final int _cursorIndexOfManufacturerIds = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer_ids");
      final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfVendorId = CursorUtil.getColumnIndexOrThrow(_cursor, "vendor_id");
      final int _cursorIndexOfSeName = CursorUtil.getColumnIndexOrThrow(_cursor, "se_name");
      final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
      final int _cursorIndexOfAttributes = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes");
      // Looked up under the same isDownloaded spelling that the INSERT text uses.
      final int _cursorIndexOfIsDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloaded");
      final int _cursorIndexOfViewedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "viewed_count");
      final int _cursorIndexOfAlreadyPurchased = CursorUtil.getColumnIndexOrThrow(_cursor, "already_purchased");
      final int _cursorIndexOfNativeAdLoaded = CursorUtil.getColumnIndexOrThrow(_cursor, "nativeAdLoaded");
      // Sized from the row count, so the list need not grow while rows are added; a table of N
      // rows gives exactly N entries.
      final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
      // moveToNext starts before the first row and returns false after the last, so each row is
      // visited once and an empty cursor skips the loop.
      while(_cursor.moveToNext()) {
        final Product _item;
        final int _tmpId;
        // The id is read with getInt and applied later through setId, together with every other
        // local.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final boolean _tmpVisible_individually;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfVisibleIndividually);
        // Each boolean is rebuilt from its stored integer by comparing with zero: a stored 1 gives
        // true, 0 gives false, and any other non-zero value also gives true.
        _tmpVisible_individually = _tmp != 0;
        final String _tmpName;
        // Plain string columns check isNull first so that a stored NULL becomes a null field; the
        // same check repeats for every such column in the loop.
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpShort_description;
        if (_cursor.isNull(_cursorIndexOfShortDescription)) {
          _tmpShort_description = null;
        } else {
          _tmpShort_description = _cursor.getString(_cursorIndexOfShortDescription);
        }
        final String _tmpFull_description;
        if (_cursor.isNull(_cursorIndexOfFullDescription)) {
          _tmpFull_description = null;
        } else {
          _tmpFull_description = _cursor.getString(_cursorIndexOfFullDescription);
        }
        final boolean _tmpShow_on_home_page;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfShowOnHomePage);
        _tmpShow_on_home_page = _tmp_1 != 0;
        final String _tmpMeta_keywords;
        if (_cursor.isNull(_cursorIndexOfMetaKeywords)) {
          _tmpMeta_keywords = null;
        } else {
          _tmpMeta_keywords = _cursor.getString(_cursorIndexOfMetaKeywords);
        }
        final String _tmpMeta_description;
        if (_cursor.isNull(_cursorIndexOfMetaDescription)) {
          _tmpMeta_description = null;
        } else {
          _tmpMeta_description = _cursor.getString(_cursorIndexOfMetaDescription);
        }
        final String _tmpMeta_title;
        if (_cursor.isNull(_cursorIndexOfMetaTitle)) {
          _tmpMeta_title = null;
        } else {
          _tmpMeta_title = _cursor.getString(_cursorIndexOfMetaTitle);
        }
        final boolean _tmpAllow_customer_reviews;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfAllowCustomerReviews);
        _tmpAllow_customer_reviews = _tmp_2 != 0;
        final int _tmpApproved_rating_sum;
        _tmpApproved_rating_sum = _cursor.getInt(_cursorIndexOfApprovedRatingSum);
        final int _tmpNot_approved_rating_sum;
        _tmpNot_approved_rating_sum = _cursor.getInt(_cursorIndexOfNotApprovedRatingSum);
        final int _tmpApproved_total_reviews;
        _tmpApproved_total_reviews = _cursor.getInt(_cursorIndexOfApprovedTotalReviews);
        final int _tmpNot_approved_total_reviews;
        _tmpNot_approved_total_reviews = _cursor.getInt(_cursorIndexOfNotApprovedTotalReviews);
        final String _tmpSku;
        if (_cursor.isNull(_cursorIndexOfSku)) {
          _tmpSku = null;
        } else {
          _tmpSku = _cursor.getString(_cursorIndexOfSku);
        }
        final String _tmpManufacturer_part_number;
        if (_cursor.isNull(_cursorIndexOfManufacturerPartNumber)) {
          _tmpManufacturer_part_number = null;
        } else {
          _tmpManufacturer_part_number = _cursor.getString(_cursorIndexOfManufacturerPartNumber);
        }
        final String _tmpGtin;
        if (_cursor.isNull(_cursorIndexOfGtin)) {
          _tmpGtin = null;
        } else {
          _tmpGtin = _cursor.getString(_cursorIndexOfGtin);
        }
        final boolean _tmpIs_gift_card;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsGiftCard);
        _tmpIs_gift_card = _tmp_3 != 0;
        final boolean _tmpRequire_other_products;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfRequireOtherProducts);
        _tmpRequire_other_products = _tmp_4 != 0;
        final boolean _tmpAutomatically_add_required_products;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfAutomaticallyAddRequiredProducts);
        _tmpAutomatically_add_required_products = _tmp_5 != 0;
        final boolean _tmpIs_download;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsDownload);
        _tmpIs_download = _tmp_6 != 0;
        final boolean _tmpUnlimited_downloads;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfUnlimitedDownloads);
        _tmpUnlimited_downloads = _tmp_7 != 0;
        final int _tmpMax_number_of_downloads;
        _tmpMax_number_of_downloads = _cursor.getInt(_cursorIndexOfMaxNumberOfDownloads);
        final String _tmpDownload_expiration_days;
        if (_cursor.isNull(_cursorIndexOfDownloadExpirationDays)) {
          _tmpDownload_expiration_days = null;
        } else {
          _tmpDownload_expiration_days = _cursor.getString(_cursorIndexOfDownloadExpirationDays);
        }
        final boolean _tmpHas_sample_download;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfHasSampleDownload);
        _tmpHas_sample_download = _tmp_8 != 0;
        final boolean _tmpHas_user_agreement;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfHasUserAgreement);
        _tmpHas_user_agreement = _tmp_9 != 0;
        final boolean _tmpIs_recurring;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfIsRecurring);
        _tmpIs_recurring = _tmp_10 != 0;
        final int _tmpRecurring_cycle_length;
        _tmpRecurring_cycle_length = _cursor.getInt(_cursorIndexOfRecurringCycleLength);
        final int _tmpRecurring_total_cycles;
        _tmpRecurring_total_cycles = _cursor.getInt(_cursorIndexOfRecurringTotalCycles);
        final boolean _tmpIs_rental;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfIsRental);
        _tmpIs_rental = _tmp_11 != 0;
        final int _tmpRental_price_length;
        _tmpRental_price_length = _cursor.getInt(_cursorIndexOfRentalPriceLength);
        final boolean _tmpIs_ship_enabled;
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfIsShipEnabled);
        _tmpIs_ship_enabled = _tmp_12 != 0;
        final boolean _tmpIs_free_shipping;
        final int _tmp_13;
        _tmp_13 = _cursor.getInt(_cursorIndexOfIsFreeShipping);
        _tmpIs_free_shipping = _tmp_13 != 0;
        final boolean _tmpShip_separately;
        final int _tmp_14;
        _tmp_14 = _cursor.getInt(_cursorIndexOfShipSeparately);
        _tmpShip_separately = _tmp_14 != 0;
        final float _tmpAdditional_shipping_charge;
        // Read with getFloat into a float, matching the float that bind widened to double on the
        // way in.
        _tmpAdditional_shipping_charge = _cursor.getFloat(_cursorIndexOfAdditionalShippingCharge);
        final boolean _tmpIs_tax_exempt;
        final int _tmp_15;
        _tmp_15 = _cursor.getInt(_cursorIndexOfIsTaxExempt);
        _tmpIs_tax_exempt = _tmp_15 != 0;
        final boolean _tmpIs_telecommunications_or_broadcasting_or_electronic_services;
        final int _tmp_16;
        _tmp_16 = _cursor.getInt(_cursorIndexOfIsTelecommunicationsOrBroadcastingOrElectronicServices);
        _tmpIs_telecommunications_or_broadcasting_or_electronic_services = _tmp_16 != 0;
        final boolean _tmpUse_multiple_warehouses;
        final int _tmp_17;
        _tmp_17 = _cursor.getInt(_cursorIndexOfUseMultipleWarehouses);
        _tmpUse_multiple_warehouses = _tmp_17 != 0;
        final int _tmpStock_quantity;
        _tmpStock_quantity = _cursor.getInt(_cursorIndexOfStockQuantity);
        final boolean _tmpDisplay_stock_availability;
        final int _tmp_18;
        _tmp_18 = _cursor.getInt(_cursorIndexOfDisplayStockAvailability);
        _tmpDisplay_stock_availability = _tmp_18 != 0;
        final boolean _tmpDisplay_stock_quantity;
        final int _tmp_19;
        _tmp_19 = _cursor.getInt(_cursorIndexOfDisplayStockQuantity);
        _tmpDisplay_stock_quantity = _tmp_19 != 0;
        final int _tmpMin_stock_quantity;
        _tmpMin_stock_quantity = _cursor.getInt(_cursorIndexOfMinStockQuantity);
        final int _tmpNotify_admin_for_quantity_below;
        _tmpNotify_admin_for_quantity_below = _cursor.getInt(_cursorIndexOfNotifyAdminForQuantityBelow);
        final boolean _tmpAllow_back_in_stock_subscriptions;
        final int _tmp_20;
        _tmp_20 = _cursor.getInt(_cursorIndexOfAllowBackInStockSubscriptions);
        _tmpAllow_back_in_stock_subscriptions = _tmp_20 != 0;
        final int _tmpOrder_minimum_quantity;
        _tmpOrder_minimum_quantity = _cursor.getInt(_cursorIndexOfOrderMinimumQuantity);
        final int _tmpOrder_maximum_quantity;
        _tmpOrder_maximum_quantity = _cursor.getInt(_cursorIndexOfOrderMaximumQuantity);
        final String _tmpAllowed_quantities;
        if (_cursor.isNull(_cursorIndexOfAllowedQuantities)) {
          _tmpAllowed_quantities = null;
        } else {
          _tmpAllowed_quantities = _cursor.getString(_cursorIndexOfAllowedQuantities);
        }
        final boolean _tmpAllow_adding_only_existing_attribute_combinations;
        final int _tmp_21;
        _tmp_21 = _cursor.getInt(_cursorIndexOfAllowAddingOnlyExistingAttributeCombinations);
        _tmpAllow_adding_only_existing_attribute_combinations = _tmp_21 != 0;
        final boolean _tmpDisable_buy_button;
        final int _tmp_22;
        _tmp_22 = _cursor.getInt(_cursorIndexOfDisableBuyButton);
        _tmpDisable_buy_button = _tmp_22 != 0;
        final boolean _tmpDisable_wishlist_button;
        final int _tmp_23;
        _tmp_23 = _cursor.getInt(_cursorIndexOfDisableWishlistButton);
        _tmpDisable_wishlist_button = _tmp_23 != 0;
        final boolean _tmpAvailable_for_pre_order;
        final int _tmp_24;
        _tmp_24 = _cursor.getInt(_cursorIndexOfAvailableForPreOrder);
        _tmpAvailable_for_pre_order = _tmp_24 != 0;
        final String _tmpPre_order_availability_start_date_time_utc;
        if (_cursor.isNull(_cursorIndexOfPreOrderAvailabilityStartDateTimeUtc)) {
          _tmpPre_order_availability_start_date_time_utc = null;
        } else {
          _tmpPre_order_availability_start_date_time_utc = _cursor.getString(_cursorIndexOfPreOrderAvailabilityStartDateTimeUtc);
        }
        final boolean _tmpCall_for_price;
        final int _tmp_25;
        _tmp_25 = _cursor.getInt(_cursorIndexOfCallForPrice);
        _tmpCall_for_price = _tmp_25 != 0;
        final int _tmpPrice;
        // price is read with getInt, as are product_cost, the customer-entered bounds and the base
        // price amounts, matching the bindLong of an int on the way in.
        _tmpPrice = _cursor.getInt(_cursorIndexOfPrice);
        final double _tmpOld_price;
        // old_price and special_price keep double precision through getDouble, matching their
        // bindDouble on the way in.
        _tmpOld_price = _cursor.getDouble(_cursorIndexOfOldPrice);
        final int _tmpProduct_cost;
        _tmpProduct_cost = _cursor.getInt(_cursorIndexOfProductCost);
        final double _tmpSpecial_price;
        _tmpSpecial_price = _cursor.getDouble(_cursorIndexOfSpecialPrice);
        final String _tmpSpecial_price_start_date_time_utc;
        if (_cursor.isNull(_cursorIndexOfSpecialPriceStartDateTimeUtc)) {
          _tmpSpecial_price_start_date_time_utc = null;
        } else {
          _tmpSpecial_price_start_date_time_utc = _cursor.getString(_cursorIndexOfSpecialPriceStartDateTimeUtc);
        }
        final String _tmpSpecial_price_end_date_time_utc;
        if (_cursor.isNull(_cursorIndexOfSpecialPriceEndDateTimeUtc)) {
          _tmpSpecial_price_end_date_time_utc = null;
        } else {
          _tmpSpecial_price_end_date_time_utc = _cursor.getString(_cursorIndexOfSpecialPriceEndDateTimeUtc);
        }
        final boolean _tmpCustomer_enters_price;
        final int _tmp_26;
        _tmp_26 = _cursor.getInt(_cursorIndexOfCustomerEntersPrice);
        _tmpCustomer_enters_price = _tmp_26 != 0;
        final int _tmpMinimum_customer_entered_price;
        _tmpMinimum_customer_entered_price = _cursor.getInt(_cursorIndexOfMinimumCustomerEnteredPrice);
        final int _tmpMaximum_customer_entered_price;
        _tmpMaximum_customer_entered_price = _cursor.getInt(_cursorIndexOfMaximumCustomerEnteredPrice);
        final boolean _tmpBaseprice_enabled;
        final int _tmp_27;
        _tmp_27 = _cursor.getInt(_cursorIndexOfBasepriceEnabled);
        _tmpBaseprice_enabled = _tmp_27 != 0;
        final int _tmpBaseprice_amount;
        _tmpBaseprice_amount = _cursor.getInt(_cursorIndexOfBasepriceAmount);
        final int _tmpBaseprice_base_amount;
        _tmpBaseprice_base_amount = _cursor.getInt(_cursorIndexOfBasepriceBaseAmount);
        final boolean _tmpHas_tier_prices;
        final int _tmp_28;
        _tmp_28 = _cursor.getInt(_cursorIndexOfHasTierPrices);
        _tmpHas_tier_prices = _tmp_28 != 0;
        final boolean _tmpHas_discounts_applied;
        final int _tmp_29;
        _tmp_29 = _cursor.getInt(_cursorIndexOfHasDiscountsApplied);
        _tmpHas_discounts_applied = _tmp_29 != 0;
        final int _tmpWeight;
        _tmpWeight = _cursor.getInt(_cursorIndexOfWeight);
        final int _tmpLength;
        _tmpLength = _cursor.getInt(_cursorIndexOfLength);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        final String _tmpAvailable_start_date_time_utc;
        if (_cursor.isNull(_cursorIndexOfAvailableStartDateTimeUtc)) {
          _tmpAvailable_start_date_time_utc = null;
        } else {
          _tmpAvailable_start_date_time_utc = _cursor.getString(_cursorIndexOfAvailableStartDateTimeUtc);
        }
        final String _tmpAvailable_end_date_time_utc;
        if (_cursor.isNull(_cursorIndexOfAvailableEndDateTimeUtc)) {
          _tmpAvailable_end_date_time_utc = null;
        } else {
          _tmpAvailable_end_date_time_utc = _cursor.getString(_cursorIndexOfAvailableEndDateTimeUtc);
        }
        final int _tmpDisplay_order;
        _tmpDisplay_order = _cursor.getInt(_cursorIndexOfDisplayOrder);
        final boolean _tmpPublished;
        final int _tmp_30;
        _tmp_30 = _cursor.getInt(_cursorIndexOfPublished);
        _tmpPublished = _tmp_30 != 0;
        final boolean _tmpDeleted;
        final int _tmp_31;
        _tmp_31 = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp_31 != 0;
        final String _tmpCreated_on_utc;
        if (_cursor.isNull(_cursorIndexOfCreatedOnUtc)) {
          _tmpCreated_on_utc = null;
        } else {
          _tmpCreated_on_utc = _cursor.getString(_cursorIndexOfCreatedOnUtc);
        }
        final String _tmpUpdated_on_utc;
        if (_cursor.isNull(_cursorIndexOfUpdatedOnUtc)) {
          _tmpUpdated_on_utc = null;
        } else {
          _tmpUpdated_on_utc = _cursor.getString(_cursorIndexOfUpdatedOnUtc);
        }
        final String _tmpProduct_type;
        if (_cursor.isNull(_cursorIndexOfProductType)) {
          _tmpProduct_type = null;
        } else {
          _tmpProduct_type = _cursor.getString(_cursorIndexOfProductType);
        }
        // vendor_id is read into a local; the converter columns around it are decoded inline in
        // the setter calls further down instead.
        final int _tmpVendor_id;
        _tmpVendor_id = _cursor.getInt(_cursorIndexOfVendorId);
        final String _tmpSe_name;
        if (_cursor.isNull(_cursorIndexOfSeName)) {
          _tmpSe_name = null;
        } else {
          _tmpSe_name = _cursor.getString(_cursorIndexOfSeName);
        }
        final boolean _tmpIsDownloaded;
        final int _tmp_40;
        _tmp_40 = _cursor.getInt(_cursorIndexOfIsDownloaded);
        _tmpIsDownloaded = _tmp_40 != 0;
        final int _tmpViewed_count;
        _tmpViewed_count = _cursor.getInt(_cursorIndexOfViewedCount);
        final boolean _tmpAlready_purchased;
        final int _tmp_41;
        _tmp_41 = _cursor.getInt(_cursorIndexOfAlreadyPurchased);
        _tmpAlready_purchased = _tmp_41 != 0;
        // Each Product is built with its no-argument constructor and then filled one setter at a
        // time, so each row gives a new object that shares no state with other rows.
        _item = new Product();
        _item.setId(_tmpId);
        _item.setVisible_individually(_tmpVisible_individually);
        _item.setName(_tmpName);
        _item.setShort_description(_tmpShort_description);
        _item.setFull_description(_tmpFull_description);
        _item.setShow_on_home_page(_tmpShow_on_home_page);
        _item.setMeta_keywords(_tmpMeta_keywords);
        _item.setMeta_description(_tmpMeta_description);
        _item.setMeta_title(_tmpMeta_title);
        _item.setAllow_customer_reviews(_tmpAllow_customer_reviews);
        _item.setApproved_rating_sum(_tmpApproved_rating_sum);
        _item.setNot_approved_rating_sum(_tmpNot_approved_rating_sum);
        _item.setApproved_total_reviews(_tmpApproved_total_reviews);
        _item.setNot_approved_total_reviews(_tmpNot_approved_total_reviews);
        _item.setSku(_tmpSku);
        _item.setManufacturer_part_number(_tmpManufacturer_part_number);
        _item.setGtin(_tmpGtin);
        _item.setIs_gift_card(_tmpIs_gift_card);
        _item.setRequire_other_products(_tmpRequire_other_products);
        _item.setAutomatically_add_required_products(_tmpAutomatically_add_required_products);
        _item.setIs_download(_tmpIs_download);
        _item.setUnlimited_downloads(_tmpUnlimited_downloads);
        _item.setMax_number_of_downloads(_tmpMax_number_of_downloads);
        _item.setDownload_expiration_days(_tmpDownload_expiration_days);
        _item.setHas_sample_download(_tmpHas_sample_download);
        _item.setHas_user_agreement(_tmpHas_user_agreement);
        _item.setIs_recurring(_tmpIs_recurring);
        _item.setRecurring_cycle_length(_tmpRecurring_cycle_length);
        _item.setRecurring_total_cycles(_tmpRecurring_total_cycles);
        _item.setIs_rental(_tmpIs_rental);
        _item.setRental_price_length(_tmpRental_price_length);
        _item.setIs_ship_enabled(_tmpIs_ship_enabled);
        _item.setIs_free_shipping(_tmpIs_free_shipping);
        _item.setShip_separately(_tmpShip_separately);
        _item.setAdditional_shipping_charge(_tmpAdditional_shipping_charge);
        _item.setIs_tax_exempt(_tmpIs_tax_exempt);
        _item.setIs_telecommunications_or_broadcasting_or_electronic_services(_tmpIs_telecommunications_or_broadcasting_or_electronic_services);
        _item.setUse_multiple_warehouses(_tmpUse_multiple_warehouses);
        _item.setStock_quantity(_tmpStock_quantity);
        _item.setDisplay_stock_availability(_tmpDisplay_stock_availability);
        _item.setDisplay_stock_quantity(_tmpDisplay_stock_quantity);
        _item.setMin_stock_quantity(_tmpMin_stock_quantity);
        _item.setNotify_admin_for_quantity_below(_tmpNotify_admin_for_quantity_below);
        _item.setAllow_back_in_stock_subscriptions(_tmpAllow_back_in_stock_subscriptions);
        _item.setOrder_minimum_quantity(_tmpOrder_minimum_quantity);
        _item.setOrder_maximum_quantity(_tmpOrder_maximum_quantity);
        _item.setAllowed_quantities(_tmpAllowed_quantities);
        _item.setAllow_adding_only_existing_attribute_combinations(_tmpAllow_adding_only_existing_attribute_combinations);
        _item.setDisable_buy_button(_tmpDisable_buy_button);
        _item.setDisable_wishlist_button(_tmpDisable_wishlist_button);
        _item.setAvailable_for_pre_order(_tmpAvailable_for_pre_order);
        _item.setPre_order_availability_start_date_time_utc(_tmpPre_order_availability_start_date_time_utc);
        _item.setCall_for_price(_tmpCall_for_price);
        _item.setPrice(_tmpPrice);
        _item.setOld_price(_tmpOld_price);
        _item.setProduct_cost(_tmpProduct_cost);
        _item.setSpecial_price(_tmpSpecial_price);
        _item.setSpecial_price_start_date_time_utc(_tmpSpecial_price_start_date_time_utc);
        _item.setSpecial_price_end_date_time_utc(_tmpSpecial_price_end_date_time_utc);
        _item.setCustomer_enters_price(_tmpCustomer_enters_price);
        _item.setMinimum_customer_entered_price(_tmpMinimum_customer_entered_price);
        _item.setMaximum_customer_entered_price(_tmpMaximum_customer_entered_price);
        _item.setBaseprice_enabled(_tmpBaseprice_enabled);
        _item.setBaseprice_amount(_tmpBaseprice_amount);
        _item.setBaseprice_base_amount(_tmpBaseprice_base_amount);
        _item.setHas_tier_prices(_tmpHas_tier_prices);
        _item.setHas_discounts_applied(_tmpHas_discounts_applied);
        _item.setWeight(_tmpWeight);
        _item.setLength(_tmpLength);
        _item.setWidth(_tmpWidth);
        _item.setHeight(_tmpHeight);
        _item.setAvailable_start_date_time_utc(_tmpAvailable_start_date_time_utc);
        _item.setAvailable_end_date_time_utc(_tmpAvailable_end_date_time_utc);
        _item.setDisplay_order(_tmpDisplay_order);
        _item.setPublished(_tmpPublished);
        _item.setDeleted(_tmpDeleted);
        _item.setCreated_on_utc(_tmpCreated_on_utc);
        _item.setUpdated_on_utc(_tmpUpdated_on_utc);
        _item.setProduct_type(_tmpProduct_type);
        // Unlike the plain string columns, these calls use getString with no isNull check, so
        // whatever the cursor yields for a NULL column goes straight to Converters.getStringList,
        // and that method's handling decides the resulting field.
        _item.setRole_ids(Converters.getStringList(_cursor.getString(_cursorIndexOfRoleIds)));
        _item.setDiscount_ids(Converters.getStringList(_cursor.getString(_cursorIndexOfDiscountIds)));
        _item.setStore_ids(Converters.getStringList(_cursor.getString(_cursorIndexOfStoreIds)));
        _item.setManufacturer_ids(Converters.getStringList(_cursor.getString(_cursorIndexOfManufacturerIds)));
        // images, categories and attributes follow the same unchecked path through their own
        // converters, which are the inverses of the setImages, setCategories and setAttributes
        // calls in bind.
        _item.setImages(Converters.getImages(_cursor.getString(_cursorIndexOfImages)));
        _item.setTags(Converters.getStringList(_cursor.getString(_cursorIndexOfTags)));
        _item.setVendor_id(_tmpVendor_id);
        _item.setSe_name(_tmpSe_name);
        _item.setCategories(Converters.getCategories(_cursor.getString(_cursorIndexOfCategories)));
        _item.setAttributes(Converters.getAttributes(_cursor.getString(_cursorIndexOfAttributes)));
        _item.setDownloaded(_tmpIsDownloaded);
        _item.setViewed_count(_tmpViewed_count);
        _item.setAlready_purchased(_tmpAlready_purchased);
        // nativeAdLoaded is read after the setters and stored straight into the public field,
        // mirroring how bind reads that field directly.
        final boolean _tmpNativeAdLoaded;
        final int _tmp_42;
        _tmp_42 = _cursor.getInt(_cursorIndexOfNativeAdLoaded);
        _tmpNativeAdLoaded = _tmp_42 != 0;
        _item.nativeAdLoaded = _tmpNativeAdLoaded;
        // Rows are appended in cursor order, so the list keeps the order the query returned them
        // in.
        _result.add(_item);
      }
      // The list is returned before the finally block runs, so the cursor and statement are
      // released only after the result is complete.
      return _result;
    } finally {
      // Closing the cursor on every path, including when a converter or setter throws, frees its
      // underlying resources.
      _cursor.close();
      // Returns the pooled statement so later queries can reuse it; leaving this out would keep it
      // checked out of the pool.
      _statement.release();
    }
  }
}
