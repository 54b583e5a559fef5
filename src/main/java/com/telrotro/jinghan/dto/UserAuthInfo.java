/*
 * Carries the signed-in account's fields. Only id, token, name and guest can be changed through
 * setters; email, password, remote_token, type and ident are only read here, so they keep whatever
 * the object was filled with.
 */
package com.telrotro.jinghan.dto;

/**
 * The signed-in account as stored on the device: id and token for every request, and the
 * credentials that MEAuthHttp.auth() logs in again with.
 */
public class UserAuthInfo {
    private int id;
    private String token;
    private String name;
    private String email;
    private String password;
    private String remote_token;
    private String type;
    private String ident;
    private boolean guest;
    /**
     * Starts true and has no setter, so the account counts as active unless filling the object
     * sets it otherwise.
     */
    private boolean active = true;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getRemote_token() {
        return remote_token;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns the ident field.
     */
    public String getIndent() {
        return ident;
    }

    public boolean isGuest() {
        return guest;
    }

    public void setGuest(boolean guest) {
        this.guest = guest;
    }

    public boolean isActive() {
        return active;
    }
}
