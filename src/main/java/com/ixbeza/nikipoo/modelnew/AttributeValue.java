/*
 * Serializable Gson-mapped value for one option of an attribute, held in the attribute_values list
 * of Attribute. Every field is filled from the JSON key of the same name. Every getter and setter
 * only reads or writes its own field, so the class carries data only.
 */
package com.ixbeza.nikipoo.modelnew;

import java.io.Serializable;

public class AttributeValue implements Serializable {
    private int type_id;
    private int associated_product_id;
    private String name;
    /**
     * Kept as the raw text from the JSON; nothing here parses it into a color.
     */
    private String color_squares_rgb;
    private String image_squares_image;
    /**
     * price_adjustment, weight_adjustment and cost are ints, so a fractional JSON number such as
     * 2.5 makes Gson's parse fail with an exception rather than round.
     */
    private int price_adjustment;
    private int weight_adjustment;
    private int cost;
    private int quantity;
    /**
     * Stays false when the key is missing.
     */
    private boolean is_pre_selected;
    private int display_order;
    /**
     * A String field, so a numeric JSON id such as 12 is read as the text "12".
     */
    private String product_image_id;
    private String type;
    /**
     * Stays 0 when the JSON lacks an id, so values without ids all share 0.
     */
    private int id;

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }
    public int getType_id() {
        return type_id;
    }

    public void setAssociated_product_id(int associated_product_id) {
        this.associated_product_id = associated_product_id;
    }
    public int getAssociated_product_id() {
        return associated_product_id;
    }

    public void setName(String name) {
        this.name = name;
    }
    public String getName() {
        return name;
    }

    public void setColor_squares_rgb(String color_squares_rgb) {
        this.color_squares_rgb = color_squares_rgb;
    }
    public String getColor_squares_rgb() {
        return color_squares_rgb;
    }

    public void setImage_squares_image(String image_squares_image) {
        this.image_squares_image = image_squares_image;
    }
    public String getImage_squares_image() {
        return image_squares_image;
    }

    public void setPrice_adjustment(int price_adjustment) {
        this.price_adjustment = price_adjustment;
    }
    public int getPrice_adjustment() {
        return price_adjustment;
    }

    public void setWeight_adjustment(int weight_adjustment) {
        this.weight_adjustment = weight_adjustment;
    }
    public int getWeight_adjustment() {
        return weight_adjustment;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }
    public int getCost() {
        return cost;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
    public int getQuantity() {
        return quantity;
    }

    public void setIs_pre_selected(boolean is_pre_selected) {
        this.is_pre_selected = is_pre_selected;
    }
    public boolean getIs_pre_selected() {
        return is_pre_selected;
    }

    public void setDisplay_order(int display_order) {
        this.display_order = display_order;
    }
    public int getDisplay_order() {
        return display_order;
    }

    public void setProduct_image_id(String product_image_id) {
        this.product_image_id = product_image_id;
    }
    public String getProduct_image_id() {
        return product_image_id;
    }

    /**
     * type is free text next to the numeric type_id, and nothing here keeps the two in agreement.
     */
    public void setType(String type) {
        this.type = type;
    }
    public String getType() {
        return type;
    }

    public void setId(int id) {
        this.id = id;
    }
    public int getId() {
        return id;
    }

}
