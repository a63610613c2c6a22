/*
 * Serializable Gson-mapped product attribute. Its fields take their values from JSON keys spelled
 * exactly like the field names, except attributeValues, which reads attribute_values. Each
 * attribute carries its selectable AttributeValue entries. Every type held here is Serializable,
 * so a whole attribute with its values can go through Java serialization.
 */
package com.ixbeza.nikipoo.modelnew;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Attribute implements Serializable {

    private int attribute_control_type_id;
    private String default_value;
    private int display_order;
    private String text_prompt;
    private boolean is_required;
    private String attribute_control_type_name;
    private int product_attribute_id;
    private String product_attribute_name;

    /**
     * Null, not empty, when the JSON has no attribute_values key, so callers must check before
     * iterating.
     */
    @SerializedName("attribute_values")
    private ArrayList<AttributeValue> attributeValues;
    /**
     * Like the other int and boolean fields, this is left at 0 when the key is missing or holds
     * JSON null.
     */
    private int id;

    public void setProduct_attribute_id(int product_attribute_id) {
        this.product_attribute_id = product_attribute_id;
    }
    public int getProduct_attribute_id() {
        return product_attribute_id;
    }

    public void setProduct_attribute_name(String product_attribute_name) {
        this.product_attribute_name = product_attribute_name;
    }
    public String getProduct_attribute_name() {
        return product_attribute_name;
    }

    public void setText_prompt(String text_prompt) {
        this.text_prompt = text_prompt;
    }
    public String getText_prompt() {
        return text_prompt;
    }

    public void setIs_required(boolean is_required) {
        this.is_required = is_required;
    }
    /**
     * Named getIs_required rather than isRequired; Gson reads the field directly and never calls
     * it.
     */
    public boolean getIs_required() {
        return is_required;
    }

    public void setAttribute_control_type_id(int attribute_control_type_id) {
        this.attribute_control_type_id = attribute_control_type_id;
    }
    public int getAttribute_control_type_id() {
        return attribute_control_type_id;
    }

    public void setDisplay_order(int display_order) {
        this.display_order = display_order;
    }
    public int getDisplay_order() {
        return display_order;
    }

    public void setDefault_value(String default_value) {
        this.default_value = default_value;
    }
    public String getDefault_value() {
        return default_value;
    }

    public void setAttribute_control_type_name(String attribute_control_type_name) {
        this.attribute_control_type_name = attribute_control_type_name;
    }
    public String getAttribute_control_type_name() {
        return attribute_control_type_name;
    }

    public void setAttributeValues(ArrayList<AttributeValue> attributeValues) {
        this.attributeValues = attributeValues;
    }
    public ArrayList<AttributeValue> getAttributeValues() {
        return attributeValues;
    }

    public void setId(int id) {
        this.id = id;
    }
    public int getId() {
        return id;
    }

}
