package com.telrotro.jinghan.dto;

import se.emilsjolander.sprinkles.Model;
import se.emilsjolander.sprinkles.annotations.AutoIncrement;
import se.emilsjolander.sprinkles.annotations.Column;
import se.emilsjolander.sprinkles.annotations.Key;
import se.emilsjolander.sprinkles.annotations.Table;

/**
 * A request made while offline, kept until OfflineHttpManager.sync() sends it. method 1 is POST,
 * anything else GET; params is a JSON object of the request's parameters.
 */
@Table("OfflineHttpRequests")
public class OfflineHttpRequest extends Model {
    @Key
    @AutoIncrement
    @Column("id")
    private long id;

    @Column("url")
    private String url;

    @Column("params")
    private String params;

    @Column("method")
    private int method;

    @Column("need_auth")
    private boolean needAuth;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public void setNeedAuth(boolean needAuth) {
        this.needAuth = needAuth;
    }
}
