/*
 * Carries a shop product through three channels built on one field list. Gson reads and writes it
 * by field name, Room maps each field to a column keyed by id, and Java serialization packs it
 * whole. Any change to a field therefore touches the JSON key, the table schema and the serialized
 * form at once, and Room accepts a schema change only with a new database version and migration.
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and a copy written
 * before a field change cannot be read after it. Apart from the two public ad fields, every field
 * is private with a plain getter and setter, which Room needs to reach private fields.
 */
package com.ixbeza.nikipoo.modelnew;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Shop product: Gson model (field name = JSON key), Room row of the offline table (one column per
 * field, in this order) and the Serializable "content" Intent extra. isDownloaded, viewed_count,
 * already_purchased and nativeAdLoaded are kept by the app itself; so is the transient nativeAdId,
 * which has no column.
 */
@Entity
public class Product implements Serializable {
    /**
     * The server id is also the row key and is not generated locally, so two products with the
     * same id map to one row, and JSON lacking an id leaves 0.
     */
    @PrimaryKey
    private int id;
    /**
     * Booleans missing from the JSON stay false; Gson requires no key to be present.
     */
    private boolean visible_individually;
    /**
     * Strings and lists missing from the JSON stay null, so callers of getName, getImages and the
     * like must allow for null.
     */
    private String name;
    /**
     * The two descriptions are stored separately; nothing here fills one from the other.
     */
    private String short_description;
    private String full_description;
    private boolean show_on_home_page;
    private String meta_keywords;
    private String meta_description;
    private String meta_title;
    private boolean allow_customer_reviews;
    /**
     * Counts and sums are ints: Gson reads 12.0 as 12 but rejects 12.5 and fails the whole parse.
     */
    private int approved_rating_sum;
    private int not_approved_rating_sum;
    private int approved_total_reviews;
    private int not_approved_total_reviews;
    private String sku;
    private String manufacturer_part_number;
    private String gtin;
    /**
     * Room reaches this private field through accessors named after it, which is why the getter is
     * isIs_gift_card; field and accessor names must change together.
     */
    private boolean is_gift_card;
    private boolean require_other_products;
    private boolean automatically_add_required_products;
    /**
     * The server's is_download is separate from the local isDownloaded, with its own key and
     * column.
     */
    private boolean is_download;
    private boolean unlimited_downloads;
    private int max_number_of_downloads;
    /**
     * A String although its neighbours are ints; Gson also reads a JSON number into it, so 7
     * arrives as "7".
     */
    private String download_expiration_days;
    private boolean has_sample_download;
    private boolean has_user_agreement;
    private boolean is_recurring;
    private int recurring_cycle_length;
    private int recurring_total_cycles;
    private boolean is_rental;
    private int rental_price_length;
    private boolean is_ship_enabled;
    private boolean is_free_shipping;
    private boolean ship_separately;
    /**
     * A float, so a charge such as 0.1 is held as the nearest float, not exactly.
     */
    private float additional_shipping_charge;
    private boolean is_tax_exempt;
    /**
     * Room uses this long field name as the column name, unchanged.
     */
    private boolean is_telecommunications_or_broadcasting_or_electronic_services;
    private boolean use_multiple_warehouses;
    /**
     * A JSON null for an int field is skipped by Gson, leaving 0.
     */
    private int stock_quantity;
    private boolean display_stock_availability;
    private boolean display_stock_quantity;
    private int min_stock_quantity;
    private int notify_admin_for_quantity_below;
    private boolean allow_back_in_stock_subscriptions;
    /**
     * Kept as two independent ints; this class never relates the minimum to the maximum.
     */
    private int order_minimum_quantity;
    private int order_maximum_quantity;
    /**
     * Kept as the received text; this class never splits or parses it.
     */
    private String allowed_quantities;
    private boolean allow_adding_only_existing_attribute_combinations;
    private boolean disable_buy_button;
    private boolean disable_wishlist_button;
    private boolean available_for_pre_order;
    /**
     * Date-time values stay as the JSON text; nothing here parses, compares or converts them.
     */
    private String pre_order_availability_start_date_time_utc;
    private boolean call_for_price;
    /**
     * price is an int while old_price and special_price are doubles, so a fractional price fails
     * the parse but fractional old or special prices do not.
     */
    private int price;
    /**
     * In any comparison with price the int widens to double: price 900 against old_price 1000.0
     * compares 900.0 with 1000.0.
     */
    private double old_price;
    private int product_cost;
    private double special_price;
    /**
     * Start and end of the special price are independent strings, and no order between them is
     * kept here.
     */
    private String special_price_start_date_time_utc;
    private String special_price_end_date_time_utc;
    private boolean customer_enters_price;
    private int minimum_customer_entered_price;
    private int maximum_customer_entered_price;
    private boolean baseprice_enabled;
    private int baseprice_amount;
    private int baseprice_base_amount;
    private boolean has_tier_prices;
    private boolean has_discounts_applied;
    /**
     * Weight and the three sizes are ints, so a fractional measure in the JSON fails the parse.
     */
    private int weight;
    private int length;
    private int width;
    private int height;
    private String available_start_date_time_utc;
    private String available_end_date_time_utc;
    private int display_order;
    private boolean published;
    /**
     * Only stored; this class does not filter anything on it.
     */
    private boolean deleted;
    private String created_on_utc;
    private String updated_on_utc;
    /**
     * Free text; nothing here limits which values it may take.
     */
    private String product_type;
    /**
     * Gson reads each element as a string even when the JSON gives numbers, so [3] becomes "3".
     * Room can store a list column only through a type converter.
     */
    private ArrayList<String> role_ids;
    private ArrayList<String> discount_ids;
    private ArrayList<String> store_ids;
    private ArrayList<String> manufacturer_ids;
    /**
     * Image is Serializable, which this list needs because serialization writes every field that
     * is not transient.
     */
    private ArrayList<Image> images;
    private ArrayList<String> tags;
    /**
     * 0 when the JSON has no vendor_id.
     */
    private int vendor_id;
    private String se_name;
    /**
     * Declared as CategoryShort, so Gson builds CategoryShort objects from each element, not plain
     * CategoryNew ones.
     */
    private ArrayList<CategoryShort> categories;
    /**
     * Attribute must be Serializable too; an element type that is not makes writing the product
     * throw NotSerializableException.
     */
    private ArrayList<Attribute> attributes;
    /**
     * The Gson key is isDownloaded, the field name; JSON without it leaves false.
     */
    private boolean isDownloaded;
    private int viewed_count;
    /**
     * Filled from an already_purchased key when the JSON has one; otherwise it stays false until
     * setAlready_purchased.
     */
    private boolean already_purchased;
    /**
     * Public and not transient, so unlike nativeAdId it is a column, a JSON key and part of the
     * serialized form; Room reads a public field directly, without accessors.
     */
    public boolean nativeAdLoaded;
    /**
     * transient makes Gson skip it on both read and write and Java serialization drop it, so a
     * deserialized copy holds null here.
     */
    public transient String nativeAdId;

