/*
 * Holds a page's share title, description, link and image URLs, plus a map of named variables
 * filled by addVariable. The map starts empty in the constructor. setVariableMaps stores the
 * caller's map itself, so later addVariable calls write into that map.
 */
package com.telrotro.jinghan.util;

import java.util.HashMap;

public class ActivityShareParams {
    String app_title;
    String app_desc;
    String app_link;
    String app_img_url;
    String app_big_img_url;
    /**
     * Non-null after construction unless setVariableMaps is given null. addVariable with an
     * existing tag overwrites its value.
     */
    private HashMap<String, String> variableMaps;

    public ActivityShareParams() {
        super();
        variableMaps = new HashMap<>();
    }

    public HashMap<String, String> getVariableMaps() {
        return variableMaps;
    }

    public void setVariableMaps(HashMap<String, String> variableMaps) {
        this.variableMaps = variableMaps;
    }

    public void addVariable(String tag, String value) {
        variableMaps.put(tag, value);
    }

    public String getApp_title() {
        return app_title;
    }

    public void setApp_title(String app_title) {
        this.app_title = app_title;
    }

    public String getApp_desc() {
        return app_desc;
    }

    public void setApp_desc(String app_desc) {
        this.app_desc = app_desc;
    }

    public String getApp_link() {
        return app_link;
    }

    public void setApp_link(String app_link) {
        this.app_link = app_link;
    }

    public String getApp_img_url() {
        return app_img_url;
    }

    public void setApp_img_url(String app_img_url) {
        this.app_img_url = app_img_url;
    }

    public String getApp_big_img_url() {
        return app_big_img_url;
    }

    public void setApp_big_img_url(String app_big_img_url) {
        this.app_big_img_url = app_big_img_url;
    }
}
