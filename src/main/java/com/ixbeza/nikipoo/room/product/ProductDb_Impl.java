/*
 * Backs the ProductDb database with a single SQLite table. createOpenHelper wraps a schema
 * delegate in a RoomOpenHelper, and that delegate creates, drops, validates and opens the Product
 * table. The delegate's onOpen stores the opened database in the shared mDatabase field and starts
 * the invalidation tracker, which createInvalidationTracker sets up to watch only Product.
 * clearAllTables deletes every Product row in one transaction and then compacts the file.
 * productDAO builds one ProductDAO_Impl over this instance on first use and returns that same
 * object on every later call.
 */
package com.ixbeza.nikipoo.room.product;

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
 * Subclass of ProductDb that supplies the open helper, invalidation tracker, table clearing and
 * DAO accessor. Its lifecycle methods pass each event to the callbacks in mCallbacks, in list
 * order.
 */
@SuppressWarnings("unchecked")
public final class ProductDb_Impl extends ProductDb {
  /**
   * Cached DAO, volatile so that the unsynchronized null check in productDAO sees a fully built
   * instance when another thread published it.
   */
  private volatile ProductDAO _productDAO;

  /**
   * Called with the database configuration; wraps the schema delegate below in a RoomOpenHelper
   * callback and returns a helper made by the configuration's own factory, so the file used is the
   * one named by configuration.name.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) declares schema version 1. RoomOpenHelper compares the value stored in
    // room_master_table of an existing file against the first string passed after the delegate,
    // and a mismatch stops the open, so changing the CREATE statement also means changing these
    // strings and handling the version.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Creates Product with id as the primary key. Flags, counts and most amounts are INTEGER
        // NOT NULL, while text, date-named fields and id lists are nullable TEXT; every type and
        // nullability here must match the column map in onValidateSchema exactly, or validation
        // fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Product` (`id` INTEGER NOT NULL, `visible_individually` INTEGER NOT NULL, `name` TEXT, `short_description` TEXT, `full_description` TEXT, `show_on_home_page` INTEGER NOT NULL, `meta_keywords` TEXT, `meta_description` TEXT, `meta_title` TEXT, `allow_customer_reviews` INTEGER NOT NULL, `approved_rating_sum` INTEGER NOT NULL, `not_approved_rating_sum` INTEGER NOT NULL, `approved_total_reviews` INTEGER NOT NULL, `not_approved_total_reviews` INTEGER NOT NULL, `sku` TEXT, `manufacturer_part_number` TEXT, `gtin` TEXT, `is_gift_card` INTEGER NOT NULL, `require_other_products` INTEGER NOT NULL, `automatically_add_required_products` INTEGER NOT NULL, `is_download` INTEGER NOT NULL, `unlimited_downloads` INTEGER NOT NULL, `max_number_of_downloads` INTEGER NOT NULL, `download_expiration_days` TEXT, `has_sample_download` INTEGER NOT NULL, `has_user_agreement` INTEGER NOT NULL, `is_recurring` INTEGER NOT NULL, `recurring_cycle_length` INTEGER NOT NULL, `recurring_total_cycles` INTEGER NOT NULL, `is_rental` INTEGER NOT NULL, `rental_price_length` INTEGER NOT NULL, `is_ship_enabled` INTEGER NOT NULL, `is_free_shipping` INTEGER NOT NULL, `ship_separately` INTEGER NOT NULL, `additional_shipping_charge` REAL NOT NULL, `is_tax_exempt` INTEGER NOT NULL, `is_telecommunications_or_broadcasting_or_electronic_services` INTEGER NOT NULL, `use_multiple_warehouses` INTEGER NOT NULL, `stock_quantity` INTEGER NOT NULL, `display_stock_availability` INTEGER NOT NULL, `display_stock_quantity` INTEGER NOT NULL, `min_stock_quantity` INTEGER NOT NULL, `notify_admin_for_quantity_below` INTEGER NOT NULL, `allow_back_in_stock_subscriptions` INTEGER NOT NULL, `order_minimum_quantity` INTEGER NOT NULL, `order_maximum_quantity` INTEGER NOT NULL, `allowed_quantities` TEXT, `allow_adding_only_existing_attribute_combinations` INTEGER NOT NULL, `disable_buy_button` INTEGER NOT NULL, `disable_wishlist_button` INTEGER NOT NULL, `available_for_pre_order` INTEGER NOT NULL, `pre_order_availability_start_date_time_utc` TEXT, `call_for_price` INTEGER NOT NULL, `price` INTEGER NOT NULL, `old_price` REAL NOT NULL, `product_cost` INTEGER NOT NULL, `special_price` REAL NOT NULL, `special_price_start_date_time_utc` TEXT, `special_price_end_date_time_utc` TEXT, `customer_enters_price` INTEGER NOT NULL, `minimum_customer_entered_price` INTEGER NOT NULL, `maximum_customer_entered_price` INTEGER NOT NULL, `baseprice_enabled` INTEGER NOT NULL, `baseprice_amount` INTEGER NOT NULL, `baseprice_base_amount` INTEGER NOT NULL, `has_tier_prices` INTEGER NOT NULL, `has_discounts_applied` INTEGER NOT NULL, `weight` INTEGER NOT NULL, `length` INTEGER NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `available_start_date_time_utc` TEXT, `available_end_date_time_utc` TEXT, `display_order` INTEGER NOT NULL, `published` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `created_on_utc` TEXT, `updated_on_utc` TEXT, `product_type` TEXT, `role_ids` TEXT, `discount_ids` TEXT, `store_ids` TEXT, `manufacturer_ids` TEXT, `images` TEXT, `tags` TEXT, `vendor_id` INTEGER NOT NULL, `se_name` TEXT, `categories` TEXT, `attributes` TEXT, `isDownloaded` INTEGER NOT NULL, `viewed_count` INTEGER NOT NULL, `already_purchased` INTEGER NOT NULL, `nativeAdLoaded` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Bookkeeping table holding the single row that records which schema the file was created
        // with.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps exactly one row, so running this again overwrites
        // the stored string instead of adding a row; the string equals the first one given to the
        // RoomOpenHelper constructor below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7c6ed54a9c12f2cb9f7a03243bf89a83')");
      }

      // Used when the old schema is thrown away instead of migrated: drops Product, losing its
      // rows, then reports the destructive migration to each registered callback. The null guard
      // covers the case where no callbacks were registered.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Product`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs once a brand-new file has had createAllTables applied, and forwards the creation
      // event to every registered callback in order.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Assigns the shared mDatabase field first, then sets up the invalidation tracker on this
      // connection, and only then notifies callbacks, so callback code runs against a database
      // whose change tracking is already active.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before any migration steps; DBUtil drops full-text-search sync triggers from the file
      // so that migrations work on the tables without them.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // The schema declares no views or shadow tables, so nothing needs rebuilding after
      // migration.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Checks an existing file against the expected layout by comparing a TableInfo built here
      // with one read from the database. On a mismatch the result carries both descriptions, so
      // the error shows the expected and the found layout side by side.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected columns keyed by name; the 93 entries mirror the CREATE statement one for one.
        final HashMap<String, TableInfo.Column> _columnsProduct = new HashMap<String, TableInfo.Column>(93);
        // The arguments used are name, SQLite type, not-null flag, primary key position and
        // default value, with no default anywhere. Only id has key position 1; every other column
        // has 0. For example, visible_individually is INTEGER NOT NULL in the CREATE statement, so
        // its flag is true, while name is plain TEXT, so its flag is false.
        _columnsProduct.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsProduct.put("visible_individually", new TableInfo.Column("visible_individually", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsProduct.put("short_description", new TableInfo.Column("short_description", "TEXT", false, 0, null, 1));
        _columnsProduct.put("full_description", new TableInfo.Column("full_description", "TEXT", false, 0, null, 1));
        _columnsProduct.put("show_on_home_page", new TableInfo.Column("show_on_home_page", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("meta_keywords", new TableInfo.Column("meta_keywords", "TEXT", false, 0, null, 1));
        _columnsProduct.put("meta_description", new TableInfo.Column("meta_description", "TEXT", false, 0, null, 1));
        _columnsProduct.put("meta_title", new TableInfo.Column("meta_title", "TEXT", false, 0, null, 1));
        _columnsProduct.put("allow_customer_reviews", new TableInfo.Column("allow_customer_reviews", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("approved_rating_sum", new TableInfo.Column("approved_rating_sum", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("not_approved_rating_sum", new TableInfo.Column("not_approved_rating_sum", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("approved_total_reviews", new TableInfo.Column("approved_total_reviews", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("not_approved_total_reviews", new TableInfo.Column("not_approved_total_reviews", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("sku", new TableInfo.Column("sku", "TEXT", false, 0, null, 1));
        _columnsProduct.put("manufacturer_part_number", new TableInfo.Column("manufacturer_part_number", "TEXT", false, 0, null, 1));
        _columnsProduct.put("gtin", new TableInfo.Column("gtin", "TEXT", false, 0, null, 1));
        _columnsProduct.put("is_gift_card", new TableInfo.Column("is_gift_card", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("require_other_products", new TableInfo.Column("require_other_products", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("automatically_add_required_products", new TableInfo.Column("automatically_add_required_products", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("is_download", new TableInfo.Column("is_download", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("unlimited_downloads", new TableInfo.Column("unlimited_downloads", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("max_number_of_downloads", new TableInfo.Column("max_number_of_downloads", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("download_expiration_days", new TableInfo.Column("download_expiration_days", "TEXT", false, 0, null, 1));
        _columnsProduct.put("has_sample_download", new TableInfo.Column("has_sample_download", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("has_user_agreement", new TableInfo.Column("has_user_agreement", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("is_recurring", new TableInfo.Column("is_recurring", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("recurring_cycle_length", new TableInfo.Column("recurring_cycle_length", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("recurring_total_cycles", new TableInfo.Column("recurring_total_cycles", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("is_rental", new TableInfo.Column("is_rental", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("rental_price_length", new TableInfo.Column("rental_price_length", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("is_ship_enabled", new TableInfo.Column("is_ship_enabled", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("is_free_shipping", new TableInfo.Column("is_free_shipping", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("ship_separately", new TableInfo.Column("ship_separately", "INTEGER", true, 0, null, 1));
        // additional_shipping_charge is one of only three REAL columns, alongside old_price and
        // special_price, and the declared type must match the CREATE statement exactly.
        _columnsProduct.put("additional_shipping_charge", new TableInfo.Column("additional_shipping_charge", "REAL", true, 0, null, 1));
        _columnsProduct.put("is_tax_exempt", new TableInfo.Column("is_tax_exempt", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("is_telecommunications_or_broadcasting_or_electronic_services", new TableInfo.Column("is_telecommunications_or_broadcasting_or_electronic_services", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("use_multiple_warehouses", new TableInfo.Column("use_multiple_warehouses", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("stock_quantity", new TableInfo.Column("stock_quantity", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("display_stock_availability", new TableInfo.Column("display_stock_availability", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("display_stock_quantity", new TableInfo.Column("display_stock_quantity", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("min_stock_quantity", new TableInfo.Column("min_stock_quantity", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("notify_admin_for_quantity_below", new TableInfo.Column("notify_admin_for_quantity_below", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("allow_back_in_stock_subscriptions", new TableInfo.Column("allow_back_in_stock_subscriptions", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("order_minimum_quantity", new TableInfo.Column("order_minimum_quantity", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("order_maximum_quantity", new TableInfo.Column("order_maximum_quantity", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("allowed_quantities", new TableInfo.Column("allowed_quantities", "TEXT", false, 0, null, 1));
        _columnsProduct.put("allow_adding_only_existing_attribute_combinations", new TableInfo.Column("allow_adding_only_existing_attribute_combinations", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("disable_buy_button", new TableInfo.Column("disable_buy_button", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("disable_wishlist_button", new TableInfo.Column("disable_wishlist_button", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("available_for_pre_order", new TableInfo.Column("available_for_pre_order", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("pre_order_availability_start_date_time_utc", new TableInfo.Column("pre_order_availability_start_date_time_utc", "TEXT", false, 0, null, 1));
        _columnsProduct.put("call_for_price", new TableInfo.Column("call_for_price", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("price", new TableInfo.Column("price", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("old_price", new TableInfo.Column("old_price", "REAL", true, 0, null, 1));
        _columnsProduct.put("product_cost", new TableInfo.Column("product_cost", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("special_price", new TableInfo.Column("special_price", "REAL", true, 0, null, 1));
        _columnsProduct.put("special_price_start_date_time_utc", new TableInfo.Column("special_price_start_date_time_utc", "TEXT", false, 0, null, 1));
        _columnsProduct.put("special_price_end_date_time_utc", new TableInfo.Column("special_price_end_date_time_utc", "TEXT", false, 0, null, 1));
        _columnsProduct.put("customer_enters_price", new TableInfo.Column("customer_enters_price", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("minimum_customer_entered_price", new TableInfo.Column("minimum_customer_entered_price", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("maximum_customer_entered_price", new TableInfo.Column("maximum_customer_entered_price", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("baseprice_enabled", new TableInfo.Column("baseprice_enabled", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("baseprice_amount", new TableInfo.Column("baseprice_amount", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("baseprice_base_amount", new TableInfo.Column("baseprice_base_amount", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("has_tier_prices", new TableInfo.Column("has_tier_prices", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("has_discounts_applied", new TableInfo.Column("has_discounts_applied", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("weight", new TableInfo.Column("weight", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("length", new TableInfo.Column("length", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("available_start_date_time_utc", new TableInfo.Column("available_start_date_time_utc", "TEXT", false, 0, null, 1));
        _columnsProduct.put("available_end_date_time_utc", new TableInfo.Column("available_end_date_time_utc", "TEXT", false, 0, null, 1));
        _columnsProduct.put("display_order", new TableInfo.Column("display_order", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("published", new TableInfo.Column("published", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("created_on_utc", new TableInfo.Column("created_on_utc", "TEXT", false, 0, null, 1));
        _columnsProduct.put("updated_on_utc", new TableInfo.Column("updated_on_utc", "TEXT", false, 0, null, 1));
        _columnsProduct.put("product_type", new TableInfo.Column("product_type", "TEXT", false, 0, null, 1));
        _columnsProduct.put("role_ids", new TableInfo.Column("role_ids", "TEXT", false, 0, null, 1));
        _columnsProduct.put("discount_ids", new TableInfo.Column("discount_ids", "TEXT", false, 0, null, 1));
        _columnsProduct.put("store_ids", new TableInfo.Column("store_ids", "TEXT", false, 0, null, 1));
        _columnsProduct.put("manufacturer_ids", new TableInfo.Column("manufacturer_ids", "TEXT", false, 0, null, 1));
        _columnsProduct.put("images", new TableInfo.Column("images", "TEXT", false, 0, null, 1));
        _columnsProduct.put("tags", new TableInfo.Column("tags", "TEXT", false, 0, null, 1));
        _columnsProduct.put("vendor_id", new TableInfo.Column("vendor_id", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("se_name", new TableInfo.Column("se_name", "TEXT", false, 0, null, 1));
        _columnsProduct.put("categories", new TableInfo.Column("categories", "TEXT", false, 0, null, 1));
        _columnsProduct.put("attributes", new TableInfo.Column("attributes", "TEXT", false, 0, null, 1));
        // Mixed-case names such as isDownloaded and nativeAdLoaded are map keys compared exactly
        // as written, so they must stay identical to the CREATE statement.
        _columnsProduct.put("isDownloaded", new TableInfo.Column("isDownloaded", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("viewed_count", new TableInfo.Column("viewed_count", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("already_purchased", new TableInfo.Column("already_purchased", "INTEGER", true, 0, null, 1));
        _columnsProduct.put("nativeAdLoaded", new TableInfo.Column("nativeAdLoaded", "INTEGER", true, 0, null, 1));
        // Product declares no foreign keys or indices, so both sets are empty, and the table in
        // the file must also have none for the comparison to succeed.
        final HashSet<TableInfo.ForeignKey> _foreignKeysProduct = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProduct = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProduct = new TableInfo("Product", _columnsProduct, _foreignKeysProduct, _indicesProduct);
        // Reads the live table's columns, keys and indices from the open database. If Product is
        // missing, the read yields no columns, and the comparison below fails.
        final TableInfo _existingProduct = TableInfo.read(_db, "Product");
        if (! _infoProduct.equals(_existingProduct)) {
          // The message names the table and its entity class, then prints both layouts.
          return new RoomOpenHelper.ValidationResult(false, "Product(com.ixbeza.nikipoo.modelnew.Product).\n"
                  + " Expected:\n" + _infoProduct + "\n"
                  + " Found:\n" + _existingProduct);
        }
        // A valid result with no message lets the open continue.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "7c6ed54a9c12f2cb9f7a03243bf89a83", "9d4d5577445d2e822e42e2c3aab9e937");
    // Builds the low-level helper configuration from the app context, the database name and the
    // RoomOpenHelper callback, so create, upgrade and open events are routed into the delegate
    // above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Builds the tracker that notifies observers when Product changes. The shadow-table and view
   * maps are empty because the schema has no full-text tables or views, which leaves Product as
   * the only observed table.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Product");
  }

  /**
   * Empties Product and then compacts the file. assertNotMainThread makes it refuse to run on the
   * main thread.
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The DELETE runs inside the base class transaction, so if it throws, endTransaction in the
      // finally block rolls it back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Product`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint moves logged pages into the main file.
      // The returned cursor is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so it is skipped while an outer transaction is
      // still open. For example, if a caller invokes clearAllTables inside its own transaction,
      // endTransaction only closes the nested level, inTransaction stays true, and no VACUUM runs.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Returns one shared ProductDAO_Impl bound to this database, using double-checked locking. The
   * fast path skips the lock once the field is set. The second null check inside the lock stops
   * two threads that both saw null from each creating an instance.
   */
  @Override
  public ProductDAO productDAO() {
    if (_productDAO != null) {
      return _productDAO;
    } else {
      synchronized(this) {
        if(_productDAO == null) {
          _productDAO = new ProductDAO_Impl(this);
        }
        return _productDAO;
      }
    }
  }
}
