/*
 * One role in a section, with thumbnails keyed by string.
 */
package com.telrotro.jinghan.dto.learned;

import java.util.HashMap;

public class RoleItem {
    public long role_id;
    public String role_name;
    public int gender;
    public HashMap<String,String> thumbnail;
}
