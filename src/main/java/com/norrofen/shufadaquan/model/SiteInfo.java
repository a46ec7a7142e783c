/*
 * Read-only holder for one external site. The class has no constructor or setters, so its fields
 * are filled from outside and are only read through the getters.
 */
package com.norrofen.shufadaquan.model;

/**
 * An external web site as GET external-sites lists it: its name, address and icon.
 */
public class SiteInfo {
    private String name;
    private String url;
    private String icon_url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getIcon_url() {
        return icon_url;
    }
}
