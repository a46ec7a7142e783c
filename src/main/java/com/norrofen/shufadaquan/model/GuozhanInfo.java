/*
 * Holds one record with an id, set and sub-set labels, a name and an image URL. The values are
 * fixed in the constructor and exposed only through getters, and the class can be written with
 * Java serialization.
 */
package com.norrofen.shufadaquan.model;

import java.io.Serializable;

public class GuozhanInfo implements Serializable {
    private int id;
    private String set;
    private String sub_set;
    private String name;
    private String image_url;

    public GuozhanInfo(int id, String set, String sub_set, String name, String image_url) {
        this.id = id;
        this.set = set;
        this.sub_set = sub_set;
        this.name = name;
        this.image_url = image_url;
    }

    public int getId() {
        return id;
    }

    public String getSet() {
        return set;
    }

    public String getSub_set() {
        return sub_set;
    }

    public String getName() {
        return name;
    }

    public String getImage_url() {
        return image_url;
    }
}
