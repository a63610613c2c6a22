/*
 * Mutable contact entry made of four strings, id, title, pic and value, each with a plain getter
 * and setter; nothing here checks or parses them.
 */
package com.ixbeza.nikipoo.model;

public class Contact {
    private String id;
    private String title;
    private String pic;
    private String value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
