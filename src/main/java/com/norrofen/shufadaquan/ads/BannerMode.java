/*
 * Banner display modes, each paired with a lowercase string held in value.
 */
package com.norrofen.shufadaquan.ads;

public enum BannerMode {
    ANCHORED("anchored"),
    LARGE_ANCHORED("large_anchored"),
    FIXED_320X50("fixed_320x50"),
    INLINE_50("inline_50"),
    COLLAPSIBLE("collapsible"),
    OFF("off");

    public final String value;

    BannerMode(String value) {
        this.value = value;
    }
}
