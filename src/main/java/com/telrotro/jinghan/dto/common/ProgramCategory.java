/*
 * A name and icon pair with a selection flag that starts false.
 */
package com.telrotro.jinghan.dto.common;

public class ProgramCategory {
    public String name;
    public String icon;
    public boolean isChecked;

    public ProgramCategory(String name, String icon) {
        this.name = name;
        this.icon = icon;
    }
}