    public int getId() {
        return id;
    }

    /**
     * Changing id changes which row this object maps to on its next write.
     */
    public void setId(int id) {
        this.id = id;
    }

    public boolean isVisible_individually() {
        return visible_individually;
    }

    public void setVisible_individually(boolean visible_individually) {
        this.visible_individually = visible_individually;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShort_description() {
        return short_description;
    }

    public void setShort_description(String short_description) {
        this.short_description = short_description;
    }

    public String getFull_description() {
        return full_description;
    }

    public void setFull_description(String full_description) {
        this.full_description = full_description;
    }

    public boolean isShow_on_home_page() {
        return show_on_home_page;
    }

    public void setShow_on_home_page(boolean show_on_home_page) {
        this.show_on_home_page = show_on_home_page;
    }

    public String getMeta_keywords() {
        return meta_keywords;
    }

    public void setMeta_keywords(String meta_keywords) {
        this.meta_keywords = meta_keywords;
    }

    public String getMeta_description() {
        return meta_description;
    }

    public void setMeta_description(String meta_description) {
        this.meta_description = meta_description;
    }

    public String getMeta_title() {
        return meta_title;
    }

    public void setMeta_title(String meta_title) {
        this.meta_title = meta_title;
    }

    public boolean isAllow_customer_reviews() {
        return allow_customer_reviews;
    }

    public void setAllow_customer_reviews(boolean allow_customer_reviews) {
        this.allow_customer_reviews = allow_customer_reviews;
    }

    public int getApproved_rating_sum() {
        return approved_rating_sum;
    }

    public void setApproved_rating_sum(int approved_rating_sum) {
        this.approved_rating_sum = approved_rating_sum;
    }

    public int getNot_approved_rating_sum() {
        return not_approved_rating_sum;
    }

    public void setNot_approved_rating_sum(int not_approved_rating_sum) {
        this.not_approved_rating_sum = not_approved_rating_sum;
    }

    public int getApproved_total_reviews() {
        return approved_total_reviews;
    }

    public void setApproved_total_reviews(int approved_total_reviews) {
        this.approved_total_reviews = approved_total_reviews;
    }

    public int getNot_approved_total_reviews() {
        return not_approved_total_reviews;
    }

    public void setNot_approved_total_reviews(int not_approved_total_reviews) {
        this.not_approved_total_reviews = not_approved_total_reviews;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getManufacturer_part_number() {
        return manufacturer_part_number;
    }

    public void setManufacturer_part_number(String manufacturer_part_number) {
        this.manufacturer_part_number = manufacturer_part_number;
    }

    public String getGtin() {
        return gtin;
    }

    public void setGtin(String gtin) {
        this.gtin = gtin;
    }

    public boolean isIs_gift_card() {
        return is_gift_card;
    }

    public void setIs_gift_card(boolean is_gift_card) {
        this.is_gift_card = is_gift_card;
    }

    public boolean isRequire_other_products() {
        return require_other_products;
    }

    public void setRequire_other_products(boolean require_other_products) {
        this.require_other_products = require_other_products;
    }

    public boolean isAutomatically_add_required_products() {
        return automatically_add_required_products;
    }

    public void setAutomatically_add_required_products(boolean automatically_add_required_products) {
        this.automatically_add_required_products = automatically_add_required_products;
    }

    /**
     * Reads the server's is_download flag, not the local isDownloaded.
     */
    public boolean isIs_download() {
        return is_download;
    }

    public void setIs_download(boolean is_download) {
        this.is_download = is_download;
    }

    public boolean isUnlimited_downloads() {
        return unlimited_downloads;
    }

    public void setUnlimited_downloads(boolean unlimited_downloads) {
        this.unlimited_downloads = unlimited_downloads;
    }

    /**
     * 0 when the JSON omits it, and nothing here ties it to unlimited_downloads.
     */
    public int getMax_number_of_downloads() {
        return max_number_of_downloads;
    }

    public void setMax_number_of_downloads(int max_number_of_downloads) {
        this.max_number_of_downloads = max_number_of_downloads;
    }

    /**
     * Returns text; a caller that needs a number must parse it and handle null.
     */
    public String getDownload_expiration_days() {
        return download_expiration_days;
    }

    public void setDownload_expiration_days(String download_expiration_days) {
        this.download_expiration_days = download_expiration_days;
    }

    public boolean isHas_sample_download() {
        return has_sample_download;
    }

    public void setHas_sample_download(boolean has_sample_download) {
        this.has_sample_download = has_sample_download;
    }

    public boolean isHas_user_agreement() {
        return has_user_agreement;
    }

    public void setHas_user_agreement(boolean has_user_agreement) {
        this.has_user_agreement = has_user_agreement;
    }

    public boolean isIs_recurring() {
        return is_recurring;
    }

    public void setIs_recurring(boolean is_recurring) {
        this.is_recurring = is_recurring;
    }

    public int getRecurring_cycle_length() {
        return recurring_cycle_length;
    }

    public void setRecurring_cycle_length(int recurring_cycle_length) {
        this.recurring_cycle_length = recurring_cycle_length;
    }

    public int getRecurring_total_cycles() {
        return recurring_total_cycles;
    }

    public void setRecurring_total_cycles(int recurring_total_cycles) {
        this.recurring_total_cycles = recurring_total_cycles;
    }

    public boolean isIs_rental() {
        return is_rental;
    }

    public void setIs_rental(boolean is_rental) {
        this.is_rental = is_rental;
    }

    public int getRental_price_length() {
        return rental_price_length;
    }

    public void setRental_price_length(int rental_price_length) {
        this.rental_price_length = rental_price_length;
    }

    public boolean isIs_ship_enabled() {
        return is_ship_enabled;
    }

    public void setIs_ship_enabled(boolean is_ship_enabled) {
        this.is_ship_enabled = is_ship_enabled;
    }

    public boolean isIs_free_shipping() {
        return is_free_shipping;
    }

    public void setIs_free_shipping(boolean is_free_shipping) {
        this.is_free_shipping = is_free_shipping;
    }

    public boolean isShip_separately() {
        return ship_separately;
    }

    public void setShip_separately(boolean ship_separately) {
        this.ship_separately = ship_separately;
    }

    /**
     * Returned as the stored float; widened to double, 0.1 becomes 0.10000000149011612.
     */
    public float getAdditional_shipping_charge() {
        return additional_shipping_charge;
    }

    public void setAdditional_shipping_charge(float additional_shipping_charge) {
        this.additional_shipping_charge = additional_shipping_charge;
    }

    public boolean isIs_tax_exempt() {
        return is_tax_exempt;
    }

    public void setIs_tax_exempt(boolean is_tax_exempt) {
        this.is_tax_exempt = is_tax_exempt;
    }

    public boolean isIs_telecommunications_or_broadcasting_or_electronic_services() {
        return is_telecommunications_or_broadcasting_or_electronic_services;
    }

    public void setIs_telecommunications_or_broadcasting_or_electronic_services(boolean is_telecommunications_or_broadcasting_or_electronic_services) {
        this.is_telecommunications_or_broadcasting_or_electronic_services = is_telecommunications_or_broadcasting_or_electronic_services;
    }

    public boolean isUse_multiple_warehouses() {
        return use_multiple_warehouses;
    }

    public void setUse_multiple_warehouses(boolean use_multiple_warehouses) {
        this.use_multiple_warehouses = use_multiple_warehouses;
    }

    /**
     * 0 both when the key is missing and when it is null, so neither case can be told apart from a
     * real 0.
     */
    public int getStock_quantity() {
        return stock_quantity;
    }

    public void setStock_quantity(int stock_quantity) {
        this.stock_quantity = stock_quantity;
    }

    public boolean isDisplay_stock_availability() {
        return display_stock_availability;
    }

    public void setDisplay_stock_availability(boolean display_stock_availability) {
        this.display_stock_availability = display_stock_availability;
    }

    public boolean isDisplay_stock_quantity() {
        return display_stock_quantity;
    }

    public void setDisplay_stock_quantity(boolean display_stock_quantity) {
        this.display_stock_quantity = display_stock_quantity;
    }

    public int getMin_stock_quantity() {
        return min_stock_quantity;
    }

    public void setMin_stock_quantity(int min_stock_quantity) {
        this.min_stock_quantity = min_stock_quantity;
    }

    public int getNotify_admin_for_quantity_below() {
        return notify_admin_for_quantity_below;
    }

    public void setNotify_admin_for_quantity_below(int notify_admin_for_quantity_below) {
        this.notify_admin_for_quantity_below = notify_admin_for_quantity_below;
    }

    public boolean isAllow_back_in_stock_subscriptions() {
        return allow_back_in_stock_subscriptions;
    }

    public void setAllow_back_in_stock_subscriptions(boolean allow_back_in_stock_subscriptions) {
        this.allow_back_in_stock_subscriptions = allow_back_in_stock_subscriptions;
    }

    public int getOrder_minimum_quantity() {
        return order_minimum_quantity;
    }

    public void setOrder_minimum_quantity(int order_minimum_quantity) {
        this.order_minimum_quantity = order_minimum_quantity;
    }

    public int getOrder_maximum_quantity() {
        return order_maximum_quantity;
    }

    public void setOrder_maximum_quantity(int order_maximum_quantity) {
        this.order_maximum_quantity = order_maximum_quantity;
    }

    public String getAllowed_quantities() {
        return allowed_quantities;
    }

    public void setAllowed_quantities(String allowed_quantities) {
        this.allowed_quantities = allowed_quantities;
    }

    public boolean isAllow_adding_only_existing_attribute_combinations() {
        return allow_adding_only_existing_attribute_combinations;
    }

    public void setAllow_adding_only_existing_attribute_combinations(boolean allow_adding_only_existing_attribute_combinations) {
        this.allow_adding_only_existing_attribute_combinations = allow_adding_only_existing_attribute_combinations;
    }

    public boolean isDisable_buy_button() {
        return disable_buy_button;
    }

    public void setDisable_buy_button(boolean disable_buy_button) {
        this.disable_buy_button = disable_buy_button;
    }

    public boolean isDisable_wishlist_button() {
        return disable_wishlist_button;
    }

    public void setDisable_wishlist_button(boolean disable_wishlist_button) {
        this.disable_wishlist_button = disable_wishlist_button;
    }

    public boolean isAvailable_for_pre_order() {
        return available_for_pre_order;
    }

    public void setAvailable_for_pre_order(boolean available_for_pre_order) {
        this.available_for_pre_order = available_for_pre_order;
    }

    /**
     * The raw date text, or null when the JSON lacks it.
     */
    public String getPre_order_availability_start_date_time_utc() {
        return pre_order_availability_start_date_time_utc;
    }

    public void setPre_order_availability_start_date_time_utc(String pre_order_availability_start_date_time_utc) {
        this.pre_order_availability_start_date_time_utc = pre_order_availability_start_date_time_utc;
    }

    public boolean isCall_for_price() {
        return call_for_price;
    }

    public void setCall_for_price(boolean call_for_price) {
        this.call_for_price = call_for_price;
    }

    /**
     * An int, so arithmetic with getOld_price or getSpecial_price gives double results.
     */
    public int getPrice() {
        return price;
    }

    /**
     * Takes an int, so a caller holding a double must round or cut it first; a cast turns 999.9
     * into 999.
     */
    public void setPrice(int price) {
        this.price = price;
    }

    /**
     * 0.0 when the key is missing, so a zero old price and an absent one look the same.
     */
    public double getOld_price() {
        return old_price;
    }

    public void setOld_price(double old_price) {
        this.old_price = old_price;
    }

    public int getProduct_cost() {
        return product_cost;
    }

    public void setProduct_cost(int product_cost) {
        this.product_cost = product_cost;
    }

    /**
     * Stays 0.0 when the JSON has no special_price.
     */
    public double getSpecial_price() {
        return special_price;
    }

    public void setSpecial_price(double special_price) {
        this.special_price = special_price;
    }

    public String getSpecial_price_start_date_time_utc() {
        return special_price_start_date_time_utc;
    }

    public void setSpecial_price_start_date_time_utc(String special_price_start_date_time_utc) {
        this.special_price_start_date_time_utc = special_price_start_date_time_utc;
    }

    public String getSpecial_price_end_date_time_utc() {
        return special_price_end_date_time_utc;
    }

    public void setSpecial_price_end_date_time_utc(String special_price_end_date_time_utc) {
        this.special_price_end_date_time_utc = special_price_end_date_time_utc;
    }

    public boolean isCustomer_enters_price() {
        return customer_enters_price;
    }

    public void setCustomer_enters_price(boolean customer_enters_price) {
        this.customer_enters_price = customer_enters_price;
    }

    public int getMinimum_customer_entered_price() {
        return minimum_customer_entered_price;
    }

    public void setMinimum_customer_entered_price(int minimum_customer_entered_price) {
        this.minimum_customer_entered_price = minimum_customer_entered_price;
    }

    public int getMaximum_customer_entered_price() {
        return maximum_customer_entered_price;
    }

    public void setMaximum_customer_entered_price(int maximum_customer_entered_price) {
        this.maximum_customer_entered_price = maximum_customer_entered_price;
    }

    public boolean isBaseprice_enabled() {
        return baseprice_enabled;
    }

    public void setBaseprice_enabled(boolean baseprice_enabled) {
        this.baseprice_enabled = baseprice_enabled;
    }

    public int getBaseprice_amount() {
        return baseprice_amount;
    }

    public void setBaseprice_amount(int baseprice_amount) {
        this.baseprice_amount = baseprice_amount;
    }

    public int getBaseprice_base_amount() {
        return baseprice_base_amount;
    }

    public void setBaseprice_base_amount(int baseprice_base_amount) {
        this.baseprice_base_amount = baseprice_base_amount;
    }

    public boolean isHas_tier_prices() {
        return has_tier_prices;
    }

    public void setHas_tier_prices(boolean has_tier_prices) {
        this.has_tier_prices = has_tier_prices;
    }

    public boolean isHas_discounts_applied() {
        return has_discounts_applied;
    }

    public void setHas_discounts_applied(boolean has_discounts_applied) {
        this.has_discounts_applied = has_discounts_applied;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getAvailable_start_date_time_utc() {
        return available_start_date_time_utc;
    }

    public void setAvailable_start_date_time_utc(String available_start_date_time_utc) {
        this.available_start_date_time_utc = available_start_date_time_utc;
    }

    public String getAvailable_end_date_time_utc() {
        return available_end_date_time_utc;
    }

    public void setAvailable_end_date_time_utc(String available_end_date_time_utc) {
        this.available_end_date_time_utc = available_end_date_time_utc;
    }

    public int getDisplay_order() {
        return display_order;
    }

    public void setDisplay_order(int display_order) {
        this.display_order = display_order;
    }

    public boolean isPublished() {
        return published;
    }

    public void setPublished(boolean published) {
        this.published = published;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    /**
     * The text exactly as sent, with no time-zone handling.
     */
    public String getCreated_on_utc() {
        return created_on_utc;
    }

    public void setCreated_on_utc(String created_on_utc) {
        this.created_on_utc = created_on_utc;
    }

    public String getUpdated_on_utc() {
        return updated_on_utc;
    }

    public void setUpdated_on_utc(String updated_on_utc) {
        this.updated_on_utc = updated_on_utc;
    }

    public String getProduct_type() {
        return product_type;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this product.
     */
    public ArrayList<String> getRole_ids() {
        return role_ids;
    }

    public void setRole_ids(ArrayList<String> role_ids) {
        this.role_ids = role_ids;
    }

    public ArrayList<String> getDiscount_ids() {
        return discount_ids;
    }

    public void setDiscount_ids(ArrayList<String> discount_ids) {
        this.discount_ids = discount_ids;
    }

    public ArrayList<String> getStore_ids() {
        return store_ids;
    }

    public void setStore_ids(ArrayList<String> store_ids) {
        this.store_ids = store_ids;
    }

    /**
     * Ids as strings; a caller matching them to int ids must convert, for example "7" to 7.
     */
    public ArrayList<String> getManufacturer_ids() {
        return manufacturer_ids;
    }

    public void setManufacturer_ids(ArrayList<String> manufacturer_ids) {
        this.manufacturer_ids = manufacturer_ids;
    }

    /**
     * Null when the JSON had no images key; otherwise the live list, not a copy.
     */
    public ArrayList<Image> getImages() {
        return images;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show here.
     */
    public void setImages(ArrayList<Image> images) {
        this.images = images;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    /**
     * Stores the caller's list as given; null is accepted.
     */
    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public int getVendor_id() {
        return vendor_id;
    }

    public void setVendor_id(int vendor_id) {
        this.vendor_id = vendor_id;
    }

    public String getSe_name() {
        return se_name;
    }

    public void setSe_name(String se_name) {
        this.se_name = se_name;
    }

    public ArrayList<CategoryShort> getCategories() {
        return categories;
    }

    /**
     * Stores the list itself, whose elements must be CategoryShort to match the declared type.
     */
    public void setCategories(ArrayList<CategoryShort> categories) {
        this.categories = categories;
    }

    /**
     * Null when the JSON had no attributes key.
     */
    public ArrayList<Attribute> getAttributes() {
        return attributes;
    }

    public void setAttributes(ArrayList<Attribute> attributes) {
        this.attributes = attributes;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    /**
     * Changes only this object; the stored row and any serialized copy keep the old value until
     * written again.
     */
    public void setDownloaded(boolean isDownloaded) {
        this.isDownloaded = isDownloaded;
    }

    public int getViewed_count() {
        return viewed_count;
    }

    /**
     * Replaces the count outright and does not add to it: calling it with 5 on a count of 4 gives
     * 5.
     */
    public void setViewed_count(int viewed_count) {
        this.viewed_count = viewed_count;
    }

    public boolean isAlready_purchased() {
        return already_purchased;
    }

    /**
     * Like the other local fields, the new value is kept in the table only when the product is
     * written there again.
     */
    public void setAlready_purchased(boolean already_purchased) {
        this.already_purchased = already_purchased;
    }
}
