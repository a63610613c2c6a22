/*
 * Holds one manufacturer record as plain mutable state: ids and display order, publish and delete
 * flags, description and search metadata text, page sizing settings, timestamps, id lists, a
 * picture and localized names. Nothing is validated or derived. Each setter stores exactly what it
 * is given, and each getter returns the stored field, so callers own every consistency rule
 * between fields. Each of the five booleans has two readers, an is-form and a get-form, and both
 * return the same field.
 */
package com.ixbeza.nikipoo.modelnew;

import java.io.Serializable;
import java.util.List;

/**
 * Instances go through Java serialization only if every referenced object can too, so the
 * Localized_name and Image values and the runtime List implementations held here must themselves
 * be serializable.
 */
public class Manufacturer implements Serializable {

    /**
     * The setter keeps the caller's list by reference, so later changes to that list show through
     * this object. The field stays null until it is set.
     */
    private List<Localized_name> localized_names;
    /**
     * Int fields such as this default to 0 until set, and nothing here rejects negative or zero
     * values.
     */
    private int manufacturer_template_id;
    private boolean allow_customers_to_select_page_size;
    private boolean subject_to_acl;
    private boolean limited_to_stores;
    private boolean published;
    private boolean deleted;
    private String description;
    private String meta_keywords;
    private String meta_description;
    private String meta_title;
    private String name;
    private int picture_id;
    /**
     * No check ties this to page_size_options or to allow_customers_to_select_page_size; any
     * combination can be stored.
     */
    private int page_size;
    /**
     * Kept as a raw string and never parsed here, so its format is not checked.
     */
    private String page_size_options;
    private String price_ranges;
    private int display_order;
    /**
     * Both timestamps are plain strings with no parsing or format check, so ordering them by value
     * depends on whatever text the caller supplies.
     */
    private String created_on_utc;
    private String updated_on_utc;
    /**
     * All three id lists hold strings, are stored by reference and stay null until set.
     */
    private List<String> role_ids;
    private List<String> discount_ids;
    private List<String> store_ids;
    /**
     * Null until set; getImage returns the same Image instance that was passed in.
     */
    private Image image;
    private String se_name;
    private int id;

    public void setName(String name){
        this.name=name;
    }

    public String getName(){
        return name;
    }

    public List<Localized_name> getLocalized_names() {
        return localized_names;
    }

    public void setLocalized_names(List<Localized_name> localized_names) {
        this.localized_names = localized_names;
    }

    public boolean isAllow_customers_to_select_page_size() {
        return allow_customers_to_select_page_size;
    }

    public boolean isSubject_to_acl() {
        return subject_to_acl;
    }

    public boolean isLimited_to_stores() {
        return limited_to_stores;
    }

    public boolean isPublished() {
        return published;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setManufacturer_template_id(int manufacturer_template_id) {
        this.manufacturer_template_id = manufacturer_template_id;
    }

    public int getManufacturer_template_id() {
        return manufacturer_template_id;
    }

    public void setMeta_keywords(String meta_keywords) {
        this.meta_keywords = meta_keywords;
    }

    public String getMeta_keywords() {
        return meta_keywords;
    }

    public void setMeta_description(String meta_description) {
        this.meta_description = meta_description;
    }

    public String getMeta_description() {
        return meta_description;
    }




    public void setMeta_title(String meta_title) {this.meta_title = meta_title;}

    public String getMeta_title() {return meta_title;}




    public void setPicture_id(int picture_id) {
        this.picture_id = picture_id;
    }

    public int getPicture_id() {
        return picture_id;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public int getPage_size() {
        return page_size;
    }

    public void setAllow_customers_to_select_page_size(boolean allow_customers_to_select_page_size) {
        this.allow_customers_to_select_page_size = allow_customers_to_select_page_size;
    }

    /**
     * Returns the same field as isAllow_customers_to_select_page_size. If either reader ever gains
     * logic, its twin must change with it or the two will disagree.
     */
    public boolean getAllow_customers_to_select_page_size() {
        return allow_customers_to_select_page_size;
    }

    public void setPage_size_options(String page_size_options) {
        this.page_size_options = page_size_options;
    }

    public String getPage_size_options() {
        return page_size_options;
    }

    public void setPrice_ranges(String price_ranges) {
        this.price_ranges = price_ranges;
    }

    public String getPrice_ranges() {
        return price_ranges;
    }




    public void setSubject_to_acl(boolean subject_to_acl) {this.subject_to_acl = subject_to_acl;}

    /**
     * Twin of isSubject_to_acl. The same pairing holds for limited_to_stores, published and
     * deleted below.
     */
    public boolean getSubject_to_acl() {return subject_to_acl;}




    public void setLimited_to_stores(boolean limited_to_stores) {this.limited_to_stores = limited_to_stores;}

    public boolean getLimited_to_stores() {return limited_to_stores;}




    public void setPublished(boolean published) {this.published = published;}

    public boolean getPublished() {return published;}




    public void setDeleted(boolean deleted) {this.deleted = deleted;}

    public boolean getDeleted() {return deleted;}




    public void setDisplay_order(int display_order) {this.display_order = display_order;}

    public int getDisplay_order() {return display_order;}




    public void setCreated_on_utc(String created_on_utc) {this.created_on_utc = created_on_utc;}

    public String getCreated_on_utc() {return created_on_utc;}




    public void setUpdated_on_utc(String updated_on_utc) {this.updated_on_utc = updated_on_utc;}

    public String getUpdated_on_utc() {return updated_on_utc;}




    /**
     * Keeps the passed list itself, not a copy; the same holds for discount_ids and store_ids.
     */
    public void setRole_ids(List<String> role_ids) {this.role_ids = role_ids;}

    public List<String> getRole_ids() {return role_ids;}




    public void setDiscount_ids(List<String> discount_ids) {this.discount_ids = discount_ids;}

    public List<String> getDiscount_ids() {return discount_ids;}




    public void setStore_ids(List<String> store_ids) {this.store_ids = store_ids;}

    public List<String> getStore_ids() {return store_ids;}




    public void setImage(Image image) {this.image = image;}

    public Image getImage() {return image;}




    public void setSe_name(String se_name) {this.se_name = se_name;}

    public String getSe_name() {return se_name;}




    /**
     * Stays 0 until set, so a fresh instance cannot be told apart from one whose id really is 0.
     */
    public void setId(int id) {this.id = id;}

    public int getId() {return id;}

}
