/*
 * Local cart storage built on one JSON string in the default SharedPreferences. Every change reads
 * the whole list through getCartItems, edits that fresh copy in memory and writes it all back
 * through saveCartItems. insertCartItem updates or appends and deleteCartItem removes. Both match
 * entries by id alone, so the objects passed in never need to be the stored ones.
 */
package com.ixbeza.nikipoo.modelnew;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Gson-mapped cart line, also stored locally as a JSON list under cart_items. Each stored entry
 * nests its product and customer. Unlike the Product it nests, this class does not implement
 * Serializable.
 */
public class CartItem {
    private int customer_id;
    private int product_id;
    private int quantity;
    /**
     * An int, so Gson rejects a fractional JSON price instead of truncating it.
     */
    private int customer_entered_price;
    private String rental_start_date_utc;
    private String rental_end_date_utc;
    private String created_on_utc;
    private String updated_on_utc;
    private String shopping_cart_type;
    private Product product;
    private Customer customer;
    /**
     * Key for insert and delete. Items never given an id all carry 0, so inserting two of them
     * leaves one entry, with the second replacing the first.
     */
    private int id;
    private ArrayList<AttributeShort> product_attributes;

    public ArrayList<AttributeShort> getProduct_attributes() {
        return product_attributes;
    }

    public void setProduct_attributes(ArrayList<AttributeShort> product_attributes) {
        this.product_attributes = product_attributes;
    }

    public void setCustomer_entered_price(int customer_entered_price) {
        this.customer_entered_price = customer_entered_price;
    }
    public int getCustomer_entered_price() {
        return customer_entered_price;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
    public int getQuantity() {
        return quantity;
    }

    public void setRental_start_date_utc(String rental_start_date_utc) {
        this.rental_start_date_utc = rental_start_date_utc;
    }
    public String getRental_start_date_utc() {
        return rental_start_date_utc;
    }

    public void setRental_end_date_utc(String rental_end_date_utc) {
        this.rental_end_date_utc = rental_end_date_utc;
    }
    public String getRental_end_date_utc() {
        return rental_end_date_utc;
    }

    public void setCreated_on_utc(String created_on_utc) {
        this.created_on_utc = created_on_utc;
    }
    public String getCreated_on_utc() {
        return created_on_utc;
    }

    public void setUpdated_on_utc(String updated_on_utc) {
        this.updated_on_utc = updated_on_utc;
    }
    public String getUpdated_on_utc() {
        return updated_on_utc;
    }

    public void setShopping_cart_type(String shopping_cart_type) {
        this.shopping_cart_type = shopping_cart_type;
    }
    public String getShopping_cart_type() {
        return shopping_cart_type;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }
    public int getProduct_id() {
        return product_id;
    }

    public void setProduct(Product product) {
        this.product = product;
    }
    public Product getProduct() {
        return product;
    }

    public void setCustomer_id(int customer_id) {
        this.customer_id = customer_id;
    }
    public int getCustomer_id() {
        return customer_id;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }
    public Customer getCustomer() {
        return customer;
    }

    public void setId(int id) {
        this.id = id;
    }
    public int getId() {
        return id;
    }

    public static void saveCartItems (Context context, final ArrayList<CartItem> cartItems) {
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<CartItem>>(){}.getType();
        // With a null list this writes the text null, which getCartItems then parses back to null
        // instead of an empty list.
        String json = gson.toJson(cartItems, type);
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString("cart_items", json)
                .apply();
    }

    /**
     * A null item throws at getId once the stored list has any entry; with an empty list the loop
     * never runs.
     */
    public static void deleteCartItem (Context context, final CartItem item) {
        ArrayList<CartItem> items = getCartItems(context);
        // Removing inside a for-each is allowed here only because the loop breaks right after;
        // another iteration could throw ConcurrentModificationException.
        for (CartItem storedItem : items) {
            if (item.getId() == storedItem.getId()) {
                items.remove(storedItem);
                break;
            }
        }
        // Writes back even when no id matched, storing the unchanged list.
        saveCartItems(context, items);
    }

    /**
     * A replacement keeps the entry's position and a new id goes to the end. Stored ids [3, 5]
     * with an insert of 5 stay [3, 5], and an insert of 7 gives [3, 5, 7].
     */
    public static void insertCartItem (Context context, CartItem item) {
        ArrayList<CartItem> items = getCartItems(context);
        boolean updated = false;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == item.getId()) {
                items.set(i, item);
                updated = true;
                break;
            }
        }
        if (!updated)
            items.add(item);

        saveCartItems(context, items);
    }

    /**
     * Empty when nothing was ever saved under cart_items, as when a saved list is empty.
     */
    public static ArrayList<CartItem> getCartItems (Context context){
        Gson gson = new Gson();
        // The [] default is what lets insertCartItem and deleteCartItem iterate on first use
        // without a null check.
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString("cart_items", "[]");
        Type type = new TypeToken<ArrayList<CartItem>>(){}.getType();
        return gson.fromJson(json, type);
    }
}
