/*
 * Mutable object filled from JSON; field names, including the snake_case ones, must match the keys
 * in the answer.
 */
package com.norrofen.shared.repository.bean;

/**
 * A copybook (rubbing) as the backend's lanrotia endpoints return it.
 */
public class LanrotiaBean {
    /**
     * Numeric id, unlike shujia_id, which is kept as a string.
     */
    public int id;
    public String name;
    public String banben;
    public String shujia;
    public String shujia_id;
    public String desc;
    public String desc_url;
    public String chaodai;
    public String chaodai_detail;
    public String shuti;
    public String shuti_detail;
    public String shiwen;
    public int image_count;
    public String layout;
    public String cover_image;
}
