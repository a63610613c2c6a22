/*
 * Serializable Gson-mapped category record whose fields are filled from JSON keys of the same
 * names; the class has no logic beyond accessors. show_on_home_page and has_discounts_applied are
 * Strings here, whereas CategoryNew reads show_on_home_page as a boolean. The same JSON therefore
 * yields text in one class and a flag in the other.
 */
package com.ixbeza.nikipoo.modelnew;

import java.io.Serializable;
import java.util.List;

public class Category implements Serializable {
    private String name;
    private String description;
    private int category_template_id;
    private String meta_keywords;
    private String meta_description;
    private String meta_title;
    /**
     * Primitive ints such as this one stay 0 when the key is missing or holds JSON null, so 0 here
     * cannot be told apart from an absent parent.
     */
    private int parent_category_id;
    private int page_size;
    private String page_size_options;
    /**
     * Kept as raw text; nothing in this class parses the ranges.
     */
    private String price_ranges;
    /**
     * Gson turns a JSON boolean into text for a String field, so true arrives as "true" and tests
     * must compare strings, not flags.
     */
    private String show_on_home_page;
    private boolean include_in_top_menu;
    private String has_discounts_applied;
    private boolean published;
    private boolean deleted;
    private int display_order;
    /**
     * Timestamps stay as the received strings and are never parsed here.
     */
    private String created_on_utc;
    private String updated_on_utc;
    /**
     * The explicit null matches Java's default, and the field stays null when the key is absent. A
     * JSON array of numbers such as [4, 7] is read as the strings "4" and "7".
     */
    private List<String> role_ids = null;
    private List<String> discount_ids = null;
    private List<String> store_ids = null;
    /**
     * Null when the JSON has no image key.
     */
    private Image image;
    private String se_name;
    private int id;

    public void setName(String name) {
        this.name = name;
    }
    public String getName() {
        return name;
    }

    public void setDescription(String description) {
        this.description = description;
    }
    public String getDescription() {
        return description;
    }

    public void setCategory_template_id(int category_template_id) {
        this.category_template_id = category_template_id;
    }
    public int getCategory_template_id() {
        return category_template_id;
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

    public void setMeta_title(String meta_title) {
        this.meta_title = meta_title;
    }
    public String getMeta_title() {
        return meta_title;
    }

    public void setParent_category_id(int parent_category_id) {
        this.parent_category_id = parent_category_id;
    }
    public int getParent_category_id() {
        return parent_category_id;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }
    public int getPage_size() {
        return page_size;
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

    public void setShow_on_home_page(String show_on_home_page) {
        this.show_on_home_page = show_on_home_page;
    }
    public String getShow_on_home_page() {
        return show_on_home_page;
    }

    public void setInclude_in_top_menu(boolean include_in_top_menu) {
        this.include_in_top_menu = include_in_top_menu;
    }
    public boolean getInclude_in_top_menu() {
        return include_in_top_menu;
    }

    public void setHas_discounts_applied(String has_discounts_applied) {
        this.has_discounts_applied = has_discounts_applied;
    }
    public String getHas_discounts_applied() {
        return has_discounts_applied;
    }

    public void setPublished(boolean published) {
        this.published = published;
    }
    /**
     * Boolean getters use the get prefix; Gson fills the fields directly, so these names do not
     * affect parsing.
     */
    public boolean getPublished() {
        return published;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }
    public boolean getDeleted() {
        return deleted;
    }

    public void setDisplay_order(int display_order) {
        this.display_order = display_order;
    }
    public int getDisplay_order() {
        return display_order;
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

    /**
     * Stores the caller's list itself, so later changes to that list show through getRole_ids; the
     * same holds for the other list setters.
     */
    public void setRole_ids(List<String> role_ids) {
        this.role_ids = role_ids;
    }
    public List<String> getRole_ids() {
        return role_ids;
    }

    public void setDiscount_ids(List<String> discount_ids) {
        this.discount_ids = discount_ids;
    }
    public List<String> getDiscount_ids() {
        return discount_ids;
    }

    public void setStore_ids(List<String> store_ids) {
        this.store_ids = store_ids;
    }
    public List<String> getStore_ids() {
        return store_ids;
    }

    /**
     * Java serialization writes image and the lists along with the record, so their objects must
     * be Serializable or writing throws NotSerializableException.
     */
    public void setImage(Image image) {
        this.image = image;
    }
    public Image getImage() {
        return image;
    }

    public void setSe_name(String se_name) {
        this.se_name = se_name;
    }
    public String getSe_name() {
        return se_name;
    }

    public void setId(int id) {
        this.id = id;
    }
    public int getId() {
        return id;
    }

}
