/*
 * A type string paired with untyped JSON data; DataTypeWrapper lists these.
 */
package com.telrotro.jinghan.dto.card;

import com.google.gson.JsonObject;

public class DataType {
    public String type;
    public JsonObject data;
}
